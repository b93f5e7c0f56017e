/*
 * Runs a two-screen dialog that either picks a metric already in the shared metric table or builds
 * a new one and adds it there. Screen 1 offers the existing names, sorted, or a name and type for
 * a new metric. Next checks the name and lays out only the rows that type needs. Finish on screen
 * 2 passes each field to the matching setter of the new metric object and stops at the first
 * refusal. The caller must call setFirstScreen, which records the button to press back, before
 * showSubWizard, because every exit goes through end, which stores the result, hides the dialog
 * and clicks that button so the caller's listener can read getMetricName.
 */
package WLM.Wizard.SubWizard;

import WLM.Wizard.Data.Metric.Cmdout.CmdoutMetric;
import WLM.Wizard.Data.Metric.Glance.GlanceAppMetric;
import WLM.Wizard.Data.Metric.Glance.GlanceArmedMetric;
import WLM.Wizard.Data.Metric.Glance.GlanceMetric;
import WLM.Wizard.Data.Metric.Glance.GlancePrmAppMetric;
import WLM.Wizard.Data.Metric.Metric;
import WLM.Wizard.Data.Metric.Oracle.OracleMetric;
import WLM.Wizard.Data.Workload.Workload;
import WLM.Wizard.WizUtils.ErrorWarningReporter;
import WLM.Wizard.WizUtils.LimitedNameDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * The metric sub-wizard. Its first screen picks a metric of the wizard's metric
 * table or names a new one and its type; its second screen takes the new
 * metric's fields, each through the metric class's own setter. It runs in a
 * non-modal dialog; when it ends, it hides the dialog and presses the button
 * that started it once more, so that its caller reads getMetricName.
 */
public class MetricWorld{

private final int NAME_MAX_CHARS = 32;
/**
 * These indices must follow the order of TYPE_LABELS, because typeBox is built from that array and
 * its selected index is compared with them. For example, choosing "Oracle", the sixth label, gives
 * index 5, which is ORACLE.
 */
private final int CMDOUT = 0;
private final int GLANCE_GBL = 1;
private final int GLANCE_APP = 2;
private final int GLANCE_PRM = 3;
private final int GLANCE_ARM = 4;
private final int ORACLE = 5;
private final String[] TYPE_LABELS = { "Command Output", "Glance Global",
	"Glance Application", "Glance PRM Group", "Glance ARM Transaction", "Oracle" };

private JDialog dialog;
/**
 * The table is the caller's own, not a copy: finish adds new metrics to it, and setFirstScreen
 * lists its keys.
 */
private Hashtable metrics;
private ErrorWarningReporter errWrnRep;
/**
 * The button whose click opened the sub-wizard. end clicks it again, so setFirstScreen must set it
 * before the dialog can close.
 */
private JButton callerButton;
/**
 * Result of the last run: null until end stores a name, and null again after Cancel or the
 * window's close box.
 */
private String metricName;
/** 1 for the first screen, 2 for the new metric's fields */
private int screen;
private Border emptyBorder = BorderFactory.createEmptyBorder();
private JPanel screenPanel;
private JButton backButton;
private JButton nextButton;
private JButton finishButton;
private JButton cancelButton;

private JRadioButton existingButton;
private JRadioButton newButton;
private JComboBox existingBox;
private JTextField nameField;
private JComboBox typeBox;

/**
 * The fields of every metric type live as long as this object and are put on screen only for their
 * type, so their text stays between runs until setFirstScreen clears it.
 */
private JTextField cmdField = field();
private JTextField argsField = field();
private JTextField glanceNameField = field();
private JTextField appNameField = field();
private JTextField prmNameField = field();
private JTextField transNameField = field();
private JRadioButton noUserButton = new JRadioButton(" No user ");
private JRadioButton singleUserButton = new JRadioButton(" Single user ");
private JRadioButton allUsersButton = new JRadioButton(" All users ");
private JTextField usernameField = field();
private JTextField oraHomeField = field();
private JTextField oraSidField = field();
private JCheckBox oraUserDefault = new JCheckBox(" Default ");
private JTextField oraUserField = field();
private JCheckBox oraPassDefault = new JCheckBox(" Default ");
private JPasswordField oraPassField = new JPasswordField();
private JRadioButton queryTextButton = new JRadioButton(" Query text ");
private JRadioButton queryFileButton = new JRadioButton(" Query file ");
private JTextField queryField = field();
private JRadioButton queryValueButton = new JRadioButton(" Query Value ");
private JRadioButton queryWalltimeButton = new JRadioButton(" Query Walltime ");
private JTextField oradcField = field();


//***************************************************************************

public MetricWorld(JFrame frame, Hashtable metrics, ErrorWarningReporter errWrnRep)
{
	this.metrics = metrics;
	this.errWrnRep = errWrnRep;
	// One listener serves the four navigation buttons and both first-screen radio buttons; for the
	// radio buttons it only refreshes the button states.
	ActionListener bl = new ButtonListener();

	existingButton = new JRadioButton(" Existing metric ");
	newButton = new JRadioButton(" New metric ");
	group(existingButton, newButton);
	existingButton.addActionListener(bl);
	newButton.addActionListener(bl);
	existingBox = new JComboBox();
	nameField = field();
	nameField.setDocument(new LimitedNameDocument(NAME_MAX_CHARS));
	typeBox = new JComboBox(TYPE_LABELS);
	// group selects its first button and returns the group, so the third owner button joins the
	// same group; No user starts selected.
	group(noUserButton, singleUserButton).add(allUsersButton);
	group(queryTextButton, queryFileButton);
	group(queryValueButton, queryWalltimeButton);
	oraPassField.setPreferredSize(new Dimension(200,28));

	backButton = button("< Back", bl);
	nextButton = button(" Next > ", bl);
	finishButton = button("Finish", bl);
	cancelButton = button("Cancel", bl);
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,10,10));
	buttonPanel.add(backButton);
	buttonPanel.add(nextButton);
	buttonPanel.add(finishButton);
	buttonPanel.add(cancelButton);

	screenPanel = new JPanel();
	screenPanel.setLayout(new BoxLayout(screenPanel,BoxLayout.Y_AXIS));
	// The dialog is not modal, so showSubWizard returns at once, and the result reaches the caller
	// only through the button click in end.
	dialog = new JDialog(frame, "Metric Wizard", false);
	dialog.getContentPane().add(screenPanel, BorderLayout.CENTER);
	dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	// With the default close turned off, the dialog is hidden only through end, so the caller is
	// always called back.
	dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	// Closing the window ends the sub-wizard as Cancel does.
	dialog.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			end(null);
		}
	});
}


//***************************************************************************

private JTextField field()
{
	JTextField f = new JTextField();
	f.setPreferredSize(new Dimension(200,28));
	return f;
}

private JButton button(String label, ActionListener bl)
{
	JButton b = new JButton(label);
	b.addActionListener(bl);
	return b;
}

/**
 * Selects the first button, so every group starts with a choice made; setFirstScreen later resets
 * these defaults on each run.
 */
private ButtonGroup group(JRadioButton first, JRadioButton second)
{
	ButtonGroup g = new ButtonGroup();
	g.add(first);
	g.add(second);
	first.setSelected(true);
	return g;
}

/** Adds a row of components under a title to the current screen. */
private void row(String title, Component[] comps)
{
	// Each row is a fresh panel. Callers remove all rows before adding a screen's rows, so no
	// panel is reused.
	JPanel p = new JPanel();
	p.setBorder(BorderFactory.createTitledBorder(emptyBorder, title));
	p.setLayout(new FlowLayout(FlowLayout.LEFT,20,10));
	for (int i = 0; i < comps.length; i++)
		p.add(comps[i]);
	screenPanel.add(p);
}

private void row(String title, Component comp)
{
	row(title, new Component[] { comp });
}


//***************************************************************************

class ButtonListener implements ActionListener{

public void actionPerformed(ActionEvent event)
{
	// The source is compared by identity with the stored buttons. Any other source, here one of
	// the two first-screen radio buttons, falls to updateButtons.
	Object b = event.getSource();
	if (b == cancelButton)
		end(null);
	else if (b == backButton)
		showFirstScreen();
	else if (b == nextButton)
		next();
	else if (b == finishButton) {
		// On screen 1, Finish is enabled only when Existing metric is selected, so it returns the
		// combo box's chosen name without building anything.
		if (screen == 1)
			end((String) existingBox.getSelectedItem());
		else
			finish();
	}
	else
		updateButtons();
}
}


//***************************************************************************

/**
 * Keeps the caller's button and workload, and puts the sub-wizard back on its
 * first screen with its fields cleared.
 */
public void setFirstScreen(JButton button, Workload wl)
{
	// The password field is listed too, since JPasswordField is a JTextField. prmNameField is left
	// out because it is filled with the workload's name just below.
	JTextField[] fields = { nameField, cmdField, argsField, glanceNameField,
		appNameField, transNameField, usernameField, oraHomeField,
		oraSidField, oraUserField, oraPassField, queryField, oradcField };
	callerButton = button;
	metricName = null;
	for (int i = 0; i < fields.length; i++)
		fields[i].setText("");
	// Prefills the PRM group name with the current workload's name, which the user can still edit
	// on screen 2.
	prmNameField.setText(wl.getName());
	typeBox.setSelectedIndex(CMDOUT);
	noUserButton.setSelected(true);
	oraUserDefault.setSelected(true);
	oraPassDefault.setSelected(true);
	queryTextButton.setSelected(true);
	queryValueButton.setSelected(true);
	existingBox.removeAllItems();
	// A TreeSet orders the keys, so the combo box lists them in sorted order whatever the
	// Hashtable's order.
	for (Object name : new TreeSet(metrics.keySet()))
		existingBox.addItem(name);
	// New metric is selected on every start, and Existing metric is disabled when the table is
	// empty, so the user can then only define a metric.
	existingButton.setEnabled(existingBox.getItemCount() > 0);
	newButton.setSelected(true);
	showFirstScreen();
}


//***************************************************************************

/**
 * Shows the sub-wizard and returns at once.
 */
public void showSubWizard()
{
	dialog.setVisible(true);
}


//***************************************************************************

/**
 * Returns the name of the metric chosen or made, null when cancelled.
 */
public String getMetricName()
{
	return metricName;
}


//***************************************************************************

private void showFirstScreen()
{
	screen = 1;
	// The previous screen's rows are removed before the first screen's three rows are added.
	screenPanel.removeAll();
	row(" Choose a Metric ", new Component[] { existingButton, existingBox });
	row(" Define a Metric ", new Component[] { newButton, nameField });
	row(" Metric Type ", typeBox);
	updateButtons();
}

private void updateButtons()
{
	// Back is enabled only on screen 2, and Next only on screen 1 with New metric. Finish is
	// enabled on screen 2, or on screen 1 with Existing metric, where it ends at once. pack then
	// resizes the dialog to the rows now shown.
	backButton.setEnabled(screen == 2);
	nextButton.setEnabled(screen == 1 && newButton.isSelected());
	finishButton.setEnabled(screen == 2 || existingButton.isSelected());
	dialog.pack();
	screenPanel.repaint();
}


//***************************************************************************

/** Leaves the first screen for the new metric's fields. */
private void next()
{
	String name = nameField.getText();
	// An empty name gives error 2001, and a name already in the table gives 2002 with the name
	// appended. In either case the dialog stays on screen 1.
	if (name.equals(""))
		errWrnRep.showError(dialog, 2001, "");
	else if (metrics.containsKey(name))
		errWrnRep.showError(dialog, 2002, " " + name);
	else {
		screen = 2;
		screenPanel.removeAll();
		// All Glance types share the last branch: each shows the metric name row; Application and
		// ARM add an application name, PRM adds a group name, and ARM adds a transaction name and
		// an owner choice.
		int type = typeBox.getSelectedIndex();
		if (type == CMDOUT) {
			row(" Command ", cmdField);
			row(" Arguments ", argsField);
		} else if (type == ORACLE) {
			row(" ORACLE_HOME ", oraHomeField);
			row(" ORACLE_SID ", oraSidField);
			row(" Username ", new Component[] { oraUserDefault, oraUserField });
			row(" Password ", new Component[] { oraPassDefault, oraPassField });
			row(" Query ", new Component[] { queryTextButton, queryFileButton, queryField });
			row(" Result ", new Component[] { queryValueButton, queryWalltimeButton });
			row(" .oradc File ", oradcField);
		} else {
			row(" Glance Metric Name ", glanceNameField);
			if (type == GLANCE_APP || type == GLANCE_ARM)
				row(" Application Name ", appNameField);
			if (type == GLANCE_PRM)
				row(" PRM Group Name ", prmNameField);
			if (type == GLANCE_ARM) {
				row(" Transaction Name ", transNameField);
				row(" Transaction Owner ", new Component[] { noUserButton,
					singleUserButton, allUsersButton, usernameField });
			}
		}
		updateButtons();
	}
}


//***************************************************************************

/**
 * Shows a setter's code: an error for a positive code, a warning for a
 * negative one.
 *
 * @return true when the user stays to mend the field.
 */
private boolean refused(int code)
{
	// A code of n above 0 shows error n and keeps the user on the screen. A code of -n shows
	// warning n, and the user stays only if showWarning returns true. A code of 0 passes.
	if (code > 0) {
		errWrnRep.showError(dialog, code, "");
		return true;
	}
	return code < 0 && errWrnRep.showWarning(dialog, -code, "");
}


//***************************************************************************

/** Makes the new metric from its fields and puts it into the table. */
private void finish()
{
	String name = nameField.getText();
	int type = typeBox.getSelectedIndex();
	Metric m;
	if (type == CMDOUT) {
		// Each type's object is built before its setters run, but it enters the table only after
		// every check passes, so a refused field leaves the table unchanged and the dialog on
		// screen 2.
		CmdoutMetric cm = new CmdoutMetric(name, TYPE_LABELS[CMDOUT]);
		if (refused(cm.setCommand(cmdField.getText())))
			return;
		// The arguments are split on whitespace, so "-a  -b" becomes the two arguments "-a" and
		// "-b"; quotes get no special treatment.
		StringTokenizer st = new StringTokenizer(argsField.getText());
		while (st.hasMoreTokens())
			cm.appendArg(st.nextToken());
		m = cm;
	} else if (type == ORACLE) {
		OracleMetric om = new OracleMetric(name, TYPE_LABELS[ORACLE]);
		// The result choice is set before the checks because no code is taken from this setter.
		om.setOraQueryVal(queryWalltimeButton.isSelected() ? "Query Walltime" : "Query Value");
		// The || chain stops at the first refused setter, so later fields are neither set nor
		// reported until that one is mended.
		if (refused(om.setOraHome(oraHomeField.getText()))
		    || refused(om.setOraSID(oraSidField.getText()))
		    || refused(om.setOraUsername(oraUserDefault.isSelected(), oraUserField.getText()))
		    || refused(om.setOraPassword(oraPassDefault.isSelected(),
						 new String(oraPassField.getPassword())))
		    || refused(queryFileButton.isSelected() ? om.setOraQueryFile(queryField.getText())
			       : om.setOraQueryText(queryField.getText()))
		    || refused(om.setOraOradcFile(oradcField.getText())))
			return;
		m = om;
	} else {
		GlanceMetric gm;
		// The class chosen here must match the type index, because the casts below rely on it to
		// reach each subclass's own setters.
		if (type == GLANCE_APP)
			gm = new GlanceAppMetric(name, "Glance", "glance_app");
		else if (type == GLANCE_PRM)
			gm = new GlancePrmAppMetric(name, "Glance", "glance_prm");
		else if (type == GLANCE_ARM)
			gm = new GlanceArmedMetric(name, "Glance", "glance_tt");
		else
			gm = new GlanceMetric(name, "Glance", "glance_gbl");
		if (refused(gm.setGlanceMetName(glanceNameField.getText())))
			return;
		if (type == GLANCE_APP
		    && refused(((GlanceAppMetric) gm).setGlanceAppName(appNameField.getText())))
			return;
		if (type == GLANCE_PRM
		    && refused(((GlancePrmAppMetric) gm).setGlancePrmName(prmNameField.getText())))
			return;
		if (type == GLANCE_ARM) {
			GlanceArmedMetric am = (GlanceArmedMetric) gm;
			// The owner type string is picked from the three radio buttons, and the username text
			// is passed whichever owner type is chosen.
			String userType = allUsersButton.isSelected() ? "glanceArmedAllUsers"
				: singleUserButton.isSelected() ? "glanceArmedSingleUser" : "glanceArmedNoUser";
			if (refused(am.setGlanceArmedAppName(appNameField.getText()))
			    || refused(am.setGlanceArmedTransName(transNameField.getText()))
			    || refused(am.setGlanceArmedUserNameType(usernameField.getText(), userType)))
				return;
		}
		m = gm;
	}
	// next already refused names that were in the table, so this put adds an entry rather than
	// replacing one.
	metrics.put(name, m);
	end(name);
}


//***************************************************************************

/** Hides the dialog and hands the metric's name, or null, to the caller. */
private void end(String name)
{
	// The result is stored before the click, because doClick runs the caller's listener, which
	// reads getMetricName. The dialog is hidden before that listener acts.
	metricName = name;
	dialog.setVisible(false);
	callerButton.doClick();
}


//***************************************************************************

}
