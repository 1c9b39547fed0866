/*
 * Checks the text results of statist. analyse and StatAna return five formatted strings, whose
 * values here match mean, sample sd, count, minimum and maximum. coef_ave_std works on lines of
 * two numbers.
 */
package standalone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class statistTest {

	@Test
	public void analyseSkipsBlanksAndText() {
		// Only 3, 1 and 2 count, giving mean 2.00 and sd 1.00 over 3 values.
		assertArrayEquals(new String[] { "2.00", "1.00", "3", "1.00", "3.00" },
				new statist().analyse(new String[] { "3", "", "x", "1", "2" }));
	}

	@Test
	public void statAnaDropsAnOutlier() {
		Vector<String> v = new Vector<String>(Arrays.asList("1.1", "0.9", "1.0", "1.2", "0.8", "1.0", "1.1", "0.9", "1.0", "1.0", "100"));
		// Without 100, ten values near 1.0 remain: the squared deviations sum to 0.12, divided by
		// 9 and rooted that gives 0.12.
		assertArrayEquals(new String[] { "1.00", "0.12", "10", "0.80", "1.20" }, new statist(2.5).StatAna(v));
		// Without an outlier the first pass stands.
		assertEquals("3", new statist(2.5).StatAna(new Vector<String>(Arrays.asList("1", "2", "3")))[2]);
		assertEquals("1550.00", new statist(2.5).StatAna(new Vector<String>(Arrays.asList("1500", "1600")))[0]);
	}

	@Test
	public void coefficientOfNearlyProportionalPairs() {
		Vector<String> v = new Vector<String>();
		for (int i = 1; i <= 10; i++) {
			v.add((2 * i + (i % 2) * 0.5) + " " + i);
		}
		v.add("200 1");
		String[] result = new statist(2.5).coef_ave_std(v);
		// One line is removed from the given vector itself; 0.999 and 5.75 come from the ten pairs
		// left.
		assertEquals(10, v.size());
		assertEquals("0.999", result[0]);
		assertEquals("5.75", result[1]);
	}
}
