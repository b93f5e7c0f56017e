/*
 * Drives three CPU policy screens through their private text fields and slider on the event
 * thread, then reads back what the screen's getters report. Each test checks how the screen
 * handles typed values out of range or not numeric, what clean resets the screen to, and, for two
 * of the screens, that preFill loads an SLO's stored values.
 */
package WLM.Wizard.Screens.WizardScreens;

import static WLM.Wizard.Gui.edt;
import static WLM.Wizard.Gui.get;
import static org.junit.Assert.assertEquals;

import WLM.Wizard.Data.Metric.Cmdout.CmdoutMetric;
import WLM.Wizard.Data.Policy.CpuServicePolicy;
import WLM.Wizard.Data.Workload.Workload;
import WLM.Wizard.WizUtils.TableRowData;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class ScreensTest {

    /**
     * The text is set and an action event is posted, as if Enter were pressed, so the screen's
     * listener checks the value.
     */
    private static void enter(JTextField f, String text) throws Exception {
        edt(() -> {
            f.setText(text);
            f.postActionEvent();
        });
    }

    private static Vector otherSlos() {
        Vector rows = new Vector();
        rows.add(new TableRowData("s9", "db", 3, 10, 40));
        return rows;
    }

    @Test
    public void fixedScreenKeepsSliderAndFieldInStep() throws Exception {
        CpuFixedScreen s = new CpuFixedScreen(2);
        JTextField field = (JTextField) get(s, "sliderValueField");
        JPanel panel = new JPanel();
        s.addItems(panel, otherSlos(), " Next > ");
        assertEquals(1, ((JTable) get(s, "table")).getRowCount());
        enter(field, "150");
        assertEquals(150, s.getFixedCpu());
        JSlider slider = (JSlider) get(s, "cpuFixedSlider");
        // Moving the slider writes its value into the field.
        edt(() -> slider.setValue(30));
        assertEquals("30", field.getText());
        enter(field, "201");
        assertEquals("30", field.getText());
        enter(field, "abc");
        assertEquals(30, s.getFixedCpu());
        s.clean();
        assertEquals(1, s.getFixedCpu());
    }

    @Test
    public void limitsScreenHoldsMinAtOrBelowMax() throws Exception {
        CpuLimitsScreen s = new CpuLimitsScreen(2);
        JTextField[] fields = (JTextField[]) get(s, "sliderValueField");
        s.addItems(new JPanel(), new Vector(), " Next > ");
        enter(fields[1], "80");
        // A minimum of 120 above the maximum of 80 is lowered to 80, both in the value and in the
        // field.
        enter(fields[0], "120");
        assertEquals(80, s.getMinCpu());
        assertEquals("80", fields[0].getText());
        enter(fields[0], "20");
        // In the same way a maximum below the minimum is raised to it, so the maximum stays at 20.
        enter(fields[1], "10");
        assertEquals(20, s.getMaxCpu());
        s.clean();
        assertEquals(1, s.getMinCpu());
        assertEquals(200, s.getMaxCpu());
        // The 50 typed here is replaced by the SLO's 60 to 80 when preFill runs.
        enter(fields[1], "50");
        Workload w = new Workload("db", 2);
        w.createSlo();
        w.setSloName("s1");
        w.setSloMinMaxCpu(60, 80);
        w.commitSlo();
        edt(() -> s.preFill(w.getSlo("s1")));
        assertEquals(60, s.getMinCpu());
        assertEquals(80, s.getMaxCpu());
    }

    @Test
    public void serviceScreenAndPolicyGiveTheGoal() throws Exception {
        Workload w = new Workload("db", 2);
        CpuServicePolicy p = new CpuServicePolicy("db");
        p.setMetric(new CmdoutMetric("conns", "Command Output"));
        p.setBias(">");
        // An empty target and a lone "-" or "." are refused with their own codes, while "0.9" is
        // accepted.
        assertEquals(501, p.setTarget(""));
        assertEquals(502, p.setTarget("-"));
        assertEquals(0, p.setTarget("0.9"));
        assertEquals(502, p.setTarget("."));
        w.createSlo();
        w.setSloName("svc");
        w.setSloCpuPolicyType("Service");
        w.setSloCpuPolicy(p);
        w.commitSlo();
        // The screen gets no metric dialog here, since only preFill and clean are used.
        CpuServiceScreen s = new CpuServiceScreen(null);
        s.preFill(w.getSlo("svc"));
        assertEquals("conns", s.getMetricName());
        assertEquals(">", s.getBias());
        // The refused "." did not replace the stored target, so "0.9" is still there.
        assertEquals("0.9", s.getTarget());
        s.clean();
        // clean sets the bias back to "<" and empties the target.
        assertEquals("<", s.getBias());
        assertEquals("", s.getTarget());
    }
}
