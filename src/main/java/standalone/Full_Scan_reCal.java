/*
 * Batch run that reads a list of shift-file names, scores each entry with Scanner_3 at fragment
 * sizes 3 to 6, and writes one summary row per entry to Accumulative.txt plus a report file per
 * entry. For each size, the score comes from calibrated shifts when strreader.need_cal() is true.
 * The fragment positions and message always come from the uncalibrated scan. A failure inside one
 * entry ends its row, and the run moves on to the next entry.
 */
package standalone;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class Full_Scan_reCal {
	public static void main(String[] args){
		// Each list line is appended to this directory as it is, so any path separator must come
		// from the line.
		String dir = "C:\\strs";
		Double os_cons = 0.1;
		int[] scn_frag_siz = { 3, 4, 5, 6 };
		// The summary writer and the list reader are closed on every path.
		try (FileWriter fw = new FileWriter(args[1]+"Accumulative.txt");
			FileReader filereader = new FileReader(args[0]);
			BufferedReader bufreader = new BufferedReader(filereader)) {

			String line;
			// Header naming the columns that each entry row fills.
			fw.write("File ");
			fw.write("Length ");
			fw.write("CONA%(3) ");
			fw.write("CONA%(4) ");
			fw.write("CONA%(5) ");
			fw.write("CONA%(6) ");
			fw.write("ReCal(CO) ");
			fw.write("ReCal(CA) ");
			fw.write("ReCal(CB) ");
			fw.write("ReCal(N) ");
			fw.write("Deviant Assignments ");
			fw.write("Suspicious Assignments ");
			fw.write("\n");
			fw.write("\n");
			while ((line = bufreader.readLine()) != null) {
				String str_name = dir + line;
				// Built outside the per-entry try, so an exception here reaches the outer catch
				// and stops the whole run.
				strReader_5 strreader = new strReader_5(new File(str_name), "str");

				fw.write(line + "     ");
				
				FileWriter fw_pan = null;
				try{
					String sequence = strreader.getSequence();
					int[] rc_sq = strreader.getSequenceLine();
					Double[][] sixty = strreader.getSixty();
					// Every "str" in the listed name is replaced by "_PANAV.txt" to name the
					// report under args[1].
					fw_pan = new FileWriter(args[1]+ line.replace("str", "_PANAV.txt"));
					String mess = Integer.toString(sequence.length())+ "     ";
					String scr_mess=line+"\n";
							
					for (int i : scn_frag_siz) {				
						boolean[] qualified_list=strreader.getscannableList(i);
						Scanner_3 tl = new Scanner_3(sequence, rc_sq, sixty,i, os_cons,qualified_list);
						String[] msg = tl.get_Score();
						// When calibration is needed, the score column takes the rescan on
						// calibrated shifts.
						if(strreader.need_cal()){
							Scanner_3 tl2 = new Scanner_3(sequence, rc_sq, strreader.getSixtyCal() ,i, os_cons,qualified_list);
							msg = tl2.get_Score();
							mess +=msg[2]+ "     ";
						}else{
							mess+=msg[2]+ "     ";
						}
						int[] s_position=tl.get_s_pos();
						tl.get_o_prob_nor();
						scr_mess += "\n" + i + "-Residue Scan: \n\n"; 
						// One flag per residue covered by the fragment starts; each start with a
						// positive s_position marks its i residues false.
						boolean[] index= new boolean[s_position.length+i];
						for(int j=0; j<index.length;j++){
							index[j]=true;
						}
						for(int j=0;j<(index.length-i);j++){
							for(int k=0; k<i;k++){
								if(s_position[j]>0){
									index[j+k]=false;
								}
							}
						}
						for(int j=0; j<index.length-1;j++){
							if(index[j]){
								scr_mess+=sequence.substring(j,j+1);
							}else{
								scr_mess+=sequence.substring(j,j+1);
							}
							// Adds two spaces after every tenth residue, for example after
							// residues 10 and 20.
							if(Integer.toString(j+1).endsWith("0")&&j>0){
								scr_mess+="  ";
							}
						}
						scr_mess+="\n\n"+"Original Assigment and Probability vs Suggested Assignment and Probability \n\n";
						scr_mess += tl.get_message()+"\n";
						scr_mess += "# of selected frags: "+msg[0]+";   # of confirmed frags: "+msg[1]+"; CONA Score:  "+msg[2]+"\n";

					}
					// The row ends with strreader's calibration text and deviant-shift text.
					fw.write(mess+strreader.get_ref_cal()+ "     "+strreader.get_D_S_shift2()+"\n");
					fw_pan.write(scr_mess);
					fw_pan.close();
				}catch(Exception e){
					// Ends the row of an entry that could not be read.
					fw.write("\n");
					if (fw_pan != null) {
						fw_pan.close();
					}
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
