/*
 * Builds a small set of workloads, SLOs, metrics and users in shared tables, passes them to CfgTxt
 * and checks the configuration text it generates, the file it writes and the checker's verdict.
 * The helpers fill the tables in place, so each test starts from build and may then add to or
 * change what it made. The condition test calls CondChk directly, with and without a metric table.
 */
package WLM.Wizard.Data.Syntax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import WLM.Wizard.Data.Metric.Cmdout.CmdoutMetric;
import WLM.Wizard.Data.Policy.CpuPolicy;
import WLM.Wizard.Data.Policy.CpuServicePolicy;
import WLM.Wizard.Data.Policy.CpuSharesPolicy;
import WLM.Wizard.Data.Tunable.GlobalTunables;
import WLM.Wizard.Data.Workload.Application;
import WLM.Wizard.Data.Workload.User;
import WLM.Wizard.Data.Workload.Workload;
import WLM.Wizard.WizUtils.AppAnalysis;
import WLM.Wizard.WizUtils.CondChk;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CfgTxtTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so these tables start empty every time; they are
     * passed to CfgTxt as they are.
     */
    private Hashtable workloads = new Hashtable();
    private Hashtable metrics = new Hashtable();
    private Hashtable users = new Hashtable();

    private String exeName;
    private String linkName;

    private CmdoutMetric metric(String name, boolean inUse) {
        CmdoutMetric m = new CmdoutMetric(name, "Command Output");
        m.setCommand("loadavg");
        if (inUse)
            m.incAccessCount();
        metrics.put(name, m);
        return m;
    }

    /**
     * createSlo opens a new SLO that the setters then fill, and commitSlo stores it, so the order
     * matters; the workload is put again so the table holds it after every SLO.
     */
    private void slo(Workload w, String name, String type, int min, int max, String cond, CpuPolicy policy) {
        w.createSlo();
        w.setSloName(name);
        w.setSloPriority(2);
        w.setSloCpuPolicyType(type);
        w.setSloMinMaxCpu(min, max);
        w.setSloCondStr(cond);
        w.setSloCpuPolicy(policy);
        w.commitSlo();
        workloads.put(w.getName(), w);
    }

    private CfgTxt build(GlobalTunables gl) throws Exception {
        workloads.put("OTHERS", new Workload("OTHERS", 1));
        Workload web = new Workload("web", 2);
        File exe = tmp.newFile("httpd");
        exe.setExecutable(true);
        File link = new File(tmp.getRoot(), "apache");
        Files.createSymbolicLink(link.toPath(), exe.toPath());
        web.addApplication(new Application(new AppAnalysis(link.getPath())));
        exeName = exe.getCanonicalPath();
        linkName = link.getPath();
        slo(web, "fix", "Fixed", 20, 20, "", null);
        slo(web, "use", "Usage", 10, 50, "Mon - Fri", null);
        Workload db = new Workload("db", 3);
        // A workload set to use a processor set is listed as "db : PSET" instead of its number.
        db.setPset(true);
        CpuServicePolicy service = new CpuServicePolicy("db");
        service.setMetric(metric("conns", true));
        service.setBias("<");
        service.setTarget("5000");
        slo(db, "svc", "Service", 5, 60, "", service);
        CmdoutMetric perUser = metric("users", true);
        CpuSharesPolicy shares = new CpuSharesPolicy("db");
        shares.setMetric(perUser);
        shares.setShares("2");
        shares.setPlus("40");
        // Setting a plus value adds "plus 40" after "per metric users"; the plain policy below has
        // none and its line ends after the metric name.
        slo(db, "per", "Shares", 1, 90, "", shares);
        CpuSharesPolicy plain = new CpuSharesPolicy("db");
        plain.setMetric(perUser);
        plain.setShares("3");
        slo(db, "plain", "Shares", 1, 90, "", plain);
        metric("unused", false);
        users.put("alice", new User("alice", "web"));
        return new CfgTxt(workloads, metrics, users, gl, false, "", false);
    }

    @Test
    public void textHoldsEverySection() throws Exception {
        GlobalTunables gl = new GlobalTunables();
        gl.setTunable("absolute_cpu_units", "1");
        CfgTxt c = build(gl);
        String text = c.getText();
        // The workload order in the text is not fixed, so each entry may end with a comma or with
        // the list's final semicolon.
        assertTrue(text.matches("(?s).*\tOTHERS : 1[,;]\n.*"));
        assertTrue(text.matches("(?s).*\tweb : 2[,;]\n.*"));
        assertTrue(text.matches("(?s).*\tdb : PSET[,;]\n.*"));
        assertTrue(text.contains("\n    apps =\n\tweb : " + exeName + " \"" + linkName + "\";\n"));
        assertTrue(text.contains("\n    users =\n\talice : web;\n}\n"));
        assertTrue(text.contains("\tcpushares = 20 total;\n"));
        assertTrue(text.contains("\tpri = 2;\n"));
        assertTrue(text.contains("\tmincpu = 10;\n\t# Grant no more than maxcpu shares for this SLO.\n"
                                 + "\tmaxcpu = 50;\n\t# Allocate available CPU shares to achieve goal.\n"
                                 + "\tgoal = usage _CPU;\n"));
        assertTrue(text.contains("\tcondition = Mon - Fri;\n"));
        assertTrue(text.contains("\tgoal = metric conns < 5000;\n"));
        assertTrue(text.contains("\tcpushares = 2 total per metric users plus 40;\n"));
        assertTrue(text.contains("\tcpushares = 3 total per metric users;\n"));
        // Global tunables go into an unnamed "tune {" block, and a command metric in use gets
        // "tune conns" with its collector line.
        assertTrue(text.contains("\ntune {\n    absolute_cpu_units = 1;\n}\n"));
        assertTrue(text.contains("\ntune conns {\n    coll_argv = wlmrcvdc\n\tloadavg;\n}\n"));
        assertTrue(text.contains("\ntune users {"));
        assertFalse(text.contains("tune unused"));
        // The line-numbered form puts each line's number and a tab before the line.
        assertTrue(c.getLineNumberedText().startsWith("1\t#\n2\t# "));
        File f = tmp.newFile("out.cfg");
        assertEquals(0, c.writeFile(f));
        assertEquals(text, new String(Files.readAllBytes(f.toPath())));
        // Writing to a directory fails with a nonzero code, whereas writing to a file returns 0
        // and the file holds exactly getText.
        assertNotEquals(0, c.writeFile(tmp.getRoot()));
        assertTrue(c.isValid());
        assertEquals("", c.getDetail());
    }

    @Test
    public void checkGivesTheCheckersMessages() throws Exception {
        build(null);
        Workload web = (Workload) workloads.get("web");
        // mincpu 80 above maxcpu 40 makes the configuration invalid, and getDetail gives one
        // message per line.
        slo(web, "bad", "Usage", 80, 40, "", null);
        CfgTxt c = new CfgTxt(workloads, metrics, users, null, false, "", false);
        assertFalse(c.getText().contains("tune {"));
        assertFalse(c.isValid());
        assertEquals("slo bad: mincpu is above maxcpu" + System.lineSeparator(), c.getDetail());
        ((CmdoutMetric) metrics.get("conns")).decAccessCount();
        // The access count of conns drops to zero, so its tune block is left out and the SLO that
        // uses it is reported.
        assertTrue(new CfgTxt(workloads, metrics, users, null, false, "", false).getDetail()
                   .contains("slo svc: metric conns has no tune structure"));
    }

    @Test
    public void conditionCheck() {
        Hashtable none = new Hashtable();
        // Day ranges, time ranges and date ranges with wildcards can be joined with &&, || and !,
        // with parentheses.
        assertTrue(CondChk.isValid("(Mon - Fri) && 08:00 - 17:30 || !(12/25/* - 12/26/*)", none));
        assertFalse(CondChk.isValid("Mon -", none));
        // The two ends of a range must be of the same kind, so a day cannot run to a time.
        assertFalse(CondChk.isValid("Mon - 08:00", none));
        assertFalse(CondChk.isValid("25:00 - 26:00", none));
        assertFalse(CondChk.isValid("(Mon", none));
        assertFalse(CondChk.isValid("metric conns > 3", none));
        metric("conns", false);
        assertTrue(CondChk.isValid("metric conns > -3", metrics));
    }
}
