package core;

import remote.DataManager;

/**
 * Hands out the one crack-width uploader.
 */
public class ServiceLocator {

    private static final DataManager service = new DataManager();

    public static Object getService() {
        return service;
    }
}
