/*
 * Shows modal dialogs for confirmations, errors, warnings and information, with message text
 * looked up by code in two property files that the constructor loads once. Each show method builds
 * a JOptionPane with its own button array, places the dialog at getLocation plus a fixed offset,
 * and blocks in show() until it closes. The shared ButtonListener stores the pressed button's
 * label in buttonChosen and hides the shared dialog field, which the confirmation and warning
 * methods then read to choose their return value.
 */
package WLM.Wizard.WizUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ErrorWarningReporter {
    private final String WIZ_BUT_YES = " Yes ";
    private final String WIZ_BUT_NO = " No ";
    private final String WIZ_BUT_IGNORE = "Ignore";
    private final int OFFSET_X = 150;
    private final int OFFSET_Y = 120;
    /**
     * Maps error and warning codes, held as decimal strings, to message text; it stays empty if
     * its file cannot be read.
     */
    private Properties errWrnTable = null;
    private final String errWrnFileName = "/opt/wlm/lib/cw/errwrncode";
    private Properties infoTable = null;
    private final String infoFileName = "/opt/wlm/lib/cw/info";
    private JButton okButton;
    private JButton ignoreButton;
    private JButton yesButton;
    private JButton noButton;
    private JButton[] errorButtons;
    private JButton[] confirmButtons;
    private JButton[] warningButtons;
    /**
     * Label of the last button pressed, set by ButtonListener and compared against the label
     * constants after a dialog closes.
     */
    private String buttonChosen = "";
    /**
     * The dialog most recently shown; ButtonListener hides whichever dialog this holds, so only
     * one dialog should be open at a time.
     */
    private JDialog dialog;
    /**
     * Screen size, read once when the reporter is built and used by getLocation for containers not
     * on screen.
     */
    private Dimension displayDim = Toolkit.getDefaultToolkit().getScreenSize();
    
    public ErrorWarningReporter() {
        ButtonListener bl = new ButtonListener();
        errWrnTable = new Properties();
        infoTable = new Properties();
        ignoreButton = new JButton(WIZ_BUT_IGNORE);
        // The Ignore button's preferred size, taken from the longest label, becomes the preferred
        // and maximum size of the other buttons, so the buttons in a dialog have the same width.
        Dimension d = ignoreButton.getPreferredSize();
        ignoreButton.setMaximumSize(d);
        ignoreButton.addActionListener(bl);
        okButton = new JButton(" OK ");
        okButton.setPreferredSize(d);
        okButton.setMaximumSize(d);
        okButton.addActionListener(bl);
        yesButton = new JButton(WIZ_BUT_YES);
        yesButton.setPreferredSize(d);
        yesButton.setMaximumSize(d);
        yesButton.addActionListener(bl);
        noButton = new JButton(WIZ_BUT_NO);
        noButton.setPreferredSize(d);
        noButton.setMaximumSize(d);
        noButton.addActionListener(bl);
        errorButtons = new JButton[1];
        errorButtons[0] = okButton;
        confirmButtons = new JButton[2];
        confirmButtons[0] = yesButton;
        confirmButtons[1] = noButton;
        warningButtons = new JButton[2];
        warningButtons[0] = ignoreButton;
        warningButtons[1] = okButton;
        
        // A missing or unreadable file is reported on standard output, and the constructor goes on
        // with an empty table.
        try {
            FileInputStream errWrnInput;
            errWrnInput = new FileInputStream(errWrnFileName);
            errWrnTable.load(errWrnInput);
            errWrnInput.close();
        } catch(IOException ioe) {
            System.out.println("IO Exception occured for errwrncode file");
        }
        
        try {
            FileInputStream infoInput;
            infoInput = new FileInputStream(infoFileName);
            infoTable.load(infoInput);
            infoInput.close();
        } catch(IOException ioe) {
            System.out.println("IO Exception occured for info file");
        }
    }
    
    /**
     * Matches the source by identity rather than by label, then stores that button's label.
     */
    class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            JButton b = (JButton)ae.getSource();
            if (b == okButton) {
                buttonChosen = " OK ";
            } else if (b == yesButton) {
                buttonChosen = WIZ_BUT_YES;
            } else if (b == noButton) {
                buttonChosen = WIZ_BUT_NO;
            } else if (b == ignoreButton) {
                buttonChosen = WIZ_BUT_IGNORE;
            }
            // Hiding the modal dialog is what returns control from the show() call in the method
            // that opened it.
            dialog.setVisible(false);
            dialog.transferFocus();
        }
    }
    
    public boolean getConfirmation(Container c, String msgStr) {
        boolean returnVal = false;
        JOptionPane op = new JOptionPane(msgStr, JOptionPane.QUESTION_MESSAGE,
                                            JOptionPane.DEFAULT_OPTION, null,
                                            confirmButtons, confirmButtons[0]);
        Point p = getLocation(c);
        dialog = op.createDialog(c, "Confirmation");
        dialog.setLocation(p.x + OFFSET_X, p.y + OFFSET_Y);
        // show() blocks until a button hides the dialog. buttonChosen is cleared first, so the
        // close box leaves it empty and not the last button pressed in another dialog.
        buttonChosen = "";
        dialog.show();
        // Yes gives true; No, or closing the dialog without a button, leaves returnVal false.
        if (buttonChosen.equals(WIZ_BUT_YES)) {
            returnVal = true;
        } else if (buttonChosen.equals(WIZ_BUT_NO)) {
            returnVal = false;
        }
        return returnVal;
    }
    
    public void showError(Container c, int errCode, String additionalText) {
        // The code is turned into a decimal string to match the property keys, and the extra text
        // is appended directly with no separator.
        String msgStr = errWrnTable.getProperty("" + errCode) + additionalText;
        
        JOptionPane op = new JOptionPane(msgStr, JOptionPane.ERROR_MESSAGE,
                                              JOptionPane.DEFAULT_OPTION, null,
                                              errorButtons, errorButtons[0]);
        Point p = getLocation(c);
        dialog = op.createDialog(c, "Error");
        dialog.setLocation(p.x + OFFSET_X, p.y + OFFSET_Y);
        dialog.show();
    }
    
    /**
     * Yes returns false, while No or closing the dialog without a button returns true; No is the
     * option selected at first.
     */
    public boolean showWarning(Container c, int warnCode, String additionalText) {
        boolean returnVal = true;
        String msgStr = errWrnTable.getProperty("" + warnCode) + additionalText;
        
        JOptionPane op = new JOptionPane(msgStr, JOptionPane.WARNING_MESSAGE,
                                             JOptionPane.DEFAULT_OPTION, null,
                                             confirmButtons, confirmButtons[1]);
        Point p = getLocation(c);
        dialog = op.createDialog(c, "Warning");
        dialog.setLocation(p.x + OFFSET_X, p.y + OFFSET_Y);
        buttonChosen = "";
        dialog.show();
        if (buttonChosen.equals(WIZ_BUT_YES)) {
            returnVal = false;
        } else if (buttonChosen.equals(WIZ_BUT_NO)) {
            returnVal = true;
        }
        return returnVal;
    }
    
    public void showInfo(Container c, String code, String additionalText) {
        String msgStr = infoTable.getProperty(code) + additionalText;
        JOptionPane op = new JOptionPane(msgStr, JOptionPane.INFORMATION_MESSAGE,
                                            JOptionPane.DEFAULT_OPTION, null,
                                            errorButtons, errorButtons[0]);
        Point p = getLocation(c);
        dialog = op.createDialog(c, "Information");
        dialog.setLocation(p.x + OFFSET_X, p.y + OFFSET_Y);
        dialog.show();
    }
    
    /**
     * getLocationOnScreen is called only for a showing container, since it throws otherwise; if
     * the container is not showing, a point is chosen so that adding the offsets puts the dialog's
     * corner at the screen centre.
     */
    public Point getLocation(Container cont) {
        Point p = new Point(0, 0);
        if (cont.isShowing()) {
            p = cont.getLocationOnScreen();
        } else {
            // On a 1024 by 768 screen this gives (362, 264), and adding the offsets puts the
            // dialog's top-left corner at (512, 384).
            p.x = (int)(displayDim.getWidth() / 2.0) - OFFSET_X;
            p.y = (int)(displayDim.getHeight() / 2.0) - OFFSET_Y;
        }
        return p;
    }
}
