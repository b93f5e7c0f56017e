/*
 * Keeps a glance metric name and a glance type alongside the base Metric name and type, and
 * renders a glance_gbl line inside a tune block; subclasses reuse the glance name and replace the
 * rendered line.
 */
package WLM.Wizard.Data.Metric.Glance;

import WLM.Wizard.Data.Metric.Metric;

public class GlanceMetric extends Metric {

    // CLASS FIELDS
    private String name;
    private String type;
   
    
    /**
     * The first two arguments go to Metric as metric name and type, and the third becomes the
     * glance type; the glance name stays null until setGlanceMetName is called.
     */
    public GlanceMetric(String name, String metType, String type) {
        
        super(name, metType);
            
        this.type = type;
    }
        
    public String getGlanceType() {
        return this.type;
    }
        
    public String getGlanceMetName() {
        return this.name;
    }
        
   
    
       
    /**
     * Sets the metric name
     */
    public int setGlanceMetName(String name) {
        // Empty input returns 2101 and leaves the current name in place; any other value replaces
        // it and returns 0.
        int retVal = 0;
        
        // CASES OF FAILURE AND EXCEPTIONS
        if (name.equals(""))
            return 2101;
        else
            this.name = name;
            
        return retVal;
    }
   
    public String toSyntax() {
        String temp = "";
        
        temp += ("tune" + " " + this.getMetName() +" {");
        
        // TYPE | COLL_ARGV, COMMAND
        temp += ("\n    coll_argv = wlmrcvdc"); 
        temp += ("\n\tglance_gbl");
        temp += (" " + this.getGlanceMetName() + ";");
        
        
        temp += ("\n}");
        return temp;
        
    }
    
    public String toString() {
        String temp = super.toString();
        
        // BEGINS RECORD FOR DISPLAY
        temp += "Glance Metric Type: " + this.type + "\n";
        temp += "Glance Metric Name: " + this.name + "\n";

        return temp;
    }
    
}
