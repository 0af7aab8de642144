package l6;

import com.xuexiang.xupdate.entity.UpdateError;

/**
 * Replacement for the update library's failure listener (not served).
 */
public interface f_2 {
    void c(UpdateError error);
}
