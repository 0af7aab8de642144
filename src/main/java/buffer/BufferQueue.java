package buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sound encoder's filled buffers, in order; a null buffer marks the end.
 */
public class BufferQueue {

    private final List<Object> full = Collections.synchronizedList(new ArrayList<>());

    public void putFull(Object buffer) {
        full.add(buffer);
    }
}
