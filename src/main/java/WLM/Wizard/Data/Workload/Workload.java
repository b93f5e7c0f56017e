package WLM.Wizard.Data.Workload;

import WLM.Wizard.Data.Policy.CpuPolicy;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A workload group: its name and id, its applications and its SLOs. An SLO
 * is built by createSlo, the setSlo methods and commitSlo.
 */
public class Workload {

    /** Name of this workload group */
    private String name;

    /** PRM group id of this workload group */
    private int id;

    /** Whether this group is a processor set (PSET) group */
    private boolean pset;

    /** The Application objects of this group */
    private Vector applications = new Vector();

    /** The committed SLOs, by name */
    private Hashtable slos = new Hashtable();

    /** The SLO being built */
    private Slo curSlo;

    /**
     * Constructor.
     *
     * @param   name                Name of the workload group
     * @param   id                  PRM group id
     */
    public Workload(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isPset() {
        return pset;
    }

    /**
     * Marks this group as a processor set (PSET) group.
     *
     * @return  int                 0 for success
     */
    public int setPset(boolean pset) {
        this.pset = pset;
        return 0;
    }

    public Vector getApplications() {
        return applications;
    }

    /**
     * Adds an application to this group.
     *
     * @return  int                 0 for success
     */
    public int addApplication(Application app) {
        applications.addElement(app);
        return 0;
    }

    /**
     * Starts a new SLO, which the setSlo methods fill.
     */
    public void createSlo() {
        curSlo = new Slo();
    }

    public int setSloName(String sloName) {
        curSlo.name = sloName;
        return 0;
    }

    public int setSloPriority(int priority) {
        curSlo.priority = priority;
        return 0;
    }

    /**
     * @param   type                "Fixed", "Usage", "Service" or "Shares"
     * @return  int                 0 for success
     */
    public int setSloCpuPolicyType(String type) {
        curSlo.cpuPolicyType = type;
        return 0;
    }

    /**
     * Sets the minimum and maximum CPU; a Fixed SLO takes its value as both.
     *
     * @return  int                 0 for success
     */
    public int setSloMinMaxCpu(int minCpu, int maxCpu) {
        curSlo.minCpu = minCpu;
        curSlo.maxCpu = maxCpu;
        return 0;
    }

    public int setSloCondStr(String cond) {
        curSlo.condition = cond;
        return 0;
    }

    /**
     * Hands the SLO its metric-based policy, a CpuServicePolicy or a
     * CpuSharesPolicy that the caller made and filled.
     *
     * @return  int                 0 for success
     */
    public int setSloCpuPolicy(CpuPolicy policy) {
        curSlo.cpuPolicy = policy;
        return 0;
    }

    /**
     * Keeps the SLO being built under its name, replacing one of the same name.
     */
    public void commitSlo() {
        slos.put(curSlo.name, curSlo);
        curSlo = null;
    }

    public int getNumSlo() {
        return slos.size();
    }

    public Enumeration getSloNames() {
        return slos.keys();
    }

    /**
     * Returns the committed SLO of that name, or null.
     */
    public Slo getSlo(String sloName) {
        return (Slo) slos.get(sloName);
    }

    /**
     * Drops the SLOs and applications of this group.
     */
    public void dispose() {
        slos.clear();
        applications.clear();
        curSlo = null;
    }
}
