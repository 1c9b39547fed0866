/*
 * Runs the batch scan end to end on a list that names two readable entries and one absent file.
 * The two entries hold the same shifts, written once in the 2.1 and once in the 3.x format. The
 * test checks that the accumulated table gives each listed name a row, and that only the readable
 * entries get a report holding both the 3- and 6-residue scans.
 */
package standalone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class Full_Scan_reCalTest {

	@Test
	public void writesOneRowPerEntryAndAReportPerReadableEntry() throws Exception {
		// Surefire runs in target/, where the program looks for its C:\strs folder.
		String seq = TestEntries.SEQUENCE;
		double[][] cs = TestEntries.shifts(seq, TestEntries.STATES);
		TestEntries.write(new File("C:\\strs", "two.str"), TestEntries.star(seq, cs, false));
		TestEntries.write(new File("C:\\strs", "three.str"), TestEntries.star(seq, cs, true));
		File list = TestEntries.write(new File("scan/list.txt"), "/two.str\n/missing.str\n/three.str\n");
		File out = new File("scan/out");
		out.mkdirs();

		Full_Scan_reCal.main(new String[] { list.getPath(), out.getPath() + "/" });

		List<String> rows = Files.readAllLines(new File(out, "Accumulative.txt").toPath());
		assertEquals(5, rows.size());
		assertTrue(rows.get(0).startsWith("File Length CONA%(3)"));
		// The absent entry keeps its place in list order, as a row holding only its name.
		assertEquals("/missing.str", rows.get(3).trim());
		// Rows 2 and 4 belong to the readable entries: cells[1] is the sequence length, and cells
		// 2 to 5 must all read 100.00.
		for (String row : new String[] { rows.get(2), rows.get(4) }) {
			String[] cells = row.trim().split("\\s+");
			assertEquals("59", cells[1]);
			for (int i = 2; i < 6; i++) {
				assertEquals("100.00", cells[i]);
			}
			// Shifts taken straight from the state means need no CA offset, and the row ends in
			// two zeros.
			assertTrue(row, row.contains("CA: 0.00ppm") && row.trim().endsWith("0     0"));
		}
		List<String> reports = new ArrayList<String>();
		for (File f : out.listFiles()) {
			if (!f.getName().equals("Accumulative.txt")) {
				String text = new String(Files.readAllBytes(f.toPath()));
				assertTrue(text.contains("3-Residue Scan") && text.contains("6-Residue Scan"));
				reports.add(f.getName());
			}
		}
		// Exactly two reports exist, so the missing entry wrote none.
		assertEquals(2, reports.size());
	}
}
