package akf.clocktwowidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The start: plays the home screen and Android. Run by mvn -q test -Dtest=HomeScreen; it places one
 * widget of each provider in the manifest and prints what it shows at the machine's time.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {
    /**
     * Lit letters carry RED and dim ones GREY; rows shows any other colour as '?'.
     */
    static final int RED = 0xFFA00000;
    static final int GREY = 0xFFA0A0A0;

    @Test
    public void placeWidgets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limited to the app's package, so only this manifest's providers are found.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        int widgetId = 1;
        for (ResolveInfo provider : app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            ComponentName name = new ComponentName(app, provider.activityInfo.name);
            View widget = place(name, widgetId++);
            String module = Class.forName(serviceOf(name)).getSimpleName();
            System.out.println(module + " at " + new SimpleDateFormat("HH:mm").format(new Date()));
            System.out.println(rows(widget, module));
            // Counts "MA" in the dot list; limit -1 keeps a trailing empty piece, so "MA1 MA2 MI3
            // MI4" splits into 3 pieces and gives 2.
            System.out.println("lit minute dots: " + (dots(widget, module).split("MA", -1).length - 1) + "\n");
        }
    }

    /** Binds a widget to the provider, sends it the update and gives back what the widget shows. */
    static View place(ComponentName provider, int widgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Binding gives the provider this id, so getAppWidgetIds finds it when the update is sent.
        shadowOf(manager).bindAppWidgetId(widgetId, provider);
        broadcast(provider, AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        return shadowOf(manager).getViewFor(widgetId);
    }

    /** Sends the action to the provider and runs the service start that its receiver asks for. */
    static ServiceController<? extends Service> broadcast(ComponentName provider, String action) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(app).getAppWidgetIds(provider)));
        // Runs the receiver now, so the service starts it queues are there to be taken below.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric also hands an explicit broadcast to each receiver whose filter takes its action,
        // where Android hands it to the provider alone: every queued start is taken, so none goes stale,
        // and only the one that the provider asked for runs.
        Intent start = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; )
            if (next.getComponent().getClassName().equals(serviceOf(provider)))
                start = next;
        return runService(start);
    }

    /** Android's part: creates the service and hands it the start. */
    static ServiceController<? extends Service> runService(Intent start) {
        try {
            // Flags 0 and start id 1, as for the first start of a fresh service.
            return Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start)
                    .create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The service that the provider's receiver starts: widgetserviceNN for widgetserviceNN$widgetserviceNN_BR. */
    static String serviceOf(ComponentName provider) {
        // Cuts at the first '$'.
        return provider.getClassName().replaceAll("\\$.*", "");
    }

    /** The 10 rows of the grid: each red letter as itself, each grey one as '.', any other as '?'. */
    static String rows(View widget, String module) throws Exception {
        StringBuilder sb = new StringBuilder();
        // 110 labels are 10 rows of 11; a newline follows each 11th label but the last, so there
        // is no trailing newline.
        for (int i = 0; i < 110; i++) {
            TextView label = label(widget, module, i);
            int colour = label.getCurrentTextColor();
            sb.append(colour == RED ? label.getText() : colour == GREY ? "." : "?");
            if (i % 11 == 10 && i < 109)
                sb.append('\n');
        }
        return sb.toString();
    }

    /** Letter label i of the module's widget, found by its id in R. */
    static TextView label(View widget, String module, int i) throws Exception {
        // A module without such an id in R throws NoSuchFieldException here.
        return widget.findViewById(R.id.class.getField(module + "_slbl" + i).getInt(null));
    }

    /** The visible minute dots, such as "MA1 MA2 MI3 MI4". */
    static String dots(View widget, String module) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String kind : new String[] {"MA", "MI"}) {
            for (int i = 1; i <= 4; i++) {
                // For example widgetservice33_ma1lbl.
                String name = module + "_" + kind.toLowerCase() + i + "lbl";
                // Only VISIBLE counts; a GONE dot is left out.
                if (widget.findViewById(R.id.class.getField(name).getInt(null)).getVisibility() == View.VISIBLE)
                    sb.append(sb.length() == 0 ? "" : " ").append(kind).append(i);
            }
        }
        return sb.toString();
    }
}
