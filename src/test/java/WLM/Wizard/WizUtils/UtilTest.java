/*
 * Tests the wizard's helper classes: executable path analysis, command running, the table models,
 * the length- and value-limited text documents, the message reporter and help display. Dialog
 * tests start the call with later, answer the box through the Gui helpers by window title and
 * button label, then wait on the future before reading the result kept in a one-element array. The
 * TemporaryFolder rule supplies the files and the symlink each test needs and removes them
 * afterwards.
 */
package WLM.Wizard.WizUtils;

import static WLM.Wizard.Gui.answer;
import static WLM.Wizard.Gui.dialog;
import static WLM.Wizard.Gui.edt;
import static WLM.Wizard.Gui.get;
import static WLM.Wizard.Gui.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.help.HelpBroker;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.text.Document;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appAnalysisNamesALinkedExecutable() throws Exception {
        // The link names an executable, so the primary name must be the canonical target path,
        // while the link path is kept as given among the alternates; analysing the target itself
        // yields no alternates.
        File exe = tmp.newFile("prog");
        exe.setExecutable(true);
        File link = new File(tmp.getRoot(), "alias");
        Files.createSymbolicLink(link.toPath(), exe.toPath());
        AppAnalysis aa = new AppAnalysis(link.getPath());
        assertEquals(exe.getCanonicalPath(), aa.getPrimaryName());
        assertEquals(Arrays.asList(link.getPath()), aa.getAlternateNames());
        assertTrue(new AppAnalysis(exe.getCanonicalPath()).getAlternateNames().isEmpty());
    }

    /**
     * A newly created file has no execute bit set, and the test passes on any exception from the
     * constructor.
     */
    @Test(expected = Exception.class)
    public void appAnalysisRefusesWhatIsNotExecutable() throws Exception {
        new AppAnalysis(tmp.newFile("data").getPath());
    }

    @Test(timeout = 30000)
    public void cmdRunKeepsStatusOutputAndErrors() throws Exception {
        // One existing and one missing path: the test expects exit status 2, the root listing on
        // standard output and exactly one error line for the missing path.
        CmdRun run = new CmdRun("ls / /nonexistent");
        assertEquals(2, run.getCmdStatus());
        assertTrue(Arrays.asList(run.getCmdOut()).contains("etc"));
        assertEquals(1, run.getCmdErr().length);
        // A command that cannot start at all must give status -1, no output and one error line.
        CmdRun missing = new CmdRun("/nonexistent/cmd");
        assertEquals(-1, missing.getCmdStatus());
        assertEquals(0, missing.getCmdOut().length);
        assertEquals(1, missing.getCmdErr().length);
        // The script writes 100000 lines to standard error before its single output line, so both
        // streams must be drained while it runs; if they were not, the child could block on a full
        // pipe, which the 30-second timeout turns into a failure.
        File script = tmp.newFile("noisy");
        Files.write(script.toPath(), "#!/bin/sh\nseq 100000 >&2\necho out\n".getBytes());
        script.setExecutable(true);
        CmdRun noisy = new CmdRun(script.getPath());
        assertEquals(Arrays.asList("out"), Arrays.asList(noisy.getCmdOut()));
        assertEquals(100000, noisy.getCmdErr().length);
    }

    @Test
    public void tableModelsShowTheRows() {
        // Per the assertions, the row's fields land as name "s1", group "web", priority 2, CPU
        // minimum 10 and maximum 50.
        Vector rows = new Vector();
        rows.add(new TableRowData("s1", "web", 2, 10, 50));
        PriorityTableModel p = new PriorityTableModel(rows);
        assertEquals(1, p.getRowCount());
        assertEquals("Priority", p.getColumnName(2));
        assertEquals("web", p.getValueAt(0, 1));
        assertEquals("2", p.getValueAt(0, 2));
        // Row 1 does not exist, and an out-of-range cell reads as the empty string rather than
        // throwing; column 5 below is the same case.
        assertEquals("", p.getValueAt(1, 0));
        CpuMinMaxTableModel c = new CpuMinMaxTableModel(rows);
        assertEquals(5, c.getColumnCount());
        assertEquals("10", c.getValueAt(0, 3));
        assertEquals("50", c.getValueAt(0, 4));
        assertEquals("", c.getValueAt(0, 5));
        assertEquals(0, new CpuMinMaxTableModel(new Vector()).getRowCount());
    }

    /**
     * Appends each piece at the current end, as typing would; a refused insert leaves the text
     * unchanged, so the result shows which pieces were accepted.
     */
    private String typed(Document d, String... inserts) throws Exception {
        for (String s : inserts)
            d.insertString(d.getLength(), s, null);
        return d.getText(0, d.getLength());
    }

    @Test
    public void limitedDocumentsAcceptOrRefuse() throws Exception {
        // "10" then "0" reach the limit 100 exactly; "5" would make 1005 and is refused.
        assertEquals("100", typed(new LimitedIntegerDocument(100), "10", "0", "5"));
        assertEquals("", typed(new LimitedIntegerDocument(100), "0", "a", "-1"));
        // A lone "-" is accepted as the start of a number; "e", "x" and "55" are refused.
        assertEquals("-1.5", typed(new LimitedDoubleDocument(5), "-", "1", ".5", "e", "x", "55"));
        // "1e5" and "NaN" are refused even though Double.parseDouble would accept both.
        assertEquals("", typed(new LimitedDoubleDocument(5), "1e5", "NaN"));
        LimitedDoubleDocument d = new LimitedDoubleDocument(5);
        typed(d, "1.5");
        // Removing from "1.5" gives ".5" and then "."; a bare point left by deletion is kept.
        d.remove(0, 1);
        d.remove(1, 1);
        assertEquals(".", d.getText(0, d.getLength()));
        // "cd" would make 4 characters against a limit of 3, so the whole insert is refused rather
        // than cut, and the later "c" still fits.
        assertEquals("abc", typed(new LimitedLengthDocument(3), "ab", "cd", "c"));
        assertEquals("a_1", typed(new LimitedNameDocument(4), "a_1", "-", "xy"));
        // Inserts at the front: "1" before "9" gives 19, within 20; "5" before that would give 519
        // and is refused.
        Document front = new LimitedIntegerDocument(20);
        typed(front, "9");
        front.insertString(0, "1", null);
        front.insertString(0, "5", null);
        assertEquals("19", front.getText(0, front.getLength()));
    }

    /**
     * Sends the same event as the title-bar close button, so the dialog is dismissed without any
     * button being pressed.
     */
    private static void closeBox(String title) throws Exception {
        JDialog d = dialog(title);
        edt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    public void reporterShowsTheCodesTextAndTellsTheButton() throws Exception {
        ErrorWarningReporter r = new ErrorWarningReporter();
        JFrame f = new JFrame();
        boolean[] out = new boolean[1];
        // Code 2501 maps to the fixed message and the third argument is appended unchanged.
        later(() -> r.showError(f, 2501, " (x)"));
        assertEquals("The command is empty. Enter the command whose output is the metric. (x)",
                     answer("Error", " OK "));
        CompletableFuture<Void> done = later(() -> out[0] = r.getConfirmation(f, "Quit?"));
        assertEquals("Quit?", answer("Confirmation", " Yes "));
        done.get(10, TimeUnit.SECONDS);
        assertTrue(out[0]);
        done = later(() -> out[0] = r.getConfirmation(f, "Quit?"));
        answer("Confirmation", " No ");
        done.get(10, TimeUnit.SECONDS);
        assertFalse(out[0]);
        // After pressing Yes on warning 2452 the test expects false, and after closing that
        // warning with no button it expects true; a closed confirmation gives false.
        done = later(() -> out[0] = r.showWarning(f, 2452, ""));
        assertTrue(answer("Warning", " Yes ").endsWith("Overwrite it?"));
        done.get(10, TimeUnit.SECONDS);
        assertFalse(out[0]);
        done = later(() -> out[0] = r.getConfirmation(f, "Quit?"));
        closeBox("Confirmation");
        done.get(10, TimeUnit.SECONDS);
        assertFalse(out[0]);
        done = later(() -> out[0] = r.showWarning(f, 2452, ""));
        closeBox("Warning");
        done.get(10, TimeUnit.SECONDS);
        assertTrue(out[0]);
        later(() -> r.showInfo(f, "saved", " /x"));
        assertEquals("The configuration was saved to /x", answer("Information", " OK "));
    }

    @Test
    public void helpShowsTheTopicOrSaysItCannot() throws Exception {
        JFrame f = new JFrame();
        ErrorWarningReporter r = new ErrorWarningReporter();
        HelpUtil[] h = new HelpUtil[1];
        edt(() -> h[0] = new HelpUtil(f.getContentPane(), r));
        edt(() -> h[0].displayHelp("limits", f));
        // The broker is a private field read by reflection, so the test can check what help topic
        // is shown.
        HelpBroker hb = (HelpBroker) get(h[0], "hb");
        assertTrue(hb.isDisplayed());
        assertEquals("limits", hb.getCurrentID().id);
        // An unknown topic id must produce an error dialog instead of an exception.
        later(() -> h[0].displayHelp("nosuch", f));
        assertEquals("The help topic could not be shown.", answer("Error", " OK "));
        // Hides the help window so it does not stay open after the test.
        edt(() -> hb.setDisplayed(false));
    }
}
