package WLM.Wizard.Data.Policy;

import WLM.Wizard.Data.Metric.Metric;

/**
 * An SLO (Service-Level Objective) structure uses a shares policy to allocate CPU
 * shares according to a specified number per metric.
 */

public class CpuSharesPolicy extends CpuPolicy {

  private String shares;
  private String plus;
  private Metric metric;
  private String extent;

  public CpuSharesPolicy ( String gName ) {
    super ( gName );
    // Starts empty because CfgTxt calls equals on this value and leaves out the " plus" clause
    // when it is empty.
    plus = "";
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
   * Returns a number representing the number of CPU shares granted to this policy.
   * @return a number representing the number of CPU shares.
   */
  public String getCpuShares () {
    return shares;
  }

  /**
   * Returns the portion of shares to be allocated to this policy based on the excess.
   * @return a number representing the percentage of excess shares granted, i.e. "40".
   */
  public String getCpuSharesPlus () {
    return plus;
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
   * Sets the number of CPU shares to be allocated by this policy at each interval.
   * @param n The number of CPU shares, i.e. "2".
   * @return 0 Success.
   * @return 452 Failure: the number is empty.
   * @return 453 Failure: that number is not valid.
   */
  public int setShares ( String n ) {
    // A null n throws NullPointerException. Only the empty string and a lone ".", "+" or "-" are
    // rejected, and a rejected value keeps the previous shares.
    int er = 0;
    if ( n.equals ( "" ) ) { // Shares is empty string.
      er = 452; // Error
    } else if ( n.equals ( "." ) || n.equals ( "+" ) || n.equals ( "-" ) ) { // Not a valid shares string.
      er = 453; // Error
    } else {
      shares = n;
    }
    return er;
  }

  /**
   * Sets the number of CPU shares to be allocated by this policy at each interval per event of metric
   * @param p The number percent, i.e. "0" or "-10" or "40".
   * @return 0 Success.
   * @return 454 Failure: that number is not valid.
   */
  public int setPlus ( String p ) {
    // Unlike setShares, the empty string is accepted here and clears the percentage, so the "
    // plus" clause is dropped. A sign is kept as given, such as "-10".
    int er = 0;
    if ( ( p.equals ( "." ) ) || ( p.equals ( "+" ) ) || ( p.equals ( "-" ) ) ) { // Not a valid plus string.
      er = 454;
    } else {
      plus = p;
    }
    return er;
  }

}
