package WLM.Wizard.WizUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * File utility methods.
 */
public class FileUtil {

    /**
     * Writes a text to a file, replacing what it held.
     *
     * @param   f                   The file to write to
     * @param   text                The text to write
     * @return  int                 0 for success, 1 when the file could not be written
     */
    public static int writeText(File f, String text) {
        try (FileWriter fw = new FileWriter(f)) {
            fw.write(text);
        } catch (IOException ioe) {
            return 1;
        }
        return 0;
    }
}
