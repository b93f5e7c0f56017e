package WLM.Wizard.Data.Metric;

/**
 * Metric is an abstract class that represents a WLM <i> metric </i>. All
 * metrics are subclasses of Metric and must implement the toSyntax() methods
 * that can convert the metrics and its component fields to a metric syntax
 * that can later be put into an SLO file.
 */
public abstract class Metric {
     
    /** String that contains the name of a metric */
    String name;
    
    /** String that contains the type of a metric */
    String type;
    
    /** Contains int dictating the recording frequency of the metric */
    int recInterval;
    
    /** int that keeps track of the number of times this Metric is being
        accessed */
    int accessCount;
    
    /** 
     * Constructor that simply takes two strings as parameters that describe 
     * the name and type of the the metric being created.  All Metric objects
     * must have a name and a type and therefore every Metric must call this
     * the Metric class constructor in order to initialize the name and type
     * Strings.
     *
     * @param name - <code> String </code> name of a metric.
     * @param type - <code> String </code> type of a metric.
     */
    public Metric(String name, String type) {
        
         // name and type are stored exactly as given; no null or empty check is made here.
         this.name = name;
         this.type = type;
         // Every new metric starts with an access count of zero.
         this.accessCount = 0; 
     }
    
    
    /** 
     * This method returns a <code> String </code> that is the name of 
     * this <code> Metric </code> object.
     *
     * @return <code> String </code> name of a metric.
     */
    public String getMetName() {
        // This is the tune block name that every toSyntax writes. Glance subclasses keep a
        // separate name that getGlanceMetName returns.
        return this.name;
    }
    
    /** 
     * This method returns a <code> String </code> that represents the
     * type of metric this <code> Metric </code> object really is.
     *
     * @return <code> String </code> type of a metric.
     */
    public String getMetType() {
        return this.type;
    }
    
    
    /** 
     * This method returns the integer <code> accessCount </code> field,
     * which contains the number of times this metric is being accessed.
     *
     * @return <code> int </code> value of metric access count.
     */
    public int getAccessCount() {
        return accessCount;
    }
     
    
    /** 
     * This method increases the <code> accessCount </code> field by one.
     */
    public void incAccessCount() {
        this.accessCount++;
    }
    
    /** 
     * This method decreases the <code> accessCount </code> field by one.
     */
    public void decAccessCount() {
        // The count is not clamped at zero, so callers must keep increments and decrements paired.
        this.accessCount--;
    }
    
    /**
     * Abstract method toSyntax defined in abstract class Metric, necessary
     * to ensure that all subclasses implement the method toSyntax which returns
     * a String representation of the metric - complete with WLM tune syntax.
     */
    public abstract String toSyntax();
    
    
    /**
     * This method is the <code> toString </code> method that returns a
     * <code> String </code> representation of this <code> Metric </code>
     * object.  Each string includes the name and type of the metric.
     */
    public String toString() {
        // Each line ends in a newline so subclass toString methods can append their own lines
        // directly, e.g. "Name: m1\nType: t1\n".
        String temp = "";
        
        temp += ("Name: " + this.name + "\n");
        temp += ("Type: " + this.type + "\n");
        
        return temp;
    }
    
   
}
