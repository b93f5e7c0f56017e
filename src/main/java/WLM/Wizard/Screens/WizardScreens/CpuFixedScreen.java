/*
 * Shows a single slider from 1 to 100 times the CPU count, paired with a text field, for choosing
 * a fixed CPU allocation. Moving the slider writes its value into the field. Pressing Enter in the
 * field, or leaving it, moves the slider, but only if the text parses to an in-range integer;
 * otherwise it beeps and restores the slider's value. addItems rebuilds the screen panel on every
 * call and adds a read-only table of other SLOs only when the vector is non-empty. The slider is
 * the single source of the result, read by getFixedCpu and set by clean and preFill.
 */
package WLM.Wizard.Screens.WizardScreens;

import WLM.Wizard.Data.Workload.Slo;
import WLM.Wizard.WizUtils.CpuMinMaxTableModel;
import WLM.Wizard.WizUtils.LimitedIntegerDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CpuFixedScreen{

private JSlider cpuFixedSlider;
private final int	  SLIDER_MIN = 1;
/**
 * Assigned once in the constructor as cpuCount * 100, so 2 CPUs give a range of 1..200.
 */
private		    int	  SLIDER_MAX;
private final int	  SLIDER_INIT = 1;
private Hashtable labelTable;
private LimitedIntegerDocument  lid;
private JTextField sliderValueField;
private JTable		  table;
/**
 * Replaced with a new model on each updateTableModel call; null until the first one.
 */
private CpuMinMaxTableModel  tableModel = null;
Border emptyBorder;
private JScrollPane tableScrollPane;
private JPanel sliderPanel;
private JPanel tablePanel;
/**
 * Left empty by the constructor and repopulated by each addItems call.
 */
private JPanel thisScreen;


//***************************************************************************

public CpuFixedScreen(int cpuCount)
{
	//first set up the slider
	SLIDER_MAX = cpuCount * 100;
	// Only the two end values get labels, so the slider shows just "1" and the maximum beneath it.
	labelTable = new Hashtable();
	labelTable.put(new Integer(SLIDER_MIN),new JLabel(""+SLIDER_MIN));
	labelTable.put(new Integer(SLIDER_MAX),new JLabel(""+SLIDER_MAX));
	cpuFixedSlider = new JSlider(JSlider.HORIZONTAL, SLIDER_MIN, SLIDER_MAX, 
				     SLIDER_INIT);
	cpuFixedSlider.setLabelTable(labelTable);
	cpuFixedSlider.setPaintLabels(true);
	cpuFixedSlider.addChangeListener(new SliderListener());
		
	// The field's document receives the same maximum as the slider.
	lid = new LimitedIntegerDocument(SLIDER_MAX);
	sliderValueField = new JTextField();
	sliderValueField.setDocument(lid);
	sliderValueField.setPreferredSize(new Dimension(40,28));
	// Enter and focus loss both push the typed value to the slider, so a value is applied even if
	// the user tabs away without pressing Enter.
	sliderValueField.addActionListener(new TextFieldListener());
	sliderValueField.addFocusListener(new TextFieldFocusListener());
	sliderValueField.setText(""+SLIDER_INIT);

	//then set up the table
	table = new JTable();
	// Disabled so the table of other SLOs is display-only.
	table.setEnabled(false);
	tableScrollPane = new JScrollPane(table);
	tableScrollPane.getViewport().setBackground(Color.white);
	tableScrollPane.getViewport().setOpaque(true);

	emptyBorder = BorderFactory.createEmptyBorder();

	sliderPanel = new JPanel();
	sliderPanel.setLayout(new FlowLayout(FlowLayout.LEFT,20,10));
	sliderPanel.setBorder(BorderFactory.createTitledBorder(emptyBorder,
							       " CPU Allocation "));
	sliderPanel.add(cpuFixedSlider);
	sliderPanel.add(sliderValueField);

	tablePanel = new JPanel();
	tablePanel.setBorder(BorderFactory.createTitledBorder(emptyBorder,
							      " Other SLOs "));
	tablePanel.add(tableScrollPane,BorderLayout.CENTER);

	thisScreen = new JPanel();
	thisScreen.setLayout(new BoxLayout(thisScreen,BoxLayout.Y_AXIS));
}


//***************************************************************************
//update the text field to the corresponding slider value

class SliderListener implements ChangeListener{

public void stateChanged(ChangeEvent event)
{
	
	JSlider slider;
	slider = (JSlider) event.getSource();

	int value = slider.getValue();
	// Also runs when the text listeners call setValue, which rewrites the field with the accepted
	// number.
	sliderValueField.setText(""+ value);
}
}


//***************************************************************************
//update the slider position to the corresponding value 

class TextFieldListener implements ActionListener{

public void actionPerformed(ActionEvent event)
{
	// -1 is only a placeholder; every path that fails to parse returns before val is used.
	int val = -1;

	String text = sliderValueField.getText();
	
	try{
		val = Integer.parseInt(text);
	}
	catch( Exception e ) {
		Toolkit.getDefaultToolkit().beep();
		// Only an empty field is refilled with the slider's value; non-numeric text such as "12a"
		// is left in the field after the beep.
		if( sliderValueField.getText().equals("")) 
		    sliderValueField.setText("" + cpuFixedSlider.getValue());
		return;
	}
	
	// With 4 CPUs the bounds are 1..400, so 250 moves the slider, while 0 or 500 beeps and resets
	// the field to the slider's current value.
	if( val >= SLIDER_MIN && val <= SLIDER_MAX )
		cpuFixedSlider.setValue(val);
	
	else{
		Toolkit.getDefaultToolkit().beep();
		sliderValueField.setText(""+cpuFixedSlider.getValue());	
	}
}
}


//***************************************************************************
//on focus loss, apply the entered value to the slider, or restore the
//slider's current value if the field is empty or out of range

class TextFieldFocusListener implements FocusListener{

public void focusGained(FocusEvent event)
{	
}
/**
 * Same parse, range check and restore as the Enter handler, but the field comes from the event
 * source.
 */
public void focusLost(FocusEvent event)
{
	JTextField field = (JTextField) event.getSource();
	int val = -1;

	try{
		val = Integer.parseInt(field.getText());
	}
	catch( Exception e ) {
		Toolkit.getDefaultToolkit().beep();
		if( field.getText().equals("")) 
		    field.setText("" + cpuFixedSlider.getValue());
		return;
	}
	
	if( val >= SLIDER_MIN && val <= SLIDER_MAX )
		cpuFixedSlider.setValue(val);
	
	else{
		Toolkit.getDefaultToolkit().beep();
		sliderValueField.setText(""+cpuFixedSlider.getValue());	
	}	
}
}


//***************************************************************************

public void addItems(JPanel panel, Vector vect, String whichButtonPushed)
{
	// Clearing first means repeated visits do not stack duplicate panels.
	thisScreen.removeAll();
	thisScreen.add(sliderPanel);

	// The table model is rebuilt only on forward navigation with exactly " Next > "; any other
	// button keeps the previous model.
	if(whichButtonPushed.equals(" Next > ")) 
	{
		updateTableModel(vect);
	}

	// With an empty vector the "Other SLOs" panel is left out entirely.
	if( vect.size() > 0 ) {
	    //get the size of the panel that this is going on
	    Dimension size = panel.getSize();
	    // Example: a 600x400 panel gives 500x200; a 300x150 panel gives 200x75, which the floors
	    // below raise to 350x100.
	    int w = (int)(size.getWidth() - 100);
	    int h = (int)(size.getHeight() / 2);

	    //make sure w and h are at least some minimum size
	    w = Math.max( 350, w );
	    h = Math.max( 100, h );
	    table.setPreferredScrollableViewportSize(new Dimension(w,h));
	    thisScreen.add(tablePanel);
	}

	panel.add(thisScreen);
}


//***************************************************************************

public void clean()
{
	// Resets only the slider; its change listener then writes 1 back into the field.
	cpuFixedSlider.setValue(SLIDER_MIN);
}


//***************************************************************************

public int getFixedCpu()
{
	return cpuFixedSlider.getValue();
}


//***************************************************************************

public void updateTableModel( Vector vect )
{
	tableModel = new CpuMinMaxTableModel(vect);
	table.setModel(tableModel);
}


//***************************************************************************

public void preFill(Slo slo)
{
	// The fixed allocation is stored as the SLO's minimum CPU; the slider's model clamps values
	// outside 1..SLIDER_MAX.
	int min = slo.getMinCpu();
	cpuFixedSlider.setValue(min);
}


//***************************************************************************

}
