/*
 * Checks two rules of the waveform windows without opening a file. The first is how the order
 * filter rearranges the parallel name, state and time lists. The second is how the marker and time
 * labels pick a unit for a time given in ns.
 */
package arc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import arc.dataset.frame.DataSetFrame;
import arc.dataset.frame.DataSetOrderFilter;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class DataSetRulesTest
{
	@Test
	void orderFilterPutsEarlierNamesFirstInTheirOrderAndKeepsTheRowsTogether()
	{
		Vector<String> names = new Vector<String>(List.of("A", "C", "B"));
		Vector<int[]> states = new Vector<int[]>(List.of(new int[] {1}, new int[] {3}, new int[] {2}));
		Vector<int[]> times = new Vector<int[]>(List.of(new int[] {10}, new int[] {30}, new int[] {20}));

		// B and A are named in the filter, so they come first in filter order. GONE matches no row
		// and is skipped, and C, which is not named, follows them.
		new DataSetOrderFilter(new Vector<String>(List.of("B", "GONE", "A"))).order(names, states, times);

		assertEquals(List.of("B", "A", "C"), names);
		assertEquals(List.of(2, 1, 3), states.stream().map(s -> s[0]).toList());
		assertEquals(List.of(20, 10, 30), times.stream().map(t -> t[0]).toList());
	}

	@Test
	void markerAndTimeLabelsScaleTheTimeToItsUnit() throws Exception
	{
		DataSetFrame[] frame = new DataSetFrame[1];
		AppDriver.onEdt(() -> {
			frame[0] = new DataSetFrame();
			// Worked: 999 ns stays in ns, 2500000 ns shows as 2.50 ms, and the marker difference
			// of 2499001 ns rounds to 2.50 ms. The mouse time of 1234 ns shows as 1.23 us.
			frame[0].positionChanged(999f, 2500000f);
			frame[0].mousePositionChanged(1234f);
		});
		assertEquals("Marker1 ( ns ): 999.00", AppDriver.labelText(frame[0].getContentPane(), "Marker1"));
		assertEquals("Marker2 ( ms ): 2.50", AppDriver.labelText(frame[0].getContentPane(), "Marker2"));
		assertEquals("Marker Diff ( ms ): 2.50", AppDriver.labelText(frame[0].getContentPane(), "Marker Diff"));
		assertEquals("Time ( us ): 1.23", AppDriver.labelText(frame[0].getContentPane(), "Time"));

		// The marker difference is negative in one of the two cases and positive in the other, yet
		// both show without sign, so the label shows its size.
		AppDriver.onEdt(() -> frame[0].positionChanged(3e9f, 1000f));
		assertEquals("Marker1 ( sec ): 3.00", AppDriver.labelText(frame[0].getContentPane(), "Marker1"));
		assertEquals("Marker2 ( us ): 1.00", AppDriver.labelText(frame[0].getContentPane(), "Marker2"));
		assertEquals("Marker Diff ( sec ): 3.00", AppDriver.labelText(frame[0].getContentPane(), "Marker Diff"));
		AppDriver.onEdt(frame[0]::dispose);
	}
}
