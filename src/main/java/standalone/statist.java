/*
 * Computes summary statistics over lists of numbers, first finding the mean and standard
 * deviation, then dropping values more than rsmd_cut standard deviations from the mean and
 * computing again. analyse does the core work: removeEmpty turns strings into doubles, and analyse
 * returns the mean, sample SD, count, min and max as US-formatted strings. StatAna and
 * coef_ave_std both call analyse and parse its fields back. coef_ave_std works on lines holding
 * two numbers, filters on their differences and also reports how closely the two columns
 * correlate.
 */
package standalone;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class statist {
	
	
	/**
	 * Fraction digits used by analyse's output; coef_ave_std's own formatter always uses 3.
	 */
	public int decPlace = 2;
	
	public double ave;
	public double std;
	public double min;
	public double max;
	/**
	 * Half-width of the kept band, in standard deviations; with the default 0 only values equal to
	 * the rounded mean survive.
	 */
	public double rsmd_cut = 0;
	
	public statist() {
		
	}
	
	public statist(double in_cut) {
		rsmd_cut = in_cut;
	}
	
	
	/**
	 * Reads the first two whitespace-separated tokens of each element (fewer than two throws) and
	 * removes outlier elements from in_vec itself. Returns the correlation magnitude, then the
	 * mean and SD of the remaining differences.
	 */
	public String[] coef_ave_std(Vector in_vec) {
		  
		  // Plain digits with a point, since the differences are parsed back below.
		  NumberFormat nf = NumberFormat.getInstance(Locale.US);
		  nf.setGroupingUsed(false);
		  nf.setMaximumFractionDigits(3);
		  nf.setMinimumFractionDigits(3);
		  
		  //Calculating rmsd before removing values outside the cutoff
		  String[] outines = new String[in_vec.size()];
		    for(int i=0; i<outines.length; i++){
		      StringTokenizer st = new StringTokenizer(in_vec.elementAt(i).toString());
			  String[] cutLine = new String[st.countTokens()];
			  int k=0;
				      while (st.hasMoreTokens()) {
				    	  cutLine[k] = st.nextToken();
				    	  k++;
				      }
	         // Difference of the two columns as a 3-decimal string, e.g. "5.2 3.1" gives "2.100".
	         outines[i] = nf.format( Double.parseDouble(cutLine[0])-
	                     Double.parseDouble(cutLine[1]) );
		      
		    }
		    String[] cutaverages = analyse(outines);
		    
		    // Example: mean 2.00, SD 0.50 and rsmd_cut 2 give the band [1.00, 3.00]; values on the
		    // edges are kept.
		    double sdcutoff =  
		    Double.parseDouble(cutaverages[0]) - rsmd_cut* Double.parseDouble(cutaverages[1]);
		    double sdcutoff2 =
		    Double.parseDouble(cutaverages[0]) + rsmd_cut* Double.parseDouble(cutaverages[1]);
		    
		  //Remove values outside the cutoff range (backwards so indices stay aligned with outines)
		    for(int i=in_vec.size()-1; i>=0; i--)
		    	if( (Double.parseDouble(outines[i]) < sdcutoff) ||
		    		(Double.parseDouble(outines[i]) > sdcutoff2 ))
			    	in_vec.remove(i);
		    //Calculate constant r, rmsd, and average
			outines = new String[in_vec.size()];
		    double col1a = 0; double col2a = 0; double col1ave = 0; double col2ave = 0;
		    for(int i=0; i<in_vec.size(); i++){
		      StringTokenizer st = new StringTokenizer(in_vec.elementAt(i).toString());
			  String[] cutLine = new String[st.countTokens()];
			  int k=0;
				      while (st.hasMoreTokens()) {
				    	  cutLine[k] = st.nextToken();
				    	  k++;
				      }
	         // Differences are rebuilt from the surviving lines, since outines no longer matches
	         // in_vec after the removals.
	         outines[i] = nf.format( Double.parseDouble(cutLine[0])-
	                     Double.parseDouble(cutLine[1]) );
		    	 col1a += Double.parseDouble(cutLine[0]);
		    	 col2a += Double.parseDouble(cutLine[1]);
		    }
		    String[] avecutaverages = analyse(outines);
		    col1ave = col1a/in_vec.size();
		    col2ave = col2a/in_vec.size();
		    
		    double r;
		    double coef;
		    double cxs = 0;
		    double cx2 = 0;
		    double cx3 = 0;
		    
		    for(int i=0; i<in_vec.size(); i++){
		    	
		      StringTokenizer st = new StringTokenizer(in_vec.elementAt(i).toString());
			  String[] cutLine = new String[st.countTokens()];
			  int k=0;
				      while (st.hasMoreTokens()) {
				    	  cutLine[k] = st.nextToken();
				    	  k++;
				      }
	         // Sums of cross-products and squared deviations from the column means feed the
	         // Pearson formula below.
	         cxs += (Double.parseDouble(cutLine[0])-col1ave ) *(Double.parseDouble(cutLine[1])-col2ave);
	         cx2 += (Double.parseDouble(cutLine[0])-col1ave)*(Double.parseDouble(cutLine[0])-col1ave);
	         cx3 += (Double.parseDouble(cutLine[1])-col2ave)*(Double.parseDouble(cutLine[1])-col2ave);

		    }
		    
		    // This is the squared correlation, so its square root loses the sign; a perfectly
		    // inverse pair of columns also yields 1.000.
		    r = (cxs*cxs)/(cx2*cx3)  ;
		    coef = Math.sqrt( r );
		    String scoef = nf.format(coef);
		    
		    String[] final_val  = new String[3];
		    final_val[0] = scoef;
		    // The mean and SD come from analyse, so they use decPlace digits, not 3.
		    final_val[1] = avecutaverages[0];
		    final_val[2] = avecutaverages[1];
		    return final_val;
	  }
	
	
	
	
	
	/**
	 * Uses each element's toString as a number; blank or unparseable entries are ignored and
	 * in_vec is not changed. If no value falls outside the band, the first analysis is returned as
	 * it is.
	 */
	public String[] StatAna(Vector in_vec) {
		
		  String[] outines = new String[in_vec.size()];
		    for(int i=0; i<outines.length; i++){
		      outines[i] = in_vec.get(i).toString();       
		    }
		    String[] cutaverages = analyse(outines);
		    
		    double sdcutoff =  
		    Double.parseDouble(cutaverages[0]) - rsmd_cut* Double.parseDouble(cutaverages[1]);
		    double sdcutoff2 =
		    Double.parseDouble(cutaverages[0]) + rsmd_cut* Double.parseDouble(cutaverages[1]);
			    
		    boolean test_cut = true;
			    
		    double[] values = removeEmpty(outines);
		    String[] newouts = new String[values.length];
		    for(int i=0; i<values.length; i++)
		    	if( (values[i] < sdcutoff) || (values[i] > sdcutoff2 ))
			    	{test_cut = false;
		    	// A blank slot makes removeEmpty drop this value in the second analyse call.
		    	newouts[i]="";}
			    else 
			    	newouts[i] = Double.toString(values[i]);
		    if(test_cut) return cutaverages;
		  //Calculate averages
		    return analyse(newouts);
		  
	  }
	  
	
	  /**
	   * Sorting gives min and max directly. The SD divides by n-1, so a single value gets SD 0.
	   * Empty input yields zeros with count "0".
	   */
	  public String[]  analyse(String[] arraystr) {
		 double sum = 0;
		 double sumSqr = 0;
		 double average = 0;
		 double sd = 0;
		 int numvals = 0;
		 double min = 0;
		 double max = 0;
		 double[] values = removeEmpty(arraystr);
		 numvals = values.length;
		 Arrays.sort(values);
		    if (numvals > 0) {
		      
		        min = values[0];
		        max = values[numvals - 1];
		        for (int ii = 0; ii < numvals; ii++) {
		          sum += values[ii];
		        }
		        average =sum / numvals;
		        for (int ii = 0; ii < numvals; ii++) {
		          // Squaring an absolute difference gives the same result as squaring the plain
		          // difference.
		          sumSqr += Math.abs(values[ii] - average)*
		          Math.abs(values[ii] - average);
		        }
		        if (numvals > 1) {
		          sd = Math.sqrt(sumSqr / (numvals - 1));
		        } else {
		          sd = 0;
		        }
		    }


		      String[] returnstr = new String[5];
		      // Callers parse these fields back, so they carry plain digits with a point.
		      NumberFormat nf = NumberFormat.getInstance(Locale.US);
		      nf.setGroupingUsed(false);
			  nf.setMaximumFractionDigits(decPlace);
			  nf.setMinimumFractionDigits(decPlace);		
		      returnstr[0] = nf.format(average);
		      returnstr[1] = nf.format(sd);
		      returnstr[2] = Integer.toString(numvals);
		      returnstr[3] = nf.format(min);
		      returnstr[4] = nf.format(max);
		      return returnstr;
	  }
	  
	  
	  /**
	   * Keeps, in order, only entries that parse as doubles. Blank or unparseable entries are
	   * skipped, and a null entry is skipped because the catch takes its exception.
	   */
	  public double[] removeEmpty (String[] arraystr){
	    	//Convert the non-empty numeric entries to double
	      Vector vec = new Vector();
	      for(int i=0; i<arraystr.length; i++){
	    	  try {
	          if(arraystr[i].trim().equals("")){
	          }else {
	              // This parse only tests the entry; the value is parsed again when it is stored
	              // in the array.
	              Double.parseDouble(arraystr[i]);
	              vec.add(arraystr[i]);
	            }
	    	  } catch (Exception ee) {}
	        }

	      double[] values = new double[vec.size()];
	      for(int i=0; i<values.length; i++){
	        values[i] = Double.parseDouble(vec.get(i).toString());
	      }
	      return values;

	    }
}
