/*
 * Shows two linked sliders from 1 to 100 times the CPU count, each with its own text field, for
 * choosing a minimum and a maximum CPU allocation. The slider listener keeps the pair ordered: Min
 * is pushed back down to Max, and Max is pushed back up to Min, with a beep. Enter or focus loss
 * in either field sends a parsed, in-range value to the matching slider, which then applies the
 * same ordering rule. addItems lays the slider pair over an optional read-only table of other
 * SLOs. The two sliders alone hold the result read by getMinCpu and getMaxCpu.
 */
package WLM.Wizard.Screens.WizardScreens;

import WLM.Wizard.Data.Workload.Slo;
import WLM.Wizard.WizUtils.CpuMinMaxTableModel;
import WLM.Wizard.WizUtils.LimitedIntegerDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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

public class CpuLimitsScreen{

/**
 * MIN and MAX are indices into the parallel per-slider arrays below, not CPU values.
 */
private final int 			MIN = 0;
private final int 			MAX = 1;
private final int 			TOTAL_SLIDERS = 2;
private LimitedIntegerDocument[] 	lid;
private JSlider[] 			cpuSlider;
private final int			SLIDER_MIN = 1;
private		    int			SLIDER_MAX;
/**
 * Starting positions: Min begins at 1 and Max at the top of the range, so the pair starts fully
 * open.
 */
private int[] 				sliderInit;
private Hashtable 			labelTable;
private String[] 			sliderLabel;
private JTextField[] 			sliderValueField;
/**
 * Only one listener instance of each kind is created and shared by both fields; the handlers find
 * the matching slider by comparing the event source with sliderValueField[MIN].
 */
private TextFieldListener 		tfl;
private TextFieldFocusListener 		tffl;
private JTable		  	 	table;
private CpuMinMaxTableModel  		tableModel = null;
Border 					emptyBorder;
private JScrollPane 			tableScrollPane;
private JPanel[]			sliderPanel;
private JPanel				topPanel;
private JPanel				tablePanel;
private JPanel				thisScreen;


//***************************************************************************

public CpuLimitsScreen(int cpuCount)
{
	int i;

	//first set up the slider
	SLIDER_MAX = cpuCount * 100;
	cpuSlider = new JSlider[TOTAL_SLIDERS];
	sliderInit = new int[TOTAL_SLIDERS];
	sliderLabel = new String[TOTAL_SLIDERS];
	sliderValueField = new JTextField[TOTAL_SLIDERS];
	sliderPanel = new JPanel[TOTAL_SLIDERS];
	lid = new LimitedIntegerDocument[TOTAL_SLIDERS];
	emptyBorder = BorderFactory.createEmptyBorder();
	// A single-column grid stacks the Min panel above the Max panel.
	topPanel = new JPanel(new GridLayout(0,1));
	sliderInit[MIN] = SLIDER_MIN;
	sliderInit[MAX] = SLIDER_MAX;
	sliderLabel[MIN] = " Min CPU ";
	sliderLabel[MAX] = " Max CPU ";
		
	labelTable = new Hashtable();
	labelTable.put(new Integer(SLIDER_MIN),new JLabel(""+SLIDER_MIN));
	// As in the constructor's loop below, only the two end values get labels; the same table is
	// shared by both sliders.
	labelTable.put(new Integer(SLIDER_MAX),new JLabel(""+SLIDER_MAX));
	tfl = new TextFieldListener();
	tffl = new TextFieldFocusListener();
		
	for(i=0;i<TOTAL_SLIDERS;i++){
		cpuSlider[i] = new JSlider(JSlider.HORIZONTAL, SLIDER_MIN, 
					   SLIDER_MAX, sliderInit[i]);
		cpuSlider[i].setLabelTable(labelTable);
		cpuSlider[i].setPaintLabels(true);
		cpuSlider[i].setSnapToTicks(true);
		// Each slider gets its own listener, but every listener reads both sliders' current
		// values, so both array entries must exist before any value change.
		cpuSlider[i].addChangeListener(new SliderListener());

		lid[i] = new LimitedIntegerDocument(SLIDER_MAX);
		sliderValueField[i] = new JTextField();
		sliderValueField[i].setPreferredSize(new Dimension(40,28));
		sliderValueField[i].setDocument(lid[i]);
		sliderValueField[i].addActionListener(tfl);
		sliderValueField[i].addFocusListener(tffl);
	
		// Seeds each field with its slider's starting value.
		sliderValueField[i].setText(""+sliderInit[i]);		

		sliderPanel[i] = new JPanel();
		sliderPanel[i].setLayout(new FlowLayout(FlowLayout.LEFT,20,0));
		sliderPanel[i].setBorder(BorderFactory.createTitledBorder(
					 emptyBorder, sliderLabel[i]));
		sliderPanel[i].add(cpuSlider[i]);
		sliderPanel[i].add(sliderValueField[i]);
		topPanel.add(sliderPanel[i]);
	}		

	//then set up the table
	table = new JTable();
	table.setEnabled(false);
	tableScrollPane = new JScrollPane(table);
	tableScrollPane.getViewport().setBackground(Color.white);
	tableScrollPane.getViewport().setOpaque(true);

	// Reassigned only after the slider panels have already used the plain empty border; the table
	// title alone gets 20 pixels of space above it.
	emptyBorder = BorderFactory.createEmptyBorder(20, 0, 0, 0);
	tablePanel = new JPanel();
	tablePanel.setBorder(BorderFactory.createTitledBorder(emptyBorder,
							      " Other SLOs "));
	tablePanel.add(tableScrollPane,BorderLayout.CENTER);

	thisScreen = new JPanel();
	thisScreen.setLayout(new BoxLayout(thisScreen,BoxLayout.Y_AXIS));
}


//***************************************************************************
//update the text field to the corresponding slider value
//if the MIN slider is moved above the current MAX value, it is held at the
//MAX value, and the MAX slider is likewise held at or above the MIN value

class SliderListener implements ChangeListener{

public void stateChanged(ChangeEvent event)
{
	
	JSlider slider;
	slider = (JSlider) event.getSource();
	
	int minValue, maxValue;
	int value = slider.getValue();
	minValue = cpuSlider[MIN].getValue();
	maxValue = cpuSlider[MAX].getValue();
	slider.setSnapToTicks(true);
	// Any slider other than cpuSlider[MIN] is treated as Max.
	if( slider == cpuSlider[MIN]){
		// Example: with Max at 200, dragging Min to 250 beeps and snaps Min back to 200; the
		// nested setValue triggers this listener again, which then passes the check.
		if(value > maxValue){
			Toolkit.getDefaultToolkit().beep();
			value = maxValue;
			slider.setValue(value);
		}
		sliderValueField[MIN].setText(""+value);
	}
	else{
		// Mirror rule: with Min at 150, dragging Max to 100 beeps and raises Max to 150.
		if(value < minValue){
			Toolkit.getDefaultToolkit().beep();
			value = minValue;
			slider.setValue(value);
		}
		sliderValueField[MAX].setText(""+value);
	}
}
}


//***************************************************************************
//update the slider position to the corresponding value 

class TextFieldListener implements ActionListener{

public void actionPerformed(ActionEvent event)
{
	JTextField field;
	JSlider slider;
	int val = -1;
	field = (JTextField) event.getSource();
	
	String text = field.getText();
	// A field that is not the Min field is taken to be the Max field.
	if (field == sliderValueField[MIN])
	    slider = cpuSlider[MIN];
	else
	    slider = cpuSlider[MAX];
	
	try{
	    val = Integer.parseInt(text);
	}
	catch( Exception e ) {
	    Toolkit.getDefaultToolkit().beep();
	    if( field.getText().equals("")) 
		field.setText("" + slider.getValue());
	    return;
	}
	
	// Passing this range check is not the final word: a Min of 300 typed while Max is 200 is set
	// on the slider and then pulled back to 200 by the slider listener, which rewrites the field.
	if( val >= SLIDER_MIN && val <= SLIDER_MAX )
		slider.setValue(val);
	
	else{
		Toolkit.getDefaultToolkit().beep();
		field.setText(""+slider.getValue());	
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
public void focusLost(FocusEvent event)
{
	JTextField field;
	JSlider slider;
	int val = -1;
	field = (JTextField) event.getSource();
	
	if (field == sliderValueField[MIN])
	    slider = cpuSlider[MIN];
	else
	    slider = cpuSlider[MAX];
	
	try{
		val = Integer.parseInt(field.getText());
	}
	catch( Exception e ) {
		Toolkit.getDefaultToolkit().beep();
		// As with Enter, only an empty field is refilled; other unparseable text remains after the
		// beep.
		if( field.getText().equals("")){
		    field.setText("" + slider.getValue());
		}		    
		return;
	}
	
	if( val >= SLIDER_MIN && val <= SLIDER_MAX )
		slider.setValue(val);
	
	else{
		Toolkit.getDefaultToolkit().beep();
		field.setText(""+slider.getValue());		
	}	
}
}


//***************************************************************************

public void addItems(JPanel panel, Vector vect, String whichButtonPushed)
{
	// Rebuilt from scratch on each call so panels are not added twice.
	thisScreen.removeAll();
	thisScreen.add(topPanel);

	// Table data is replaced only on " Next > "; coming back with another button keeps the earlier
	// model.
	if(whichButtonPushed.equals(" Next > ")) 
	{
		updateTableModel(vect);
	}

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
	// Min is lowered before Max is raised, so neither step can fail the ordering rule and beep.
	cpuSlider[MIN].setValue(SLIDER_MIN);
	cpuSlider[MAX].setValue(SLIDER_MAX);
}


//***************************************************************************

public int getMinCpu()
{
	return cpuSlider[MIN].getValue();
}


//***************************************************************************

public int getMaxCpu()
{
	return cpuSlider[MAX].getValue();
}


//***************************************************************************

public void updateTableModel( Vector vect )
{
	// A fresh model is built from the given vector each time and replaces the table's previous
	// one.
	tableModel = new CpuMinMaxTableModel(vect);
	table.setModel(tableModel);
}


//***************************************************************************

public void preFill(Slo slo)
{
	int min = slo.getMinCpu();
	int max = slo.getMaxCpu();
	// Max is raised first, so the stored Min is not held back by the Max still on screen.
	cpuSlider[MAX].setValue(SLIDER_MAX);
	cpuSlider[MIN].setValue(min);
	// Max is set after Min, so a stored max below the stored min is raised to the min by the
	// slider listener; for example min 150 with max 100 ends with both at 150.
	cpuSlider[MAX].setValue(max);
}


//***************************************************************************

}
