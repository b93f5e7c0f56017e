package WLM.Wizard.Data.Metric.Glance;

/**
 * GlanceArmedMetric extends the GlanceMetric class and represents an
 * ARMed glance transaction metric (glance_tt).
 */
public class GlanceArmedMetric extends GlanceMetric {

    // OBJECT FIELDS
    /** application names of application this metric acts upon */
    String appName;

    /** transaction names of application this metric acts upon */
    String transName;
    
    /** transaction owner. Entered only when transaction is not owned by root*/
    String userType = ""; 
    
    /** username of transaction owner */
    String username = "";
    
    /**
     * Constructor takes metric's name, type, and glance type as arguments
     */
    public GlanceArmedMetric(String name, String type, String glanceType) {

        super(name, type, glanceType);
    }
    
    /**
     * Method that takes an application name and sets the object field
     * appName.
     *
     * @return <code> int </code> error code. <br>
     * <ul> <li> 0 for success.
     * <li> 2251 for empty string
     * </li> </ul>
     */
    public int setGlanceArmedAppName(String appName) {
        int retVal = 0;
        // appName must be non-null. An empty name returns 2251 and leaves the field unchanged.
        if (appName.equals(""))
            return 2251;
        else
            this.appName = appName;

        return retVal;
    }
    
    
    /**
     * Method that takes a transaction name and sets the object field
     * transName.
     *
     * @return <code> int </code> error code. <br>
     * <ul> <li> 0 for success.
     * <li> 2252 for empty string
     * </li> </ul>
     */
    public int setGlanceArmedTransName(String transName) {
        
        // CASES OF SUCCESS AND EXCEPTIONS
        int retVal = 0;
        if (transName.equals(""))
            return 2252;
        else
            this.transName = transName;

        return retVal;
    }
    
    /**
     * Method that takes a username and a string specifying the transaction
     * owner type and sets the object fields.
     *
     * @return <code> int </code> integer error code for success or failure
     *         in setting the <i> username </i> and <i> userType </i> fields 
     *         of this <code> GlanceArmedMetric </code> object.  
     *         <ul> 
     *         <li> 0 for success
     *         <li> 2301 for empty username
     *         </ul>
     *
     */
    public int setGlanceArmedUserNameType(String username, String userType) {
        int retVal = 0;
        // A username is required only for the single-user type. For any other type both values are
        // stored as given, including an empty username.
        if (userType.equals("glanceArmedSingleUser") && username.equals(""))
            return 2301;
        else {
            this.userType = userType;
            this.username = username;
            
        } return retVal;
    }

    /**
     * Method that returns a formatted <code> String </code> that represents
     * an ARMed, glance transaction metric.  Each String includes
     * the metric name and transaction name, app name and user fields for 
     * glance_tt metric type.
     *
     * @return <code> String </code> the string containing a WLM tune 
     * syntax representation of a glance_tt metric. 
     */
    public String toSyntax() {
        String temp = "";

        temp += ("tune" + " " + this.getMetName() +" {");

        // TYPE | COLL_ARGV, COMMAND
        temp += ("\n    coll_argv = wlmrcvdc");
        // The all-users type adds "+" to glance_tt and "*" as the user, e.g. glance_tt+ MET app
        // trans "*". The single-user type ends with the username. Any other type, including
        // glanceArmedNoUser, ends after the transaction name.
        temp += ("\n\tglance_tt");

        // ONLY IF USERS == ALLUSERS
        if ("glanceArmedAllUsers".equals(userType))
            temp += "+";

        temp += (" " + this.getGlanceMetName());
        // Application and transaction names are written unquoted, separated by single spaces.
        temp += (" " + this.appName + " " + this.transName);

        if ("glanceArmedAllUsers".equals(userType))
            temp += " \"*\"";
        else if ("glanceArmedSingleUser".equals(userType))
            temp += (" " + this.username);

        temp += (";\n}");
        return temp;

    }

    public String toString() {
        String temp = super.toString();

        // BEGINS RECORD FOR DISPLAY
        String userTypeToStr = "";
        
        temp += "Armed Application Name: " + this.appName + "\n";
        temp += "Armed Transaction Name: " + this.transName + "\n";

        // An empty userType means no owner type was ever set, so no User Type line is shown. An
        // unrecognised value prints an empty User Type.
        if (!userType.equals("")) {
            
            if (userType.equals("glanceArmedNoUser"))
                userTypeToStr = "No User";
            else if (userType.equals("glanceArmedSingleUser"))
                userTypeToStr = "Single User";
            else if (userType.equals("glanceArmedAllUsers"))
                userTypeToStr = "Every User";
            
            
            temp += "User Type: " + userTypeToStr + "\n";
        }
        
        if (!username.equals(""))
            temp += "Username: " + this.username + "\n";
        
        
        return temp;
    }

}
