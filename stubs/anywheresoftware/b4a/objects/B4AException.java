// Stand-in for the B4A runtime's exception type (outside code that no registry serves): only the
// type of the modules' Application_Error parameter.
package anywheresoftware.b4a.objects;

public class B4AException {
}
