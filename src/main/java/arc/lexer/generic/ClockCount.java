/*
 * Stores a total delay and its unit, giving the delay as a whole number of units.
 */
package arc.lexer.generic;

public class ClockCount
{
  private int m_totalDelay;
  private int m_delayUnit;

  public ClockCount(int dTotalDelay, int dDelayUnit)
  {
    m_totalDelay = dTotalDelay;
    m_delayUnit = dDelayUnit;
  }

  public int getCount()
  {
    // Integer division truncates, so 250 / 100 gives 2; a zero unit throws ArithmeticException.
    return m_totalDelay / m_delayUnit;
  }

  @Override
  public String toString()
  {
    return (new String(getCount() + " ( " + unitsToString() + " )"));
  }

  public String unitsToString()
  {
    return (new String(m_delayUnit + " ns"));
  }
}
