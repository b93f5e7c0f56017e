package WLM.Wizard.Data.Syntax;

import WLM.Wizard.WizUtils.CmdRun;

import java.io.File;

/**
 * Objects of this class are responsible for validating a configuration
 * file by passing it to wlmckcfg.
 */
class CkCfg {
    private boolean cfgValid;
    private String errDetail;

    /**
     * Passes a configuration file to wlmckcfg.
     * @throws Exception Could not write the temp file or run the check.
     */
    CkCfg ( CfgTxt cTxt )
	throws Exception {

	// Output lines from wlmckcfg are joined with the platform line separator.
	String nl = System.getProperties().getProperty("line.separator");

	File tmpFile = File.createTempFile("WLM", null);
	// The temp file is deleted on every exit path, including a failed write or a failed command
	// run.
	if ( 0 != cTxt.writeFile ( tmpFile ) ) {
	    tmpFile.delete();
	    throw new Exception();
	}

	String cmd = "/opt/wlm/bin/wlmckcfg -c " + tmpFile.getPath();

	CmdRun cmdRun;
	try {
	    cmdRun = new CmdRun ( cmd );
	} catch (Exception e) {
	    tmpFile.delete();
	    throw e;
	}

	// Deleted as soon as the command has finished, because its output is already held by cmdRun.
	tmpFile.delete();
	int st = cmdRun.getCmdStatus();
	cfgValid = ( 0 == st );
	// Status 0 means valid and 1 means invalid. In both cases the detail is taken from stderr. Any
	// other status throws, so cfgValid and errDetail are only read after a 0 or 1.
	if ( ( 0 == st ) || ( 1 ==st ) ) {
	    String valStr[] = cmdRun.getCmdErr();
	    StringBuffer ssb = new StringBuffer();
	    for ( int i = 0; i < valStr.length; i++ ) {
		    ssb.append( valStr[i] );
		    ssb.append( nl );
	    }
	    errDetail = ssb.toString();
	} else {
	    throw new Exception();
	}
    }

    boolean isValid() {
	return cfgValid;
    }
    String getDetail() {
	return errDetail;
    }
}
