/*
 * Holds a public start and end pair with no check on their order.
 */
package arc.lexer.generic;

public class TimeRange
{
  public int start, end;

  public TimeRange(int dStart, int dEnd)
  {
    start = dStart;
    end = dEnd;
  }
}
