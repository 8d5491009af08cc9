// Stand-in for the B4A runtime's ServiceHelper (outside code that no registry serves). This app has
// no starter service, so each service is created and started at once.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    public static void init() {
    }

    public static class StarterHelper {
        public static boolean startFromServiceCreate(anywheresoftware.b4a.BA ba, boolean fromService) {
            return true;
        }

        /** Runs the start at once; true tells the caller that no deferred start is needed. */
        public static boolean onStartCommand(anywheresoftware.b4a.BA ba, Runnable handleStart) {
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        public static void removeWaitForLayout() {
        }
    }
}
