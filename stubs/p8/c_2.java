package p8;

import com.xuexiang.xupdate.entity.UpdateError;

/**
 * Replacement for the update library's error hub (not served): hands an error to the failure listener.
 */
public class c_2 {

    public static void c(int code, String detail) {
        l6.f_2 listener = b_2.a().m;
        if (listener != null) {
            listener.c(new UpdateError(code, detail));
        }
    }
}
