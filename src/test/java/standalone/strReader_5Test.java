/*
 * Checks strReader_5 on entries that TestEntries writes from the state means. It covers deviant
 * and suspicious counts against the ranges of Gaussian, finding and correcting a reference offset,
 * and assigning helix and strand. It also checks that STAR 2.1 and 3.x text and the two shift
 * tables give the same display rows. JUnit builds a new instance for each test, so cs starts fresh
 * each time and a test may change it.
 */
package standalone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class strReader_5Test {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	String seq = TestEntries.SEQUENCE;
	double[][] cs = TestEntries.shifts(seq, TestEntries.STATES);

	strReader_5 read(String text, String type) throws Exception {
		return new strReader_5(TestEntries.write(dir.newFile(), text), type);
	}

	/**
	 * Column 10 of each display row holds the state letter, so joining them gives a string
	 * comparable with STATES.
	 */
	static String states(Object[][] display) {
		String s = "";
		for (Object[] row : display) {
			s += row[10];
		}
		return s;
	}

	@Test
	public void deviantAndSuspiciousShiftsAreCountedAndListed() throws Exception {
		Gaussian ga = new Gaussian();
		Double[][][] deviant = ga.get_suspiou_rang(6.0);
		Double[][][] suspicious = ga.get_suspiou_rang(3.5);
		int ala = ga.aminoToInt("A"), ha = ga.atomToInt("HA");
		// Alanine 12's HA goes 0.5 ppm past the 6 sd bound, and alanine 5's HA lies midway between
		// the 3.5 and 6 sd upper bounds, so one shift is deviant and one is only suspicious.
		cs[11][5] = deviant[ha][ala][1] + 0.5;
		cs[4][5] = (suspicious[ha][ala][1] + deviant[ha][ala][1]) / 2;
		strReader_5 r = read(TestEntries.star(seq, cs, false), "str");

		assertEquals("1     1     ", r.get_D_S_shift2());
		String listed = r.get_D_S_shift();
		assertTrue(listed, listed.contains(String.format("Deviant Assignments: 1 \nA12  HA: %.2f", cs[11][5])));
		assertTrue(listed, listed.contains(String.format("calibration when necessary: 1 \nA5  HA: %.2f", cs[4][5])));
	}

	@Test
	public void rangesLeaveOutEntriesWithoutData() {
		Gaussian ga = new Gaussian();
		Double[][][] range = ga.get_suspiou_rang(3.5);
		// Most proline N entries have a zero sd; the rest still give a finite range.
		Double[] proN = range[ga.atomToInt("N")][ga.aminoToInt("P")];
		// A NaN bound, as 0/0 over entries without data would give, fails both comparisons.
		assertTrue(proN[0] > 0 && proN[1] < 300);
		double[] helixCA = new CSI_AVE_STD().get_ave_std("CA", "A", "H");
		Double[] alaCA = range[ga.atomToInt("CA")][ga.aminoToInt("A")];
		// The weighted alanine CA range must enclose the helix mean.
		assertTrue(alaCA[0] < helixCA[0] && helixCA[0] < alaCA[1]);
		assertEquals(-1, ga.atomToInt("HA2"));
		assertEquals(-1, ga.aminoToInt(""));
	}

	@Test
	public void referenceOffsetIsFoundAndCorrected() throws Exception {
		for (double[] row : cs) {
			// Every CA is raised by 2 ppm, so a -2.00 ppm CA offset is expected and the corrected
			// values are the original means.
			row[1] += 2;
		}
		strReader_5 r = read(TestEntries.star(seq, cs, false), "str");

		assertTrue(r.get_ref_cal(), r.get_ref_cal().contains("CA: -2.00ppm"));
		assertTrue(r.need_cal());
		String[][] cal = r.getCal_DisplayElements();
		// cs[7][1] still holds the raised value, so the corrected display shows it minus 2.
		assertEquals(String.format("%.2f", cs[7][1] - 2), cal[7][2]);
		assertEquals(TestEntries.STATES, states(cal));

		// Corrected shifts are read back whatever the default locale.
		String text = TestEntries.star(seq, cs, false);
		// Germany's locale uses a decimal comma; the default is restored in finally so later tests
		// keep theirs.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			cal = read(text, "str").getCal_DisplayElements();
		} finally {
			Locale.setDefault(locale);
		}
		// The corrected cells use a decimal point, so the expected value is formatted for the US
		// locale.
		assertEquals(String.format(Locale.US, "%.2f", cs[7][1] - 2), cal[7][2]);
		assertEquals(TestEntries.STATES, states(cal));
	}

	@Test
	public void offsetsOfTwentyShiftsOrFewerAreNotApplied() throws Exception {
		for (double[] row : cs) {
			row[1] += 2;
		}
		// Eighteen residues give at most 18 CA shifts, so the offset is not applied and the raw
		// value is shown.
		strReader_5 r = read(TestEntries.star(seq.substring(0, 18), java.util.Arrays.copyOf(cs, 18), false), "str");

		assertFalse(r.need_cal());
		assertEquals(String.format("%.2f", cs[7][1]), r.getCal_DisplayElements()[7][2]);
	}

	@Test
	public void helixAndStrandAreAssigned() throws Exception {
		strReader_5 r = read(TestEntries.star(seq, cs, true), "str");
		assertEquals(TestEntries.STATES, states(r.getDisplayElements()));

		// The N table holds no coil data for methionine after tyrosine; its other shifts decide.
		String ym = seq.substring(0, 8) + "YM" + seq.substring(10);
		r = read(TestEntries.star(ym, TestEntries.shifts(ym, TestEntries.STATES), true), "str");
		assertEquals(TestEntries.STATES, states(r.getDisplayElements()));
	}

	@Test
	public void tablesReadLikeTheStarEntry() throws Exception {
		Object[][] star = read(TestEntries.star(seq, cs, false), "str").getDisplayElements();
		strReader_5 x = read(TestEntries.shiftX(seq, cs), "shiftX_table");
		strReader_5 y = read(TestEntries.shiftY(seq, cs), "shiftY");

		assertEquals(seq, x.getSequence());
		assertEquals(seq, y.getSequence());
		// The first sequence line of the 3.x entry gains leading and trailing spaces, and must
		// still read as the same sequence.
		String indented = TestEntries.star(seq, cs, true).replace("\n" + seq.substring(0, 20) + "\n", "\n   " + seq.substring(0, 20) + "  \n");
		assertEquals(seq, read(indented, "str").getSequence());
		for (int i = 0; i < star.length; i++) {
			// Each table's display rows must match the STAR entry's, element by element.
			assertArrayEquals(star[i], x.getDisplayElements()[i]);
			assertArrayEquals(star[i], y.getDisplayElements()[i]);
		}
	}

	@Test
	public void glycineHaIsTheMeanOfHa2AndHa3() throws Exception {
		// Residue 22 is glycine: its HA line becomes HA2 at 3.90 and an HA3 line at 4.00 is added
		// before stop_, so column 6 must show their mean of 3.95.
		String text = TestEntries.star(seq, cs, false).replace(String.format(" GLY HA H %.2f ", cs[21][5]), " GLY HA2 H 3.90 ")
				.replace("   stop_", "      999 22 GLY HA3 H 4.00 0.1 1\n   stop_");
		assertEquals("3.95", read(text, "str").getDisplayElements()[21][6]);
	}
}
