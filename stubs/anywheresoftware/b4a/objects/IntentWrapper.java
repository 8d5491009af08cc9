// Stand-in for the B4A runtime's IntentWrapper (outside code that no registry serves).
package anywheresoftware.b4a.objects;

import android.content.Intent;

public class IntentWrapper {
    private Intent intent;

    public void setObject(Intent intent) {
        this.intent = intent;
    }

    public Intent getObject() {
        return intent;
    }

    /** The intent's action, or "" when it has none. */
    public String getAction() {
        String action = intent.getAction();
        return action == null ? "" : action;
    }
}
