/*
 * Drives a home-screen word-clock widget. Each start reads the time, builds a German phrase,
 * lights its letters red in a 110-letter grid, shows corner dots for the leftover minutes, pushes
 * the views to the widget and schedules the next start for the coming full minute. The lifecycle
 * methods set up one shared BA per process and raise the service_create, service_start and
 * service_destroy events, which reach the static underscore methods by name. The receiver forwards
 * broadcasts into the service. _rv and _mlst are static and shared, and the static methods reach
 * instance fields through mostCurrent.
 */
package akf.clocktwowidget;

import adr.stringfunctions.stringfunctions;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Method;

public class widgetservice55 extends Service {
	/**
	 * Set in onCreate and cleared in onDestroy; the static methods read _akfstrings through it, so
	 * they need a live instance.
	 */
	static widgetservice55 mostCurrent;
	public static BA processBA;
	public static RemoteViewsWrapper _rv = null;
	public static stringfunctions _sf = null;
	public static StringUtils _su = null;
	/**
	 * Word table of "word|first label|letter count" entries, cleared and refilled on every
	 * _init_widget call.
	 */
	public static List _mlst = null;
	private ServiceHelper _service;
	public Common __c = null;
	public main _main = null;
	public akfstrings _akfstrings = null;
	public widgetservice33 _widgetservice33 = null;
	public widgetservice44 _widgetservice44 = null;
	public akffiles _akffiles = null;

	public static Class<?> getObject() {
		return widgetservice55.class;
	}

	@Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the BA, runs main's initializeProcessGlobals
        // by reflection and loads the event subs; later creations reuse all of it.
        if (processBA == null) {
			processBA = new BA(this, null, null, "akf.clocktwowidget", "akf.clocktwowidget.widgetservice55");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
						.invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Maps event names to this class's methods; handleStart looks up service_start in this
            // map.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "akf.clocktwowidget.widgetservice55", processBA, _service,
					Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise the
        // runnable queued in onStartCommand raises it later.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
        	processBA.setActivityPaused(false);
        	BA.LogInfo("*** Service (widgetservice55) Create ***");
        	processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
	private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (widgetservice55) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	// Nothing happens if there is no service_start sub.
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = new IntentWrapper();
    			if (intent != null) {
    				// Intents forwarded by the receiver carry the broadcast under this extra, so
    				// the sub sees the broadcast's own action; a null intent leaves the wrapper
    				// empty.
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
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
    public void onStart(Intent intent, int startId) {
    	// The legacy callback is routed through onStartCommand with zero flags and id.
    	onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// When the starter is ready it runs handleStart; otherwise create and start are queued
    	// together below.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
    		@Override
    		public void run() {
    			handleStart(intent);
    		}
    	})) {
    		// the starter service is not ready yet: create and start once it is
    		ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
    			@Override
    			public void run() {
    				processBA.setActivityPaused(false);
    				BA.LogInfo("** Service (widgetservice55) Create **");
    				processBA.raiseEvent(null, "service_create");
    				handleStart(intent);
    				ServiceHelper.StarterHelper.removeWaitForLayout();
    			}
    		});
    	}
    	processBA.runHook("onstartcommand", this, new Object[]{intent, flags, startId});
        // The service is not restarted after being killed, so the next run comes from the start
        // scheduled in _service_start.
        return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent intent) {
    	super.onTaskRemoved(intent);
    	processBA.raiseEvent(null, "service_taskremoved");
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	BA.LogInfo("** Service (widgetservice55) Destroy **");
        // service_destroy is raised before service and mostCurrent are cleared, so its handler
        // still sees them.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }
 public static class widgetservice55_BR extends BroadcastReceiver { 
      @Override
      public void onReceive(Context context, Intent intent) {
        // Wraps the incoming broadcast in an explicit intent for this service.
        Intent in = new Intent(context, widgetservice55.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
          context.startService(in);
      }
}
    @Override
	public IBinder onBind(Intent intent) {return null;}
	public static boolean _application_error(B4AException _error,String _stacktrace) throws Exception{
 // Returns true for every error.
 return true;
}
// returns the index in mlst of the entry for the given word, or -1
public static int  _getlabelindex(String _wort) throws Exception{
// Linear search over _mlst comparing field 1 of each entry; the first match wins, and -1 means not
// found. Example: "HALB" matches index 6.
int _retval = -1;
{
final int limit3 = (int) (_mlst.getSize()-1);
for (int _i = 0;_i <= limit3 ;_i++ ) {
if ((_wort.equals(mostCurrent._akfstrings._cutstring(processBA,BA.ObjectToString(_mlst.Get(_i)),"|",(int) (1))))) { 
_retval = _i;
break;
 };
 }
};
return _retval;
}
public static String  _init_widget() throws Exception{
int _red = 0;
int _grey = 0;
int _labelindex = 0;
int _i = 0;
String _labelname = "";
int _intstunden = 0;
int _intminuten = 0;
int _intstdplus = 0;
int _intminmod5 = 0;
String _stdakt = "";
String _stdplus = "";
int _letzterbuchstabe = 0;
String _zeile = "";
String _wort = "";
int _wortnr = 0;
// Lit letters use red (160,0,0) and unlit letters use grey (160,160,160).
_red = Colors.RGB((int) (160),(int) (0),(int) (0));
_grey = Colors.RGB((int) (160),(int) (160),(int) (160));
DateTime.setDateFormat("dd.MM.yyyy");
DateTime.setTimeFormat("HH:mm:ss");
// word|first label (1-based)|letter count
_mlst.Initialize();
_mlst.Add((Object)("UHR|108|3"));
_mlst.Add((Object)("FÜNF|8|4"));
_mlst.Add((Object)("ZEHN|12|4"));
_mlst.Add((Object)("VIERTEL|27|7"));
_mlst.Add((Object)("ZWANZIG|16|7"));
_mlst.Add((Object)("VOR|34|3"));
_mlst.Add((Object)("HALB|45|4"));
_mlst.Add((Object)("NACH|41|4"));
// Hour words are keyed by the hour as a string, because _stdakt and _stdplus come from
// NumberToString. For example, "1|56|4" covers EINS at SLbl55 to SLbl58.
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
final int step32 = 1;
final int limit32 = (int) (109);
_i = (int) (0) ;
// All 110 labels get their letter and are reset to grey, so letters lit in the previous minute go
// dark before the new phrase is colored.
for (;_i <= limit32 ;_i = _i + step32 ) {
_labelname = "SLbl"+BA.NumberToString(_i);
_rv.SetText(processBA,_labelname,BA.ObjectToCharSequence(_sf._vvvv5("ESKISTAFÜNFZEHNZWANZIGDREIVIERTELVORFUNKNACHHALBAELFÜNFEINSXÄMZWEIDREIAUJVIERSECHSNLACHTSIEBENZWÖLFZEHNEUNKUHR",(int) (_i+1),(int) (1))));
_rv.SetTextColor(processBA,_labelname,_grey);
 }
};
// The hour and minute come from one getNow call, so both belong to the same instant.
long _now = DateTime.getNow();
_intstunden = DateTime.GetHour(_now);
_intminuten = DateTime.GetMinute(_now);
// Converts to a 12-hour value: 13 to 23 become 1 to 11, 0 becomes 12, and 12 stays. The next hour
// wraps from 12 to 1. Example: 23:47 gives 11, next hour 12, leftover 2.
if (_intstunden>12) { 
_intstunden = (int) (_intstunden-12);}
else if(_intstunden==0) { 
_intstunden = (int) (12);};
_intstdplus = (int) (_intstunden+1);
if (_intstdplus==13) { 
_intstdplus = (int) (1);};
_intminmod5 = (int) (_intminuten%5);
_stdakt = BA.NumberToString(_intstunden);
_stdplus = BA.NumberToString(_intstdplus);
// switchObjectToInt returns the position of the matching value, which equals the minute because
// the values run 0 to 59 in order. The empty default phrase would light only ES IST.
switch (BA.switchObjectToInt(_intminuten,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9),(int) (10),(int) (11),(int) (12),(int) (13),(int) (14),(int) (15),(int) (16),(int) (17),(int) (18),(int) (19),(int) (20),(int) (21),(int) (22),(int) (23),(int) (24),(int) (25),(int) (26),(int) (27),(int) (28),(int) (29),(int) (30),(int) (31),(int) (32),(int) (33),(int) (34),(int) (35),(int) (36),(int) (37),(int) (38),(int) (39),(int) (40),(int) (41),(int) (42),(int) (43),(int) (44),(int) (45),(int) (46),(int) (47),(int) (48),(int) (49),(int) (50),(int) (51),(int) (52),(int) (53),(int) (54),(int) (55),(int) (56),(int) (57),(int) (58),(int) (59))) {
case 0: {
_zeile = _stdakt+"|UHR";
 break; }
case 1: 
case 2: 
case 3: 
case 4: {
_zeile = _stdakt+"|UHR";
 break; }
case 5: 
case 6: 
case 7: 
case 8: 
case 9: {
_zeile = "FÜNF|NACH|"+_stdakt;
 break; }
case 10: 
case 11: 
case 12: 
case 13: 
case 14: {
_zeile = "ZEHN|NACH|"+_stdakt;
 break; }
case 15: 
case 16: 
case 17: 
case 18: 
case 19: {
_zeile = "VIERTEL|NACH|"+_stdakt;
 break; }
case 20: 
case 21: 
case 22: 
case 23: 
case 24: {
_zeile = "ZWANZIG|NACH|"+_stdakt;
 break; }
// From minute 25 on the phrase names the next hour, as German does (halb drei is 2:30). Example:
// 23:47 gives "VIERTEL|VOR|12".
case 25: 
case 26: 
case 27: 
case 28: 
case 29: {
_zeile = "FÜNF|VOR|HALB|"+_stdplus;
 break; }
case 30: 
case 31: 
case 32: 
case 33: 
case 34: {
_zeile = "HALB|"+_stdplus;
 break; }
case 35: 
case 36: 
case 37: 
case 38: 
case 39: {
_zeile = "FÜNF|NACH|HALB|"+_stdplus;
 break; }
case 40: 
case 41: 
case 42: 
case 43: 
case 44: {
_zeile = "ZWANZIG|VOR|"+_stdplus;
 break; }
case 45: 
case 46: 
case 47: 
case 48: 
case 49: {
_zeile = "VIERTEL|VOR|"+_stdplus;
 break; }
case 50: 
case 51: 
case 52: 
case 53: 
case 54: {
_zeile = "ZEHN|VOR|"+_stdplus;
 break; }
case 55: 
case 56: 
case 57: 
case 58: 
case 59: {
_zeile = "FÜNF|VOR|"+_stdplus;
 break; }
default: {
_zeile = "";
 break; }
}
;
// "ES IST"
_rv.SetTextColor(processBA,"SLbl0",_red);
_rv.SetTextColor(processBA,"SLbl1",_red);
_rv.SetTextColor(processBA,"SLbl3",_red);
_rv.SetTextColor(processBA,"SLbl4",_red);
_rv.SetTextColor(processBA,"SLbl5",_red);
_wort = "#";
_wortnr = (int) (1);
// _wort starts as "#" so the loop runs at least once. Each pass takes the next |-separated field,
// and the loop ends at the first empty one.
while ((_wort).equals("") == false) {
_wort = mostCurrent._akfstrings._cutstring(processBA,_zeile,"|",_wortnr);
if ((_wort).equals("") == false) { 
// Every word in _zeile must have an entry in _mlst, otherwise the index is -1.
_labelindex = _getlabelindex(_wort);
// Converts the 1-based start to a 0-based label index, and the count to the last offset. Example:
// "HALB|45|4" gives _i=44 and last offset 3, which lights SLbl44 to SLbl47.
_i = (int) (Double.parseDouble(mostCurrent._akfstrings._cutstring(processBA,BA.ObjectToString(_mlst.Get(_labelindex)),"|",(int) (2)))-1.0);
_letzterbuchstabe = (int) (Double.parseDouble(mostCurrent._akfstrings._cutstring(processBA,BA.ObjectToString(_mlst.Get(_labelindex)),"|",(int) (3)))-1.0);
// "EIN UHR": leave out the S of EINS
if ((_wort).equals("1") && (_zeile).equals("1|UHR")) { 
_letzterbuchstabe = (int) (_letzterbuchstabe-1);
 };
for (int _j = 0;_j <= _letzterbuchstabe ;_j++ ) {
_labelname = "SLbl"+BA.NumberToString((_i+_j));
_rv.SetTextColor(processBA,_labelname,_red);
 }
 };
_wortnr = _wortnr + 1;
 }
;
// corner dots: one per minute past the last full five minutes
_rv.SetVisible(processBA,"MA1Lbl",Common.False);
_rv.SetVisible(processBA,"MA2Lbl",Common.False);
_rv.SetVisible(processBA,"MA3Lbl",Common.False);
_rv.SetVisible(processBA,"MA4Lbl",Common.False);
_rv.SetVisible(processBA,"MI1Lbl",Common.True);
_rv.SetVisible(processBA,"MI2Lbl",Common.True);
_rv.SetVisible(processBA,"MI3Lbl",Common.True);
_rv.SetVisible(processBA,"MI4Lbl",Common.True);
switch (BA.switchObjectToInt(_intminmod5,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0:
_rv.SetVisible(processBA,"MI1Lbl",Common.True);
_rv.SetVisible(processBA,"MI2Lbl",Common.True);
_rv.SetVisible(processBA,"MI3Lbl",Common.True);
_rv.SetVisible(processBA,"MI4Lbl",Common.True);
 break;
case 1:
_rv.SetVisible(processBA,"MA1Lbl",Common.True);
_rv.SetVisible(processBA,"MI1Lbl",Common.False);
 break;
case 2:
_rv.SetVisible(processBA,"MA1Lbl",Common.True);
_rv.SetVisible(processBA,"MI1Lbl",Common.False);
_rv.SetVisible(processBA,"MA2Lbl",Common.True);
_rv.SetVisible(processBA,"MI2Lbl",Common.False);
 break;
case 3:
_rv.SetVisible(processBA,"MA1Lbl",Common.True);
_rv.SetVisible(processBA,"MI1Lbl",Common.False);
_rv.SetVisible(processBA,"MA2Lbl",Common.True);
_rv.SetVisible(processBA,"MI2Lbl",Common.False);
_rv.SetVisible(processBA,"MA3Lbl",Common.True);
_rv.SetVisible(processBA,"MI3Lbl",Common.False);
 break;
case 4:
_rv.SetVisible(processBA,"MA1Lbl",Common.True);
_rv.SetVisible(processBA,"MI1Lbl",Common.False);
_rv.SetVisible(processBA,"MA2Lbl",Common.True);
_rv.SetVisible(processBA,"MI2Lbl",Common.False);
_rv.SetVisible(processBA,"MA3Lbl",Common.True);
_rv.SetVisible(processBA,"MI3Lbl",Common.False);
_rv.SetVisible(processBA,"MA4Lbl",Common.True);
_rv.SetVisible(processBA,"MI4Lbl",Common.False);
 break;
}
;
return "";
}
public static String  _process_globals() throws Exception{
// _rv is replaced by the layout-bound views in _service_create, while _mlst is filled in
// _init_widget.
_rv = new RemoteViewsWrapper();
_sf = new stringfunctions();
_su = new StringUtils();
_mlst = new List();
return "";
}
public static String  _rv_disabled() throws Exception{
Common.CancelScheduledService(processBA,"");
Common.StopService(processBA,"");
return "";
}
/**
 * Recomputes every label and then pushes the views to the widget.
 */
public static String  _rv_requestupdate() throws Exception{
_init_widget();
_rv.UpdateWidget(processBA);
return "";
}
public static String  _service_create() throws Exception{
// The "rv" event name ties widget events to the _rv_ methods of this class.
_rv = RemoteViewsWrapper.createRemoteViews(processBA,R.layout.widgetservice55_layout,"WL5_5","rv");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Deleted broadcasts are ignored. Intents that HandleWidgetEvents does not handle, such as the
// scheduled self-start, redraw the widget directly.
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
if ((_rv.HandleWidgetEvents(processBA,_startingintent.getObject())==Common.False)) { 
_rv_requestupdate();
 };
// Every start except a disable schedules the next one, which keeps the minute chain going.
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
Common.StartServiceAt(processBA,"",_timetonextminute(),Common.False);
 };
 };
return "";
}
public static String  _service_taskremoved() throws Exception{
Common.Msgbox(BA.ObjectToCharSequence("App wurde aus der Liste der Apps entfernt"),BA.ObjectToCharSequence("Hinweis"),processBA);
return "";
}
// start of the next full minute
public static long  _timetonextminute() throws Exception{
// Example: 10:15:42.300 plus one minute is 10:16:42.300, and removing the remainder gives
// 10:16:00.000.
long _next = DateTime.getNow()+DateTime.TicksPerMinute;
return _next-_next%DateTime.TicksPerMinute;
}
}
