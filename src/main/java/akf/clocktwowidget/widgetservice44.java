/*
 * Drives a home-screen clock widget that spells the current time as a German sentence by lighting
 * letters in a grid of labels. Intents reach the service either directly or through the nested
 * receiver, and handleStart passes them to _service_start. _service_start lets the RemoteViews
 * wrapper handle them or redraws the widget through _init_widget. Each redraw colours a whole grid
 * plus minute dots, and then schedules the next start at the following full minute. The static
 * helpers share processBA, _rv and _mlst, and they reach other modules through mostCurrent, so
 * they depend on onCreate having run.
 */
package akf.clocktwowidget;

import adr.stringfunctions.stringfunctions;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Android service whose lifecycle callbacks hand control to the B4A runtime, which calls the
 * underscore-prefixed static handlers by event name.
 */
public class widgetservice44 extends android.app.Service {
	/**
	 * Wraps any broadcast it receives in the extra "b4a_internal_intent" and starts the service
	 * with it; handleStart later unwraps that extra so the handler sees the original broadcast.
	 */
	public static class widgetservice44_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, widgetservice44.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; the static handlers read mostCurrent._akfstrings,
     * so they fail while no instance exists.
     */
    static widgetservice44 mostCurrent;
	/**
	 * Shared by every instance in the process; onCreate builds it only when it is still null, so
	 * process-wide setup runs once.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return widgetservice44.class;
	}

	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "akf.clocktwowidget", "akf.clocktwowidget.widgetservice44");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Calls main.initializeProcessGlobals by reflection before any event is raised;
                // failure here aborts service creation with a RuntimeException.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A fresh helper is made for each instance even when processBA already exists from an
        // earlier instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "akf.clocktwowidget.widgetservice44", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper says creation may proceed now, service_create is raised here;
        // otherwise onStartCommand raises it later from its queued runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (widgetservice44) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

        @Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    /**
     * Returns START_NOT_STICKY, so the system does not restart the service on its own after
     * killing it; repeated updates come from the alarm set in _service_start.
     */
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter helper does not run the start at once, a runnable is queued that first
    	// raises service_create and then handles the start, keeping create before start.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (widgetservice44) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
    	processBA.raiseEvent(null, "service_taskremoved");
    }
    /**
     * Raises service_start only if such a handler is registered, passing the intent wrapper when
     * the handler takes a parameter.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (widgetservice44) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			// A null intent leaves the wrapper without an object; a forwarded broadcast is
    			// unwrapped from the extra so the action seen is the broadcast's own.
    			if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
    				    iw.setObject(intent);
                }
    			processBA.raiseEvent(null, "service_start", iw);
    		} else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
    	BA.LogInfo("** Service (widgetservice44) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		// Marks the runtime paused after service_destroy has run and the references were cleared.
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Replaced in _service_create by the real RemoteViews bound to the widget layout; _process_globals
 * only gives it an empty wrapper.
 */
public static anywheresoftware.b4a.objects.RemoteViewsWrapper _rv = null;
public static stringfunctions _sf = null;
public static anywheresoftware.b4a.objects.StringUtils _su = null;
/**
 * Lookup table of words, refilled on every redraw by _init_widget and read by _getlabelindex.
 */
public static anywheresoftware.b4a.objects.collections.List _mlst = null;
public akf.clocktwowidget.main _main = null;
public akf.clocktwowidget.akfstrings _akfstrings = null;
public akf.clocktwowidget.widgetservice33 _widgetservice33 = null;
public akf.clocktwowidget.widgetservice55 _widgetservice55 = null;
public akf.clocktwowidget.akffiles _akffiles = null;
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
		return true;
	}
/**
 * Linear search comparing the word with the first "|" field of each entry; returns the first
 * matching index or -1. For example, "HALB" matches entry 6.
 */
public static int  _getlabelindex(String _wort) throws Exception{
 int _idx = -1;
{
final int step3 = 1;
final int limit3 = (int) (_mlst.getSize()-1);
for (int i = (int) (0); (step3 > 0 && i <= limit3) || (step3 < 0 && i >= limit3); i += step3) {
 // the first field of each entry is the word
if ((_wort).equals(mostCurrent._akfstrings._cutstring /*String*/ (processBA,BA.ObjectToString(_mlst.Get(i)),"|",(int) (1))) == false) { 
 continue;
 }
_idx = i;
break;
 }
};
return _idx;
}
/**
 * Redraws the whole widget: greys every label, builds the sentence for the current time, lights
 * the letters of each word in red, and sets the minute dots. It only changes _rv;
 * _rv_requestupdate pushes the result to the widget.
 */
public static String  _init_widget() throws Exception{
int _hr = 0;
int _min = 0;
String _satz = "";
int _hrp1 = 0;
int _rmd = 0;
int _i = 0;
String _labelname = "";
int _idx = 0;
String _wort = "";
int _istart = 0;
int _ilaenge = 0;
int _n = 0;
int _red = 0;
int _grey = 0;
_red = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (160),(int) (0),(int) (0));
_grey = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (160),(int) (160),(int) (160));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
 // each entry: word|first label (1-based)|number of letters
_mlst.Initialize();
// Initialize starts a fresh list on each call, so these twenty entries are not appended again on
// every redraw.
_mlst.Add((Object)("UHR|108|3"));
_mlst.Add((Object)("FÜNF|8|4"));
_mlst.Add((Object)("ZEHN|12|4"));
_mlst.Add((Object)("VIERTEL|27|7"));
_mlst.Add((Object)("ZWANZIG|16|7"));
_mlst.Add((Object)("VOR|34|3"));
_mlst.Add((Object)("HALB|45|4"));
_mlst.Add((Object)("NACH|41|4"));
_mlst.Add((Object)("1|56|4"));
_mlst.Add((Object)("2|63|4"));
_mlst.Add((Object)("3|67|4"));
_mlst.Add((Object)("4|74|4"));
_mlst.Add((Object)("5|52|4"));
_mlst.Add((Object)("6|78|5"));
_mlst.Add((Object)("7|89|6"));
_mlst.Add((Object)("8|85|4"));
_mlst.Add((Object)("9|103|4"));
_mlst.Add((Object)("10|100|4"));
_mlst.Add((Object)("11|50|3"));
_mlst.Add((Object)("12|95|5"));
 // fill the letter grid, one letter per label, all dimmed
{
final int step30 = 1;
final int limit30 = (int) (109);
for (_i = (int) (0) ; (step30 > 0 && _i <= limit30) || (step30 < 0 && _i >= limit30); _i = ((int)(0 + _i + step30))) {
_labelname = "SLbl"+BA.NumberToString(_i);
// The substring helper takes a 1-based position, hence _i+1 for label _i; labels SLbl0 to SLbl109
// each get one letter.
_rv.SetText(processBA,_labelname,BA.ObjectToCharSequence(_sf._vvvv5("ESKISTAFÜNFZEHNZWANZIGDREIVIERTELVORFUNKNACHHALBAELFÜNFEINSXÄMZWEIDREIAUJVIERSECHSNLACHTSIEBENZWÖLFZEHNEUNKUHR",_i+1,(int) (1))));
_rv.SetTextColor(processBA,_labelname,_grey);
 }
};
long _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_hr = anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_now);
_min = anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_now);
// Converts to 1..12: 13 becomes 1, 0 becomes 12, 12 stays 12.
if (_hr>12) { 
_hr = (int) (_hr-12);
 }else if(_hr==0) { 
_hr = (int) (12);
 };
// Sentences from minute 25 on name the coming hour; after 12 it wraps to 1, so at 12:40 the
// sentence is "ZWANZIG|VOR|1".
_hrp1 = (int) (_hr+1);
if (_hrp1==13) { 
_hrp1 = (int) (1);};
// Minutes past the last five-minute step, from 0 to 4, used for the dots below; for example,
// minute 37 gives 2.
_rmd = (int) (_min%5);
 // build the sentence as words separated by "|"
switch (BA.switchObjectToInt(_min,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9),(int) (10),(int) (11),(int) (12),(int) (13),(int) (14),(int) (15),(int) (16),(int) (17),(int) (18),(int) (19),(int) (20),(int) (21),(int) (22),(int) (23),(int) (24),(int) (25),(int) (26),(int) (27),(int) (28),(int) (29),(int) (30),(int) (31),(int) (32),(int) (33),(int) (34),(int) (35),(int) (36),(int) (37),(int) (38),(int) (39),(int) (40),(int) (41),(int) (42),(int) (43),(int) (44),(int) (45),(int) (46),(int) (47),(int) (48),(int) (49),(int) (50),(int) (51),(int) (52),(int) (53),(int) (54),(int) (55),(int) (56),(int) (57),(int) (58),(int) (59))) {
// Each five-minute block picks one sentence. For example, 14:37 gives hr 2 and hrp1 3, falls in
// block 35-39 and yields "FÜNF|NACH|HALB|3". Every word produced has an entry in _mlst.
case 0: 
case 1: 
case 2: 
case 3: 
case 4: {
_satz = BA.NumberToString(_hr)+"|UHR";
 break; }
case 5: 
case 6: 
case 7: 
case 8: 
case 9: {
_satz = "FÜNF|NACH|"+BA.NumberToString(_hr);
 break; }
case 10: 
case 11: 
case 12: 
case 13: 
case 14: {
_satz = "ZEHN|NACH|"+BA.NumberToString(_hr);
 break; }
case 15: 
case 16: 
case 17: 
case 18: 
case 19: {
_satz = "VIERTEL|NACH|"+BA.NumberToString(_hr);
 break; }
case 20: 
case 21: 
case 22: 
case 23: 
case 24: {
_satz = "ZWANZIG|NACH|"+BA.NumberToString(_hr);
 break; }
case 25: 
case 26: 
case 27: 
case 28: 
case 29: {
_satz = "FÜNF|VOR|HALB|"+BA.NumberToString(_hrp1);
 break; }
case 30: 
case 31: 
case 32: 
case 33: 
case 34: {
_satz = "HALB|"+BA.NumberToString(_hrp1);
 break; }
case 35: 
case 36: 
case 37: 
case 38: 
case 39: {
_satz = "FÜNF|NACH|HALB|"+BA.NumberToString(_hrp1);
 break; }
case 40: 
case 41: 
case 42: 
case 43: 
case 44: {
_satz = "ZWANZIG|VOR|"+BA.NumberToString(_hrp1);
 break; }
case 45: 
case 46: 
case 47: 
case 48: 
case 49: {
_satz = "VIERTEL|VOR|"+BA.NumberToString(_hrp1);
 break; }
case 50: 
case 51: 
case 52: 
case 53: 
case 54: {
_satz = "ZEHN|VOR|"+BA.NumberToString(_hrp1);
 break; }
case 55: 
case 56: 
case 57: 
case 58: 
case 59: {
_satz = "FÜNF|VOR|"+BA.NumberToString(_hrp1);
 break; }
}
;
 // "ES IST" is always highlighted
_rv.SetTextColor(processBA,"SLbl0",_red);
_rv.SetTextColor(processBA,"SLbl1",_red);
_rv.SetTextColor(processBA,"SLbl3",_red);
_rv.SetTextColor(processBA,"SLbl4",_red);
_rv.SetTextColor(processBA,"SLbl5",_red);
_i = (int) (1);
_wort = "#";
 // highlight the letters of each word until the sentence runs out
while ((_wort).equals("") == false) {
// Takes field _i of the sentence; the loop ends at the first field for which _cutstring returns an
// empty string.
_wort = mostCurrent._akfstrings._cutstring /*String*/ (processBA,_satz,"|",_i);
if ((_wort).equals("") == false) { 
_idx = _getlabelindex(_wort);
// Entries store a 1-based first label, so subtracting 1 gives the label suffix; "HALB|45|4" starts
// at SLbl44.
_istart = (int) (Double.parseDouble(mostCurrent._akfstrings._cutstring /*String*/ (processBA,BA.ObjectToString(_mlst.Get(_idx)),"|",(int) (2))) - 1.0);
// Stored as count minus 1 because the loop below includes its upper bound; "HALB" gives 3, so
// SLbl44 to SLbl47 turn red.
_ilaenge = (int) (Double.parseDouble(mostCurrent._akfstrings._cutstring /*String*/ (processBA,BA.ObjectToString(_mlst.Get(_idx)),"|",(int) (3))) - 1.0);
 // "EIN UHR" instead of "EINS UHR"
if ((_wort).equals("1") && (_satz).equals("1|UHR")) { 
_ilaenge = (int) (_ilaenge-1);};
{
final int step73 = 1;
final int limit73 = (int) (_ilaenge);
// Lights _ilaenge+1 consecutive labels starting at _istart; for the "1|UHR" sentence one letter
// fewer is lit.
for (_n = (int) (0) ; (step73 > 0 && _n <= limit73) || (step73 < 0 && _n >= limit73); _n = ((int)(0 + _n + step73))) {
_rv.SetTextColor(processBA,"SLbl"+BA.NumberToString((_istart+_n)),_red);
 }
};
 };
_i = (int) (_i+1);
 }
;
 // minute dots for the minutes past the last five-minute step
_rv.SetVisible(processBA,"MA1Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA2Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA3Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA4Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI2Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI3Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI4Lbl",anywheresoftware.b4a.keywords.Common.True);
switch (BA.switchObjectToInt(_rmd,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI2Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI3Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI4Lbl",anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
_rv.SetVisible(processBA,"MA1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.False);
 break; }
case 2: {
_rv.SetVisible(processBA,"MA1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA2Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI2Lbl",anywheresoftware.b4a.keywords.Common.False);
 break; }
case 3: {
_rv.SetVisible(processBA,"MA1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA2Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI2Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA3Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI3Lbl",anywheresoftware.b4a.keywords.Common.False);
 break; }
case 4: {
_rv.SetVisible(processBA,"MA1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA2Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI2Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA3Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI3Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA4Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI4Lbl",anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
return "";
}
public static String  _process_globals() throws Exception{
_rv = new anywheresoftware.b4a.objects.RemoteViewsWrapper();
_sf = new stringfunctions();
_su = new anywheresoftware.b4a.objects.StringUtils();
_mlst = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Runs when the widget is disabled and cancels the pending scheduled start before stopping the
 * service, so the per-minute updates end.
 */
public static String  _rv_disabled() throws Exception{
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
/**
 * Rebuilds the widget state and pushes it to the widget; _service_start calls it when the event
 * was not handled.
 */
public static String  _rv_requestupdate() throws Exception{
_init_widget();
_rv.UpdateWidget(processBA);
return "";
}
public static String  _service_create() throws Exception{
// The "rv" prefix ties widget events to the handlers named _rv_requestupdate and _rv_disabled.
_rv = anywheresoftware.b4a.objects.RemoteViewsWrapper.createRemoteViews(processBA,R.layout.widgetservice44_layout,"WL4_4","rv");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
// A delete action is ignored completely, with no redraw and no rescheduling.
if ((_intent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
if (anywheresoftware.b4a.keywords.Common.Not(_rv.HandleWidgetEvents(processBA,_intent.getObject()))) { 
_rv_requestupdate();
 };
 // keep updating once per minute until the widget is disabled
if ((_intent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
// Disable actions skip this step, so only while the widget is enabled is the next start set for
// the beginning of the following minute.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",_timetonextminute(),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * Shows a notice when the app's task is removed from the recent-apps list.
 */
public static String  _service_taskremoved() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("App wurde aus der Liste der Apps entfernt"),BA.ObjectToCharSequence("Hinweis"),processBA);
return "";
}
public static long  _timetonextminute() throws Exception{
// Rounds down after adding one minute, giving the start of the next minute. With now = 125,000 and
// 60,000 ticks per minute, the next value is 185,000, and 185,000 minus its remainder of 5,000
// gives 180,000.
long _next = anywheresoftware.b4a.keywords.Common.DateTime.getNow()+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute;
 // start of the next full minute
return _next - _next%anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute;
}
}
