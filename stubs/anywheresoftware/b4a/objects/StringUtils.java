// Stand-in for the B4A runtime's StringUtils (outside code that no registry serves): the app only
// constructs it.
package anywheresoftware.b4a.objects;

public class StringUtils {
}
