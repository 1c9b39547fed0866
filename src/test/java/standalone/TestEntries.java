package standalone;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes test entries from the state means of CSI_AVE_STD: NMR-STAR 2.1 and 3.x text and the
 * shiftX_table and shiftY tables, as strReader_5 reads them.
 */
class TestEntries {
	// Helix at residues 5 to 22, strand at 30 to 41, coil elsewhere.
	static final String SEQUENCE = "MSKIAEELLKRAEELIKKAQEGNPSGTDKVTVEVYVKFTVSGPDGNWKEHQTRMLAEYG";
	/**
	 * One state letter per residue of SEQUENCE, so both strings have the same length.
	 */
	static final String STATES = "CCCCHHHHHHHHHHHHHHHHHHCCCCCCCBBBBBBBBBBBBCCCCCCCCCCCCCCCCCC";
	static final String AA = "ACDEFGHIKLMNPQRSTVWY";
	/**
	 * Three-letter codes in the order of AA, three characters each, read at a * 3.
	 */
	static final String THREE = "ALACYSASPGLUPHEGLYHISILELYSLEUMETASNPROGLNARGSERTHRVALTRPTYR";
	static final String[] ATOMS = { "C", "CA", "CB", "N", "H", "HA" };

	/** Shifts in the order of ATOMS; NaN where the tables hold no data. */
	static double[][] shifts(String seq, String states) {
		CSI_AVE_STD csid = new CSI_AVE_STD();
		String[] names = { "CO", "CA", "CB", "N", "HN", "HA" };
		double[][] cs = new double[seq.length()][6];
		for (int i = 0; i < cs.length; i++) {
			String res = seq.substring(i, i + 1);
			String state = states.substring(i, i + 1);
			for (int a = 0; a < 6; a++) {
				double[] ave_std = a == 3
						? (i == 0 ? new double[] { 0, 0 } : csid.getN_ave_std(res, seq.substring(i - 1, i), state))
						: csid.get_ave_std(names[a], res, state);
				// A zero sd marks an entry without data. It is left out of STAR text and written
				// as 0.00 in tables.
				cs[i][a] = ave_std[1] == 0 ? Double.NaN : ave_std[0];
			}
		}
		return cs;
	}

	static String star(String seq, double[][] cs, boolean v3) {
		String[] tags = v3
				? new String[] { "_Atom_chem_shift.ID", "_Atom_chem_shift.Seq_ID", "_Atom_chem_shift.Comp_ID",
						"_Atom_chem_shift.Atom_ID", "_Atom_chem_shift.Atom_type", "_Atom_chem_shift.Val",
						"_Atom_chem_shift.Val_err", "_Atom_chem_shift.Assigned_chem_shift_list_ID" }
				: new String[] { "_Atom_shift_assign_ID", "_Residue_seq_code", "_Residue_label", "_Atom_name",
						"_Atom_type", "_Chem_shift_value", "_Chem_shift_value_error", "_Chem_shift_ambiguity_code" };
		StringBuilder sb = new StringBuilder("data_test\n\n");
		sb.append(v3 ? "   _Entity.Polymer_seq_one_letter_code\n;\n" : "   _Mol_residue_sequence\n;\n");
		// The sequence is written in lines of 20.
		for (int i = 0; i < seq.length(); i += 20) {
			sb.append(seq, i, Math.min(seq.length(), i + 20)).append('\n');
		}
		sb.append(";\n").append(v3 ? "   _Entity.Target_identifier .\n" : "").append("\n   loop_\n");
		for (String tag : tags) {
			sb.append("      ").append(tag).append('\n');
		}
		sb.append('\n');
		int id = 1;
		for (int i = 0; i < cs.length; i++) {
			int a = AA.indexOf(seq.charAt(i));
			for (int j = 0; j < 6; j++) {
				if (!Double.isNaN(cs[i][j])) {
					// Columns follow the tags: ID, 1-based residue, three-letter code, atom, first
					// letter as type, value, error 0.1, and 1. %.2f follows the default locale in
					// force when the text is built.
					sb.append(String.format("      %d %d %s %s %s %.2f 0.1 1%n", id++, i + 1, THREE.substring(a * 3, a * 3 + 3),
							ATOMS[j], ATOMS[j].substring(0, 1), cs[i][j]));
				}
			}
		}
		return sb.append("   stop_\n").toString();
	}

	/** Columns of the shiftX_table: NUM RES HA H N CA CB C. */
	static String shiftX(String seq, double[][] cs) {
		// Each index picks the ATOMS column shown under the header: HA 5, H 4, N 3, CA 1, CB 2, C
		// 0.
		return table("NUM RES HA H N CA CB C\n----------------------------------\n", seq, cs, new int[] { 5, 4, 3, 1, 2, 0 });
	}

	/** Columns of the shiftY table: NUM RES HA CA CB C N H. */
	static String shiftY(String seq, double[][] cs) {
		return table("NUM RES HA CA CB C N H\n", seq, cs, new int[] { 5, 1, 2, 0, 3, 4 });
	}

	static String table(String head, String seq, double[][] cs, int[] order) {
		StringBuilder sb = new StringBuilder(head);
		for (int i = 0; i < cs.length; i++) {
			sb.append(i + 1).append(' ').append(seq.charAt(i));
			for (int a : order) {
				sb.append(' ').append(Double.isNaN(cs[i][a]) ? "0.00" : String.format("%.2f", cs[i][a]));
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	static File write(File file, String text) throws IOException {
		// The file needs a parent folder; getParentFile is null otherwise.
		file.getParentFile().mkdirs();
		FileWriter fw = new FileWriter(file);
		fw.write(text);
		fw.close();
		return file;
	}

	/** Exchanges the shifts of two stretches of the same length. */
	static void exchange(double[][] cs, int first, int second, int length) {
		for (int k = 0; k < length; k++) {
			// Rows are moved by reference, so each stretch keeps its own arrays.
			double[] row = cs[first + k];
			cs[first + k] = cs[second + k];
			cs[second + k] = row;
		}
	}
}
