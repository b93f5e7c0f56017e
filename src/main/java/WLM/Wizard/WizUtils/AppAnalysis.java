package WLM.Wizard.WizUtils;

import java.util.Vector;

/**
 * Wrapper class for the apprec (application recognition) utility which
 * returns a primary name and alternate names, where applicable, for
 * the workload(s) that apprec identifies as belonging to a program
 * passed to apprec as a command line argument.
 */
public class AppAnalysis {
    
    private String origName; // Unused
    private String primeName; // The primary name returned by apprec
    private Vector altNames;  // The alternate names returned by apprec
    
    /**
     * Constructor: executes the apprec utility and creates an AppAnalysis object.
     *
     * @param   appName             The name of the program to be analysed
     */
    public AppAnalysis(String appName) throws Exception {
        origName = appName;
        // Runtime.exec splits this string on whitespace, so the doubled space is harmless, and a
        // name containing spaces reaches apprec as several arguments.
        String cmd = "/opt/wlm/lbin/cw/apprec.sh  " + appName;
        CmdRun cmdObj = new CmdRun(cmd);
        if (0 == cmdObj.getCmdStatus()) {
            String[] out = cmdObj.getCmdOut();
            // On success apprec must print at least one line. The first line is the primary name,
            // and every later line, possibly none, is an alternate.
            primeName = out[0];
            altNames = new Vector(out.length - 1);
            for (int i=1; i<out.length; i++) {
                altNames.addElement(out[i]);
            }
        } else {
            // Any nonzero status ends construction with a plain Exception, including -1 when the
            // command could not be started.
            throw new Exception();
        }
    }
    
    /**
     * Returns the primary name string as returned by apprec.
     *
     * @return      primeName               The primary name of the application
     */
    public String getPrimaryName() {
        return primeName;
    }
    
    /**
     * Returns the alternate name strings as returned by apprec.
     *
     * @return      altNames                The alternate names of the application
     */
    public Vector getAlternateNames() {
        return altNames;
    }
}
