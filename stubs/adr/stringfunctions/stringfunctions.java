// Stand-in for the B4A string library (outside code that no registry serves), under the member
// names that the app calls.
package adr.stringfunctions;

public class stringfunctions {
    /** Trim. */
    public String _vvvvvvv4(String s) {
        return s.trim();
    }

    /** 0-based index of find in s, or -1. */
    public int _vvv4(String s, String find) {
        return s.indexOf(find);
    }

    /** count characters from the 1-based start. */
    public String _vvvv5(String s, int start, int count) {
        return s.substring(start - 1, start - 1 + count);
    }

    /** Length. */
    public int _vvv7(String s) {
        return s.length();
    }

    /** The first count characters. */
    public String _vvv6(String s, int count) {
        return s.substring(0, count);
    }

    /** count spaces. */
    public String _v5(int count) {
        return " ".repeat(count);
    }
}
