package WLM.Wizard.WizUtils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class defines a PlainDocument which disallows any inputs
 * into associated text components that make the length of the text
 * displayed greater than some value.
 */
public class LimitedLengthDocument extends PlainDocument {
    
    int maxCharacters;
    
    /**
     * Constructor for a <code>LimitedLengthDocument</code> object
     * that allows for no more than n characters. 
     *
     * @param   n               No more than this many characters.
     */
    public LimitedLengthDocument(int n) {
        super();
        maxCharacters = n;
    }
    
    /**
     * Inserts (if valid according to this document's rules) user
     * input into document at the current caret location.
     *
     * @param   offset          The caret's position.
     * @param   str             Characters to insert.
     * @param   a               TextComponent's attributes.
     */
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        // An insertion that does not fit is refused whole, not truncated. With a limit of 8 and 6
        // characters present, pasting 3 beeps and inserts nothing, while pasting 2 fits.
        if (getLength() + str.length() <= maxCharacters) {
            super.insertString(offset, str, a);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
