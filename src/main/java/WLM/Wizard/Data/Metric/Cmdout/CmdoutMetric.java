package WLM.Wizard.Data.Metric.Cmdout;

import WLM.Wizard.Data.Metric.Metric;

import java.io.File;

/**
 * CmdoutMetric extends the abstract Metric class and represent the
 * metric type - Command Output.  This class therefore contains the field
 * String command that holds the command that will be executed by the
 * metric.  Arguments are appended to this string with appendArg.
 */
public class CmdoutMetric extends Metric {

    /** String <code> WLM_COLL_DIR </code> that represents the default 
        unix path : /opt/wlm/lbin/coll/ */
    private static final String WLM_COLL_DIR = "/opt/wlm/lbin/coll";
    
    /** The String <code> command </code> field that holds
        the command that will be executed by the command output metric */
    private String command;       
    
    /** 
     * Constructor that requires no arguments except two strings which are 
     * passed to the super constructor to initialize the metric name and 
     * type..
     *
     * The command string field is populated in the setCommand method.
     *
     * @param name - <code> String </code> name of a metric.
     * @param type - <code> String </code> type of a metric.
     */
    public CmdoutMetric(String name, String type) {
        
        super(name, type);
    }
    
    /** 
     * This method returns a <code> String </code> field object containing 
     * the this <code> CmdoutMetric </code> object's command field - which is
     * the raw command that will be executed when this metric is applied.
     *
     * @return <code> String </code> value containing command - which is is 
     * populated by the setCommand() method.
     */ 
    public String getCommand() {
        // Holds the raw command as entered plus any appended arguments, not the path resolved
        // against WLM_COLL_DIR.
        return this.command;
    }
    
    /** 
     * This method is important in that it sets the command field of the
     * <code> CmdoutMetric </code> object.
     *
     * A <i> command </i> is the string that will be used to produce output to
     * WLM.  
     *
     * This method therefore 
     * includes two checks on the raw command, it determines whether or not 
     * the direct path given to WLM Wizard is valid and it also determines 
     * whether or not a relative path, not beginning with a leading slash "/",
     * is valid in the /opt/wlm/lbin/coll UNIX directory.
     * 
     * <code> File </code> class methods are invoked to determine the
     * path's validity.
     *
     * @return <code> int </code> integer error code for success or failure
     *         in setting the <i> command </i> field of <code> CmdoutMetric
     *         </code> object.  <ul> 
     *         <li> 0 </code> success
     *         <li> 804  </code> invalid path  -  security violation
     *         <li> 2501 </code> means command not essential  - empty string
     *         <li> 2502 </code> invalid command - not found
     *         <li> 2503 </code> invalid command - not found 
     *         <li> 2504 </code> invalid command - is a directory 
     *         </li>
     *         </ul>
     *
     */
    public int setCommand(String command) {
        
        
        // command must be non-null. The empty check runs first so charAt(0) below never sees an
        // empty string.
        int retVal = 0;
        boolean checkWlmDir = false;
        File cmdFile;
        String filepath = "";
        
        // CASES OF SUCCESS AND EXCEPTIONS
        if (command.equals(""))
            return 2501;
            
        if (command.charAt(0) != '/')
            checkWlmDir = true;
        
        
        // A command without a leading slash is looked up under WLM_COLL_DIR, e.g. "mycoll" is
        // checked as "/opt/wlm/lbin/coll/mycoll".
        if(checkWlmDir)
            filepath += WLM_COLL_DIR + "/" + command;
        else
            filepath = command;
            
        cmdFile = new File(filepath);
        
        // exists() is tested first, so a missing path gives 2503 and only an existing one can give
        // 2504. A SecurityException from either check gives 804.
        try {
            if (!cmdFile.exists())
                retVal = 2503;
            else if (cmdFile.isDirectory())
                retVal = 2504;
        } catch (SecurityException e) {
            retVal = 804;
        }
        
        
        // ONLY SET IF NO ERRORS OCCURRED
        if (retVal == 0)
            this.command = command;
        else 
            if (checkWlmDir)
                retVal = 2502;
            
        
        // For relative commands every failure (2503, 2504 or 804) is reported as 2502, so those
        // callers only see 0 or 2502. On any failure the command field keeps its previous value.
        return retVal;
    }
   
    
    /** 
     * This method is important in that it appends strings to the String
     * object this.command - thereby building the command string of this
     * <code> CmdoutMetric </code> object.
     *
     * @return <code> int </code> integer error code for success or failure
     *         in appending to the <i> command </i> field of this
     *         <code> CmdoutMetric </code> object. 
     *         <ul> 
     *         <li> 0 </code> success
     *         </li>
     *         </ul>
     *
     */
    public int appendArg(String arg) {
        
        // ALL CASES ALLOWED
        int retVal = 0;
        
        // CASES OF SUCCESS AND EXCEPTIONS
        this.command += (" " + arg);
        
        // Always returns 0. Arguments accumulate in call order, each after one space and unquoted,
        // e.g. "mycoll" then "-v" gives "mycoll -v".
        return retVal;
    }
    
    
    
    /**
     * The method toSyntax prints a field-by-field conversion of a fully
     * populated <code> CmdoutMetric </code> object to a String that contains
     * WLM tune-file syntax.
     * 
     * The result is a tune block named after the metric whose coll_argv
     * runs wlmrcvdc with the command.
     *
     * @return <code> String </code> object that contains the WLM tune syntax 
     * for the creation of the <i> Command Output </i> metric.
     */
    public String toSyntax() {
        
        String temp = "";
        
        temp += ("tune" + " " + this.getMetName() +" {");
        
        // TYPE | COLL_ARGV, COMMAND
        temp += ("\n    coll_argv = wlmrcvdc"); 
        // The command with its arguments goes on its own tab-indented line after wlmrcvdc, e.g.
        // "\tmycoll -v;" inside the block "tune m1 { ... }".
        temp += ("\n\t" + this.getCommand() + ";");
        
        temp += ("\n}");
        return temp;
        
    }
    
    /**
     * This method is the <code> toString </code> method that returns a
     * <code> String </code> representation of this <code> CmdoutMetric </code>
     * object.  Each string includes the metric name and type - house by the
     * super class, <code> Metric </code>.
     *
     * The representation also includes the command string for the 
     * command output.
     */
    public String toString() {
        String temp = super.toString();
        
        // BEGINS RECORD FOR DISPLAY
        temp += "Command: " + this.command + "\n";

        return temp;
    }
    
    
}
