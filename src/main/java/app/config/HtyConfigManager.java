package app.config;

import com.dorbeza.lrapp.hty.object.SystemConfigObject;

/**
 * The rebound hammer's run settings, such as conversion by formula (htzgsf) or by table.
 */
public class HtyConfigManager {

    private static final HtyConfigManager instance = new HtyConfigManager();

    private final SystemConfigObject config = new SystemConfigObject();

    public static HtyConfigManager getInstance() {
        return instance;
    }

    public SystemConfigObject getConfig() {
        return config;
    }
}
