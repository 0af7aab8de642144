package app.keyboard.event;

/**
 * Hears the on-screen keyboard: a value key, delete ("-") and close ("+").
 */
public interface KeyboardListener {

    void onDelete();

    void onInput(String value);

    void onClose();
}
