/*
 * Adds an application name to a glance metric and renders it as a glance_app line inside a tune
 * block; if setGlanceAppName is not called before toSyntax, the name prints as null.
 */
package WLM.Wizard.Data.Metric.Glance;

public class GlanceAppMetric extends GlanceMetric {

    // OBJECT FIELDS
    String appName;
    
    public GlanceAppMetric(String name, String type, String glanceType) {
        
        super(name, type, glanceType);
    }

    
    public int setGlanceAppName(String appName) {
        int retVal = 0;
        // Only null is rejected, with 2151; an empty string is stored and returns 0.
        if (appName == null)
            return 2151;
        else
            this.appName = appName;
            
        return retVal;
    }

    public String toSyntax() {
        String temp = "";

        temp += ("tune" + " " + this.getMetName() +" {");
        
        // TYPE | COLL_ARGV, COMMAND
        temp += ("\n    coll_argv = wlmrcvdc"); 
        temp += ("\n\tglance_app");
        temp += (" " + this.getGlanceMetName());
        // Only the application name is double-quoted: metric m, glance name X and app db give the
        // line glance_app X "db";
        temp += (" \"" + this.appName + "\";");

        temp += ("\n}");
        return temp;

    }
        
    public String toString() {
        String temp = super.toString();
        
        temp += "Application Name: " + this.appName;

        return temp;
    }
        
    
}
