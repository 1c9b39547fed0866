package standalone;

import java.text.NumberFormat;

/**
 * Fragment scan: the shifts of each qualified fragment are placed at every start of the sequence,
 * and a fragment is flagged when another start fits them better than its own by more than
 * os_cons.
 */
public class Scanner_3 {
	int selected = 0;
	int confirmed = 0;
	int[] s_pos;
	double[] o_prob_nor;
	String message = "";
	NumberFormat nf = NumberFormat.getInstance();

	public Scanner_3(String sequence, int[] rc_sq, Double[][] sixty, int frag_size, Double os_cons, boolean[] qualified_list) {
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		// rc_sq and sixty must reach index starts + frag_size - 2, since q + k and p + k go that
		// far.
		int starts = qualified_list.length;
		s_pos = new int[starts];
		o_prob_nor = new double[starts];
		double[] score = new double[starts];
		for (int p = 0; p < starts; p++) {
			if (!qualified_list[p]) {
				continue;
			}
			selected++;
			// Log scores, so that long fragments do not underflow.
			double max = Double.NEGATIVE_INFINITY;
			for (int q = 0; q < starts; q++) {
				// score is shared across fragments, so every entry is reset here.
				score[q] = 0;
				for (int k = 0; k < frag_size; k++) {
					double sum = 0;
					// A residue of -1 adds log 0 = -infinity, so that start ends with probability
					// 0.
					if (rc_sq[q + k] != -1) {
						for (int s = 0; s < 3; s++) {
							sum += sixty[p + k][rc_sq[q + k] * 3 + s];
						}
					}
					score[q] += Math.log(sum);
				}
				max = Math.max(max, score[q]);
			}
			double total = 0;
			for (int q = 0; q < starts; q++) {
				// Subtracting the maximum keeps the best start at 1 and avoids overflow. Scores
				// -1000 and -1002 give 1 and 0.135.
				score[q] = Math.exp(score[q] - max);
				total += score[q];
			}
			int best = 0;
			for (int q = 0; q < starts; q++) {
				score[q] = score[q] / total;
				if (score[q] > score[best]) {
					best = q;
				}
			}
			o_prob_nor[p] = score[p];
			// s_pos holds the 1-based better start and stays 0 for confirmed or unselected
			// fragments.
			if (score[best] - score[p] > os_cons) {
				s_pos[p] = best + 1;
				message += sequence.substring(p, p + frag_size) + " " + (p + 1) + " " + nf.format(score[p]) + "  vs  "
						+ sequence.substring(best, best + frag_size) + " " + (best + 1) + " " + nf.format(score[best]) + "\n";
			} else {
				confirmed++;
			}
		}
	}

	// {selected, confirmed, CONA score in percent or "NA"}
	public String[] get_Score() {
		String cona = "NA";
		if (selected > 0) {
			// 55 confirmed out of 55 selected prints 100.00.
			cona = nf.format(100.0 * confirmed / selected);
		}
		return new String[] { Integer.toString(selected), Integer.toString(confirmed), cona };
	}

	public int[] get_s_pos() {
		return s_pos;
	}

	public double[] get_o_prob_nor() {
		return o_prob_nor;
	}

	public String get_message() {
		return message;
	}
}
