/*
 * Filters each insertion and removal by building the text that would result and testing it with
 * Double.parseDouble. When a change is refused, it beeps and leaves the document unchanged.
 */
package WLM.Wizard.WizUtils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Limits user input to a format which is convertible to Double using parseDouble,
 * and limits the length of the input according to a specified max length.
 */
public class LimitedDoubleDocument extends PlainDocument {
    
    int maxChars;
    
    public LimitedDoubleDocument(int maxChars) {
        super();
        this.maxChars = maxChars;
    }
    
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        String afterInsert = "";
        int oldLen = 0;
        char newChar = 0;
        // Null or empty insertions are dropped without a beep.
        if (str == null) {
            return;
        } else if (str.equals("")) {
            return;
        }
        try {
            oldLen = getLength();
            String currentInput = getText(0, oldLen);
            afterInsert = currentInput.substring(0, offset) + str + currentInput.substring(offset, oldLen);
            newChar = afterInsert.charAt(afterInsert.length() - 1);
            Double.parseDouble(afterInsert);
        } catch (Exception e) { 
            // A failed parse is allowed only when a lone sign or point is typed into an empty
            // field, so that a number can start with +, - or a point.
            if (!(oldLen == 0 && (str.equals("+") || str.equals("-") || str.equals("."))))
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
        }
        // parseDouble also accepts exponents, NaN, Infinity and suffixes such as 1d, so text that
        // ends in a letter, or an insertion that contains e or E, is refused.
        if (Character.isLetter(newChar) || str.indexOf('e') != -1 || str.indexOf('E') != -1) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            // With maxChars 5, typing 4 after 12.3 gives length 5 and is accepted; a further digit
            // beeps.
            if (oldLen + str.length() <= maxChars) {
                super.insertString(offset, str, a);
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }
    
    public void remove(int offset, int length) throws BadLocationException {
        String afterRemove = "";
        try {
            String currentInput = getText(0, getLength());
            afterRemove = currentInput.substring(0, offset) + currentInput.substring(offset + length);
            if (afterRemove == null || afterRemove.equals("")) {
                super.remove(offset, length);
                return;
            }
            String trimmed = afterRemove.trim();
            // A lone sign or point may remain after a deletion, matching what insertString allows
            // as a start.
            if (trimmed.equals(".") || trimmed.equals("+") || trimmed.equals("-")) {
                super.remove(offset, length);
                return;
            }
            // Deleting the 5 from -.5 leaves -., which fails to parse, so that deletion beeps.
            Double.parseDouble(afterRemove);
        } catch (Exception e) { 
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.remove(offset, length);
    }
}
