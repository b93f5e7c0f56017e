/*
 * Drives the main window through the steps of each SLO: the SLO screen, then by the chosen policy
 * the fixed-CPU screen, or the metric goal screen and the limits screen, or the limits screen
 * alone, and finally a summary. The wizard holds the workload, metric, user and tunable tables;
 * the screens only collect and return entries. commitSlo writes the SLO into its workload when the
 * user leaves the fixed or limits step. The summary builds the configuration text and its check,
 * and Finish writes that text and the .oradc file of each Oracle metric in use; Next on the
 * summary starts a new SLO instead.
 */
package WLM.Wizard;

import WLM.Wizard.Data.Metric.Metric;
import WLM.Wizard.Data.Metric.Oracle.OracleMetric;
import WLM.Wizard.Data.Policy.CpuServicePolicy;
import WLM.Wizard.Data.Syntax.CfgTxt;
import WLM.Wizard.Data.Tunable.GlobalTunables;
import WLM.Wizard.Data.Workload.Slo;
import WLM.Wizard.Data.Workload.Workload;
import WLM.Wizard.Screens.WizardScreens.CpuFixedScreen;
import WLM.Wizard.Screens.WizardScreens.CpuLimitsScreen;
import WLM.Wizard.Screens.WizardScreens.CpuServiceScreen;
import WLM.Wizard.Screens.WizardScreens.SloScreen;
import WLM.Wizard.SubWizard.MetricWorld;
import WLM.Wizard.WizUtils.ErrorWarningReporter;
import WLM.Wizard.WizUtils.HelpUtil;
import WLM.Wizard.WizUtils.TableRowData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The configuration wizard's main window. Step by step it makes the SLOs of
 * workload groups: the SLO screen, then the CPU screens of the SLO's policy,
 * then a summary of the configuration, which Finish saves.
 */
public class Wizard{

private static final String DEFAULT_FILE = "wlm.cfg";
/**
 * The step numbers double as indices into HELP_IDS, so the two must stay in the same order.
 */
private final int SLO_STEP = 0;
private final int FIXED_STEP = 1;
private final int SERVICE_STEP = 2;
private final int LIMITS_STEP = 3;
private final int SUMMARY_STEP = 4;
private final String[] HELP_IDS = { "slo", "fixed", "service", "limits", "summary" };

private Hashtable workloads = new Hashtable();
private Hashtable metrics = new Hashtable();
private Hashtable users = new Hashtable();
private GlobalTunables tunables = new GlobalTunables();
/**
 * Id 1 belongs to OTHERS, so new groups start at 2. The counter moves only when a new group is
 * committed: the first new group gets 2, and the counter becomes 3.
 */
private int nextWlId = 2;
private File cfgFile;
/**
 * Set each time the summary is shown. finish writes this object, and Finish is enabled only on the
 * summary step.
 */
private CfgTxt cfgTxt;
private int step;
/**
 * The workload of the SLO being made; a new one joins workloads only when commitSlo runs.
 */
private Workload curWl;
/**
 * Built and checked on the service step, then handed to the SLO by commitSlo.
 */
private CpuServicePolicy curPolicy;

private JFrame frame;
private JPanel screenPanel;
private JButton backButton;
private JButton nextButton;
private JButton finishButton;
private JButton cancelButton;
private JButton helpButton;
private JTextArea summaryArea;
private JTextArea checkArea;
private ErrorWarningReporter errWrnRep;
private HelpUtil helpUtil;
private SloScreen sloScreen;
private CpuFixedScreen fixedScreen;
private CpuServiceScreen serviceScreen;
private CpuLimitsScreen limitsScreen;


//***************************************************************************

/**
 * Starts the wizard.
 *
 * @param args The configuration file to write; wlm.cfg when none is given.
 */
public static void main(String[] args)
{
	// The path in the first argument, or else wlm.cfg relative to the working directory.
	final File f = new File(args.length > 0 ? args[0] : DEFAULT_FILE);
	// The window is built on the Swing event thread.
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			new Wizard(f);
		}
	});
}


//***************************************************************************

public Wizard(File cfgFile)
{
	int cpuCount = Runtime.getRuntime().availableProcessors();
	this.cfgFile = cfgFile;
	// Every configuration starts with the OTHERS group at id 1 and the absolute_cpu_units tunable
	// set to 1.
	workloads.put("OTHERS", new Workload("OTHERS", 1));
	tunables.setTunable("absolute_cpu_units", "1");

	frame = new JFrame("Configuration Wizard");
	errWrnRep = new ErrorWarningReporter();
	helpUtil = new HelpUtil(frame.getContentPane(), errWrnRep);
	sloScreen = new SloScreen();
	fixedScreen = new CpuFixedScreen(cpuCount);
	// The metric sub-wizard shares this metric table, so the metrics it creates are the ones next
	// and finish look up.
	serviceScreen = new CpuServiceScreen(new MetricWorld(frame, metrics, errWrnRep));
	limitsScreen = new CpuLimitsScreen(cpuCount);
	summaryArea = new JTextArea(20,70);
	summaryArea.setEditable(false);
	checkArea = new JTextArea(4,70);
	checkArea.setEditable(false);

	ActionListener bl = new ButtonListener();
	backButton = new JButton("< Back");
	nextButton = new JButton(" Next > ");
	finishButton = new JButton("Finish");
	cancelButton = new JButton("Cancel");
	helpButton = new JButton("Help");
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,10,10));
	JButton[] buttons = { backButton, nextButton, finishButton, cancelButton, helpButton };
	for (int i = 0; i < buttons.length; i++) {
		buttons[i].addActionListener(bl);
		buttonPanel.add(buttons[i]);
	}

	screenPanel = new JPanel();
	screenPanel.setLayout(new BoxLayout(screenPanel,BoxLayout.Y_AXIS));
	frame.getContentPane().add(screenPanel, BorderLayout.CENTER);
	frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	// Closing the window goes through cancel, which asks for confirmation first.
	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			cancel();
		}
	});
	frame.setSize(800,640);
	// The Next label is passed so the SLO screen builds its table model on the first display.
	showStep(SLO_STEP, " Next > ");
	frame.setVisible(true);
}


//***************************************************************************

class ButtonListener implements ActionListener{

public void actionPerformed(ActionEvent event)
{
	Object b = event.getSource();
	// Back uses stepAfter(-1) to retrace the same policy-dependent path as Next. The last branch
	// is the Help button, which opens the page of the current step.
	if (b == nextButton)
		next();
	else if (b == backButton)
		showStep(stepAfter(-1), "< Back");
	else if (b == finishButton)
		finish();
	else if (b == cancelButton)
		cancel();
	else
		helpUtil.displayHelp(HELP_IDS[step], frame);
}
}


//***************************************************************************

/** Returns the step before (-1) or after (1) the current one for the SLO's policy. */
private int stepAfter(int delta)
{
	// The path follows the policy now selected on the SLO screen: Fixed gives 0,1,4; Usage gives
	// 0,3,4; Service gives 0,2,3,4. For example, at step 3 of a Service SLO, -1 gives 2 and +1
	// gives 4.
	String type = sloScreen.getPolicyType();
	int[] steps = { SLO_STEP, LIMITS_STEP, SUMMARY_STEP };
	if (type.equals("Fixed"))
		steps[1] = FIXED_STEP;
	else if (type.equals("Service"))
		steps = new int[] { SLO_STEP, SERVICE_STEP, LIMITS_STEP, SUMMARY_STEP };
	int i = 0;
	while (steps[i] != step)
		i++;
	return steps[i + delta];
}


//***************************************************************************

private void next()
{
	int code = 0;
	if (step == SLO_STEP) {
		code = sloScreen.check();
		if (code == 0) {
			// An unknown group name gets a new Workload with nextWlId, but it joins workloads only
			// in commitSlo, so leaving without committing uses up no id.
			curWl = (Workload) workloads.get(sloScreen.getWlName());
			if (curWl == null)
				curWl = new Workload(sloScreen.getWlName(), nextWlId);
			Slo slo = curWl.getSlo(sloScreen.getSloName());
			// The CPU screens are cleared, then refilled from a stored SLO of the same name in the
			// group, if there is one, so editing starts from its values. The service screen is
			// filled only when that SLO had a Service policy.
			fixedScreen.clean();
			serviceScreen.clean();
			limitsScreen.clean();
			if (slo != null) {
				fixedScreen.preFill(slo);
				limitsScreen.preFill(slo);
				if ("Service".equals(slo.getCpuPolicyType()))
					serviceScreen.preFill(slo);
			}
		}
	} else if (step == SERVICE_STEP) {
		// A fresh policy is built on each pass, and its checks stop at the first non-zero code;
		// 3005 means the table holds no metric of that name.
		Metric m = (Metric) metrics.get(serviceScreen.getMetricName());
		curPolicy = new CpuServicePolicy(curWl.getName());
		code = (m == null) ? 3005 : curPolicy.setMetric(m);
		if (code == 0)
			code = curPolicy.setBias(serviceScreen.getBias());
		if (code == 0)
			code = curPolicy.setTarget(serviceScreen.getTarget());
	} else if (step == SUMMARY_STEP) {
		// Next on the summary clears the SLO screen and starts another SLO rather than saving.
		sloScreen.clean();
		showStep(SLO_STEP, " Next > ");
		return;
	} else
		commitSlo();

	// The fixed and limits steps arrive here after commitSlo with code 0, so they always move on
	// to the summary: step 1 or 3 goes to 4.
	if (code != 0)
		errWrnRep.showError(frame, code, "");
	else
		showStep(stepAfter(1), " Next > ");
}


//***************************************************************************

/** Keeps the SLO of the steps in its workload, replacing one of its name. */
private void commitSlo()
{
	String type = sloScreen.getPolicyType();
	// The old SLO is read before createSlo and commitSlo replace it, because its metric's access
	// count must be lowered.
	Slo old = curWl.getSlo(sloScreen.getSloName());
	// A Fixed SLO stores its one value as both minimum and maximum: 50 gives min 50 and max 50.
	int min = type.equals("Fixed") ? fixedScreen.getFixedCpu() : limitsScreen.getMinCpu();
	int max = type.equals("Fixed") ? min : limitsScreen.getMaxCpu();

	curWl.createSlo();
	curWl.setSloName(sloScreen.getSloName());
	curWl.setSloPriority(sloScreen.getPriority());
	curWl.setSloCpuPolicyType(type);
	curWl.setSloMinMaxCpu(min, max);
	curWl.setSloCondStr(sloScreen.getCondition());
	// The new metric's count is raised before the old one's is lowered, so saving a Service SLO
	// again on the same metric leaves the count unchanged (+1, then -1). finish saves .oradc files
	// only for Oracle metrics whose count is above 0.
	if (type.equals("Service")) {
		curWl.setSloCpuPolicy(curPolicy);
		((Metric) metrics.get(curPolicy.getMetName())).incAccessCount();
	}
	if (old != null && "Service".equals(old.getCpuPolicyType()))
		((Metric) metrics.get(old.getMetName())).decAccessCount();
	curWl.commitSlo();
	// A new group is added, and the id counter advanced, only here, with its first committed SLO.
	if (!workloads.containsKey(curWl.getName())) {
		workloads.put(curWl.getName(), curWl);
		nextWlId++;
	}
}


//***************************************************************************

/** Rows of the SLOs made so far, less the one the CPU steps edit. */
private Vector sloRows()
{
	Vector rows = new Vector();
	for (Enumeration w = workloads.elements(); w.hasMoreElements(); ) {
		Workload wl = (Workload) w.nextElement();
		for (Enumeration e = wl.getSloNames(); e.hasMoreElements(); ) {
			Slo slo = wl.getSlo((String) e.nextElement());
			// Outside the SLO step, the SLO being edited is left out of the table, so only the
			// other SLOs show beside the values being entered.
			if (step == SLO_STEP || wl != curWl
			    || !slo.getName().equals(sloScreen.getSloName()))
				rows.addElement(new TableRowData(slo.getName(), wl.getName(),
					slo.getPriority(), slo.getMinCpu(), slo.getMaxCpu()));
		}
	}
	return rows;
}


//***************************************************************************

private void showStep(int newStep, String whichButtonPushed)
{
	step = newStep;
	screenPanel.removeAll();
	// The label tells each screen whether to rebuild its table. The service screen gets the
	// workload instead of rows.
	if (step == SLO_STEP)
		sloScreen.addItems(screenPanel, sloRows(), whichButtonPushed);
	else if (step == FIXED_STEP)
		fixedScreen.addItems(screenPanel, sloRows(), whichButtonPushed);
	else if (step == SERVICE_STEP)
		serviceScreen.addItems(screenPanel, curWl);
	else if (step == LIMITS_STEP)
		limitsScreen.addItems(screenPanel, sloRows(), whichButtonPushed);
	else
		showSummary();
	backButton.setEnabled(step != SLO_STEP);
	finishButton.setEnabled(step == SUMMARY_STEP);
	// revalidate and repaint are needed because the panel's children were swapped.
	screenPanel.revalidate();
	screenPanel.repaint();
}


//***************************************************************************

private void showSummary()
{
	// The text is rebuilt from the tables each time the summary is shown, so it includes every
	// committed SLO.
	cfgTxt = new CfgTxt(workloads, metrics, users, tunables, false, "", false);
	summaryArea.setText(cfgTxt.getLineNumberedText());
	summaryArea.setCaretPosition(0);
	// A check that throws is reported in the check area instead of stopping the summary.
	try {
		if (cfgTxt.isValid())
			checkArea.setText("The configuration is valid.");
		else
			checkArea.setText("The configuration is not valid:\n" + cfgTxt.getDetail());
	} catch (Exception e) {
		checkArea.setText("The configuration could not be checked.");
	}
	JScrollPane[] panes = { new JScrollPane(summaryArea), new JScrollPane(checkArea) };
	String[] titles = { " Configuration ", " Check " };
	for (int i = 0; i < panes.length; i++) {
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), titles[i]));
		p.add(panes[i], BorderLayout.CENTER);
		screenPanel.add(p);
	}
}


//***************************************************************************

/** Saves the configuration and the .oradc file of each Oracle metric in use. */
private void finish()
{
	int code = cfgTxt.writeFile(cfgFile);
	// The loop stops at the first non-zero code. Oracle metrics whose access count is 0, which no
	// SLO uses, are skipped.
	for (Enumeration e = metrics.elements(); e.hasMoreElements() && code == 0; ) {
		Metric m = (Metric) e.nextElement();
		if (m instanceof OracleMetric && m.getAccessCount() > 0)
			code = ((OracleMetric) m).saveOradcFile();
	}
	// Any failure, of the configuration file or of an .oradc file, is reported with the
	// configuration file's path, and the window stays open.
	if (code != 0) {
		errWrnRep.showError(frame, 3006, " " + cfgFile.getPath());
		return;
	}
	errWrnRep.showInfo(frame, "saved", " " + cfgFile.getPath());
	frame.dispose();
	exit();
}


//***************************************************************************

private void cancel()
{
	// Only a confirmed answer closes the wizard; otherwise everything stays as it was.
	if (errWrnRep.getConfirmation(frame, "Quit the wizard without saving?")) {
		frame.dispose();
		exit();
	}
}


//***************************************************************************

/** Ends the program once its window is gone. */
void exit()
{
	// Ends the JVM with status 0 once the window has been disposed.
	System.exit(0);
}


//***************************************************************************

}
