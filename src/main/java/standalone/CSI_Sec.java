/*
 * Estimates reference offsets for CO, CA, CB and N chemical shifts, then derives per-residue
 * results from csid twice: once from the raw shift table and once after adding those offsets. The
 * constructor calls get_csiOff, which fills csi_off and yn_HA, and then counts the parsable shifts
 * per atom into csi_num. get_Cal_Row applies the current csi_off to one row, so it only corrects
 * after the offsets are set. The reporting methods read csi_off, csi_num, num_cutoff and
 * need_cal_cut to decide which atoms are reported or corrected. Rows hold a residue tag in column
 * 1, CO, CA, CB and N in columns 3 to 6, and an HA shift in column 8.
 */
package standalone;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public class CSI_Sec {
	ReSpace_2 rsp = new ReSpace_2();
	
	CSI_AVE_STD csid = new CSI_AVE_STD();
	statist std = new statist(2.5);
	String[][] seqSec_1; // Without Reference calibration
	String[][] seqSec_2; // With Reference calibration
	String[][] seq_C_CSI;
	/**
	 * Offsets in ppm, indexed CO, CA, CB, N; each is added to the matching raw shift, so a
	 * positive value raises that atom's shifts.
	 */
	double[] csi_off = { 0.00, 0.00, 0.00, 0.00 };
	/**
	 * Per-atom magnitude an offset must pass before it is reported or applied; each use tests both
	 * csi_off and its negation against it.
	 */
	double[] need_cal_cut = { 0.00, 0.00, 0.00, 0.00 };
	boolean yn_HA = true;
	/**
	 * Count of parsable shifts per atom, filled by the constructor; most reports act on an offset
	 * only when this count is above num_cutoff.
	 */
	int[] csi_num = { 0, 0, 0, 0 };
	int num_cutoff = 20;
	/**
	 * Number of refinement passes get_csiOff makes after its first estimate.
	 */
	int it_num = 2;
	
	String Typo_err="Identified Deviant Shifts:\n";

	public CSI_Sec(String[][] seq_C_CSI_Cal) {

		// The offsets must exist before the seqSec_2 rows are built; csi_num is still zero here,
		// but get_csiOff does not read it.
		get_csiOff(seq_C_CSI_Cal);
		seqSec_1 = new String[seq_C_CSI_Cal.length][6];
		
		for (int i = 0; i < seq_C_CSI_Cal.length; i++){
			// Scans columns 3 up to length minus 3, which for a nine-column row is exactly the
			// four atom columns; a null or unparsable cell is not counted.
			for (int j = 3; j < seq_C_CSI_Cal[0].length - 2; j++) {
				try {
					Double.parseDouble(seq_C_CSI_Cal[i][j]);
					csi_num[j - 3]++;
				} catch (Exception ex) {
				}
			}
		}
		String[] seq_s;
		// Private copy of the input, which get_ref_seqCSI later uses to build the corrected table.
		seq_C_CSI = new String[seq_C_CSI_Cal.length][seq_C_CSI_Cal[0].length];
		for(int i=0; i<seq_C_CSI_Cal.length; i++){
			for(int j = 0; j<seq_C_CSI_Cal[0].length; j++){
				seq_C_CSI[i][j]=seq_C_CSI_Cal[i][j];
			}
		}
		for (int i = 0; i < seq_C_CSI_Cal.length; i++) {
			// Results from uncorrected shifts; each row from get_ResProb fills up to six cells.
			seq_s = csid.get_ResProb(getRow(seq_C_CSI_Cal, i));
			for (int j = 0; j < seq_s.length; j++) {
				seqSec_1[i][j] = seq_s[j];
			}
		}

		seqSec_2 = new String[seq_C_CSI_Cal.length][6];
 		// get_csiOff resets csi_off to zero first, so this call recomputes the offsets from the
 		// same table rather than adding to them.
 		get_csiOff(seq_C_CSI_Cal);
		for (int i = 0; i < seq_C_CSI_Cal.length; i++) {
			seq_s = csid.get_ResProb(get_Cal_Row(seq_C_CSI_Cal, i));
			for (int j = 0; j < seq_s.length; j++) {
				seqSec_2[i][j] = seq_s[j];
			}
		}

	}

	/**
	 * With flag true only the offsets are printed; otherwise atoms needing calibration are also
	 * named. Numbers use the default locale, so the decimal mark can differ from the point used in
	 * get_Cal_Row.
	 */
	public String get_Mes(boolean flag) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		String result = "";
		String[] title = { "CO", "CA", "CB", "N" };
		if (flag) {
			result += "Following CS ref offsets were detected and used during the prediction\n";
			for (int i = 0; i < csi_off.length; i++) {
				result += title[i] + ":  " + nf.format(csi_off[i]) + "  ";
			}
		} else {
			result += "Following CS reference offsets were detected\n";
			String recal = "";
			for (int i = 0; i < csi_off.length; i++) {
				result += title[i] + ":  " + nf.format(csi_off[i]) + "  ";
				// An atom with more than num_cutoff shifts is listed when its offset lies outside plus
				// or minus its cutoff.
				if(csi_num[i]>num_cutoff && (csi_off[i]>need_cal_cut[i] || -csi_off[i]>need_cal_cut[i])){
					recal+= title[i] + "  ";
				}
			}
			if(recal.length()>0){
				result+="\nCS ref calibrations are recommended for: "+recal;
			}
		}
		return result;
	}

	public String get_ref_calib(){
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		String result="";
		String[] title = { "CO", "CA", "CB", "N" };
		for(int i=0; i<csi_off.length; i++){
			result+=title[i]+": ";
			// Prints any offset outside the band, whatever the number of shifts that atom has.
			if(csi_off[i]>need_cal_cut[i] || -csi_off[i]>=need_cal_cut[i]){
				result+=nf.format(csi_off[i])+"ppm     ";
			}else{
				result+="0.00 ppm     ";
			}
		}
		return result;
	}
	
	/**
	 * Estimates csi_off in stages: a first average of reference minus observed shifts, then it_num
	 * passes that recompute the differences on already corrected shifts and add the remainder. The
	 * reference is the first value of the average pair from csid, chosen by residue probabilities.
	 * For example, CA reading 55.00 with an offset of 1.20 is corrected to 56.20; against a
	 * reference of 56.50, it adds 0.30 to the CA offset.
	 */
	protected void get_csiOff(String [][] chemical_shifts) {
		for (int i = 0; i < csi_off.length; i++) {
			csi_off[i] = 0.0;
		}

		String[] atom_name = { "CO", "CA", "CB", "N" };
		String[] res_prb;

		Vector[] vdif_CONA = new Vector[4];
		for (int i = 0; i < vdif_CONA.length; i++) {
			vdif_CONA[i] = new Vector();
		}
		int ha_num = 0;

		// A row counts when column 8 parses; more than 20 such rows select residue probabilities
		// from the HA shift alone.
		for (int i = 0; i < chemical_shifts.length; i++) {
			try {
				Double.parseDouble(chemical_shifts[i][8]);
				ha_num++;
			} catch (Exception e) {
			}
		}

		if (ha_num > 20) {
			yn_HA = true;
		} else {
			yn_HA = false;
		}

		for (int i = 0; i < chemical_shifts.length; i++) {
			String tag = chemical_shifts[i][1];
			if (yn_HA) {
				res_prb = csid.get_Res_Nuc_Prob(tag, "", "HA",
						chemical_shifts[i][8]);
			} else {
				// csi_off is all zero at this point, so this is the raw row reformatted to two
				// decimals.
				res_prb = csid.get_ResProb(get_Cal_Row(chemical_shifts, i));
			}
			double[] csi_sd;
			for (int j = 0; j < atom_name.length; j++) {
				String atom = atom_name[j];
				// A missing or unparsable shift, or a res_prb with fewer than five entries, skips
				// just that atom.
				try {
					double csi = Double.parseDouble(chemical_shifts[i][j + 3]);
					if (!atom.equals("N")) {
						csi_sd = csid.get_ave_std(atom, tag, res_prb[4]);
					} else {
						csi_sd = csid.getN_ave_std(tag, chemical_shifts[i][2],
								res_prb[4]);
					}
					boolean not_use = false;
					// CB of C and G tags and N of P tags are left out of the differences.
					if (tag.equals("C") || tag.equals("G")) {
						if (atom.equals("CB")) {
							not_use = true;
						}
					}
					if (tag.equals("P")) {
						if (atom.equals("N")) {
							not_use = true;
						}
					}
					if(not_use==false){
						// Stored as reference minus observed, so adding the average to the shifts
						// moves them toward the reference.
						vdif_CONA[j].add(Double.toString(csi_sd[0] - csi));
					}
				} catch (Exception e) {
				}
			}

		}

		for (int i = 0; i < vdif_CONA.length; i++) {
			// The first value StatAna returns for each atom's list becomes that atom's offset.
			csi_off[i] += Double.parseDouble(std.StatAna(vdif_CONA[i])[0]);
		}
		String cal_tmp1[];
		double csi1;
		for (int pass = 0; pass < it_num; pass++) {
			for (int i = 0; i < vdif_CONA.length; i++) {
				vdif_CONA[i] = new Vector();
			}
			for (int i = 0; i < chemical_shifts.length; i++) {
				String tag = chemical_shifts[i][1];
				// Uses the offsets found so far, so each pass measures only the remaining
				// difference.
				cal_tmp1 = get_Cal_Row(chemical_shifts, i);
				res_prb = csid.get_ResProb(cal_tmp1);
				double[] csi_sd1;
				for (int j = 0; j < atom_name.length; j++) {
					String atom = atom_name[j];
					try {
						csi1 = Double.parseDouble(cal_tmp1[j + 3]);

						if (!atom.equals("N")) {
							csi_sd1 = csid.get_ave_std(atom, tag, res_prb[4]);
						} else {
							csi_sd1 = csid.getN_ave_std(tag,
									chemical_shifts[i][2], res_prb[4]);
						}
						boolean not_use_1 = false;
						if (tag.equals("C") || tag.equals("G")) {
							if (atom.equals("CB")) {
								not_use_1 = true;
							}
						}
						if (tag.equals("P")) {
							if (atom.equals("N")) {
								not_use_1 = true;
							}
						}
						if(not_use_1==false){
							vdif_CONA[j].add(Double.toString(csi_sd1[0]- csi1));
						}
					} catch (Exception e) {
					}
					
				}

			}

			for (int i = 0; i < vdif_CONA.length; i++) {
				// The pass result is added to the offset, not assigned.
				csi_off[i] += Double.parseDouble(std.StatAna(vdif_CONA[i])[0]);
			}
			// CB gets an extra 0.4 ppm on each pass, 0.8 in total with it_num at 2.
			csi_off[2]+=0.4;
		}		
	}

	/**
	 * Copies row i; the column count is taken from row 0, so a shorter row throws.
	 */
	protected String[] getRow(String[][] CS, int i) {
		String[] result = new String[CS[0].length];
		for (int j = 0; j < result.length; j++) {
			result[j] = CS[i][j];
		}
		return result;
	}

	/**
	 * Returns a copy of row ii with csi_off added to columns 3 to 6, each in US two-decimal form;
	 * for example, 54.3 with a CA offset of 0.456 gives 54.76. Cells that fail to parse keep their
	 * text.
	 */
	protected String[] get_Cal_Row(String[][] chemical_shifts, int ii) {
		// Corrected shifts are parsed again, so they keep a point for any locale.
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		String[] result = new String[chemical_shifts[0].length];
		for (int j = 0; j < result.length; j++) {
			result[j] = chemical_shifts[ii][j];
		}
		try {
			result[3] = nf.format(Double.parseDouble(chemical_shifts[ii][3]) + csi_off[0]);
		} catch (Exception e) {
			result[3] = chemical_shifts[ii][3];
		}
		try {
			result[4] = nf.format(Double.parseDouble(chemical_shifts[ii][4]) + csi_off[1]);
		} catch (Exception e) {
			result[4] = chemical_shifts[ii][4];
		}
		try {
			result[5] = nf.format(Double.parseDouble(chemical_shifts[ii][5]) + csi_off[2]);
		} catch (Exception e) {
			result[5] = chemical_shifts[ii][5];
		}
		try {
			result[6] = nf.format(Double.parseDouble(chemical_shifts[ii][6]) + csi_off[3]);
		} catch (Exception e) {
			result[6] = chemical_shifts[ii][6];
		}
		return result;
	}

	/**
	 * cal true returns the offset-corrected results, else the raw ones; either way the field array
	 * itself is returned, not a copy.
	 */
	public String[][] get_Sec(boolean cal) {
		if (cal) {
			return seqSec_2;
		} else {
			return seqSec_1;
		}
	}

	public String[][] get_Sec_No_Cal() {
		return seqSec_1;
	}

	public String[][] get_Sec_with_Cal() {
		return seqSec_2;
	}

	public String get_ynHA() {
		if (yn_HA) {
			return "Yes";
		} else {
			return "No";
		}
	}
	
	/**
	 * Returns a copy of the input table with offsets added only for atoms that have more than
	 * num_cutoff shifts and an offset outside the band; other atoms get zero.
	 */
	public String[][] get_ref_seqCSI(){
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		int row = seq_C_CSI.length; int column = seq_C_CSI[0].length;
		String [][] result= new String [row][column];
		for(int i=0; i<row; i++){
			for(int j=0; j<column;j++){
				result[i][j]=seq_C_CSI[i][j];
			}
		}
		
		double[] csi_offRef = {0.00,0.00,0.00,0.00};
		for(int i=0; i<csi_offRef.length;i++){
			if(csi_num[i]>num_cutoff){
				if(csi_off[i]>need_cal_cut[i] || -csi_off[i]>=need_cal_cut[i]){
					csi_offRef[i]=csi_off[i];
				}
			}
		}
		
		for(int i=0; i<row; i++){
			for(int j=3; j<column-2; j++){
				try{
					// When this holds but the atom's offset was zeroed for having too few shifts,
					// the cell is only reformatted to two decimals.
					if(csi_off[j-3]>=need_cal_cut[j-3] || -csi_off[j-3]>=need_cal_cut[j-3]){
						result[i][j]=nf.format(Double.parseDouble(seq_C_CSI[i][j])+csi_offRef[j-3]);
					}
				}catch(Exception e){
				}
			}
		}
		
		return result;
	}
	
	/**
	 * True when at least one atom has more than num_cutoff shifts and an offset outside its band.
	 */
	public boolean  need_cal(){
		boolean result=false;
		for(int i=0; i<csi_off.length;i++){
			if(csi_num[i]>num_cutoff){
				if(csi_off[i]>need_cal_cut[i] || -csi_off[i]>=need_cal_cut[i]){
					result=true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Atoms with num_cutoff shifts or fewer report NA instead of an offset.
	 */
	public String[] get_ref_off(){
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		String[] result=new String[4];
		for(int i=0; i<result.length; i++){
			if(csi_num[i]>num_cutoff){
				result[i]=nf.format(csi_off[i]);
			}else{
				result[i]="NA";
			}
		}
		
		return result;
	}
}
