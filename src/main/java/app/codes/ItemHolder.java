/*
 * Keeps a list of Item objects that getItems returns as the live list, not a copy, next to a
 * shared static table that maps hex type codes to small integer values.
 */
package app.codes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.Item;
import app.data.ItemSource;

/**
 * Holds a list of items and a static table mapping type codes to values.
 */
public class ItemHolder implements ItemSource {

    /**
     * The map is static and not final, so any code may replace or edit it; get returns null for a
     * code missing from the table.
     */
    public static  Map<Integer, Integer> codeMap = new HashMap<Integer,Integer>() {{
        put(0x0B, 2);
        put(0x0C, 2);
        put(0x1B, 2);
        put(0x1C, 2);
        put(0x01, 0);
        put(0x04, 1);
        put(0x06, 1);
        put(0x0E, 1);
        put(0x83, 3);
        put(0x07, 6);
        put(0xAF, 4);
    }};

    public static final String TAG = ItemHolder.class.getSimpleName();

    public List<Item> items = new ArrayList<>();

    @Override
    public List<Item> getItems() {
        return items;
    }
}
