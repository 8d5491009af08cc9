// Stand-in for the B4A runtime's RemoteViewsWrapper (outside code that no registry serves): a
// widget's views, named as in the designer, handed to every widget of the module's provider.
package anywheresoftware.b4a.objects;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import anywheresoftware.b4a.BA;

import java.util.Locale;

public class RemoteViewsWrapper {
    private RemoteViews views;
    private int layoutId;
    private String eventName;

    public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String layoutName, String eventName) {
        RemoteViewsWrapper rv = new RemoteViewsWrapper();
        rv.layoutId = layoutId;
        rv.eventName = eventName;
        rv.views = new RemoteViews(ba.context.getPackageName(), layoutId);
        return rv;
    }

    public void SetText(BA ba, String viewName, CharSequence text) {
        views.setTextViewText(viewId(ba, viewName), text);
    }

    public void SetTextColor(BA ba, String viewName, int color) {
        views.setTextColor(viewId(ba, viewName), color);
    }

    public void SetVisible(BA ba, String viewName, boolean visible) {
        views.setViewVisibility(viewId(ba, viewName), visible ? View.VISIBLE : View.GONE);
    }

    /** Sends the views to every widget of the module's provider, then starts from fresh views. */
    public void UpdateWidget(BA ba) {
        AppWidgetManager manager = AppWidgetManager.getInstance(ba.context);
        ComponentName provider = new ComponentName(ba.context, ba.className + "$" + module(ba) + "_BR");
        manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
        views = new RemoteViews(ba.context.getPackageName(), layoutId);
    }

    /** Raises eventName_requestupdate or eventName_disabled; false for any other intent. */
    public boolean HandleWidgetEvents(BA ba, Object intent) {
        String action = ((Intent) intent).getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action))
            ba.raiseEvent(this, eventName + "_requestupdate");
        else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action))
            ba.raiseEvent(this, eventName + "_disabled");
        else
            return false;
        return true;
    }

    /** The view's id is named module_viewname, in lower case. */
    private int viewId(BA ba, String viewName) {
        String name = (module(ba) + "_" + viewName).toLowerCase(Locale.ROOT);
        return ba.context.getResources().getIdentifier(name, "id", ba.context.getPackageName());
    }

    private static String module(BA ba) {
        return ba.className.substring(ba.className.lastIndexOf('.') + 1);
    }
}
