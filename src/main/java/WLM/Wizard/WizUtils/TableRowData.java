package WLM.Wizard.WizUtils;

/**
 * Modelling class for SLOs in a table. Contains important
 * fields of the SLO to be displayed in the table.
 */
public class TableRowData {
    
    /** Name of this SLO */
    private String sloName;
    
    /** Name of associated workload */
    private String wlName;
    
    /** Priority of this SLO */
    private int sloPriority;
    
    /** Minimum CPU for this SLO */
    private int sloMincpu;
    
    /** Maximum CPU for this SLO */
    private int sloMaxcpu;
    
    /**
     * Constructor.
     *
     * @param   sloName             See attribute specifications
     */
    public TableRowData(String sloName, String wlName, int sloPriority, int sloMincpu, int sloMaxcpu) {
        // The fields are set only here and have no setters, so a row never changes after
        // construction.
        this.sloName = sloName;
        this.wlName = wlName;
        this.sloPriority = sloPriority;
        this.sloMincpu = sloMincpu;
        this.sloMaxcpu = sloMaxcpu;
    }
    
    /**
     * Returns SLO name field as a string. Present for ease of retrieval.
     *
     * @return  string              SLO name field as a string.
     */
    public String getSloName() {
        return sloName;
    }
    
    /**
     * Returns workload name field as a string. Present for ease of retrieval.
     *
     * @return  string              Workload name field as a string.
     */
    public String getWlName() {
        return wlName;
    }
    
    /**
     * Returns SLO priority field as a string. Present for ease of retrieval.
     *
     * @return  string              SLO priority field as a string.
     */
    public String getSloPriority() {
        // The numeric fields are returned as decimal text, for example priority 3 becomes "3",
        // because the table models hold every cell value in a String.
        return "" + sloPriority;
    }
    
    /**
     * Returns SLO minimum CPU field as a string. Present for ease of retrieval.
     *
     * @return  string              SLO minimum CPU field as a string.
     */
    public String getSloMincpu() {
        return "" + sloMincpu;
    }
    
    /**
     * Returns SLO maximum CPU field as a string. Present for ease of retrieval.
     *
     * @return  string              SLO maximum CPU field as a string.
     */
    public String getSloMaxcpu() {
        return "" + sloMaxcpu;
    }
}
