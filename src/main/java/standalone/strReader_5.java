/*
 * Reads chemical-shift assignments from one of three text formats into a per-residue table,
 * screens the values against residue- and atom-specific ranges, and serves the results as display
 * tables, sequence codes, counts and a text report. The constructor does all the work: it fills
 * Raw_data (number, one-letter residue, preceding residue, then C, CA, CB, N, H, HA), builds
 * No_deviant_data from it, hands that to CSI_Sec, and flags values of CSI_Sec's
 * reference-calibrated table that fall outside a second range set. The getters only read what the
 * constructor left in the fields, so they rely on construction having finished without a swallowed
 * error.
 */
package standalone;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

// compare all to averaged database

public class strReader_5 {
    /**
     * Labels for data columns 3 to 8, indexed by column minus 3, used in the deviant and
     * suspicious report lines.
     */
    String[] Atoms = new String[]{"C","CA","CB","N","H","HA"};
    /**
     * Row i holds residue i+1 for the str format, or the i-th kept data line for the two table
     * formats; an empty string or null means no shift.
     */
    String[][] Raw_data;
    /**
     * Copy of Raw_data in which shifts outside the deviant range are not carried over; unparseable
     * cells and cells of unknown residues become empty.
     */
    String[][] No_deviant_data;
    Gaussian ga = new Gaussian();
    String D_data = "";
    Double d_time =6.0;
    /**
     * Relies on ga being declared above, since field initializers run in textual order; indexed as
     * [atom column minus 3][residue index in AA][0 low, 1 high].
     */
    Double[][][] d_range = ga.get_suspiou_rang(d_time);
    String S_data = "";
    Double s_time =3.5;
    /**
     * Same layout as d_range but built from s_time; read only by Find_s_data.
     */
    Double[][][] s_range = ga.get_suspiou_rang(s_time);
    /**
     * Counts every parseable shift seen in Remove_deviant_data, deviant or not.
     */
    int Total_CSI = 0;
    /**
     * Number of lines appended to S_data.
     */
    int Total_S = 0;
    /**
     * Number of lines appended to D_data.
     */
    int Total_D = 0;
    public boolean need_ref_cal;
    public String ref_shift;
    Boolean missed = false;
    String Sequence ="";
    CSI_Sec csi_Se;
    String[][] secstr_no_cal;
    String[][] secstr_with_cal;
    // The glycine HA mean it formats is parsed again, so it keeps a point for any locale.
    NumberFormat nf = NumberFormat.getInstance(Locale.US);
    CSI_AVE_STD csid = new CSI_AVE_STD();
    String sub_year = "";
    String sub_pdb1 = "NA";
    String SeQuence = "";
    String[][] seqCSI; 
    String[][] No_Abnormal_seqCSI;
    String Abnormal_csi_List = "";
    String No_Ab_CSI_num = "";
    int Abnormal_csi_num = 0;
    String[][] No_Abnormal_RefCal_seqCSI;
    String Ref_Cal = "";
    String Before_refCal_Res_out_List = "";  
    int Before_refCal_Res_out_num = 0;
    String After_refCal_Res_out_List = "";
    int After_refCal_Res_out_num = 0;
    Gaussian base = new Gaussian();
    /**
     * Tag prefixes the str parser keys on, by index: 0 and 4 start a sequence, 1 and 5 end it, 2
     * and 6 start the shift rows, 3 ends them.
     */
    String[] marks = new String[]{"_Mol_residue_sequence","loop_","_Chem_shift_ambiguity_code","stop_",
        "_Entity.Polymer_seq_one_letter_code","_Entity.Target_identifier",
        "_Atom_chem_shift.Assigned_chem_shift_list_ID"};
    String test;
    Boolean tested;
    
    /**
     * Linear scan over Three_AA; matching is case-sensitive, so "ala" gives false.
     */
    public boolean isAmino(String AminoT){   
        boolean outcome = false;       
        for (int i=0; i<Three_AA.length; i++){
            if (Three_AA[i].equals(AminoT)){
                outcome = true;
            }
        }
        return outcome;
    }
    
    /**
     * Uses the shared index of Three_AA and Single_AA, e.g. "GLY" is index 5 and gives "G"; an
     * unmatched name gives "X".
     */
    public String three_to_one(String AminoThree){
        int pos = -1;
        for (int i =0; i<Three_AA.length; i++){
            if (Three_AA[i].equals(AminoThree)){
                pos = i;
                break;
            }
        }
        String AminoOne = "";
        if (pos > -1){
            AminoOne = Single_AA[pos];
        }else{
            AminoOne = "X";
        }
        return AminoOne;
    }   
    
    /**
     * Type selects the parser: "str", "shiftX_table" or "shiftY"; any other value leaves every
     * table null. All I/O and parse errors are swallowed, so a failing file leaves fields partly
     * set instead of throwing.
     */
    public strReader_5(File file, String Type){
  
        // Two fixed decimals for the glycine HA mean, e.g. 4.0 becomes "4.00".
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        
        if (Type.equals("str")) { 
            int LineNumber = 0;
            int Beginning = 0;
            
            // For each wanted tag, its position among the header lines of its loop, which becomes
            // that item's token index in each data row.
            int[] Columns =new int[4];
            
            String []Tag = new String[]{
                "_Residue_seq_code","_Residue_label",
                "_Atom_name","_Chem_shift_value"};
            String []Tag2 = new String[]{
                "_Atom_chem_shift.Seq_ID","_Atom_chem_shift.Comp_ID",
                "_Atom_chem_shift.Atom_ID","_Atom_chem_shift.Val"};          
            
            missed = false;
            Vector Raw_string = new Vector();     
            boolean readcs=false;
            boolean seq=false; 
            boolean endcs = false;
            try{
                FileReader fr = new FileReader(file);
                BufferedReader br = new BufferedReader(fr);
                String s;                  
                test ="";
                tested = false;
                
                while((s = br.readLine()) != null) {
                    LineNumber = LineNumber + 1;
                    // Remembers the latest loop_ line so header tags can be counted from it.
                    if (s.trim().startsWith("loop_")){
                        Beginning = LineNumber;
                    }
                    for (int i =0; i < Columns.length; i++){
                        int get = 0;
                        // The error-tag exclusions keep "_Chem_shift_value_error" and
                        // "_Atom_chem_shift.Val_err" from overwriting the value column, since they
                        // share the value tag's prefix.
                        if (s.trim().startsWith(Tag[i]) && !s.trim().startsWith("_Chem_shift_value_error")){
                            get = 1;
                        }else if(s.trim().startsWith(Tag2[i]) && !s.trim().startsWith("_Atom_chem_shift.Val_err")){
                            get = 1;
                        }
                        if (get ==1){
                            Columns[i] = LineNumber - Beginning -1;
                        }
                    }

                    if (s.trim().startsWith(marks[0])){
                        seq = true;
                    }   
                    // The _can variant is skipped so only the plain one-letter sequence is read.
                    if (s.trim().startsWith(marks[4]) && !s.trim().startsWith("_Entity.Polymer_seq_one_letter_code_can")){
                        // A sequence on the tag's own line starts at character 38 of the raw line;
                        // a shorter line means the sequence follows on later lines.
                        if (s.trim().length()>38){
                            Sequence = Sequence + s.substring(38,s.length()).trim(); 
                        }else{
                            seq = true;
                        }
                    }                        
                    // Either tag ends a sequence block; tested then stays true, so only the first
                    // block is ever collected.
                    if (s.trim().startsWith(marks[1])||s.trim().startsWith(marks[5])){                
                        if (seq){
                            tested = true;
                        }
                        seq = false;    
                    }
                    // Lines starting with ";" delimit a multi-line value and are not sequence
                    // text.
                    if (!tested&&(seq && !s.trim().startsWith(";")&&!s.trim().startsWith(marks[0])&&!s.trim().startsWith(marks[4]))){
                        Sequence = Sequence + s.trim();
                    }    
                    if (s.trim().startsWith(marks[2])||s.trim().startsWith(marks[6])){
                        readcs = true;
                    }
                    // stop_ closes the shift loop, and endcs keeps any later loop from adding
                    // rows, so only the first shift loop is read.
                    if (s.trim().startsWith(marks[3])){             
                        if (readcs){
                            endcs = true;
                        }
                            readcs = false;    
                    }       
                    // Header tag lines are excluded so only data rows reach Fill_csi_table.
                    if (endcs==false &&(readcs && !s.trim().startsWith(marks[2])&&!s.trim().startsWith(marks[3])&&s!=""&&!s.trim().startsWith(marks[6]))){                     
                            Raw_string.add(s);
                    }
                }
                br.close();
                fr.close();                
                // Raw_data gets one row per sequence letter, so shifts can be stored only for
                // residue numbers within the sequence length.
                Sequence = Sequence.trim();                
                Raw_data = new String[Sequence.length()][9];
                try{
                    // A failure here is ignored and rows already filled are kept.
                    Fill_csi_table(Raw_string, Columns);                  
                }catch(Exception ex){
                }
                // Order matters: No_deviant_data must exist before CSI_Sec is built from it, and
                // CSI_Sec must exist before its calibrated table is screened.
                Remove_deviant_data(Raw_data);       
                csi_Se = new CSI_Sec(No_deviant_data);                
                Find_s_data(csi_Se.get_ref_seqCSI());                
                secstr_no_cal = csi_Se.get_Sec_No_Cal();
                secstr_with_cal = csi_Se.get_Sec_with_Cal();             
                
            }catch(Exception e) {
            }
        }
        
        // Table format with a fixed token order; shifts are placed by row order, not by residue
        // number.
        if (Type.equals("shiftX_table")) { 
            missed = false;
            boolean readcs = false;
            boolean readseq = false;
            Vector Raw_string = new Vector();     
            try{
                FileReader fr = new FileReader(file);
                BufferedReader br = new BufferedReader(fr);
                String s;
                while((s = br.readLine()) != null) {
                    // Data rows start after a "---" line and stop once a line beginning "NUM"
                    // follows it.
                    if (s.trim().startsWith("---")){
                        readseq = true;
                    }
                    if (readseq && s.trim().startsWith("NUM")){
                        readcs = true;
                    }
                    // Separator lines and lines of five characters or fewer are dropped.
                    if (!s.trim().startsWith("--") && readseq && readcs ==false && s.trim().length()>5){
                            Raw_string.add(s);
                    }
                }
                
                // One row per kept line; Sequence is built from the same rows below, so a row
                // without a residue token adds nothing to it.
                Raw_data = new String[Raw_string.size()][9];
                for (int i =0; i<Raw_data.length; i++){ 
                    StringTokenizer st = new  StringTokenizer ((String)Raw_string.elementAt(i));
                    String[] tokens = new String[st.countTokens()];
                    int p = 0;
                    while ( st.hasMoreTokens()){
                        tokens[p]= st.nextToken().trim();
                        p++;
                    }
                    try{
                        // Token order in this format is number, residue, HA, H, N, CA, CB, C'; the
                        // values are moved into the fixed column order of Raw_data.
                        Raw_data[i][0] = tokens[0].trim(); //  id number
                        Raw_data[i][1] = tokens[1].trim(); // amino acid
                        if (i > 0){
                            // The preceding residue comes from the row above, not from the residue
                            // numbering.
                            Raw_data[i][2] = Raw_data[i-1][1];
                        }else{
                            Raw_data[i][2] ="";
                        }
                        try{
                            // Values of 1 or below are stored as empty, so a placeholder such as
                            // 0.00 counts as missing; an unparseable or absent token leaves the
                            // cell null.
                            if (Double.parseDouble(tokens[7]) > 1){
                                Raw_data[i][3] = tokens[7].trim(); // C'
                            }else{
                                Raw_data[i][3] = "";
                            }
                        }catch(Exception ex){  
                          }                        
                        try{
                            if (Double.parseDouble(tokens[5]) > 1){
                                Raw_data[i][4] = tokens[5].trim(); // CA
                            }else{
                                Raw_data[i][4] = "";
                            }
                        }catch(Exception ex){
                          }

                        try{
                            if (Double.parseDouble(tokens[6]) > 1){
                                Raw_data[i][5] = tokens[6].trim(); //CB
                            }else{
                                Raw_data[i][5] = "";
                            }
                        }catch(Exception ex){
                          }
                        
                        try{
                            if (Double.parseDouble(tokens[4]) > 1){
                                Raw_data[i][6] = tokens[4].trim(); //N  
                            }else{
                                Raw_data[i][6] = "";
                            }
                        }catch(Exception ex){
                          }
                        
                        try{
                            if (Double.parseDouble(tokens[3]) > 1){
                                Raw_data[i][7] = tokens[3].trim(); // H
                            }else{
                                Raw_data[i][7] = "";
                            }
                        }catch(Exception ex){
                          }
                        
                        try{
                            if (Double.parseDouble(tokens[2]) > 1){

                                Raw_data[i][8] = tokens[2].trim(); // HA
                            }else{
                                Raw_data[i][8] = "";
                            }
                        }catch(Exception ex){
                          }
                        // A line with fewer than two tokens has already thrown at the residue
                        // token, so it never reaches this append.
                        Sequence = Sequence + tokens[1].trim();
                    }catch(Exception ex){
                    }
                }

                br.close();
                fr.close();
                
                Sequence = Sequence.trim();
                csi_Se = new CSI_Sec(Raw_data);
                Remove_deviant_data(Raw_data);
                csi_Se = new CSI_Sec(No_deviant_data);
                Find_s_data(csi_Se.get_ref_seqCSI());                
                secstr_no_cal = csi_Se.get_Sec_No_Cal();
                secstr_with_cal = csi_Se.get_Sec_with_Cal();                
                
            }catch(Exception e)
            {
            }
        }  
            
        // Table format whose column order is found from the position of HA in its header.
        if (Type.equals("shiftY")) { 
            missed = false;
            boolean readcs = false;
            Vector Raw_string = new Vector();     
            try{
                FileReader fr = new FileReader(file);
                BufferedReader br = new BufferedReader(fr);
                String s;
                // Stays 0 if no header names an HA column.
                int HA_col_position = 0;
                while((s = br.readLine()) != null) {                
                    // The HA column's token index in the header fixes every other shift column by
                    // offset.
                    if ((s.trim().startsWith("NUM")||s.trim().startsWith("*NUM ")||s.trim().startsWith("Num "))){
                        StringTokenizer st = new  StringTokenizer (s.trim());
                        int p = 0;
                        while ( st.hasMoreTokens()){
                            String name = st.nextToken().trim();
                            if (name.equals("HA")){
                                HA_col_position = p;
                                break;
                            }else{
                                p++;
                            }
                        }
                        // Every later line except header lines is taken as data.
                        readcs = true;
                    }
                    if (readcs && s.trim().length()>5 && (!(s.trim().startsWith("Num")))&& (!(s.trim().startsWith("NUM")))){
                            // "=" characters are removed before tokenizing.
                            Raw_string.add(s.replace("=",""));
                        
                    }
                }                
                Raw_data = new String[Raw_string.size()][9];
                    for (int i =0; i<Raw_data.length; i++){ 
                        StringTokenizer st = new  StringTokenizer ((String)Raw_string.elementAt(i));
                        String[] tokens = new String[st.countTokens()];
                        int p = 0;
                        while ( st.hasMoreTokens()){
                            tokens[p]= st.nextToken().trim();
                            p++;                     
                        }

                        try{
                            Raw_data[i][0] = tokens[0].trim(); //  id number
                            Raw_data[i][1] = tokens[1].trim(); // amino acid
                            if (i > 0){
                                Raw_data[i][2] = Raw_data[i-1][1];
                            }else{
                                Raw_data[i][2] ="";
                            }
                            try{                               
                                // Columns relative to HA: HA+1 CA, HA+2 CB, HA+3 C', HA+4 N, HA+5
                                // H. Example: header "NUM RES HA CA CB C N H" puts HA at 2, so CA
                                // is token 3 and H is token 7.
                                if (Double.parseDouble(tokens[HA_col_position+3]) > 1){
                                    Raw_data[i][3] = tokens[HA_col_position+3].trim(); // C'
                                }else{
                                    Raw_data[i][3] = "";
                                }
                            }catch(Exception ex){
                            }
                            try{
                                if (Double.parseDouble(tokens[HA_col_position+1]) > 1){
                                    Raw_data[i][4] = tokens[HA_col_position+1].trim(); // CA
                                }else{
                                    Raw_data[i][4] = "";
                                }
                            }catch(Exception ex){
                            }
                            try{
                                if (Double.parseDouble(tokens[HA_col_position+2]) > 1){
                                    Raw_data[i][5] = tokens[HA_col_position+2].trim(); //CB
                                }else{
                                    Raw_data[i][5] = "";
                                }
                            }catch(Exception ex){
                            }
                            try{
                                if (Double.parseDouble(tokens[HA_col_position+4]) > 1){
                                    Raw_data[i][6] = tokens[HA_col_position+4].trim(); //N  
                                }else{
                                    Raw_data[i][6] = "";
                                }
                            }catch(Exception ex){
                            }
                            try{
                                if (Double.parseDouble(tokens[HA_col_position+5]) > 1){
                                    Raw_data[i][7] = tokens[HA_col_position+5].trim(); // H
                                }else{
                                    Raw_data[i][7] = "";
                                }
                            }catch(Exception ex){
                            }
                            try{
                                if (Double.parseDouble(tokens[HA_col_position]) > 1){

                                    Raw_data[i][8] = tokens[HA_col_position].trim(); // HA
                                }else{
                                    Raw_data[i][8] = "";
                                }
                            }catch(Exception ex){
                            }
                            Sequence = Sequence + tokens[1].trim();
                        }catch(Exception ex){
                        }
                   
                }

                br.close();
                fr.close();
                
                Sequence = Sequence.trim();
                csi_Se = new CSI_Sec(Raw_data);
                Remove_deviant_data(Raw_data);
                csi_Se = new CSI_Sec(No_deviant_data);
                Find_s_data(csi_Se.get_ref_seqCSI());                
                secstr_no_cal = csi_Se.get_Sec_No_Cal();
                secstr_with_cal = csi_Se.get_Sec_with_Cal();                
                
            }catch(Exception e)
            {
            }
        }  
        
    }
    
    /**
     * The residues as one-letter codes in the order they were read.
     */
    public String getSequence(){
        return Sequence;
    }
    /**
     * Index-aligned with Single_AA: Three_AA[k] maps to Single_AA[k].
     */
    String[] Three_AA = {"ALA","CYS","ASP","GLU",
        "PHE","GLY","HIS","ILE",
        "LYS","LEU","MET","ASN",
        "PRO","GLN","ARG","SER",
        "THR","VAL","TRP","TYR"};
    String[] Single_AA = {"A","C","D","E",
        "F","G","H","I",
        "K","L","M","N",
        "P","Q","R","S",
        "T","V","W","Y"};


    /**
     * Builds Raw_data with one row per Sequence letter, every cell "" first, then places each
     * shift row by its residue number. The ID is 1-based into Sequence, so ID 1 fills row 0; an ID
     * past the sequence end or a column index beyond the row's tokens throws and that row is
     * skipped.
     */
    protected void Fill_csi_table(Vector Raw_string, int[] Columns){
        Raw_data = new String[Sequence.length()][9];
        for (int i = 0; i <Raw_data.length; i++){
            for (int j =0; j<Raw_data[0].length; j++){
                Raw_data[i][j] = "";
            }
        }
        
        for (int l =0; l < Sequence.length(); l++){
            Raw_data[l][0]= Integer.toString(l+1);
            Raw_data[l][1]= Sequence.substring(l,l+1); 
            if (l > 0){
                // Row 0 keeps "" as its preceding residue.
                Raw_data[l][2]=Sequence.substring(l-1,l);
            }
        }
        
        for (int k =0;k < Raw_string.size(); k++){
            // Splits on spaces only, so tab characters stay inside tokens.
            StringTokenizer st = new  StringTokenizer ((String)Raw_string.elementAt(k)," ");
            String[] tokens = new String[st.countTokens()];
            int p = 0;
                     
                     
            while ( st.hasMoreTokens()){
                tokens[p]= st.nextToken();
                p++;
            }  
            try{               
                int ID = Integer.parseInt(tokens[Columns[0]]); 
                String AA_Amino = three_to_one(tokens[Columns[1]].trim());
                // The atom's data column is its atomToInt index plus 3; -1 means no column and the
                // value is dropped.
                int AA_Atom = base.atomToInt(tokens[Columns[2]]);
                String csi=tokens[Columns[3]];  
                int z =0;
                if (AA_Amino.equals(Sequence.substring(ID-1,ID))){
                        z =1;
                    }
                
                if (AA_Atom != -1){ 
                        Raw_data[ID-1][AA_Atom+3]=csi;
                    
                }
                // glycine HA: average of HA2 and HA3
                if (AA_Amino.equals("G")&&tokens[Columns[2]].equals("HA2")){
                    Raw_data[ID-1][8]=tokens[Columns[3]];
                }   
                if (AA_Amino.equals("G")&&tokens[Columns[2]].equals("HA3")){
                        try{
                            String newc = nf.format(((Double.parseDouble(Raw_data[ID-1][8])+Double.parseDouble(tokens[Columns[3]]))/2));
                            Raw_data[ID-1][8]=newc;
                            

                        }catch(Exception ex){
                        }                                 
                }
                
            }catch(Exception ex){                        
            }          
        }
    }
    
    /**
     * Screens each shift against the deviant range for its residue and atom. For C, CA, CB and N
     * the range is first moved by how far the data set's own mean lies from a fixed mean, so a
     * uniform referencing offset does not mark whole columns deviant; H and HA use the range
     * unmoved.
     */
    protected void Remove_deviant_data(String [][] Raw){
        No_deviant_data = new String[Raw.length][Raw[0].length];
        // Fixed means in Atoms order; after the loop below each entry is replaced by the offset,
        // data mean minus this value.
        double[] Ave =new double[]{175.7,56.6,34.4,119.3,7.93,4.41};
        double[] Sum =new double[]{0,0,0,0,0,0};
        double[] V =new double[]{0,0,0,0,0,0};
        String residue;
        for (int i = 0; i < No_deviant_data.length; i++){
            residue = (Raw[i][1]).trim();        
            for (int j =0; j < Ave.length; j++){ 
                try{     
                    double test = Double.parseDouble(Raw[i][j+3]);
                    // Glycine CA and Ala, Ser and Thr CB are left out of the means.
                    if (j==1&&residue.equals("G")){
                        continue;
                    }else if (j == 2&&(residue.equals("A")||residue.equals("S")||residue.equals("T"))){
                        continue;
                    }else{
                        Sum[j] = Sum[j] + test;
                        V[j] = V[j]+1;
                    }                    
                }catch(Exception ex){ 
                    
                }
            } 
        }
        for (int j =0; j < Ave.length; j++){
            double aveg = 0;
            try{
                // Example: CA values averaging 57.1 give an offset of 57.1 - 56.6 = 0.5, so a CA
                // range of 52.0 to 60.0 becomes 52.5 to 60.5.
                aveg = Sum[j]/V[j];
                aveg = aveg - Ave[j];
                Ave[j] = aveg;
            }catch(Exception ex){ 
            }            
        }
        for (int i = 0; i <No_deviant_data.length; i++){
            String Amino =Raw[i][1];
            // Index into the residue dimension of the range tables; a letter not in AA gives -1,
            // the lookup throws, and the cell becomes "".
            int position = AA.indexOf(Amino);
            for (int j =0; j < No_deviant_data[0].length; j++){
                // Number, residue and preceding residue are copied unchanged.
                if (j<3){
                    No_deviant_data[i][j]=Raw[i][j];
                
                }else if (j>2&&j<7){
                     try{
                        double test = Double.parseDouble(Raw[i][j]);
                        Total_CSI = Total_CSI +1;
                        // Bounds are strict, so a value equal to either limit counts as deviant; a
                        // deviant value is logged as residue, number, atom and value, and is not
                        // copied.
                        if (test>(d_range[j-3][position][0]+Ave[j-3])&&test<(d_range[j-3][position][1]+Ave[j-3])){
                            No_deviant_data[i][j]=Raw[i][j];
                        }else{
                            Total_D = Total_D + 1;
                             D_data =D_data+Raw[i][1]+ Raw[i][0]+ "  " +Atoms[j-3]+": "+ Raw[i][j]+"\n ";
                        }
                    }catch(Exception ex){
                        No_deviant_data[i][j]="" ;  
                    }
                }else if (j>6){
                     try{
                        double test = Double.parseDouble(Raw[i][j]);
                        Total_CSI = Total_CSI +1;
                        if (test>d_range[j-3][position][0]&&test<d_range[j-3][position][1]){
                            No_deviant_data[i][j]=Raw[i][j];
                        }else{
                            Total_D = Total_D + 1;
                            D_data =D_data+Raw[i][1]+ Raw[i][0]+ "  " +Atoms[j-3]+": "+ Raw[i][j]+"\n ";
                        }
                    }catch(Exception ex){
                        No_deviant_data[i][j]="" ;
                        
                    }
                }
            }    
        }       
    }    
    
    /**
     * Counts and logs shifts of the calibrated table that lie outside s_range; no mean offset is
     * applied and nothing is removed. A value equal to a limit is not flagged, and parse failures
     * or unknown residues are skipped.
     */
    protected void Find_s_data(String[][] Ref_Se){
        for (int i = 0; i < Ref_Se.length; i++){
            String Amino = Ref_Se[i][1];
            int position = AA.indexOf(Amino);
            for(int j =0; j < Ref_Se[0].length; j++){
                if (j> 2){
                    try{
                        double test = Double.parseDouble(Ref_Se[i][j]);
                        if (test < s_range[j-3][position][0]|| test >s_range[j-3][position][1]){
                            Total_S = Total_S + 1;
                            S_data =S_data+Ref_Se[i][1]+Ref_Se[i][0]+ "  " +Atoms[j-3]+": "+ Ref_Se[i][j]+"\n ";
                        }
                    }catch(Exception ez){  
                        
                    }
                }
            }
        }
    }   
    
    /**
     * Eleven columns: a label such as "A12" (residue letter then number), the six shifts from
     * Raw_data columns 3 to 8, then columns 1 to 4 of the uncalibrated secondary-structure row.
     * Rows follow Raw_data, so secstr_no_cal must have at least as many rows.
     */
    public Object[][] getDisplayElements(){
        Object[][] Display = new Object[Raw_data.length][11];
        for (int i = 0; i <Display.length; i++){
            for (int j = 0; j < Display[0].length; j++){
                if (j<1){
                    Display[i][j] = Raw_data[i][j+1]+Raw_data[i][j];
                }else if(j<7){
                    Display[i][j] = Raw_data[i][j+2];
                }else {  
                    Display[i][7]=secstr_no_cal[i][1];
                    Display[i][8]=secstr_no_cal[i][2];
                    Display[i][9]=secstr_no_cal[i][3];
                    Display[i][10]=secstr_no_cal[i][4];
                }
            }
        }
        return Display;
    }
    
    
    /**
     * Same layout built from the calibrated table and secstr_with_cal; as a side effect it
     * refreshes need_ref_cal and ref_shift.
     */
    public String[][] getCal_DisplayElements(){
        need_ref_cal = csi_Se.need_cal(); 
        String[][] r = csi_Se.get_ref_seqCSI();
        String[][] Display = new String[r.length][11];
        for (int i = 0; i <Display.length; i++){
            Display[i][0] = r[i][1]+r[i][0];
            Display[i][1] = r[i][3];
            Display[i][2] = r[i][4];
            Display[i][3] = r[i][5];
            Display[i][4] = r[i][6];
            Display[i][5] = r[i][7];
            Display[i][6] = r[i][8];
            Display[i][7]=secstr_with_cal[i][1];
            Display[i][8]=secstr_with_cal[i][2];
            Display[i][9]=secstr_with_cal[i][3];
            Display[i][10]=secstr_with_cal[i][4];
        }
        ref_shift = csi_Se.get_ref_calib();
        return Display;
    }
    
    /**
     * Each Raw_data row's residue letter paired with its aminoToInt code as text.
     */
    public String[][] get_SequenceLine(){
        String[][] Selected_sequenceLine = new String[Raw_data.length][2];
        for (int i =0; i < Selected_sequenceLine.length; i++){
            Selected_sequenceLine[i][0] = Raw_data[i][1];
            Selected_sequenceLine[i][1] = Integer.toString(base.aminoToInt(Selected_sequenceLine[i][0]));
        }
        return Selected_sequenceLine;
    }
    
    /**
     * Built from Sequence rather than Raw_data; for the table formats the two differ in length
     * when a row lacked a residue token.
     */
    public int[] getSequenceLine(){
        int[] SelectedSequenceLine = new int[Sequence.length()];
        for (int i = 0; i < SelectedSequenceLine.length; i++){
            SelectedSequenceLine[i] = base.aminoToInt(Sequence.substring(i,i+1));
        }
        return SelectedSequenceLine;
    }
    
    /**
     * Each logged line in D_data and S_data ends with a newline followed by a space.
     */
    public String get_D_S_shift(){
        String outcome = "Num of Assignments: " + Integer.toString(Total_CSI) +"\n";
        outcome = outcome + "Number of of Deviant Assignments: "+ Integer.toString(Total_D) +" \n";
        outcome = outcome + D_data+"\n";
        outcome = outcome + "Num of Suspious Assignments after ref-calibration when necessary: "+ Integer.toString(Total_S) +" \n";
        outcome = outcome + S_data+"\n";
        
        return outcome;
    }
    
    /**
     * Only the two counts, each followed by five spaces, e.g. "3     1     ".
     */
    public String get_D_S_shift2(){
        String outcome = Integer.toString(Total_D)+"     ";
        outcome = outcome + Integer.toString(Total_S)+"     ";
        
        return outcome;
    }
    
    /**
     * Probabilities come from Gaussian applied to the screened, uncalibrated table.
     */
    public Double[][] getSixty(){
   
        return base.get_seq_amino_Prob(No_deviant_data);
    } 
    
    /**
     * Same computation on CSI_Sec's reference-calibrated table.
     */
    public Double[][] getSixtyCal(){
        String[][]s = csi_Se.get_ref_seqCSI();
        return base.get_seq_amino_Prob(s);
    }  
    
    /**
     * For each window start i from 0 to length minus window, counts parseable CA and CB cells in
     * rows i to i+window-1 and marks the start usable when at least half of the 2*window slots
     * hold a value. Example: window 5 has 10 slots, so 5 values pass and 4 do not. A window more
     * than one larger than the row count makes the array size negative and throws.
     */
    public boolean[] getscannableList(int window){
        boolean[] outcome = new boolean[Raw_data.length-window+1];
        
        for(int i = 0; i < outcome.length; i++){
            double NumCSI =0;
            for (int j =0; j < window; j++){
                try{                    
                    Double.parseDouble(Raw_data[i+j][4]);
                    NumCSI++;
                }catch(Exception ex){
                }
                try{                    
                    Double.parseDouble(Raw_data[i+j][5]);
                    NumCSI++;
                }catch(Exception ex){
                }              
            } 
            // NumCSI is a double, so this ratio is not truncated.
            if (NumCSI/(window*2) < 0.5){   
                outcome[i] = false;
            }else{
                outcome[i] = true;
            }
        }
        return outcome;
    }
     
    /**
     * One-letter codes in Single_AA order; a letter's index here selects its entries in d_range
     * and s_range.
     */
    String AA = "ACDEFGHIKLMNPQRSTVWY";

	/**
	 * Throws NullPointerException if construction never built csi_Se.
	 */
	public boolean need_cal() {
		return csi_Se.need_cal();
	}

	/**
	 * The reference calibration text as CSI_Sec reports it.
	 */
	public String get_ref_cal() {
		return csi_Se.get_ref_calib();
	}
}
