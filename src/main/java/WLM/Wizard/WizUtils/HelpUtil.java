/*
 * Loads the help set named by hsName through this class's class loader and prepares a help broker,
 * then shows help topics by ID in that broker's window. Failures are reported through the shared
 * ErrorWarningReporter as error dialogs.
 */
package WLM.Wizard.WizUtils;

import java.awt.Container;
import java.awt.Window;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public class HelpUtil {
    private HelpSet hs;
    private HelpBroker hb;
    private final String hsName = "WLM_cfgwiz_help"; // No file extension
    private Container contentPane;
    private ErrorWarningReporter errWrnRep;
    
    public HelpUtil(Container cp, ErrorWarningReporter ewr) throws Error {
        contentPane = cp;
        errWrnRep = ewr;
        
        try {
            ClassLoader classloader = HelpUtil.class.getClassLoader();
            URL hsURL = HelpSet.findHelpSet(classloader, hsName);
            // If the help set is not found, hs stays null and no dialog is shown here; displayHelp
            // then reports code 5000 on each call.
            if (hsURL != null) {
                hs = new HelpSet(classloader, hsURL);
            }
        } catch (Exception ee) {
            hs = null;
            errWrnRep.showError(contentPane, 5001, "");
        }

        // Create a HelpBroker object
        if (hs != null) {
            hb = hs.createHelpBroker();
            if (hb != null) {
                hb.initPresentation();
            }
        }
    }

    public void displayHelp(String helpFile, Window window) {
        if (hs == null || hb == null) {
            errWrnRep.showError(contentPane, 5000, "");
        } else {
            try {
                // An unknown ID, or a broker that is not a DefaultHelpBroker, throws here and is
                // reported as code 5000.
                hb.setCurrentID(helpFile);
                ((DefaultHelpBroker)hb).setActivationWindow(window);
                hb.setDisplayed(true);
            } catch (Exception e) {
                errWrnRep.showError(contentPane, 5000, "");
            }
        }
    }
}
