package chart.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the chart library's object pool (the library is not served): get() hands out a
 * free instance, refilling the pool from the model object when it runs empty.
 */
public class Pool<T extends Pool.Poolable> {

    public abstract static class Poolable extends chart.geometry.Poolable {
    }

    private final int capacity;
    private final T model;
    private final List<T> free = new ArrayList<>();
    private float replenishPercentage = 1.0f;

    private Pool(int capacity, T model) {
        this.capacity = capacity;
        this.model = model;
    }

    public static <T extends Poolable> Pool<T> create(int capacity, T model) {
        return new Pool<>(capacity, model);
    }

    public void setReplenishPercentage(float percentage) {
        replenishPercentage = Math.max(0f, Math.min(1f, percentage));
    }

    @SuppressWarnings("unchecked")
    public synchronized T get() {
        if (free.isEmpty()) {
            int count = Math.max(1, (int) (capacity * replenishPercentage));
            for (int i = 0; i < count; i++) {
                free.add((T) model.newInstance());
            }
        }
        return free.remove(free.size() - 1);
    }
}
