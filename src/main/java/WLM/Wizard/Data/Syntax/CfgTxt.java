package WLM.Wizard.Data.Syntax;

import WLM.Wizard.Data.Metric.Metric;
import WLM.Wizard.Data.Tunable.GlobalTunables;
import WLM.Wizard.Data.Workload.Application;
import WLM.Wizard.Data.Workload.Slo;
import WLM.Wizard.Data.Workload.User;
import WLM.Wizard.Data.Workload.Workload;
import WLM.Wizard.WizUtils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The CfgTxt object is responsible for assembling the configuration file
 * based on the workload, user, metric and tunable data passed to it.
 */
public class CfgTxt {
    /**
     * Stores the syntax for all SLO structures.
     */
    class SloSyntax {
		/**
		 * A field left null is skipped by assembleText. None of these strings carries the trailing
		 * ";".
		 */
		String tag;
		String pri;
		String minCpu;
		String maxCpu;
		String entity;
		String goal;
		String cpuShares;
		String condition;

		/**
		 * The policy type decides which fields are set. Fixed sets only cpushares, with the min
		 * CPU as the total. Usage sets mincpu, maxcpu and a usage goal. Shares sets mincpu, maxcpu
		 * and a per-metric cpushares. Service sets mincpu, maxcpu and a metric goal. Any other
		 * type leaves all four null, so only pri and entity are written.
		 */
		SloSyntax ( Workload w, Slo s ) {
		    String sloPolTyp = s.getCpuPolicyType();

		    tag = s.getName();
		    pri = "pri = " + s.getPriority();
		    entity = "entity = PRM group " + w.getName();

		    if ("Fixed".equals(sloPolTyp)) {
				maxCpu = null;
				minCpu = null;
				goal = null;
				// For a min CPU of 20 this gives "cpushares = 20 total".
				cpuShares = "cpushares = " + s.getMinCpu() + " total";
		    } else if ("Usage".equals(sloPolTyp)) {
				minCpu = "mincpu = " + s.getMinCpu();
				maxCpu = "maxcpu = " +  s.getMaxCpu();
				goal = "goal = usage _CPU";
				cpuShares = null;
		    } else if ("Shares".equals(sloPolTyp)) {
				String plus = "";
				String sloPlus = s.getCpuSharesPlus();
				// getCpuSharesPlus must not return null.
				if (!sloPlus.equals("")) {
				    plus = " plus " + sloPlus;
				}
				minCpu = "mincpu = " + s.getMinCpu();
				maxCpu = "maxcpu = " + s.getMaxCpu();
				goal = null;
				// Shares "2", metric "conns" and plus "40" give "cpushares = 2 total per metric
				// conns plus 40".
				cpuShares = "cpushares = " + s.getCpuShares() + " total per metric " + s.getMetName() + plus;
		    } else if ("Service".equals(sloPolTyp)) {
				minCpu = "mincpu = " + s.getMinCpu();
				maxCpu = "maxcpu = " + s.getMaxCpu();
				// Gives, for example, "goal = metric conns lessthan 5000".
				goal = "goal = metric " + s.getMetName() + " " + s.getBias() + " " + s.getTarget();
				cpuShares = null;
		    }
		    // The condition clause is optional so check it.
		    String cond = s.getCondition ( );
		    // getCondition must not return null. An empty condition leaves the field null, so no
		    // condition line is written.
		    if ( !cond.equals ( "" ) ) {
			condition = "condition = " + cond;
		    }
		}

    }

    private Vector metVec;
    private StringBuffer sb;
    private StringBuffer sbln;
    private CkCfg ck;

    /**
     * Constructs a CfgTxt object.  Creates the necessary data structures
     * for creating the configuration data.  After calling the constructor,
     * <BR> getText() is used to get the configuration data.
     * <BR> isValid() - calls the command line tool - /opt/wlm/bin/wlmckcfg -c
     * <BR> getDetail() - if isValid() returns false, a detail report is available
     */
    public CfgTxt ( Hashtable tWl, Hashtable tMt, Hashtable tUs, GlobalTunables gl,
		    boolean dpartFlag, String primaryHost, boolean allMets ) {

	int wi = 0, ui = 0; // Indexes to workload and user.

	// Create the String Arrays in the following hierarchy of objects:
	// Workload Group, Application, SLO.
	// The application arrays are held by the group array.  The SLO arrays are also
	// held by the group array, but SLO is a structure that requires its own array
	// even for one element strucuture.
	// There are three steps in creating this structure:
	// 1. Generate the names of the workloads from the string portion of the hashtable.
	// 2. Generate the name, id, a list application names, and SLOs in each object.
	// 3. Build a linked array to hold the application and slo data.

	int numWl = tWl.size();
	// Each array is sized from its hashtable and filled once per entry. Output order follows
	// Hashtable iteration order, not the order the entries were added.
	prmGrpArr = new String[numWl];
	prmAppArr = new String[numWl][];
	prmUserArr = new String[tUs.size()];
        sloArr = new SloSyntax[numWl][];

	metVec = new Vector ( tMt.size ( ) );
	for ( Iterator i = tMt.values ( ).iterator ( ); i.hasNext ( ); )  {
	    Metric m = (Metric) i.next ( );
	    // Unless allMets is set, only metrics with an access count above zero get a tune
	    // structure.
	    if ( allMets || ( m.getAccessCount ( ) > 0 ) ) {
		metVec.add ( m.toSyntax ( ) );
	    }
	}

	for ( Iterator i = tUs.values ( ).iterator ( ); i.hasNext ( ); ) {
	    User u = (User) i.next ( );
	    prmUserArr[ui] = u.getName() + " : " + u.getPrimaryWlName();
	    ui++;
	}

	for ( Iterator i = tWl.values ( ).iterator ( ); i.hasNext ( ); )  {
	    Workload w = (Workload) i.next ( );
	    String n = w.getName();
	    if ( w.isPset() ) {
		prmGrpArr[wi] = n + " : PSET";
	    } else {
		prmGrpArr[wi] = n + " : " + w.getId();
	    }

	    Application[] a = new Application[0];
	    a = (Application[]) w.getApplications().toArray( a );
	    prmAppArr[wi] = new String[a.length];
	    for(int x=0; x<a.length; x++) {
		prmAppArr[wi][x] = w.getName() + " : " + a[x].getExecPath();
		for (Iterator j = a[x].getAltNames().iterator(); j.hasNext();) {
		    prmAppArr[wi][x] += " " + "\"" + j.next() + "\"";
		}    
	    }
	    // Sized by getNumSlo, so getSloNames must yield exactly that many names. More names
	    // overrun the array, and fewer leave null slots that assembleText cannot read.
	    sloArr[wi] = new SloSyntax[w.getNumSlo()];
	    if ( w.getNumSlo() > 0 ) {
		Enumeration e = w.getSloNames();
		int slox = 0;
		while ( e.hasMoreElements () ) {
		    Slo s = w.getSlo( (String) e.nextElement() );
		    sloArr[wi][slox++] = new SloSyntax( w, s );
		}
	    }
	    wi++;
	}

	// The text is built once here, so later changes to the hashtables are not reflected in
	// getText.
	assembleText ( gl, dpartFlag, primaryHost );
    }

    /**
     * Retrieves the configuration data for viewing or saving to a file.
     * @return A string of the configuration file data.
     */
    public String getText () {
	return sb.toString();
    }

    /**
     *  Checks if the configuration data is valid.  Calls
     *  the command line tool wlmckcfg to validate results.
     *  @return TRUE - No errors found
     *  <BR>FALSE - Found error.  getDetail() will return additional information.
     *  @throws Exception - Exception from writing the file or running the check
     */
    public boolean isValid()
	throws Exception {
	// Built on first use and cached, so wlmckcfg runs at most once per CfgTxt and getDetail
	// reports the same run. If the constructor throws, ck stays null and the next call tries
	// again.
	if ( null == ck ) {
	    ck = new CkCfg (this);
	}
	return ck.isValid();
    }

    /**
     * Retrieves the configuration data for viewing or saving to a file with
     * line numbers included.
     * @return A string of the configuration file data.
     */
    public String getLineNumberedText () {
	// Cached after the first call. After each readLine the line number is the one just read,
	// starting at 1, as in "1\t#".
	if ( null == sbln ) {
	    sbln = new StringBuffer();
	    // create a line NumberReader for the string
	    StringReader strRead = new StringReader( sb.toString() );
	    LineNumberReader lnreader = new LineNumberReader ( strRead );
	    String ln;

	    try {
		while ( null != ( ln = lnreader.readLine() ) ) {
		    sbln.append( lnreader.getLineNumber() + "\t" + ln + "\n" );
		}
	    } catch ( IOException ioe ) {
		System.err.println ( ioe );
		// Falls back to the unnumbered text, sharing the same buffer.
		sbln = sb;
	    }
	}

	return sbln.toString();
    }

    /**
     *  This is called after isValid() returns false to get additional
     *  information on the errors.  It simply returns the string that
     *  was emitted by wlmckcfg.
     *  @return Returns the information string from running wlmckcfg externally
     *
     *  @throws Exception - Exception from writing the file or running the check
     */
    public String getDetail()
	throws Exception {
	if ( null == ck ) {
	    ck = new CkCfg(this);
	}
	return ck.getDetail();
    }

    /**
     * Writes the configuration operations to a file for saving.
     * @param f The file to write to.
     * @return 0 File write was successful.
     */
    public int writeFile ( File f ) {
	// Returns the status from FileUtil. CkCfg treats any value other than 0 as a failed write.
	return FileUtil.writeText( f, getText() );
    }

    // Below are private methods and attributes for the class.
    private String[] prmGrpArr;			// all workload group names and ids
    private String[][] prmAppArr;		// all application names for each workload group
    private String[] prmUserArr;		// all user names and ids
    private SloSyntax[][] sloArr;		// All SLO syntax objects.

    private void assembleText( GlobalTunables gl, boolean dpartFlag,
			       String primaryHost ) {
	int i, j;					// index of workload group array
	boolean cmts = true;				// output comments?
	sb = new StringBuffer();


	sb.append( "#\n" );
	sb.append( "# HP-UX WLM configuration: originally created using wlmcw(1M).\n" );
	sb.append( "#\n" );
	sb.append( "# See wlmconf(4) and /opt/wlm/share/doc/WLMug.* for details.\n" );
	sb.append( "#\n" );
	sb.append( "# Validate with /opt/wlm/bin/wlmd -c <filename>.\n" );
	sb.append( "# Activate with /opt/wlm/bin/wlmd -a <filename>.\n" );
	sb.append( "#\n" );
	if ( dpartFlag ) {
	    sb.append( "\n" );
	    sb.append( "#\n" );
	    sb.append( "# Primary host for the dynamic partition setup.\n" );
	    sb.append( "#\n" );
	    sb.append( "primary_host = \"" + primaryHost + "\";\n" );
	}

	sb.append( "\n" );
	sb.append( "#\n" );
	sb.append( "# The PRM structure is used to define workload groups and optionally assign\n" );
	sb.append( "# applications and users to those groups.\n" );
	sb.append( "#\n" );

	sb.append( "prm {\n" );
	sb.append( "    groups =\n" ); //Groups
	for( i=0; i<prmGrpArr.length; i++ ) {
	    sb.append( "\t" + prmGrpArr[i] + ",\n" );
	}
	// change last comma to semi-colon
	int x = sb.length();
	// x - 2 is the comma before the final "\n" of the last group. This assumes at least one group
	// was appended.
	sb.setCharAt( (x - 2), ';' );

	// build all of the applications for each group and assign
	// each application to the group it is associated with.
	StringBuffer appsb = new StringBuffer();
	for( i=0; i<prmAppArr.length; i++ ) {
	    for( j=0; j<prmAppArr[i].length; j++ ) {
		appsb.append( "\t" + prmAppArr[i][j] + ",\n" );
	    }
	}
	x = appsb.length();
	// The apps section is written only when at least one application exists.
	if ( x > 0 ) {
	    appsb.setCharAt( ( x - 2 ), ';' );
	    // The header is inserted after the comma is replaced, because x was measured before the
	    // insert.
	    appsb.insert( 0, "\n    apps =\n"  );
	    sb.append( appsb );
	}

	// build all of the users and assign them to a specified workload
	// group if requested.
	StringBuffer usersb = new StringBuffer();
	for(i=0; i < prmUserArr.length; i++ ) {
	    usersb.append( "\t" + prmUserArr[i] + ",\n" );
	}
	x = usersb.length();
	// The users section is written only when at least one user exists.
	if ( x > 0 ) {
	    usersb.setCharAt( ( x - 2 ), ';' );
	    usersb.insert( 0, "\n    users =\n"  );
	    sb.append( usersb );
	}

	sb.append( "}\n" );

	// Now generate the syntax from the SLO selections.
	for ( i = 0; i < sloArr.length; i++ ) {
	    for ( j = 0; j < sloArr[i].length; j++ ) {
	    	SloSyntax slos = sloArr[i][j];
	    	sb.append( "\n" );
	    	sb.append ( "#\n" );
	    	sb.append ( "# SLO (Service-Level Objective) structure.\n" );
    	    	sb.append ( "#\n" );
	    	sb.append( "slo " + slos.tag + " {\n" );
	        // cmts is always true here, so every field is preceded by its explanatory comment
	        // line.
	        if ( cmts ) {
		    sb.append ( "\t" + "# Priority of this SLO.\n" );
	    	}
	        sb.append ( "\t" + slos.pri + ";\n" );

	        if ( cmts ) {
	    	    sb.append ( "\t" + "# The workload group this SLO applies to.\n" );
		}
	        sb.append( "\t" + slos.entity + ";\n" );

	        // Fields are written in a fixed order: pri, entity, mincpu, maxcpu, goal, cpushares,
	        // condition. Null fields are skipped.
	        if ( null != slos.minCpu ) {
	    	    if ( cmts ) {
	    	    	sb.append( "\t# Request no less than mincpu of available shares.\n" );
	            }
    	    	    sb.append( "\t" + slos.minCpu + ";\n" );
	        }

	        if ( null != slos.maxCpu ) {
	    	    if ( cmts ) {
	    		sb.append( "\t# Grant no more than maxcpu shares for this SLO.\n" );
		    }
	            sb.append( "\t" + slos.maxCpu + ";\n" );
	        }

            	if ( null != slos.goal ) {
	    	    if ( cmts ) {
	    	    	sb.append( "\t# Allocate available CPU shares to achieve goal.\n" );
	    	    }
	    	    sb.append( "\t" + slos.goal + ";\n" );
	        }

            	if ( null != slos.cpuShares ) {
	    	    if ( cmts ) {
	    		sb.append( "\t# Allocate available CPU shares according to rule.\n" );
	    	    }
	            sb.append( "\t" + slos.cpuShares + ";\n" );
	        }

	        if ( null != slos.condition ) {
	    	    if ( cmts ) {
			sb.append( "\t# This SLO in effect only if condition is satisfied.\n" );
	    	    }
	    	    sb.append( "\t" + slos.condition + ";\n" );
	        }

	        sb.append ( "}\n" );
	    }
	}

	// No global tune section is written when gl is null or its syntax is empty.
	if ( gl != null ) {
	    String txt = gl.toSyntax();
	    if ( !txt.equals( "" ) ) {
		sb.append( "\n" );
		sb.append( "#\n" );
		sb.append( "# Global tune structure is used to set values to global tune variables.\n" );
		sb.append( "#\n" );
		sb.append( txt );
	    }
	}

	// Build the syntax strings for the metrics 
        for ( Iterator itr = metVec.iterator ( ); itr.hasNext ( ); ) {
            sb.append ( "\n#\n" );
            sb.append ( "# Metric tune structure specifies how the metric " );
            sb.append ( "value is to be collected.\n" );
            sb.append ( "#\n" );
            // Each metric object is written through its string form, after the global tune
            // section.
            sb.append ( itr.next ( ) + "\n" );
       }
    }
}
