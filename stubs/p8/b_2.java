package p8;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for the update library's global settings (not served).
 */
public class b_2 {

    private static final b_2 instance = new b_2();

    /** GET (true) or POST for the check. */
    public boolean c;
    /** Check only on Wi-Fi. */
    public boolean d;
    /** Automatic mode: download and install without asking. */
    public boolean e;
    /** The HTTP service that does the check and the download. */
    public t8.c_2 f;
    /** Hears the check start, end and "no newer version". */
    public u8.d_2 g;
    /** Reads the check's answer. */
    public u8.g_2 h;
    /** Hears failures. */
    public l6.f_2 m;
    public Application a_5;
    /** Parameters sent with every check. */
    public final Map<String, Object> params = new LinkedHashMap<>();

    public static b_2 a() {
        return instance;
    }

    public void c(String key, Object value) {
        params.put(key, value);
    }
}
