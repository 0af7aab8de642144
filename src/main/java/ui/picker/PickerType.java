/*
 * Presets for the six picker fields, in this order: year, month, day, hour, minute, second.
 */
package ui.picker;

public enum PickerType {
    /**
     * 默认，年、月、日
     */
    DEFAULT(new boolean[]{true, true, true, false, false, false}),
    /**
     * 年、月、日、时、分、秒
     */
    ALL(new boolean[]{true, true, true, true, true, true}),
    /**
     * 时、分、秒
     */
    TIME(new boolean[]{false, false, false, true, true, true}),
    /**
     * 年、月、日、时、分
     */
    DATE(new boolean[]{true, true, true, true, true, false});

    /**
     * The array can be changed, so a write to one element affects every later use of that
     * constant.
     */
    public final boolean[] enabledFields;

    PickerType(boolean[] enabledFields) {
        this.enabledFields = enabledFields;
    }
}
