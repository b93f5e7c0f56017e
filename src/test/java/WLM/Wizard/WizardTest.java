/*
 * End-to-end tests that drive the Wizard frame through its steps by setting its private text
 * fields and clicking its private buttons, found by field name through Gui.get and run on the
 * event thread. Each test builds a Wizard that writes to a file in a temporary folder, with exit
 * overridden to set a flag so finishing does not stop the test JVM, and the After hook disposes
 * the frame. A typical path is the SLO screen, a screen for the chosen CPU policy, the check
 * screen, then Finish, whose information dialog is answered before the written configuration is
 * read back.
 */
package WLM.Wizard;

import static WLM.Wizard.Gui.answer;
import static WLM.Wizard.Gui.edt;
import static WLM.Wizard.Gui.get;
import static WLM.Wizard.Gui.later;
import static WLM.Wizard.Gui.oracleHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WizardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Wizard wiz;
    private boolean exited;
    private File cfg;

    private void start() throws Exception {
        cfg = new File(tmp.getRoot(), "out.cfg");
        // The anonymous subclass overrides exit to record the call; the saved helper asserts the
        // flag to prove Finish reached the exit step.
        edt(() -> wiz = new Wizard(cfg) {
            void exit() {
                exited = true;
            }
        });
    }

    @After
    public void close() throws Exception {
        edt(() -> {
            try {
                ((JFrame) get(wiz, "frame")).dispose();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private void type(Object screen, String field, String text) throws Exception {
        JTextComponent f = (JTextComponent) get(screen, field);
        // setText replaces the whole content on the event thread, so earlier text in the field
        // never mixes in.
        edt(() -> f.setText(text));
    }

    private void press(Object owner, String button) throws Exception {
        // doClick runs synchronously on the event thread, so it is used only where no modal dialog
        // follows; steps that open a dialog go through later and answer instead.
        edt(((AbstractButton) get(owner, button))::doClick);
    }

    /**
     * Fills the SLO screen's three fields, picks the CPU policy by its button field name, then
     * advances to the policy's own screen.
     */
    private void slo(String wl, String name, String pri, String policy) throws Exception {
        Object s = get(wiz, "sloScreen");
        type(s, "wlNameField", wl);
        type(s, "sloNameField", name);
        type(s, "priorityField", pri);
        press(s, policy);
        press(wiz, "nextButton");
    }

    private void fixedCpu(String value) throws Exception {
        JTextComponent f = (JTextComponent) get(get(wiz, "fixedScreen"), "sliderValueField");
        edt(() -> {
            f.setText(value);
            ((javax.swing.JTextField) f).postActionEvent();
        });
    }

    private String saved() throws Exception {
        // Finish opens a modal information dialog, so it is clicked through later while the dialog
        // is answered here; the test then waits for the click to end before checking the exit flag
        // and reading the file.
        CompletableFuture<Void> done = later(((AbstractButton) get(wiz, "finishButton"))::doClick);
        assertTrue(answer("Information", " OK ").startsWith("The configuration was saved to "));
        done.get(10, TimeUnit.SECONDS);
        assertTrue(exited);
        return new String(Files.readAllBytes(cfg.toPath()));
    }

    private String checked() throws Exception {
        return ((JTextComponent) get(wiz, "checkArea")).getText();
    }

    @Test
    public void fixedSloIsSaved() throws Exception {
        start();
        slo("web", "s1", "1", "fixedButton");
        fixedCpu("50");
        press(wiz, "nextButton");
        assertEquals("The configuration is valid.", checked());
        String text = saved();
        // In the written file OTHERS is listed with 1 and the group web with 2, and the fixed
        // policy becomes cpushares of 50 in total.
        assertTrue(text.contains("\tOTHERS : 1"));
        assertTrue(text.contains("\tweb : 2"));
        assertTrue(text.contains("slo s1 {\n\t# Priority of this SLO.\n\tpri = 1;"));
        assertTrue(text.contains("\tcpushares = 50 total;\n"));
        assertTrue(text.contains("    absolute_cpu_units = 1;\n"));
    }

    @Test
    public void metricGoalSloWithOracleMetricFromTheSubWizard() throws Exception {
        // oracleHome prepares a directory inside the temporary folder that the Oracle metric
        // screens accept as an Oracle home.
        File home = oracleHome(tmp);
        File oradc = new File(tmp.getRoot(), "ora.oradc");
        start();
        slo("db", "s2", "2", "serviceButton");
        Object svc = get(wiz, "serviceScreen");
        press(svc, "metricButton");
        Object mw = get(svc, "metWorld");
        type(mw, "nameField", "ora");
        edt(() -> {
            try {
                ((JComboBox) get(mw, "typeBox")).setSelectedIndex(5);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        press(mw, "nextButton");
        type(mw, "oraHomeField", home.getPath());
        type(mw, "oraSidField", "ORCL");
        type(mw, "queryField", "select count(*) from v$session");
        type(mw, "oradcField", oradc.getPath());
        press(mw, "finishButton");
        // The sub-wizard puts the metric name into the service screen with a leading space.
        assertEquals(" ora", ((JTextComponent) get(svc, "metricNameField")).getText());
        type(svc, "targetField", "40");
        press(wiz, "nextButton");
        press(wiz, "nextButton");
        assertEquals("The configuration is valid.", checked());
        String text = saved();
        assertTrue(text.contains("\tgoal = metric ora < 40;\n"));
        assertTrue(text.contains("\tmincpu = 1;\n"));
        // The tune block must run wlmrcvdc with wlmoradc pointed at the absolute path of the
        // collector file, which must itself contain the SID and the query.
        assertTrue(text.contains("tune ora {\n    coll_argv = wlmrcvdc\n\twlmoradc --configfile "
                                 + oradc.getAbsolutePath() + ";\n}"));
        String ora = new String(Files.readAllBytes(oradc.toPath()));
        assertTrue(ora.contains("$opt_instance = 'ORCL';"));
        assertTrue(ora.contains("$opt_sqlstring = 'select count(*) from v$session';"));
    }

    @Test
    public void stepRulesRefuseAndPrefill() throws Exception {
        start();
        // Next with an empty SLO screen must refuse with the workload group error.
        later(((AbstractButton) get(wiz, "nextButton"))::doClick);
        assertEquals("Enter the name of the workload group.", answer("Error", " OK "));
        type(get(wiz, "sloScreen"), "condField", "Mon -");
        type(get(wiz, "sloScreen"), "wlNameField", "web");
        type(get(wiz, "sloScreen"), "sloNameField", "s1");
        type(get(wiz, "sloScreen"), "priorityField", "3");
        later(((AbstractButton) get(wiz, "nextButton"))::doClick);
        assertEquals("The condition is not valid.", answer("Error", " OK "));
        // An unfinished condition such as "Mon -" must keep the wizard at step 0.
        assertEquals(0, get(wiz, "step"));

        type(get(wiz, "sloScreen"), "condField", "Mon - Fri");
        press(wiz, "nextButton");
        fixedCpu("40");
        press(wiz, "nextButton");
        // The second Next after the check screen returns to the SLO screen, whose table now lists
        // the one SLO entered.
        press(wiz, "nextButton");
        assertEquals(1, ((JTable) get(get(wiz, "sloScreen"), "table")).getRowCount());
        // Entering the same group and SLO names again prefills the fixed screen with the earlier
        // 40.
        slo("web", "s1", "3", "fixedButton");
        assertEquals(40, ((WLM.Wizard.Screens.WizardScreens.CpuFixedScreen) get(wiz, "fixedScreen")).getFixedCpu());
        fixedCpu("60");
        press(wiz, "nextButton");
        String text = ((JTextComponent) get(wiz, "summaryArea")).getText();
        assertTrue(text.contains("cpushares = 60 total;"));
        assertFalse(text.contains("cpushares = 40 total;"));
        // Changing 40 to 60 must replace the SLO entry, so the summary holds only 60 and exactly
        // one "slo s1 {" block.
        assertEquals(text.indexOf("slo s1 {"), text.lastIndexOf("slo s1 {"));
    }
}
