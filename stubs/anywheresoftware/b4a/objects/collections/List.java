// Stand-in for the B4A runtime's List (outside code that no registry serves).
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * This stub offers only these six members, while B4A's List also has others such as Clear,
 * IndexOf, InsertAt and AddAll.
 */
public class List {
    private ArrayList<Object> items;

    public void Initialize() {
        items = new ArrayList<Object>();
    }

    public void Add(Object item) {
        items.add(item);
    }

    public Object Get(int index) {
        return items.get(index);
    }

    public int getSize() {
        return items.size();
    }

    public void RemoveAt(int index) {
        items.remove(index);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void Sort(boolean ascending) {
        Comparator<Object> order = (a, b) -> ((Comparable) a).compareTo(b);
        items.sort(ascending ? order : order.reversed());
    }
}
