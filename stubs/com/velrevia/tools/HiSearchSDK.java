package com.velrevia.tools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the camera SDK's LAN search (not served; the camera is a device): search2 reports
 * each camera on the network, that is each uid in {@link #lan}, until stop is called.
 */
public class HiSearchSDK {

    /** The uids of the cameras the phone's network holds. */
    public static final List<String> lan = new CopyOnWriteArrayList<>();

    public interface ISearchResult {
        void onReceiveSearchResult(HiSearchResult result);
    }

    public static class HiSearchResult {
        public String uid;
    }

    private final ISearchResult listener;
    private volatile boolean searching;

    public HiSearchSDK(ISearchResult listener) {
        this.listener = listener;
    }

    public void search2() {
        searching = true;
        new Thread(() -> {
            for (String uid : lan) {
                if (!searching) {
                    return;
                }
                HiSearchResult result = new HiSearchResult();
                result.uid = uid;
                listener.onReceiveSearchResult(result);
            }
        }, "HiSearchSDK").start();
    }

    public void stop() {
        searching = false;
    }
}
