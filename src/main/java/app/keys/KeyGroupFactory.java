package app.keys;

/**
 * Builds keyboard rows from text: keys separated by '$', or one key per character when there is no
 * '$'. "-" (delete) and "+" (close) are fixed keys.
 */
public class KeyGroupFactory {

    public static RequestQueue create(String... rows) {
        RequestQueue queue = new RequestQueue();
        for (String row : rows) {
            KeyGroup group = new KeyGroup();
            String[] keys = row.contains("$") ? row.split("\\$") : row.split("");
            for (String key : keys) {
                if (!key.isEmpty()) {
                    group.add(new KeyItem(key, "-".equals(key) || "+".equals(key)));
                }
            }
            queue.add(group);
        }
        return queue;
    }
}
