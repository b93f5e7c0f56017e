package WLM.Wizard.Data.Workload;

/**
 * A user whose processes are placed in a workload group.
 */
public class User {

    /** Login name of the user */
    private String name;

    /** Name of the workload group the user's processes go to */
    private String primaryWlName;

    /**
     * Constructor.
     *
     * @param   name                The user's login name
     * @param   primaryWlName       The workload group of the user's processes
     */
    public User(String name, String primaryWlName) {
        this.name = name;
        this.primaryWlName = primaryWlName;
    }

    /**
     * Returns the user's login name.
     *
     * @return  String              The login name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the name of the workload group of the user's processes.
     *
     * @return  String              The workload group name
     */
    public String getPrimaryWlName() {
        return primaryWlName;
    }
}
