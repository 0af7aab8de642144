/*
 * Holds one priority value, taken from the constructor's end argument.
 */
package app.data;

public class Item {
    public int priority;

    public Item(int start, int end, int state) {
        this.priority = end;
    }
}
