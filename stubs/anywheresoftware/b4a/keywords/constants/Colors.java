// Stand-in for the B4A runtime's Colors constants (outside code that no registry serves).
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    /** An opaque colour. */
    public static int RGB(int r, int g, int b) {
        return android.graphics.Color.rgb(r, g, b);
    }
}
