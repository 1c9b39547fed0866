package standalone;

/**
 * Residue-level shift statistics from the tables of CSI_AVE_STD. Residues follow the order of
 * AA and atoms the order of Atoms, as in strReader_5. Table entries with a zero sd hold no data
 * and are left out.
 */
public class Gaussian {
	/**
	 * Order fixes the residue index used by aminoToInt and the column blocks of
	 * get_seq_amino_Prob.
	 */
	String AA = "ACDEFGHIKLMNPQRSTVWY";
	String[] Atoms = { "C", "CA", "CB", "N", "H", "HA" };
	// Names of the same atoms in CSI_AVE_STD; N is read through getN_ave_std instead.
	String[] Table_atoms = { "CO", "CA", "CB", "N", "HN", "HA" };
	String[] States = { "B", "C", "H" };
	CSI_AVE_STD csid = new CSI_AVE_STD();

	public int atomToInt(String atom) {
		for (int i = 0; i < Atoms.length; i++) {
			if (Atoms[i].equals(atom)) {
				return i;
			}
		}
		return -1;
	}

	public int aminoToInt(String amino) {
		if (amino == null || amino.length() != 1) {
			return -1;
		}
		// Any single letter outside AA also gives -1.
		return AA.indexOf(amino);
	}

	/**
	 * [atom][residue][0 low, 1 high]: mean -/+ times x sd of the residue's state entries weighted
	 * by Probab; for N also over every left neighbour, each alike.
	 */
	public Double[][][] get_suspiou_rang(Double times) {
		Double[][][] range = new Double[Atoms.length][AA.length()][2];
		for (int a = 0; a < Atoms.length; a++) {
			for (int r = 0; r < AA.length(); r++) {
				String res = AA.substring(r, r + 1);
				// w[s] pairs with States[s], so Probab columns are taken in the order B, C, H.
				double[] w = csid.Probab[csid.AminoAcid.indexOf(res)];
				double sw = 0, sm = 0, ss = 0;
				for (int n = 0; n < csid.AminoAcid.length(); n++) {
					for (int s = 0; s < States.length; s++) {
						double[] ave_std = get_ave_std(a, res, csid.AminoAcid.substring(n, n + 1), States[s]);
						if (ave_std[1] != 0) {
							sw += w[s];
							sm += w[s] * ave_std[0];
							// Summing sd² + mean² makes ss / sw - mean² the variance of the
							// weighted mixture. With equal weights, means 1 and 3 and sd 1: mean
							// 2, ss / sw = 6, variance 2, sd 1.41.
							ss += w[s] * (ave_std[1] * ave_std[1] + ave_std[0] * ave_std[0]);
						}
					}
					// Only N depends on the left neighbour.
					if (a != 3) {
						break;
					}
				}
				// When no entry holds data, sw is 0 and both bounds come out NaN.
				double mean = sm / sw;
				double sd = Math.sqrt(ss / sw - mean * mean);
				range[a][r][0] = mean - times * sd;
				range[a][r][1] = mean + times * sd;
			}
		}
		return range;
	}

	/**
	 * One row of 60 per row of the 9-column layout: column residue*3+state holds the Probab
	 * weight times the normal densities of the row's shifts for that residue and state, each row
	 * scaled to sum 1.
	 */
	public Double[][] get_seq_amino_Prob(String[][] rows) {
		Double[][] prob = new Double[rows.length][AA.length() * States.length];
		for (int i = 0; i < rows.length; i++) {
			double sum = 0;
			for (int r = 0; r < AA.length(); r++) {
				String res = AA.substring(r, r + 1);
				for (int s = 0; s < States.length; s++) {
					double p = csid.Probab[csid.AminoAcid.indexOf(res)][s];
					for (int a = 0; a < Atoms.length; a++) {
						// Shifts sit in columns 3 to 8 in the order of Atoms; column 2 is passed
						// as the left neighbour.
						p *= density(rows[i][a + 3], a, res, rows[i][2], States[s]);
					}
					// Residue C (r = 1) in state H (s = 2) lands in column 5.
					prob[i][r * States.length + s] = p;
					sum += p;
				}
			}
			// A row whose products are all 0 is left as it is, not divided by zero.
			if (sum > 0) {
				for (int j = 0; j < prob[i].length; j++) {
					prob[i][j] = prob[i][j] / sum;
				}
			}
		}
		return prob;
	}

	protected double[] get_ave_std(int atom, String res, String nei, String state) {
		// Index 3 is N, the one atom whose table also takes the neighbour.
		if (atom == 3) {
			return csid.getN_ave_std(res, nei, state);
		}
		return csid.get_ave_std(Table_atoms[atom], res, state);
	}

	// 1 for a cell that is not a number, an unknown neighbour or an entry without data.
	protected double density(String value, int atom, String res, String nei, String state) {
		try {
			double v = Double.parseDouble(value);
			double[] ave_std = get_ave_std(atom, res, nei, state);
			if (ave_std[1] == 0) {
				return 1.0;
			}
			double d = (v - ave_std[0]) / ave_std[1];
			return Math.exp(-d * d / 2) / (ave_std[1] * Math.sqrt(2 * Math.PI));
		} catch (Exception e) {
			return 1.0;
		}
	}
}
