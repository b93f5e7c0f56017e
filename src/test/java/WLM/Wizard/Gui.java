package WLM.Wizard;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.rules.TemporaryFolder;

/**
 * Drives Swing components from a test thread.
 */
public class Gui {

    /** Runs on the event thread and waits; not for what opens a modal dialog. */
    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs on the event thread without waiting, for what opens a modal dialog; done when it ends. */
    public static CompletableFuture<Void> later(Runnable r) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            r.run();
            done.complete(null);
        });
        return done;
    }

    /** Reads a private field. */
    public static Object get(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c.getSuperclass() != Object.class && !hasField(c, name))
            c = c.getSuperclass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static boolean hasField(Class<?> c, String name) {
        for (Field f : c.getDeclaredFields())
            if (f.getName().equals(name))
                return true;
        return false;
    }

    /** Returns a showing dialog of that title, waiting up to ten seconds for it. */
    public static JDialog dialog(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
            Thread.sleep(50);
        }
        assertNotNull("no dialog " + title, null);
        return null;
    }

    /** Presses a button of a message dialog and returns the dialog's message. */
    public static String answer(String title, String label) throws Exception {
        JDialog d = dialog(title);
        String msg = String.valueOf(find(d, JOptionPane.class, null).getMessage());
        AbstractButton b = find(d, AbstractButton.class, label);
        edt(b::doClick);
        return msg;
    }

    /** Makes an Oracle home whose bin/oracle is an executable file. */
    public static File oracleHome(TemporaryFolder tmp) throws Exception {
        File home = tmp.newFolder("ora");
        File oracle = new File(tmp.newFolder("ora", "bin"), "oracle");
        Files.write(oracle.toPath(), "#!/bin/sh\n".getBytes());
        oracle.setExecutable(true);
        return home;
    }

    /** Finds a component of a type, with that text where text is not null. */
    public static <T> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }
}
