package z1;

import java.io.IOException;

/**
 * Replacement for the earlier image library's data fetcher (not served; the served Glide 4 has
 * another API): a() opens the data of one model.
 */
public interface b_2<T> {

    T a() throws IOException;
}
