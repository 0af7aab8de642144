package update;

import com.xuexiang.xupdate.entity.UpdateError;

/**
 * Hears an update failure.
 */
public interface ApiCallback {
    void onError(UpdateError error);
}
