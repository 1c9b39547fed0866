/*
 * Checks the fragment scan on entries read back through strReader_5. With unchanged shifts every
 * qualified fragment is confirmed; after two five-residue stretches swap their shifts, each one
 * points to the other's start. scan writes a fresh entry for each call and passes an os_cons of
 * 0.1 with the reader's qualified list for the given size.
 */
package standalone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Scanner_3Test {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	String seq = TestEntries.SEQUENCE;

	Scanner_3 scan(double[][] cs, int size) throws Exception {
		strReader_5 r = new strReader_5(TestEntries.write(dir.newFile(), TestEntries.star(seq, cs, false)), "str");
		return new Scanner_3(r.getSequence(), r.getSequenceLine(), r.getSixty(), size, 0.1, r.getscannableList(size));
	}

	@Test
	public void exchangedStretchesSuggestEachOther() throws Exception {
		double[][] cs = TestEntries.shifts(seq, TestEntries.STATES);
		// 59 residues give 55 starts of size 5, and all 55 are selected and confirmed, so CONA is
		// 100.00.
		assertArrayEquals(new String[] { "55", "55", "100.00" }, scan(cs, 5).get_Score());

		TestEntries.exchange(cs, 10, 40, 5);
		Scanner_3 sc = scan(cs, 5);
		// s_pos is one-based: index 10, residue 11, now fits the start at index 40, which is
		// reported as 41.
		assertEquals(41, sc.get_s_pos()[10]);
		assertEquals(11, sc.get_s_pos()[40]);
		assertTrue(sc.get_o_prob_nor()[10] < 0.1);
		assertTrue(Double.parseDouble(sc.get_Score()[2]) < 100);
		// The message lists both fragments with one-based starts and normalised scores; the
		// fragment's own score rounds to 0.00.
		assertTrue(sc.get_message(), sc.get_message().contains("RAEEL 11 0.00  vs  SGPDG 41 "));
	}

	@Test
	public void scoresRestOnQualifiedFragmentsOnly() throws Exception {
		double[][] cs = TestEntries.shifts(seq, TestEntries.STATES);
		TestEntries.exchange(cs, 10, 40, 5);
		for (int i = 0; i < 30; i++) {
			// NaN shifts are left out of the written entry, so residues 1 to 30 carry no CA or CB.
			cs[i][1] = cs[i][2] = Double.NaN;
		}
		// Fragments without CA or CB are not selected, so only the one at 41 is flagged.
		Scanner_3 sc = scan(cs, 5);
		assertEquals(0, sc.get_s_pos()[10]);
		// An unselected start keeps the zeros that s_pos and o_prob_nor are created with.
		assertEquals(0.0, sc.get_o_prob_nor()[10], 0);
		assertTrue(sc.get_s_pos()[40] > 0);

		// With no start qualified, the all-null table is never read and get_Score returns NA
		// rather than dividing by a zero count.
		Scanner_3 none = new Scanner_3("ACDE", new int[] { 0, 1, 2, 3 }, new Double[4][60], 2, 0.1, new boolean[3]);
		assertEquals("NA", none.get_Score()[2]);
	}
}
