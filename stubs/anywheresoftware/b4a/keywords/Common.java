// Stand-in for the B4A runtime's Common keywords (outside code that no registry serves): only the
// members that the app calls.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.streams.File;

import java.util.Locale;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static float Density = 1;
    public static final File File = new File();
    public static final DateTime DateTime = new DateTime();
    public static final Colors Colors = new Colors();

    public static boolean Not(boolean value) {
        return !value;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static Exception LastException(BA ba) {
        return (ba.processBA == null ? ba : ba.processBA).getLastException();
    }

    /** Starts the service at time; a later call for the same service replaces the earlier one. */
    public static void StartServiceAt(BA ba, String service, long time, boolean duringSleep) throws ClassNotFoundException {
        alarmManager(ba).set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, servicePendingIntent(ba, service));
    }

    public static void CancelScheduledService(BA ba, String service) throws ClassNotFoundException {
        alarmManager(ba).cancel(servicePendingIntent(ba, service));
    }

    public static void StopService(BA ba, String service) throws ClassNotFoundException {
        ba.context.stopService(serviceIntent(ba, service));
    }

    private static AlarmManager alarmManager(BA ba) {
        return (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent servicePendingIntent(BA ba, String service) throws ClassNotFoundException {
        return PendingIntent.getService(ba.context, 0, serviceIntent(ba, service), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** "" is the module's own service, any other name a module of the same package. */
    private static Intent serviceIntent(BA ba, String service) throws ClassNotFoundException {
        String name = service.length() == 0 ? ba.className
                : ba.className.substring(0, ba.className.lastIndexOf('.') + 1) + service.toLowerCase(Locale.ROOT);
        return new Intent(ba.context, Class.forName(name));
    }
}
