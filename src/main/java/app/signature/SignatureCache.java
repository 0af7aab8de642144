package app.signature;

import java.util.concurrent.ConcurrentHashMap;

/** Signatures keyed by package name. */
public final class SignatureCache {

    /**
     * Concurrent map, so load() can fill it from several threads. Entries are added with
     * putIfAbsent.
     */
    public static final ConcurrentHashMap<String, com.bumptech.glide.load.Key> signatures = new ConcurrentHashMap<>();
}
