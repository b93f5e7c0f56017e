/*
 * Adds a PRM group to a glance metric and renders it as a glance_prm line inside a tune block,
 * after the glance name set through setGlanceMetName.
 */
package WLM.Wizard.Data.Metric.Glance;

public class GlancePrmAppMetric extends GlanceMetric {

    // OBJECT FIELDS
    String prmGroup;
    
    public GlancePrmAppMetric(String name, String type, String glanceType) {
        
        super(name, type, glanceType);
    }

    public String getGlancePrmName() {
        return this.prmGroup;
    }    
    
    public int setGlancePrmName(String prmGroup) {
        int retVal = 0;
        // Only null is rejected, with 2201; an empty group is stored and renders as a lone space
        // before the semicolon.
        if (prmGroup == null)
            return 2201;
        else
            this.prmGroup = prmGroup;
        return retVal;
    }
    
    public String toSyntax() {
        String temp = "";

        temp += ("tune" + " " + this.getMetName() +" {");
        
        // TYPE | COLL_ARGV, COMMAND
        temp += ("\n    coll_argv = wlmrcvdc"); 
        temp += ("\n\tglance_prm");
        temp += (" " + this.getGlanceMetName());
        temp += (" " + this.prmGroup + ";");

        temp += ("\n}");
        return temp;

    }
    
    public String toString() {
        String temp = super.toString();
        // Unlike the base toString lines, this one gets no trailing newline.
        temp += "PRM group Name: " + this.prmGroup;
        return temp;
    }

}
