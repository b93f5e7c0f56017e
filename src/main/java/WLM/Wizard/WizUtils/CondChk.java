package WLM.Wizard.WizUtils;

import WLM.Wizard.Data.Syntax.CfgTxt;
import WLM.Wizard.Data.Workload.Workload;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Various utility methods for checking other Java objects or native objects.
 */
public class CondChk {

    /**
     * Checks whether a condition is valid, when added to a metrics set in an
     * dummy SLO, workload, metrics, and config file.
     *
     * @param   cond                    The condition string to be tested.
     * @param   condMetrics             The metrics set to be added.
     */
    public static boolean isValid(String cond, Hashtable condMetrics) {
        // Builds a throwaway configuration with one workload "OTHERS" holding one fixed-policy
        // SLO, and asks CfgTxt whether it is accepted.
        boolean result;
        StringBuffer sb = new StringBuffer("");
        String sloName = "slo1";
        int sloPcpu = 10;
        int sloMaxPcpu = 10;
        int sloPriority = 1;
        String sloPoliType = "Fixed";
        Workload wl = new Workload("OTHERS", 1);
        Hashtable users = new Hashtable(0);
        String primaryHost = "";
        boolean dpartFlag = false;
        Hashtable tempWlTable = new Hashtable(1);
        Enumeration keys = condMetrics.keys();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            // Each metric key adds one clause. For example, cond "x > 3" with key m1 gives "x > 3
            // && (metric m1)". Hashtable enumeration order decides the clause order.
            sb.append(" && (metric ").append(key).append(")");
        }
        wl.createSlo();
        wl.setSloName(sloName);
        wl.setSloPriority(sloPriority);
        wl.setSloCpuPolicyType(sloPoliType);
        wl.setSloMinMaxCpu(sloPcpu, sloMaxPcpu);
        wl.setSloCondStr(cond + sb.toString());
        wl.commitSlo();
        tempWlTable.put(wl.getName(), wl);
        CfgTxt ct = new CfgTxt(tempWlTable, condMetrics, users, null, dpartFlag, primaryHost, true);
        try {
            // The condition is valid only when CfgTxt accepts the text and reports no detail. Any
            // exception counts as invalid.
            result = ct.isValid() && 0 == ct.getDetail().length();
        } catch (Exception e) {
            result = false;
        }
        // The dummy workload is disposed before the result is returned.
        wl.dispose();
        return result;
    }
}
