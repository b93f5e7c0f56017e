package WLM.Wizard.Data.Policy;

import WLM.Wizard.Data.Metric.Metric;

/**
 * An SLO (Service-Level Objective) structure uses a service policy to allocate
 * CPU shares according to a metric value such as the number of current Apache
 * connections.
 */
public class CpuServicePolicy extends CpuPolicy {

  private String target;
  private String bias;
  private Metric metric;

  /**
   * Constructs and creates a service policy.
   * @param wlName The name of the workload this policy is for.
   */
  public CpuServicePolicy ( String wlName ) {
    super ( wlName );
  }

  /**
   * Returns the name of the metric used by this policy.
   * @return the metric name.
   */
  @Override
  public String getMetName ( ) {
    // Throws NullPointerException if setMetric has not been called first.
    return metric.getMetName ( );
  }

  /**
   * Returns the bias of this policy.
   * @return a String representing the bias.
   */
  public String getBias () {
    return bias;
  }

  /**
   * Returns a number representing this policy's target value.
   * @return a number representing the target value, i.e. 5000, or .9.
   */
  public String getTarget () {
    return target;
  }

  /**
   * Sets the metric used by this policy.
   * @param m The metric.
   * @return 0  Success.
   */
  @Override
  public int setMetric ( Metric m ) {
    metric = m;
    return 0;
  }

  /**
   * Sets the bias for this policy.
   * @param b The bias, i.e. "lessthan", or "greaterthan".
   * @return 0  Success.
   */
  public int setBias ( String b ) {
    bias = b;
    return 0;
  }

  /**
   * Sets the target value for this policy.
   * @param t A string representing the target i.e. 4000, or 70 (meaning 70%).
   * @return 0 Success.
   * @return 501 Failure: the target is empty.
   * @return 502 Failure: that target is not valid.
   */
  public int setTarget ( String t ) {
    // A null t throws NullPointerException. Only the empty string and a lone ".", "+" or "-" are
    // rejected. On a rejected value the previous target is kept. Any other string, such as "5000"
    // or "70", is stored as given.
    int er = 0;
    if ( t.equals ( "" ) ) { // Target is empty string.
      er = 501;
    } else if ( t.equals ( "." ) || t.equals ( "+" ) || t.equals ( "-" ) ) { // Not a valid target string.
      er = 502;
    } else {
      target = t;
    }
    return er;
  }

}
