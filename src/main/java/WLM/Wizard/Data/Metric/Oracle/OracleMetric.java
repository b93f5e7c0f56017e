package WLM.Wizard.Data.Metric.Oracle;

import WLM.Wizard.Data.Metric.Metric;
import WLM.Wizard.WizUtils.AppAnalysis;
import WLM.Wizard.WizUtils.FileUtil;

import java.io.File;

/**
 * OracleMetric extends the abstract Metric class and represent the
 * metric type - Oracle.
 */
public class OracleMetric extends Metric {

    // FIELDS 
    
    /** String containing the value of the Oracle Home, $ORACLE_HOME. */
    private String oraHome;
    
    /** String containing the value of the Oracle SID. */
    private String oraSid;
    
    /** String containing the name of the Oracle <i> username </i>. */
    private String username;
    
    /** String containing the value of the password. */
    private String password;
    
    /** String containing the text of a specified Oracle query. */
    private String sqlText;
    
    /** File containing the path to an Oracle SQL file. */
    private File   sqlFile;
    
    /** The .oradc configuration file, which holds ORACLE_HOME,
     * ORACLE_SID, user and password. */
    private File   oradcFile;
    
    /** String containing the name of the result type we want from Oracle,
     * either : <br> Query Value, or <br> Query Walltime <br>.
     */
    private String resultType;
    
    /** 
     * Constructor that simply takes two strings as parameters that describe 
     * the name and type of the the metric being created.  Therefore, every 
     * OracleMetric must call this and initialize the fields it inherits from
     * Metric - name and type.
     * 
     * @param name - <code> String </code> name of metric
     * @param type - <code> String </code> type of metric
     */
    public OracleMetric(String name, String type) {
        
        super(name, type);
    }
    
    /** 
     * This method performs verification and initialization of the {@link 
     * #oraHome} field of this Oracle <code> OracleMetric </code> object.
     *
     * Oracle Home is the path to the current installation of Oracle.  It
     * is needed to identify what Oracle installation is desired when gathering
     * app oriented metrics.
     *
     * This method performs filepath (leading slash, "/",) and existence
     * checks on the String it receives as its argument, then runs an
     * AppAnalysis on the Oracle executable.
     * 
     * @param oraHome Path to $ORACLE_HOME
     * @return <code> int </code> error code indicating success for 0
     *         <ul> 
     *         <li> 0 for success
     *         <li> 101 for empty string
     *	       <li> 102 for invalid path 
     *	       <li> 103 directory doesn't exist 
     *	       <li> 104 for security issue
     *	       <li> 105 for file doesn't exist
     *	       <li> -107 for failed application analysis (field still set)
     */
    public int setOraHome(String oraHome) {
        
        // CASES OF FAILURE AND EXCEPTIONS
        int retVal = 0;
        // oraHome must be non-null. It is trimmed before any check, and the trimmed value is what
        // gets stored.
        int pathLen;
        
        // TRIM BLANK SPACES
	oraHome = oraHome.trim();
	// pathLen is only used to drop a single trailing slash, and a lone "/" is kept. For example, "
	// /u01/ora/ " becomes "/u01/ora", and the executable is then looked for at
	// /u01/ora/bin/oracle.
	pathLen  = oraHome.length();
        
        // Check if blank
        if(oraHome.equals(""))
            return 101;
	
	// remove trailing '/'
	if(pathLen > 1 && oraHome.charAt(pathLen-1) == '/')
	    oraHome = oraHome.substring(0,pathLen-1);

	File dirFile = new File(oraHome);
	File fullFile = new File(oraHome + "/bin/oracle");
        
        // Check if invalid oraPath: not beginning with leading slash "/"
        if(oraHome.charAt(0) != '/')
            return 102;
        
        // The directory is checked before the executable, so a missing or non-directory home gives
        // 103 before 105 can occur. A SecurityException from either check returns 104.
        try {
            
            // the oraHome directory must be an actual Unix directory
            if(!dirFile.isDirectory()){
                return 103;
            }

	    // ensure that the expected oracle executable exists
	    if(!fullFile.exists()){
		return 105;
	    }

        } catch (SecurityException e) {
            return 104;
        }

        // ONLY SET IF NO ERRORS OCCURRED
        this.oraHome = oraHome;
	
	// TEST APP
	try {
            // The field is already stored at this point, so -107 acts as a warning: the path
            // passed every check, but analysing bin/oracle threw. Any exception type maps to -107.
            new AppAnalysis(oraHome + "/bin/oracle");
	}
	catch (Exception e) {
	    return -107;
	}

        return retVal;
    }
    

    /** 
     * This method performs simple input verification on the String it receives
     * as a parameter.  This method is used to set the <code> oraSid </code>
     * field of the <code> OracleMetric </code>.  Returns the error code, int,
     * for the success or failure of the operation.
     *
     * @return <code> int </code> error code indicating success for 0:
     *	<ul>
     *	<li> 0 for success
     *	 <li> 106 for empty String
     *	 </ul>
     */
    public int setOraSID(String oraSid) {
        
        // CASES OF FAILURE AND EXCEPTIONS
        int retVal = 0;
       
        // TRIM BLANK SPACES
	oraSid = oraSid.trim();
	
        // oraSid must be non-null. Only a value that is empty after trimming is rejected, and the
        // trimmed value is stored.
        if(oraSid.equals(""))
            return 106;

        // ONLY SET IF NO ERRORS OCCURRED
        this.oraSid = oraSid;
        
        return retVal;
    }
    
	  
    /**
     * Parse out user inputs and assign values to this OracleMetric's username field.
     *<p>
     * @param useDefault <code> boolean </code> Whether or to use the default
     * username or the user's entered username.
     * @param username <code> String </code> The username in string format .
     *<p>
     * @return <code> int </code> Whether or not the operation succeded or failed. Returned reason
     *     <ul><li> 0 for success 
     *     <li> 2351 for blank space 
     *     </ul>
     */
    public int setOraUsername(boolean useDefault, String username) {
	 // With useDefault the username argument is ignored. The entered name is stored untrimmed, and
	 // only the exact empty string is rejected.
	 if(useDefault){
	     this.username = "hp_wlmuser";	
	 }
	 else{
	     if(username.equals(""))
		 return 2351;
	     else
		 this.username = username;
	 }
	 return 0;
 }
	 
    /**
     * Parse out user inputs and assign values to this OracleMetric's password field.
     * <p>
     * @param useDefault <code> boolean </code> Whether or to use the default
     * password or the user's entered password.
     * @param password <code> String </code> string containing the password.
     *<p>
     * @return <code> int </code> integer error code for success or failure
     *         in setting the <i> password </i> field of this <code> 
     *         OracleMetric </code> object.  
     *         <ul> 
     *         <li> 0 for success
     *	       <li> 2352 for blank space
     *         </ul>
     *
     */
    public int setOraPassword(boolean useDefault, String password) {

	 // The default password is the same literal as the default username, and the argument is then
	 // ignored.
	 if(useDefault){
	     this.password = "hp_wlmuser";	
	     return 0;
	 }
	 else{
	     if(password.equals(""))
		 return 2352;
	     else
		 this.password = password;
	 }
	 return 0;
    }


    /**
     * Store the query type.
     *<p>
     * @param val <code> String </code> The result wanted from the Oracle query, either Query Value or Query Walltime.
     */
    public void setOraQueryVal(String val){
	// Only the exact strings "Query Value" and "Query Walltime" are recognised when the .oradc
	// file is built. Any other value, including null, writes neither option.
	resultType = val;
    }

    /**
     * Parse out user inputs and assign values to the  OracleMetric's sqlFile
     * field.
     * <p>
     * @param path <code> String </code> Path to the sql query file.
     *<p>
     * @return <code> int </code> error code for success=0 otherwise error.
     * <ul> 
     * <li> 0 for success
     * <li> 2401 for empty string
     * <li> 2402 for invalid path
     * <li> 2403 for path is a directory
     * <li> 2404 for file doesn't exist
     * </ul>
     */
    public int setOraQueryFile(String path) {
        
        // CASES OF FAILURE AND EXCEPTIONS
        
	// Check if blank
	if(path.equals(""))
	    return 2401;

	// Check for leading slash "/"
	if(path.charAt(0) != '/')
	    return 2402;

	// Checks run in this order: blank, relative, directory, missing. A directory exists, so it is
	// caught as 2403 before the existence test. The field changes only on success.
	File sqlFile = new File(path);

        // A File instance can show whether a path represents a directory
        if (sqlFile.isDirectory())
            return 2403;

	// check existence of the file name given
	if (!sqlFile.exists())
	    return 2404;

	// set if no errors occurred
	this.sqlFile = sqlFile;
	return 0;
    }
    
    
    /**
     * Parse out user inputs and assign values to the  OracleMetric's sqlText
     * field.
     * <p>
     * @param query <code> String </code> The query text.
     *<p>
     * @return <code> int </code> error code for success=0 otherwise error 
     *         <ul> 
     *         <li> 0 for success
     *         </ul>
     */
    public int setOraQueryText(String query) {
        
        // CASES OF FAILURE AND EXCEPTIONS
        int retVal = 0;
        
        // ONLY SET IF NO ERRORS OCCURRED
        sqlText = query;
        
        return retVal;
    }

    /**
     * Parse out user inputs and assign values to the  OracleMetric's 
     * oradcFile field.
     * <p>
     * @param path <code> String </code> Path to the .oradc file.
     *<p>
     * @return <code> int </code> error code for success or failure
     *         in setting the <i> oradcFile </i> field of this <code> 
     *         OracleMetric </code> object.  
     *         <ul> 
     *         <li> 0 : success
     *	       <li> 2451 : empty string
     *	       <li> -2452 : file already exists
     *    	       <li> 2453 : file already exists and is not writable
     *         </ul>
     *
     */
    public int setOraOradcFile(String path) {
        
        // CASES OF FAILURE AND EXCEPTIONS
        
	// Check if blank
	if(path.equals(""))
	    return 2451;

	// The field is assigned before the existence test, so it holds this path even when -2452 or
	// 2453 is returned. The negative -2452 flags an existing file that can be written. Relative
	// paths are accepted.
	oradcFile = new File(path);

        // check if file name given already exists
	if (oradcFile.exists()) {

	    if(oradcFile.canWrite() == true)
		return -2452;
	    else
		return 2453;
	}

	return 0;
    }
   
    /**
     * The method toSyntax prints a field-by-field conversion of a fully
     * populated <code> OracleMetric </code> object to a String that contains
     * WLM tune-file syntax. <br>
     * @return <code> String </code> object that contains the WLM tune syntax 
     * for the creation of the <i> Oracle </i> metric.
     */
    public String toSyntax() {
        
        // oradcFile must be set. A relative path is written as absolute, resolved against the
        // current working directory. For example: tune m1 { coll_argv = wlmrcvdc wlmoradc
        // --configfile /etc/m1.oradc; }
        String temp = "";
        
        // metric name
        temp += (
              "tune" + " " + 
              this.getMetName() +
              " {"
	);

	// coll_argv, metric type
        temp += (
              "\n    coll_argv = wlmrcvdc" + 
              "\n\twlmoradc" +
	      " --configfile " + oradcFile.getAbsolutePath() +
	      ";"
	);


	temp += (
	    "\n}"
	);

        return temp;
    
    }


    /**
     * Saves the .oradc config file.
     *
     * @return 0 for success, non-zero for errrors.
     */
    public int saveOradcFile(){

	// buildOradcFile never stops the write. A missing query or result type only produces a note on
	// stderr.
	return FileUtil.writeText(oradcFile, buildOradcFile());
    }

    /**
     * Called from @saveOradcFile to build the file contents.
     *
     * @return <code> String </code> containing the formated text of the .oradc file.
     */
    private String buildOradcFile(){
        
        StringBuffer temp = new StringBuffer();
        
	temp.append("# Configuration file for wlmoradc(1M).\n\n");

	temp.append(statementComment("$opt_home = " + quote(oraHome) + ";", 
				     "ORACLE_HOME\n\n"));

	temp.append(statementComment("$opt_instance = " + quote(oraSid) + ";", 
				     "ORACLE_SID\n\n"));

	temp.append(statementComment("$opt_username = " + quote(username) + ";", 
				     "ORACLE_USER\n\n"));

	// Unlike the other settings, the password line gets no trailing comment.
	temp.append("$opt_password = " + quote(password) + ";\n\n");

	// A query file wins over query text when both are set. With neither, no query line is written
	// and only a note goes to stderr.
	if(null != sqlFile){
	    temp.append("$opt_sqlfile = " + quote(sqlFile) + ";\n\n");
	}
	else if(null != sqlText){
	    temp.append("$opt_sqlstring = " + quote(sqlText) + ";\n\n");
	}
	else{
	    System.err.println("? sqlFile -OR- sqlText ?");
	}
	
	if("Query Value".equals(resultType)){
	    temp.append("$opt_sqlvalue = 1;\n\n");
	}
	else if("Query Walltime".equals(resultType)){
	    temp.append("$opt_walltime = 1;\n\n");
	}
	else{
	    System.err.println("? sqlValue -OR- wallTime ?");
	}

	// The file ends with the statement 1 so that its last value is true.
	temp.append(statementComment("1;",	"TRUE\n"));

	return temp.toString();
    }

    /**
     * Called from @buildOradcFile, quotes a value as a Perl string: each backslash and single
     * quote in it gets a backslash, so the value reads back as it was given.
     *
     * @return <code> String </code> containing the value in single quotes.
     */
    private static String quote(Object value){
	return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    /**
     * Called from @buildOradcFile, format the comments for statements.
     *
     * @return <code> String </code> containing the formated text of the statements.
     */
    private String statementComment(String state, String comment){
	
	StringBuffer sb = new StringBuffer(80);
	// Tabs are added so the comment starts at column 48 for statements up to 47 characters. Length
	// 20 gives 27/8 + 1 = 4 tabs (stops at 24, 32, 40 and 48), and length 0 gives 6. Java division
	// truncates toward zero, so lengths 48 to 55 still get one tab and 56 or more get none.
	int tabs;

	sb.append(state);

	// how many to get to 6 tabstops, 48 spaces?
	tabs = (47 - state.length())/8 + 1;

	while(tabs-- > 0) sb.append("\t");

	// The comment argument carries its own trailing newlines, and these set the blank lines
	// between entries.
	sb.append("# " + comment);

	return sb.toString();
    }
    
    /**
     * This method is the <code> toString </code> method that returns a
     * <code> String </code> representation of this <code> OracleMetric </code>
     * object.  Each string includes the metric name and type - house by the
     * super class, <code> Metric </code>.
     *
     * The representation also includes the fields:
     *    oraHome
     *    oraSid
     *    username
     *    resultType
     * plus the query text or file and the .oradc file path.
     *
     * @return <code> String </code> representation of this
     * <i> Oracle </i> metric.
     */
    public String toString() {
        
	
        
	String temp = super.toString();
        
        // BEGINS RECORD FOR DISPLAY
        temp += "Oracle Home: " + this.oraHome + "\n";
	temp += "Oracle SID: " + this.oraSid + "\n";

        temp += "Oracle Username: " + this.username + "\n";

	temp += "Result Type: " + this.resultType + "\n";

	// Both query lines appear if both fields were set. The query file prints as an absolute path,
	// while the .oradc path prints as given.
	if(null != sqlText){
	    temp += "Query Text:\n" + this.sqlText + "\n";
	}
	if(null != sqlFile){
	    temp += "Query File: " + this.sqlFile.getAbsolutePath() + "\n";
	}

        temp += ".oradc File: " + this.oradcFile + "\n";
        
        return temp;
    }
}
