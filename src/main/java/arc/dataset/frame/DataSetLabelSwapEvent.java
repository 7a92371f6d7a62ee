/*
 * Carries the two row indexes of one label drag: the pressed row and the released row.
 */
package arc.dataset.frame;

public class DataSetLabelSwapEvent
    {
private int m_dragIndex;
private int m_dropIndex;

    
public DataSetLabelSwapEvent(int dStart, int dEnd)
{
	m_dragIndex = dStart;
	m_dropIndex = dEnd;
}

public int  getDragIndex(){ return m_dragIndex; }
public int  getDropIndex() { return m_dropIndex; }
}
