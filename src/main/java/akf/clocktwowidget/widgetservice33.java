/*
 * Android service behind a home-screen widget that shows the time as German words on a grid of 110
 * letter labels, lighting the letters of the phrase red and leaving the rest grey, plus minute
 * labels for the minutes past the last five. A nested receiver restarts the service for each
 * broadcast it gets and passes the original intent along. The service forwards its lifecycle to
 * the B4A runtime as service_create, service_start and service_destroy events. On each start it
 * redraws the widget, unless the RemoteViews wrapper handled the event itself, and it books its
 * next start for the coming full minute unless the widget was disabled or deleted. The static
 * fields hold the runtime, the RemoteViews and the word table; _process_globals must run before
 * service_create replaces _rv.
 */
package akf.clocktwowidget;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

public class widgetservice33 extends Service {
    static widgetservice33 mostCurrent;
	/**
	 * Wraps the received broadcast as the b4a_internal_intent extra, so handleStart can hand the
	 * original intent to service_start.
	 */
	public static class widgetservice33_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, widgetservice33.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
		}

	}
    /**
     * Shared by every instance in the process and built once, on the first onCreate.
     */
    public static BA processBA;
    private ServiceHelper _service;

    @Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the runtime, the process globals and the
        // handler table; later restarts of the service reuse them.
        if (processBA == null) {
            processBA = new BA(this, null, null, "akf.clocktwowidget", "akf.clocktwowidget.widgetservice33");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            // process globals of all modules are set up through the main module
            try {
                // Calls main.initializeProcessGlobals by reflection. Any failure is rethrown
                // unchecked and aborts creation of the service.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e){
                throw new RuntimeException(e);
            }
            // Collects the module's event methods, which handleStart later looks up by name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "akf.clocktwowidget.widgetservice33", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when StarterHelper allows it. Otherwise it is raised
        // in the runnable queued by onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (widgetservice33) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
	@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When StarterHelper does not take the start, it is queued instead. The queued runnable
    	// raises service_create before handleStart, which keeps the same order as onCreate, and
    	// then clears the wait.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (widgetservice33) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		
        // Not sticky: after the system kills the service it is not restarted by itself, and the
        // next redraw comes from the booked start or from a widget broadcast.
        return Service.START_NOT_STICKY;
    }
	
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
	private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (widgetservice33) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // A handler that takes a parameter gets an IntentWrapper. When intent is null, no
            // object is set on it.
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
                    // The broadcast that the receiver wrapped is preferred over the service intent
                    // that carried it.
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
                }
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
		
	}

    @Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (widgetservice33) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        // Cleared so the runtime does not keep a reference to the destroyed service.
        processBA.service = null;
		mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);

	}

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// The service cannot be bound. _rv is the widget's RemoteViews; service_create replaces
		// it, all drawing goes through it, and UpdateWidget pushes the result.
		return null;
	}public static RemoteViewsWrapper _rv = null;
public static adr.stringfunctions.stringfunctions _sf = null;
public static anywheresoftware.b4a.objects.StringUtils _su = null;
/**
 * Word table as "key|first label number (1-based)|letter count", rebuilt by each _init_widget
 * call.
 */
public static anywheresoftware.b4a.objects.collections.List _mlst = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public akfstrings _akfstrings = null;
public widgetservice44 _widgetservice44 = null;
public widgetservice55 _widgetservice55 = null;
public akffiles _akffiles = null;
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return anywheresoftware.b4a.keywords.Common.True;
}
// Index of the mlst entry whose key matches vschluessel, or -1
public static int  _getlabelindex(String _vschluessel) throws Exception{
int _i = 0;
{
final int step2 = 1;
// Linear search on the first field of each entry. For an empty table the limit is -1 and the loop
// does not run. For example, "HALB" is found at index 6.
final int limit2 = (int) (_mlst.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
if ((_vschluessel).equals(mostCurrent._akfstrings._cutstring(processBA,BA.ObjectToString(_mlst.Get(_i)),"|",(int) (1)))) { 
return _i;
 };
 }
};
return (int) (-1);
}
/**
 * Resets the grid, builds the phrase for the current time, lights its words and sets the minute
 * labels. The caller has to push the result with UpdateWidget.
 */
public static String  _init_widget() throws Exception{
int _i = 0;
int _grau = 0;
int _rot = 0;
int _h = 0;
int _m = 0;
int _hn = 0;
int _rest = 0;
String _stdakt = "";
String _stdplus = "";
String _satz = "";
int _istart = 0;
int _ilaenge = 0;
int _labelindex = 0;
String _stoken = "";
// Grey is for unlit letters and red is for the letters of the phrase.
_grau = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0xa0),(int) (0xa0),(int) (0xa0));
_rot = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0xa0),(int) (0x00),(int) (0x00));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
// entries: word|first label (1-based)|letter count
_mlst.Initialize();
// Hours are stored as digits because the phrase uses BA.NumberToString of the hour, so the key
// must match that text. For example, "5|52|4" lights SLbl51 to SLbl54.
_mlst.Add((Object)("UHR|108|3"));
_mlst.Add((Object)("F\u00dcNF|8|4"));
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
{
final int step46 = 1;
final int limit46 = (int) (109);
_i = (int) (0) ;
// Every label gets its letter again from the 110-letter grid text, through _vvvv5 with position
// i+1 and length 1, and is set back to grey, so letters lit on an earlier call go dark.
for (;(step46 > 0 && _i <= limit46) || (step46 < 0 && _i >= limit46) ;_i = ((int)(0 + _i + step46))  ) {
_rv.SetText(processBA,"SLbl"+BA.NumberToString(_i),BA.ObjectToCharSequence(_sf._vvvv5("ESKISTAF\u00dcNFZEHNZWANZIGDREIVIERTELVORFUNKNACHHALBAELF\u00dcNFEINSX\u00c4MZWEIDREIAUJVIERSECHSNLACHTSIEBENZW\u00d6LFZEHNEUNKUHR",(int) (_i+1),(int) (1))));
_rv.SetTextColor(processBA,"SLbl"+BA.NumberToString(_i),_grau);
 }
};
long _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_h = anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_now);
_m = anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_now);
// Converts the hour to a 12-hour clock: 13 to 23 become 1 to 11, 0 becomes 12, and 12 stays 12.
if (_h>12) { 
_h = (int) (_h-12);}
else if(_h==0) { 
_h = (int) (12);};
// The following hour is used by the phrases with VOR or HALB; 12 wraps to 1.
_hn = (int) (_h+1);
if (_hn==13) { 
_hn = (int) (1);};
// Minutes past the last multiple of five, for example 37 % 5 = 2.
_rest = (int) (_m%5);
_stdakt = BA.NumberToString(_h);
_stdplus = BA.NumberToString(_hn);
_satz = "";
// The cases cover minutes 0 to 59 in blocks of five. For example, 14:37 gives h 2, hn 3 and the
// phrase "FÜNF|NACH|HALB|3".
switch ((int) (BA.switchObjectToInt(_m,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9),(int) (10),(int) (11),(int) (12),(int) (13),(int) (14),(int) (15),(int) (16),(int) (17),(int) (18),(int) (19),(int) (20),(int) (21),(int) (22),(int) (23),(int) (24),(int) (25),(int) (26),(int) (27),(int) (28),(int) (29),(int) (30),(int) (31),(int) (32),(int) (33),(int) (34),(int) (35),(int) (36),(int) (37),(int) (38),(int) (39),(int) (40),(int) (41),(int) (42),(int) (43),(int) (44),(int) (45),(int) (46),(int) (47),(int) (48),(int) (49),(int) (50),(int) (51),(int) (52),(int) (53),(int) (54),(int) (55),(int) (56),(int) (57),(int) (58),(int) (59)))) {
case 0: case 1: case 2: case 3: case 4: 
_satz = _stdakt+"|UHR";
 break;
case 5: case 6: case 7: case 8: case 9: 
_satz = "F\u00dcNF|NACH|"+_stdakt;
 break;
case 10: case 11: case 12: case 13: case 14: 
_satz = "ZEHN|NACH|"+_stdakt;
 break;
case 15: case 16: case 17: case 18: case 19: 
_satz = "VIERTEL|NACH|"+_stdakt;
 break;
case 20: case 21: case 22: case 23: case 24: 
_satz = "ZWANZIG|NACH|"+_stdakt;
 break;
case 25: case 26: case 27: case 28: case 29: 
_satz = "F\u00dcNF|VOR|HALB|"+_stdplus;
 break;
case 30: case 31: case 32: case 33: case 34: 
_satz = "HALB|"+_stdplus;
 break;
case 35: case 36: case 37: case 38: case 39: 
_satz = "F\u00dcNF|NACH|HALB|"+_stdplus;
 break;
case 40: case 41: case 42: case 43: case 44: 
_satz = "ZWANZIG|VOR|"+_stdplus;
 break;
case 45: case 46: case 47: case 48: case 49: 
_satz = "VIERTEL|VOR|"+_stdplus;
 break;
case 50: case 51: case 52: case 53: case 54: 
_satz = "ZEHN|VOR|"+_stdplus;
 break;
case 55: case 56: case 57: case 58: case 59: 
_satz = "F\u00dcNF|VOR|"+_stdplus;
 break;
}
;
// "ES IST" is always lit
_rv.SetTextColor(processBA,"SLbl0",_rot);
_rv.SetTextColor(processBA,"SLbl1",_rot);
_rv.SetTextColor(processBA,"SLbl3",_rot);
_rv.SetTextColor(processBA,"SLbl4",_rot);
_rv.SetTextColor(processBA,"SLbl5",_rot);
// _m is reused from here as a 1-based part counter, so the minute value is gone after this line.
_m = (int) (1);
_labelindex = (int) (0);
// "#" only makes the loop start; the loop ends when cutstring returns "" after the last part.
_stoken = "#";
while ((_stoken).equals("") == false) {
_stoken = mostCurrent._akfstrings._cutstring(processBA,_satz,"|",_m);
if ((_stoken).equals("") == false) { 
// Every key that the cases can produce is in the table, so -1 does not come back here.
_labelindex = _getlabelindex(_stoken);
_istart = (int) (Double.parseDouble(mostCurrent._akfstrings._cutstring(processBA,BA.ObjectToString(_mlst.Get(_labelindex)),"|",(int) (2)))-1);
// The letter count minus one, because the loop below includes its limit. For example, FÜNF gives a
// start of 7 and a limit of 3, which lights SLbl7 to SLbl10.
_ilaenge = (int) (Double.parseDouble(mostCurrent._akfstrings._cutstring(processBA,BA.ObjectToString(_mlst.Get(_labelindex)),"|",(int) (3)))-1);
// "EIN UHR" without the S of EINS
if ((_stoken).equals("1") && (_satz).equals("1|UHR")) { 
// For example, at 1:02 the count drops from 4 to 3 lit letters, SLbl55 to SLbl57.
_ilaenge = (int) (_ilaenge-1);
 };
{
final int step87 = 1;
final int limit87 = _ilaenge;
_i = (int) (0) ;
for (;(step87 > 0 && _i <= limit87) || (step87 < 0 && _i >= limit87) ;_i = ((int)(0 + _i + step87))  ) {
_rv.SetTextColor(processBA,"SLbl"+BA.NumberToString((_istart+_i)),_rot);
 }
};
 };
_m = (int) (_m+1);
 }
;
// minute dots for the minutes past the last full five
_rv.SetVisible(processBA,"MA1Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA2Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA3Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA4Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI2Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI3Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI4Lbl",anywheresoftware.b4a.keywords.Common.True);
switch (BA.switchObjectToInt(_rest,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: 
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI2Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI3Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI4Lbl",anywheresoftware.b4a.keywords.Common.True);
 break;
case 1: 
_rv.SetVisible(processBA,"MA1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.False);
 break;
case 2: 
_rv.SetVisible(processBA,"MA1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA2Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI2Lbl",anywheresoftware.b4a.keywords.Common.False);
 break;
case 3: 
_rv.SetVisible(processBA,"MA1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA2Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI2Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA3Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI3Lbl",anywheresoftware.b4a.keywords.Common.False);
 break;
case 4: 
_rv.SetVisible(processBA,"MA1Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI1Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA2Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI2Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA3Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI3Lbl",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"MA4Lbl",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"MI4Lbl",anywheresoftware.b4a.keywords.Common.False);
 break;
}
;
return "";
}
public static String  _process_globals() throws Exception{
_rv = new RemoteViewsWrapper();
_sf = new adr.stringfunctions.stringfunctions();
_su = new anywheresoftware.b4a.objects.StringUtils();
_mlst = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public static String  _rv_disabled() throws Exception{
// Handler for the disabled event of rv, raised through HandleWidgetEvents. The empty name refers
// to this service, so its booked start is cancelled and the service is stopped.
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
public static String  _rv_requestupdate() throws Exception{
// The redraw must come first, because UpdateWidget sends the state that _init_widget has just set.
_init_widget();
_rv.UpdateWidget(processBA);
return "";
}
public static String  _service_create() throws Exception{
// The "rv" prefix is what routes widget events to rv_requestupdate and rv_disabled.
_rv = RemoteViewsWrapper.createRemoteViews(processBA,R.layout.widgetservice33_layout,"WL3_3","rv");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
// For a deleted widget there is neither a redraw nor a new booking.
if ((_intent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
// When HandleWidgetEvents does not take the intent as a widget event, for example on the minute
// start, the widget is redrawn here directly.
if (_rv.HandleWidgetEvents(processBA,_intent.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
_rv_requestupdate();};
if ((_intent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
// The next start is booked on every start. The False flag means the booked start does not wake a
// sleeping device.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",_timetonextminute(),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
public static String  _service_taskremoved() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("App wurde aus der Liste der Apps entfernt"),BA.ObjectToCharSequence("Hinweis"),processBA);
return "";
}
// start of the next full minute
public static long  _timetonextminute() throws Exception{
long _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Rounds up to the next minute boundary. For example, at 90,500 ms: 90,500 % 60,000 = 30,500, and
// 90,500 + 60,000 - 30,500 = 120,000. A time exactly on a boundary gives a full minute later.
return (long) (_now+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute-_now%anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute);
}
}
