package WLM.Wizard.Data.Workload;

import WLM.Wizard.WizUtils.AppAnalysis;

import java.util.Vector;

/**
 * An application of a workload group, named as the apprec utility
 * names it: a primary name and its alternate names.
 */
public class Application {

    /** The primary name: the resolved path of the executable */
    private String execPath;

    /** The alternate names of the executable */
    private Vector altNames;

    /**
     * Constructor: takes the names from an application analysis.
     *
     * @param   aa                  The analysis of the application's executable
     */
    public Application(AppAnalysis aa) {
        execPath = aa.getPrimaryName();
        altNames = aa.getAlternateNames();
    }

    /**
     * Returns the primary name of the application.
     *
     * @return      execPath                The primary name of the application
     */
    public String getExecPath() {
        return execPath;
    }

    /**
     * Returns the alternate names of the application.
     *
     * @return      altNames                The alternate names of the application
     */
    public Vector getAltNames() {
        return altNames;
    }
}
