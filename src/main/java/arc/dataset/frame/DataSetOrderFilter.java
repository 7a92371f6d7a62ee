package arc.dataset.frame;

import java.util.Enumeration;
import java.util.Vector;

public class DataSetOrderFilter
    {
Vector<String> m_orderList;

public DataSetOrderFilter(Vector<String> vOrderList)
{
	// Keeps the caller's list only until order() replaces it with a filtered copy, so the caller's
	// list is never changed.
	m_orderList = vOrderList;
}

/**
 * Reorders all three parallel vectors in place. Names found in the previous order come first, in
 * that order, and the remaining names keep their relative order. Example: previous [B,A] and new
 * [A,C,B] give [B,A,C].
 */
public void order(Vector<String> vNames, Vector<int[]> vStates, Vector<int[]> vTimes)
{
	if(m_orderList == null)
	{
		System.err.println("WARNING: comparison list is NULL!");
		return;
	}

	// make the order list, based on a previous order list, contain only elements of the NEW list:
	m_orderList = weedOrderList(vNames);

	for(int i=0; i<m_orderList.size(); i++)
	{
		String testElem = m_orderList.get(i);
		if(vNames.contains(testElem))
		{
			int rmIndex = vNames.indexOf(testElem);

			try
			{
				// swap in vNames:
				String sElem = vNames.remove(rmIndex);
				vNames.insertElementAt(sElem, i);

				// swap in states vector:
				int[] dElem = vStates.remove(rmIndex);
				vStates.insertElementAt(dElem, i);

				// swap in times vector:
				dElem = vTimes.remove(rmIndex);
				vTimes.insertElementAt(dElem, i);
			}
			catch(ArrayIndexOutOfBoundsException e)
			{}
		}
	}
}

private Vector<String> weedOrderList(Vector<String> vNewList)
{
	Vector<String> vTemp= new Vector<String>(vNewList.size());

	Enumeration<String> e = m_orderList.elements();

	while(e.hasMoreElements())
	{
		String elem = e.nextElement();

		if(vNewList.contains(elem))
		{
			vTemp.add(elem);
		}
	}

	return vTemp;
}
}
