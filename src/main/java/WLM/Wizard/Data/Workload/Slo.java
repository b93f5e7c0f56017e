package WLM.Wizard.Data.Workload;

import WLM.Wizard.Data.Policy.CpuPolicy;
import WLM.Wizard.Data.Policy.CpuServicePolicy;
import WLM.Wizard.Data.Policy.CpuSharesPolicy;

/**
 * An SLO (Service-Level Objective) of a workload group. Its fields are set
 * through the Workload that holds it, between createSlo and commitSlo.
 */
public class Slo {

    /** Name of this SLO */
    String name;

    /** Priority of this SLO, 1 being the highest */
    int priority;

    /** CPU policy type: "Fixed", "Usage", "Service" or "Shares" */
    String cpuPolicyType;

    /** Minimum CPU; the fixed CPU of a Fixed SLO */
    int minCpu;

    /** Maximum CPU; the fixed CPU of a Fixed SLO */
    int maxCpu;

    /** Condition under which this SLO is in effect, "" for always */
    String condition = "";

    /** Metric-based policy of a Service or Shares SLO */
    CpuPolicy cpuPolicy;

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public String getCpuPolicyType() {
        return cpuPolicyType;
    }

    public int getMinCpu() {
        return minCpu;
    }

    public int getMaxCpu() {
        return maxCpu;
    }

    public String getCondition() {
        return condition;
    }

    /**
     * Returns the name of the metric of this SLO's policy.
     *
     * @return  String              The metric name
     */
    public String getMetName() {
        return cpuPolicy.getMetName();
    }

    /**
     * Returns the bias of a Service SLO: "<" or ">".
     */
    public String getBias() {
        return ((CpuServicePolicy) cpuPolicy).getBias();
    }

    /**
     * Returns the target value of a Service SLO.
     */
    public String getTarget() {
        return ((CpuServicePolicy) cpuPolicy).getTarget();
    }

    /**
     * Returns the CPU shares per metric value of a Shares SLO.
     */
    public String getCpuShares() {
        return ((CpuSharesPolicy) cpuPolicy).getCpuShares();
    }

    /**
     * Returns the shares added of a Shares SLO, "" for none.
     */
    public String getCpuSharesPlus() {
        return ((CpuSharesPolicy) cpuPolicy).getCpuSharesPlus();
    }
}
