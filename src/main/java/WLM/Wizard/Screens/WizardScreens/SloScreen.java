/*
 * Builds and reads the first step of an SLO: two name fields, a priority field, three CPU policy
 * radio buttons and a condition field, stacked top to bottom in one panel. A table of SLOs already
 * made is added below them only when there are rows to show. The caller adds the panel with
 * addItems, runs check before reading any value, and calls clean to reset the entries for the next
 * SLO. The wizard's choice of steps depends on the strings returned by getPolicyType.
 */
package WLM.Wizard.Screens.WizardScreens;

import WLM.Wizard.WizUtils.CondChk;
import WLM.Wizard.WizUtils.LimitedIntegerDocument;
import WLM.Wizard.WizUtils.LimitedLengthDocument;
import WLM.Wizard.WizUtils.LimitedNameDocument;
import WLM.Wizard.WizUtils.PriorityTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * The first step of an SLO: its workload group, name, priority, CPU policy and
 * optional condition, above a read-only table of the SLOs made so far.
 */
public class SloScreen{

/**
 * These limits go to the document classes set on the fields in the constructor; the fields' sizes
 * are set separately, in pixels.
 */
private final int NAME_MAX_CHARS = 32;
private final int PRIORITY_MAX = 999;
private final int COND_MAX_CHARS = 256;
private JTextField wlNameField;
private JTextField sloNameField;
private JTextField priorityField;
private JTextField condField;
private JRadioButton fixedButton;
private JRadioButton usageButton;
private JRadioButton serviceButton;
private ButtonGroup policyButtonGroup;
private JTable table;
private JScrollPane tableScrollPane;
private Border emptyBorder = BorderFactory.createEmptyBorder();
private JPanel namePanel;
private JPanel priorityPanel;
private JPanel policyPanel;
private JPanel condPanel;
private JPanel tablePanel;
private JPanel thisScreen;


//***************************************************************************

public SloScreen()
{
	wlNameField = new JTextField();
	wlNameField.setDocument(new LimitedNameDocument(NAME_MAX_CHARS));
	wlNameField.setPreferredSize(new Dimension(200,28));
	sloNameField = new JTextField();
	sloNameField.setDocument(new LimitedNameDocument(NAME_MAX_CHARS));
	sloNameField.setPreferredSize(new Dimension(200,28));
	priorityField = new JTextField();
	priorityField.setDocument(new LimitedIntegerDocument(PRIORITY_MAX));
	priorityField.setPreferredSize(new Dimension(40,28));
	condField = new JTextField();
	condField.setDocument(new LimitedLengthDocument(COND_MAX_CHARS));
	condField.setPreferredSize(new Dimension(400,28));

	// The three policy buttons share one group, so selecting one clears the others; Fixed starts
	// selected, and clean selects it again.
	fixedButton = new JRadioButton(" Fixed ");
	usageButton = new JRadioButton(" Usage ");
	// This button's label differs from its value: getPolicyType returns "Service" when it is
	// selected.
	serviceButton = new JRadioButton(" Metric goal ");
	policyButtonGroup = new ButtonGroup();
	policyButtonGroup.add(fixedButton);
	policyButtonGroup.add(usageButton);
	policyButtonGroup.add(serviceButton);
	fixedButton.setSelected(true);

	// Disabling the table leaves it for display only; addItems supplies its model later.
	table = new JTable();
	table.setEnabled(false);
	tableScrollPane = new JScrollPane(table);
	tableScrollPane.getViewport().setBackground(Color.white);
	tableScrollPane.getViewport().setOpaque(true);
	table.setPreferredScrollableViewportSize(new Dimension(350,100));

	namePanel = new JPanel();
	namePanel.setBorder(BorderFactory.createTitledBorder(emptyBorder,
							     " Workload Group and SLO Names "));
	namePanel.setLayout(new FlowLayout(FlowLayout.LEFT,20,10));
	namePanel.add(wlNameField);
	namePanel.add(sloNameField);

	priorityPanel = new JPanel();
	priorityPanel.setBorder(BorderFactory.createTitledBorder(emptyBorder,
								 " Priority "));
	priorityPanel.setLayout(new FlowLayout(FlowLayout.LEFT,20,10));
	priorityPanel.add(priorityField);

	policyPanel = new JPanel();
	policyPanel.setBorder(BorderFactory.createTitledBorder(emptyBorder,
							       " CPU Policy "));
	policyPanel.setLayout(new FlowLayout(FlowLayout.LEFT,20,10));
	policyPanel.add(fixedButton);
	policyPanel.add(usageButton);
	policyPanel.add(serviceButton);

	condPanel = new JPanel();
	condPanel.setBorder(BorderFactory.createTitledBorder(emptyBorder,
							     " Condition (optional) "));
	condPanel.setLayout(new FlowLayout(FlowLayout.LEFT,20,10));
	condPanel.add(condField);

	// The table panel is built here but not added to the screen; addItems adds it only when there
	// are SLO rows.
	tablePanel = new JPanel();
	tablePanel.setBorder(BorderFactory.createTitledBorder(emptyBorder,
							      " SLOs "));
	tablePanel.add(tableScrollPane,BorderLayout.CENTER);

	thisScreen = new JPanel();
	thisScreen.setLayout(new BoxLayout(thisScreen,BoxLayout.Y_AXIS));
	thisScreen.add(namePanel);
	thisScreen.add(priorityPanel);
	thisScreen.add(policyPanel);
	thisScreen.add(condPanel);
}


//***************************************************************************

public void addItems(JPanel panel, Vector vect, String whichButtonPushed)
{
	// As on the CPU screens, only the " Next > " label rebuilds the table.
	if(whichButtonPushed.equals(" Next > "))
		table.setModel(new PriorityTableModel(vect));

	// Removing the panel first keeps at most one copy, always last. With an empty vector it stays
	// off, so the first SLO shows no empty table. Removing a panel that was never added does
	// nothing.
	thisScreen.remove(tablePanel);
	if( vect.size() > 0 )
		thisScreen.add(tablePanel);

	panel.add(thisScreen);
}


//***************************************************************************

public void clean()
{
	wlNameField.setText("");
	sloNameField.setText("");
	priorityField.setText("");
	condField.setText("");
	fixedButton.setSelected(true);
}


//***************************************************************************

/**
 * Checks the step's entries.
 *
 * @return <code> int </code> error code. <br>
 * <ul> <li> 0 for success
 * <li> 3001 for an empty workload name
 * <li> 3002 for an empty SLO name
 * <li> 3003 for an empty priority
 * <li> 3004 for a condition that is not valid
 * </li> </ul>
 */
public int check()
{
	// The checks run in order and the first failure wins: with both names empty, 3001 is returned,
	// not 3002.
	if( getWlName().equals(""))
		return 3001;
	if( getSloName().equals(""))
		return 3002;
	// Only emptiness is checked here, and getPriority relies on this check having passed before it
	// parses the text.
	if( priorityField.getText().equals(""))
		return 3003;
	// getCondition trims the text, so a condition of blanks alone counts as none and skips
	// CondChk; a new empty table is handed to CondChk on each call.
	if( !getCondition().equals("") && !CondChk.isValid(getCondition(), new Hashtable()))
		return 3004;
	return 0;
}


//***************************************************************************

public String getWlName()
{
	return wlNameField.getText();
}

public String getSloName()
{
	return sloNameField.getText();
}

public int getPriority()
{
	// Integer.parseInt throws NumberFormatException on empty text, so callers run check first.
	return Integer.parseInt(priorityField.getText());
}

/**
 * Returns the CPU policy type: "Fixed", "Usage" or "Service".
 */
public String getPolicyType()
{
	if(fixedButton.isSelected())
		return "Fixed";
	else if(usageButton.isSelected())
		return "Usage";
	// Reached when neither Fixed nor Usage is selected, that is, with the Metric goal button.
	return "Service";
}

public String getCondition()
{
	// Trimmed so that leading or trailing spaces are neither checked by CondChk nor stored in the
	// SLO.
	return condField.getText().trim();
}


//***************************************************************************

}
