/*
 * Receives the drag and drop indexes after a label row has moved.
 */
package arc.dataset.frame;

public interface DataSetLabelSwapListener
    {
public void DataSetSwapped(DataSetLabelSwapEvent e);
}
