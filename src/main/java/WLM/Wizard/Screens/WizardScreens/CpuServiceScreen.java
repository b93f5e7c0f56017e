/*
 * Collects a metric-based SLO condition: a metric name chosen through a sub-wizard, a "less than"
 * or "greater than" comparison, and a numeric target. The metric button alternates between two
 * actions: one event opens the sub-wizard for the current workload, and the next reads the chosen
 * name into a read-only field. addItems must run before the button is used, because it supplies
 * the workload passed to the sub-wizard. clean and preFill set the controls, and the getters
 * return trimmed text and "<" or ">".
 */
package WLM.Wizard.Screens.WizardScreens;

import WLM.Wizard.Data.Workload.Slo;
import WLM.Wizard.Data.Workload.Workload;
import WLM.Wizard.SubWizard.MetricWorld;
import WLM.Wizard.WizUtils.LimitedDoubleDocument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class CpuServiceScreen{

/**
 * Passed as the limit to the target field's document.
 */
private final int TARGET_MAX_CHARS = 20; 

private MetricWorld metWorld;
private Workload curWl;
/**
 * Toggles on every button event: false means the next event opens the sub-wizard, true means the
 * next event collects its result.
 */
private boolean metWizFired;

private JTextField metricNameField;
private JButton metricButton;
private JRadioButton greaterButton;
private JRadioButton lessButton;
private ButtonGroup biasButtonGroup;
private LimitedDoubleDocument ldd;
private JTextField targetField;
private Border emptyBorder = BorderFactory.createEmptyBorder();
private JPanel namePanel;
private JPanel biasPanel;
private JPanel targetPanel;


//***************************************************************************

public CpuServiceScreen(MetricWorld metWorld)
{
	this.metWorld = metWorld;
	metWizFired = false;
	metricNameField = new JTextField();
	metricNameField.setPreferredSize(new Dimension(200,28));
	// Disabled so the user cannot type a name, while the black disabled text keeps the chosen
	// metric readable.
	metricNameField.setEnabled(false);
	metricNameField.setDisabledTextColor(Color.black);	
	
	metricButton = new JButton(" Select Metric... ");

	
      Dimension size = metricButton.getPreferredSize();
      // Pads the button's natural size by 10 pixels in width and 5 in height, and also caps its
      // maximum size at that padded size.
      Dimension paddedSize = new Dimension((int)(size.getWidth()+10.0),
				      (int)(size.getHeight()+5.0));
      metricButton.setPreferredSize(paddedSize);
      metricButton.setMaximumSize(paddedSize);

	metricButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			String metName;
			if( metWizFired == false )
			{
				// curWl is null until addItems has been called, and that null would be passed
				// here.
				metWorld.setFirstScreen(metricButton, curWl);
				metWorld.showSubWizard(); 
				metWizFired = true;
			}
			else {
				metName = metWorld.getMetricName();
				// A null name leaves the previous text in place, but the flag is still reset so
				// the next event opens the sub-wizard again.
				if( metName != null )
					metricNameField.setText(" " + metName );
				//give keyboard focus back to the button
				metricButton.requestFocus();
				metWizFired = false;
			}
		}
	});
	lessButton = new JRadioButton(" Less than ");
	greaterButton = new JRadioButton(" Greater than ");

	biasButtonGroup = new ButtonGroup();
	biasButtonGroup.add(lessButton);
	biasButtonGroup.add(greaterButton);
	
	ldd = new LimitedDoubleDocument( TARGET_MAX_CHARS );
	targetField = new JTextField();
	targetField.setDocument(ldd);
	targetField.setPreferredSize(new Dimension(200,28));
	
	namePanel = new JPanel();
	namePanel.setBorder(BorderFactory.createTitledBorder(emptyBorder," Selected Metric Name "));
	namePanel.setLayout(new FlowLayout(FlowLayout.LEFT,20,10));
	namePanel.add(metricNameField);
	namePanel.add(metricButton);
	
	biasPanel = new JPanel();
	biasPanel.setBorder(BorderFactory.createTitledBorder(emptyBorder,
							     " Type of Comparison "));
	biasPanel.setLayout(new FlowLayout(FlowLayout.LEFT,20,10));
	biasPanel.add(lessButton);
	biasPanel.add(greaterButton);
	
	targetPanel = new JPanel();
	targetPanel.setBorder(BorderFactory.createTitledBorder(emptyBorder,
							       " Comparison Value "));
	targetPanel.setLayout(new FlowLayout(FlowLayout.LEFT,20,10));
	
	targetPanel.add(targetField);	
}


//***************************************************************************

public void addItems(JPanel panel, Workload curWl)
{
	// Stores the workload later passed to the sub-wizard by the metric button.
	this.curWl = curWl;
	panel.add(namePanel);
	panel.add(biasPanel);
	panel.add(targetPanel);
}


//***************************************************************************
public void clean()
{
	metricNameField.setText("");
	// Selecting "Less than" leaves one comparison button always selected after a clean, since the
	// group allows only one.
	lessButton.setSelected(true);
	targetField.setText("");
}


//***************************************************************************

public void preFill(Slo slo)
{
	// A leading space is added for display; getMetricName trims it off again.
	metricNameField.setText(" " + slo.getMetName());
	// Only an exact "<" selects Less; any other bias value selects Greater.
	if( slo.getBias().equals("<"))
		lessButton.setSelected(true);
	else
		greaterButton.setSelected(true);
	targetField.setText(slo.getTarget());
}


//***************************************************************************

public String getMetricName()
{
	return metricNameField.getText().trim();
}


//***************************************************************************

public String getBias()
{
	String val;
	// Any state other than Less selected, including neither button selected before clean or
	// preFill runs, reports ">".
	if(lessButton.isSelected()){
		val = "<";
	}
	else{
		val = ">";
	}	
	return val;
}


//***************************************************************************

public String getTarget()
{
	return targetField.getText().trim();
}


//***************************************************************************

}
