/*
 * Opens the metric dialog from a service screen and works it through its private fields and
 * buttons, checking that a finished metric is added to the shared table and picked on the screen.
 * Refused input makes error or warning dialogs appear, and the metric is added only once these are
 * answered. Buttons that open a modal dialog are pressed with later, so the test thread can find
 * and answer the dialog while the event thread waits on it.
 */
package WLM.Wizard.SubWizard;

import static WLM.Wizard.Gui.answer;
import static WLM.Wizard.Gui.edt;
import static WLM.Wizard.Gui.get;
import static WLM.Wizard.Gui.later;
import static WLM.Wizard.Gui.oracleHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import WLM.Wizard.Data.Metric.Cmdout.CmdoutMetric;
import WLM.Wizard.Data.Metric.Metric;
import WLM.Wizard.Data.Workload.Workload;
import WLM.Wizard.Screens.WizardScreens.CpuServiceScreen;
import WLM.Wizard.WizUtils.ErrorWarningReporter;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetricWorldTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JFrame frame;
    private Hashtable metrics = new Hashtable();
    private MetricWorld mw;
    private CpuServiceScreen screen;

    /**
     * The frame, the dialog and the screen are built on the event thread; the dialog adds new
     * metrics straight into the test's table.
     */
    @Before
    public void open() throws Exception {
        edt(() -> {
            frame = new JFrame();
            mw = new MetricWorld(frame, metrics, new ErrorWarningReporter());
            screen = new CpuServiceScreen(mw);
            screen.addItems(new JPanel(), new Workload("web", 2));
        });
    }

    @After
    public void close() throws Exception {
        edt(frame::dispose);
    }

    private void type(String field, String text) throws Exception {
        JTextComponent f = (JTextComponent) get(mw, field);
        edt(() -> f.setText(text));
    }

    private void press(Object owner, String button) throws Exception {
        edt(((AbstractButton) get(owner, button))::doClick);
    }

    /**
     * The type index decides the form the next page shows: the tests use 0 for the command fields,
     * 4 for the Glance transaction fields and 5 for the Oracle fields.
     */
    private void newMetric(String name, int type) throws Exception {
        press(screen, "metricButton");
        type("nameField", name);
        JComboBox box = (JComboBox) get(mw, "typeBox");
        edt(() -> box.setSelectedIndex(type));
        press(mw, "nextButton");
    }

    private boolean showing() throws Exception {
        return ((JDialog) get(mw, "dialog")).isShowing();
    }

    @Test
    public void newMetricComesBackToTheScreen() throws Exception {
        newMetric("load", 0);
        type("cmdField", "loadavg");
        type("argsField", " 30  -q");
        press(mw, "finishButton");
        assertFalse(showing());
        assertEquals("load", screen.getMetricName());
        // Extra spaces in the arguments are dropped, so " 30  -q" is stored as "loadavg 30 -q".
        assertEquals("loadavg 30 -q", ((CmdoutMetric) metrics.get("load")).getCommand());

        metrics.put("other", new CmdoutMetric("other", "Command Output"));
        press(screen, "metricButton");
        press(mw, "existingButton");
        edt(() -> {
            try {
                ((JComboBox) get(mw, "existingBox")).setSelectedItem("other");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        press(mw, "finishButton");
        assertEquals("other", screen.getMetricName());
        press(screen, "metricButton");
        // Cancel leaves the screen's metric as it was.
        press(mw, "cancelButton");
        assertEquals("other", screen.getMetricName());
    }

    @Test
    public void newNameMustBeGivenAndFree() throws Exception {
        metrics.put("load", new CmdoutMetric("load", "Command Output"));
        press(screen, "metricButton");
        // Next opens a modal error dialog, so it is pressed without waiting, or the test thread
        // would block until someone closed it.
        later(((AbstractButton) get(mw, "nextButton"))::doClick);
        assertEquals("Enter a name for the new metric.", answer("Error", " OK "));
        type("nameField", "load");
        later(((AbstractButton) get(mw, "nextButton"))::doClick);
        // A name already in the table is refused as well.
        assertEquals("A metric of this name exists already: load", answer("Error", " OK "));
    }

    @Test
    public void refusedFieldIsShownAndMended() throws Exception {
        newMetric("tt", 4);
        type("glanceNameField", "TT_COUNT");
        type("appNameField", "shop");
        type("transNameField", "buy");
        press(mw, "singleUserButton");
        later(((AbstractButton) get(mw, "finishButton"))::doClick);
        assertEquals("The username is empty. Enter the user who owns the transactions.",
                     answer("Error", " OK "));
        // After the error the dialog stays open and no metric is added until the username is
        // given.
        assertTrue(showing());
        assertTrue(metrics.isEmpty());
        type("usernameField", "bob");
        press(mw, "finishButton");
        assertEquals("tt", screen.getMetricName());
        assertTrue(((Metric) metrics.get("tt")).toSyntax().contains("\tglance_tt TT_COUNT shop buy bob;"));
    }

    @Test
    public void warningLetsTheUserMendOrGoOn() throws Exception {
        File home = oracleHome(tmp);
        newMetric("ora", 5);
        type("oraHomeField", home.getPath());
        type("oraSidField", "ORCL");
        // The configuration file path points at a file that exists, which brings up an overwrite
        // warning.
        type("oradcField", new File(home, "bin/oracle").getPath());
        later(((AbstractButton) get(mw, "finishButton"))::doClick);
        // Answering No keeps the dialog open and adds nothing.
        assertTrue(answer("Warning", " No ").endsWith("Overwrite it?"));
        assertTrue(showing());
        assertTrue(metrics.isEmpty());
        CompletableFuture<Void> done = later(((AbstractButton) get(mw, "finishButton"))::doClick);
        answer("Warning", " Yes ");
        // The click only returns after the warning is answered, so the test waits for it before
        // checking that the metric was added.
        done.get(10, TimeUnit.SECONDS);
        assertEquals("ora", screen.getMetricName());
        assertTrue(metrics.containsKey("ora"));
    }
}
