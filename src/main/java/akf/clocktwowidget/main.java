package akf.clocktwowidget;


/**
 * Flag set before any module runs, so if one throws, a later call runs no module again.
 */
public class main {
private static boolean processGlobalsRun = false;

// Runs the process globals of every module once per process, so that a second service does not
// reset the globals that the first one has set up.
public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        akfstrings._process_globals();
		        akffiles._process_globals();
		        widgetservice33._process_globals();
		        widgetservice44._process_globals();
		        widgetservice55._process_globals();
        } catch (Exception e) {
			// The method declares no checked exception, so any failure leaves wrapped.
			throw new RuntimeException(e);
		}
    }
}
}
