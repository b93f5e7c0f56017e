package WLM.Wizard.Data.Tunable;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The global tune variables of a configuration, as name and value pairs.
 */
public class GlobalTunables {

    /** The values of the tune variables, by name */
    private Hashtable tunables = new Hashtable();

    /**
     * Sets a global tune variable, replacing its earlier value.
     *
     * @param   name                Name of the tune variable, i.e. absolute_cpu_units
     * @param   value               Its value, i.e. 1
     * @return  int                 0 for success
     */
    public int setTunable(String name, String value) {
        tunables.put(name, value);
        return 0;
    }

    /**
     * Returns the global tune structure with one line a variable, or "" when
     * none is set.
     *
     * @return  String              WLM tune syntax of the global variables
     */
    public String toSyntax() {
        if (tunables.isEmpty())
            return "";
        String temp = "tune {\n";
        for (Enumeration e = tunables.keys(); e.hasMoreElements(); ) {
            String name = (String) e.nextElement();
            temp += "    " + name + " = " + tunables.get(name) + ";\n";
        }
        return temp + "}\n";
    }
}
