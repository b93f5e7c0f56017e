package WLM.Wizard.WizUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Wrapper class for runtime.exec() which stores all the run command supplied to it
 * and the output and error streams from the command if any
 */
public class CmdRun
{
    private int cmdStatus;
    private String[] cmdOut;
    private String[] cmdErr;

    /**
     * Runs the command to completion and keeps its exit status and its output and error lines. The
     * constructor returns only after the process exits or could not be started.
     */
    public CmdRun(String strCmd) throws IOException, InterruptedException
    {
        Process pr=null;
        try
        {
            pr = Runtime.getRuntime().exec(strCmd);
        }
        catch (IOException ioe)
        {
             // If the command cannot be started, no exception escapes. The status becomes -1, the
             // output is empty and the exception message is the only error line.
             cmdOut = new String[0];
             cmdErr = new String[1];
             cmdErr[0] = ioe.getMessage();
             cmdStatus =-1;
             return;
        }

        BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()));
        final BufferedReader error = new BufferedReader(new InputStreamReader(pr.getErrorStream()));
        // Nothing is written to the command.
        pr.getOutputStream().close();

        // The error lines are read on their own thread while the output is read here, so a command
        // that fills one pipe while the other is read does not block.
        final Vector vError = new Vector();
        final IOException[] errFailure = new IOException[1];
        Thread errReader = new Thread() {
            public void run() {
                try {
                    String strTmpError;
                    while ( (strTmpError = error.readLine()) != null)
                    {
                        vError.addElement(strTmpError);
                    }
                } catch (IOException ioe) {
                    errFailure[0] = ioe;
                }
            }
        };
        errReader.start();

        Vector vOut = new Vector();
        String strTmpOut;
        while ( (strTmpOut = input.readLine()) != null)
        {
            vOut.addElement(strTmpOut);
        }
        input.close();

        errReader.join();
        error.close();
        if (errFailure[0] != null)
            throw errFailure[0];

        // This is reached only after both streams reach end of file, so every line is collected
        // before the status is read.
        cmdStatus = pr.waitFor();

        // The empty array only gives toArray its element type. Each call returns a new array sized
        // to its own vector.
        String[] temp = new String[0];
        cmdOut = (String[]) vOut.toArray(temp);
        cmdErr = (String[]) vError.toArray(temp);
    }

    public int getCmdStatus()
    {
         return( cmdStatus );
    }

    public  String[] getCmdOut()
    {
         return( cmdOut );
    }

    public String[] getCmdErr()
    {
         return( cmdErr );
    }
}
