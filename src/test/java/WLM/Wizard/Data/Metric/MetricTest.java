/*
 * Checks the metric classes' setters and their output: each setter returns 0 on accepted input and
 * a numeric code otherwise, and toSyntax renders the stored values as a "tune <name>" block whose
 * body line comes from the collector and the metric's fields. The Oracle case also writes the
 * collector's configuration file with saveOradcFile and reads it back, so it needs the setters
 * called first and real files in a temporary folder.
 */
package WLM.Wizard.Data.Metric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import WLM.Wizard.Data.Metric.Cmdout.CmdoutMetric;
import WLM.Wizard.Data.Metric.Glance.GlanceAppMetric;
import WLM.Wizard.Data.Metric.Glance.GlanceArmedMetric;
import WLM.Wizard.Data.Metric.Glance.GlanceMetric;
import WLM.Wizard.Data.Metric.Glance.GlancePrmAppMetric;
import WLM.Wizard.Data.Metric.Oracle.OracleMetric;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetricTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared text that every toSyntax result has between "tune <name>" and the collector line,
     * which then ends with ";\n}".
     */
    private static final String HEAD = " {\n    coll_argv = wlmrcvdc\n\t";

    @Test
    public void commandOutputChecksTheCommand() throws Exception {
        CmdoutMetric m = new CmdoutMetric("load", "Command Output");
        // An empty command, a bare name that does not resolve, a missing absolute path and a
        // directory each get their own code, while "loadavg" is accepted.
        assertEquals(2501, m.setCommand(""));
        assertEquals(2502, m.setCommand("nosuch"));
        assertEquals(2503, m.setCommand("/nosuch"));
        assertEquals(2504, m.setCommand(tmp.getRoot().getPath()));
        assertEquals(0, m.setCommand("loadavg"));
        m.appendArg("30");
        // A refused command leaves the stored one alone: the next line still shows "loadavg" with
        // the argument appended after it was set.
        assertEquals(2503, m.setCommand("/nosuch"));
        assertEquals("tune load" + HEAD + "loadavg 30;\n}", m.toSyntax());
    }

    @Test
    public void glanceMetricsCheckTheirNames() {
        GlanceMetric g = new GlanceMetric("cpu", "Glance", "glance_gbl");
        // An empty Glance metric name is refused, and the valid name set next becomes the word
        // after the collector in the output.
        assertEquals(2101, g.setGlanceMetName(""));
        g.setGlanceMetName("GBL_CPU_TOTAL_UTIL");
        assertEquals("tune cpu" + HEAD + "glance_gbl GBL_CPU_TOTAL_UTIL;\n}", g.toSyntax());

        GlanceAppMetric a = new GlanceAppMetric("app", "Glance", "glance_app");
        a.setGlanceMetName("APP_CPU");
        assertEquals(2151, a.setGlanceAppName(null));
        a.setGlanceAppName("httpd");
        // The application name is written in double quotes, unlike the PRM group name in the next
        // case.
        assertEquals("tune app" + HEAD + "glance_app APP_CPU \"httpd\";\n}", a.toSyntax());

        GlancePrmAppMetric p = new GlancePrmAppMetric("prm", "Glance", "glance_prm");
        p.setGlanceMetName("APP_PRM_CPU");
        assertEquals(2201, p.setGlancePrmName(null));
        p.setGlancePrmName("web");
        assertEquals("tune prm" + HEAD + "glance_prm APP_PRM_CPU web;\n}", p.toSyntax());

        GlanceArmedMetric t = new GlanceArmedMetric("tt", "Glance", "glance_tt");
        t.setGlanceMetName("TT_COUNT");
        assertEquals(2251, t.setGlanceArmedAppName(""));
        assertEquals(2252, t.setGlanceArmedTransName(""));
        assertEquals(2301, t.setGlanceArmedUserNameType("", "glanceArmedSingleUser"));
        t.setGlanceArmedAppName("app");
        t.setGlanceArmedTransName("buy");
        t.setGlanceArmedUserNameType("", "glanceArmedAllUsers");
        // With all users the collector word gains a "+" and the user is written as a quoted "*";
        // one named user is written bare, and with no user the field is left out.
        assertEquals("tune tt" + HEAD + "glance_tt+ TT_COUNT app buy \"*\";\n}", t.toSyntax());
        t.setGlanceArmedUserNameType("bob", "glanceArmedSingleUser");
        assertEquals("tune tt" + HEAD + "glance_tt TT_COUNT app buy bob;\n}", t.toSyntax());
        t.setGlanceArmedUserNameType("", "glanceArmedNoUser");
        assertEquals("tune tt" + HEAD + "glance_tt TT_COUNT app buy;\n}", t.toSyntax());
    }

    @Test
    public void oracleChecksItsFieldsAndSavesTheOradcFile() throws Exception {
        File home = tmp.newFolder("ora");
        OracleMetric m = new OracleMetric("ora", "Oracle");
        assertEquals(101, m.setOraHome("  "));
        assertEquals(102, m.setOraHome("u01/ora"));
        assertEquals(103, m.setOraHome(home.getPath() + "/none"));
        assertEquals(105, m.setOraHome(home.getPath() + "/"));
        File oracle = new File(tmp.newFolder("ora", "bin"), "oracle");
        Files.write(oracle.toPath(), "#!/bin/sh\n".getBytes());
        // bin/oracle now exists but is not executable, which gives a negative code rather than a
        // positive refusal.
        assertEquals(-107, m.setOraHome(home.getPath()));
        oracle.setExecutable(true);
        assertEquals(0, m.setOraHome(" " + home.getPath() + "/ "));
        assertEquals(106, m.setOraSID(" "));
        assertEquals(0, m.setOraSID("ORCL"));
        assertEquals(2351, m.setOraUsername(false, ""));
        assertEquals(0, m.setOraUsername(true, ""));
        assertEquals(2352, m.setOraPassword(false, ""));
        assertEquals(0, m.setOraPassword(false, "secret"));
        // The query file is checked as empty, relative, a directory and a missing file, in that
        // order, before a real file is accepted.
        assertEquals(2401, m.setOraQueryFile(""));
        assertEquals(2402, m.setOraQueryFile("q.sql"));
        assertEquals(2403, m.setOraQueryFile(home.getPath()));
        assertEquals(2404, m.setOraQueryFile(home.getPath() + "/q.sql"));
        File sql = tmp.newFile("q.sql");
        assertEquals(0, m.setOraQueryFile(sql.getPath()));
        m.setOraQueryVal("Query Walltime");
        assertEquals(2451, m.setOraOradcFile(""));
        // The query file already exists, so using it as the target gives a negative code, while a
        // path not yet created is accepted.
        assertEquals(-2452, m.setOraOradcFile(sql.getPath()));
        File oradc = new File(tmp.getRoot(), "ora.oradc");
        assertEquals(0, m.setOraOradcFile(oradc.getPath()));
        // toSyntax writes the absolute path of the configuration file after --configfile.
        assertEquals("tune ora" + HEAD + "wlmoradc --configfile " + oradc.getAbsolutePath() + ";\n}",
                     m.toSyntax());
        assertEquals(0, m.saveOradcFile());
        String text = new String(Files.readAllBytes(oradc.toPath()));
        assertTrue(text.startsWith("# Configuration file for wlmoradc(1M).\n\n$opt_home = '"
                                   + home.getPath() + "';\t"));
        assertTrue(text.contains("$opt_username = 'hp_wlmuser';"));
        assertTrue(text.contains("$opt_password = 'secret';\n"));
        assertTrue(text.contains("$opt_sqlfile = '" + sql.getPath() + "';\n"));
        assertTrue(text.contains("$opt_walltime = 1;\n"));
        m.setOraPassword(false, "it's\\");
        assertEquals(0, m.saveOradcFile());
        text = new String(Files.readAllBytes(oradc.toPath()));
        // Inside the single-quoted values a quote and a backslash are each escaped with a
        // backslash, so it's\ is saved as 'it\'s\\'.
        assertTrue(text.contains("$opt_password = 'it\\'s\\\\';\n"));
    }
}
