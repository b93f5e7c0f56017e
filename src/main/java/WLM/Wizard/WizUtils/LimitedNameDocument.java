package WLM.Wizard.WizUtils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class defines a PlainDocument which disallows any inputs into
 * associated text components that are not alphanumeric or underscore,
 * and also limits the length of the input according to a specified
 * max.
 */
public class LimitedNameDocument extends PlainDocument {
    
    int maxChars;
    
    /**
     * Constructor for a <code>LimitedNameDocument</code> object that
     * allows for no more than n characters. 
     *
     * @param   n               No more than this many characters.
     */
    public LimitedNameDocument(int n) {
        super();
        maxChars = n;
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
        boolean ok = true;
        // Stops at the first character that is not a letter, digit or underscore. isLetter and
        // isDigit accept any Unicode letter or digit, not only ASCII.
        for (int i=0; i<str.length() && ok; i++) {
            char c = str.charAt(i);
            if (!(Character.isDigit(c) || Character.isLetter(c) || c == '_')) {
                ok = false;
            }
        }
        // Both rules must hold, and a failing insertion is refused whole rather than trimmed to
        // fit.
        if (getLength() + str.length() <= maxChars && ok) {
            super.insertString(offset, str, a);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
