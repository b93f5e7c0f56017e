package WLM.Wizard.WizUtils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class defines a PlainDocument which disallows any inputs into
 * associated text components that are not integers in the range 1 to
 * maxVal, inclusive.
 */
public class LimitedIntegerDocument extends PlainDocument {
    
    int maxVal;
    
    /**
     * Constructor for a <code>LimitedIntegerDocument</code> object that allows
     * integers 1 to maxVal, inclusive.
     *
     * @param   n               Any positive integer.
     */
    public LimitedIntegerDocument(int n) {
        super();
        maxVal = n;
    }
    
    /**
     * Inserts (if valid according to this document's rules) user input into
     * document at the current caret location.
     *
     * @param   offset          The caret's position.
     * @param   str             Characters to insert.
     * @param   a               TextComponent's attributes.
     */
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        int n = 0;
        try {
            // The inserted piece alone must parse as an integer, which rules out letters and
            // points.
            Integer.parseInt(str); 
            // The check puts str at the offset. With maxVal 100, "10" plus "0" at the end gives
            // 100 and is accepted, while plus "5" gives 105 and beeps. Values beyond int range
            // fail to parse and beep.
            n = Integer.parseInt(getText(0, offset) + str + getText(offset, getLength() - offset));
        } catch (Exception e) { 
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        // Zero is refused, so a leading "0" cannot be typed into an empty field. Only insertions
        // are checked.
        if (n > 0 && n <= maxVal) {
            super.insertString(offset, str, a);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
