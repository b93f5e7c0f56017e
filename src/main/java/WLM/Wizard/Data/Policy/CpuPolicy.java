package WLM.Wizard.Data.Policy;

import WLM.Wizard.Data.Metric.Metric;

/**
 * Base of the CPU policies of an SLO (Service-Level Objective) that allocate
 * CPU shares according to a metric.
 */
public abstract class CpuPolicy {

  /** Name of the workload this policy is for. */
  protected String wlName;

  /**
   * Constructs a policy.
   * @param wlName The name of the workload this policy is for.
   */
  public CpuPolicy ( String wlName ) {
    this.wlName = wlName;
  }

  /**
   * Returns the name of the metric used by this policy.
   * @return the metric name.
   */
  public abstract String getMetName ( );

  /**
   * Sets the metric used by this policy.
   * @param m The metric.
   * @return 0  Success.
   */
  public abstract int setMetric ( Metric m );

}
