// Stand-in for the B4A runtime's BA class (outside code that no registry serves): keeps the
// module's context and subs, and raises its events by name.
package anywheresoftware.b4a;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public final Context context;
    public final String className;
    /** Null for a service's own BA: it is its own process BA. */
    public BA processBA;
    public android.app.Service service;
    /** Sub name in lower case, without its leading underscore, to the sub. */
    public final HashMap<String, Method> htSubs = new HashMap<String, Method>();
    private boolean paused;
    private Exception lastException;

    public BA(Context context, Object layout, BA sharedProcessBA, String packageName, String className) {
        this.context = context;
        this.className = className;
        applicationContext = context.getApplicationContext();
    }

    /** B4A's debug shell is not here. */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(Locale.ROOT), m);
        }
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Invokes the sub named event with params; without such a sub, or while paused, nothing happens. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        Method sub = htSubs.get(event.toLowerCase(Locale.ROOT));
        if (sub == null || (paused && !allowDuringPause))
            return null;
        try {
            return sub.invoke(null, params);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void runHook(String name, Object target, Object[] args) {
        raiseEvent2(target, true, name, false, args);
    }

    public void setActivityPaused(boolean value) {
        paused = value;
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    /** Index of the first value equal to test, else -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(test))
                return i;
        }
        return -1;
    }
}
