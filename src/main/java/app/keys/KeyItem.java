package app.keys;

/**
 * A key of the on-screen keyboard: its label, whether it is a fixed key ("-" delete, "+" close) and
 * whether it can be pressed.
 */
public class KeyItem {

    public String label;
    public boolean fixed;
    public boolean enabled = true;

    public KeyItem(String label, boolean fixed) {
        this.label = label;
        this.fixed = fixed;
    }
}
