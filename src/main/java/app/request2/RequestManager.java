/*
 * Manages image requests for one context. It creates typed request builders, adds a per-package
 * signature to loads by resource id, and pauses, resumes or clears the requests held in its j_2
 * tracker. The constructor registers this manager with the given lifecycle, posting that step to
 * the main looper when v2.h_2.e() is true. It also registers a network listener chosen by whether
 * ACCESS_NETWORK_STATE is granted. Every builder shares this manager's tracker, lifecycle and
 * connectivity factory.
 */
package app.request2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import app.signature.SignatureCache;
import app.signature.StringSignature;

import e2.k_2;

import o2.j_2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

public class RequestManager implements o2.e {

    /**
     * Holds the request tracker so the network listener built in the constructor can be given it.
     */
    public static class TrackerListener implements o2.b_2 {
        public final j_2 tracker;

        public TrackerListener(j_2 tracker) {
            this.tracker = tracker;
        }
    }

    public class ConnectivityFactory {
    }

    public final Context context;

    public final o2.d_2 lifecycle;

    public final ConnectivityFactory connectivityFactory;
    public final j_2 requestTracker;
    public final u1.e glide;

    public RequestManager(Context context, final o2.d_2 lifecycle, o2.i_2 treeNode) {
        // The public constructor always supplies a new j_2, so each manager starts with its own
        // tracker.
        this(context, lifecycle, treeNode, new j_2());
    }

    /** Marks the tracker as paused and pauses every running request, keeping it as pending. */
    @Override
    @SuppressWarnings("unchecked")
    public void a() {
        v2.h_2.a();
        j_2 tracker = this.requestTracker;
        // The flag is set before the loop, so tracker.c is true even when no request is running.
        tracker.c = true;
        for (r2.b_2 request : (ArrayList<r2.b_2>) (ArrayList) v2.h_2.d(tracker.a)) {
            if (request.isRunning()) {
                request.c();
                tracker.b.add(request);
            }
        }
    }

    /** Clears the paused flag and restarts every request that is not complete, cancelled or running. */
    @Override
    @SuppressWarnings("unchecked")
    public void b() {
        v2.h_2.a();
        j_2 tracker = this.requestTracker;
        tracker.c = false;
        for (r2.b_2 request : (ArrayList<r2.b_2>) (ArrayList) v2.h_2.d(tracker.a)) {
            if (!request.e() && !request.isCancelled() && !request.isRunning()) {
                request.d();
            }
        }
        // The restart loop walks tracker.a, not tracker.b. So any request that is not complete,
        // cancelled or running gets d(), including ones that were never paused, and tracker.b is
        // only emptied afterwards.
        tracker.b.clear();
    }

    /** Clears every tracked request and drops the pending ones. */
    @Override
    @SuppressWarnings("unchecked")
    public void c() {
        j_2 tracker = this.requestTracker;
        // tracker.c is left alone, so a paused manager stays paused after clearing.
        for (r2.b_2 request : (ArrayList<r2.b_2>) (ArrayList) v2.h_2.d(tracker.a)) {
            request.clear();
        }
        tracker.b.clear();
    }

    private RequestManager(
            Context context,
            final o2.d_2 lifecycle,
            o2.i_2 treeNode,
            j_2 requestTracker
    ) {
        // Only the application context is stored, and load and createBuilder use it. The
        // permission check, the network listener and u1.e.d still receive the context passed in.
        this.context = context.getApplicationContext();
        this.lifecycle = lifecycle;
        this.requestTracker = requestTracker;
        this.glide = u1.e.d(context);
        connectivityFactory = new ConnectivityFactory();

        TrackerListener connectivityListener = new TrackerListener(requestTracker);

        boolean isConnectionPermissionGranted = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        // Without the permission, an o2.f_2 is registered in place of the o2.c_2 built around the
        // tracker listener.
        o2.e listener = isConnectionPermissionGranted ? new o2.c_2(context, connectivityListener) : new o2.f_2();

        // When v2.h_2.e() is true, this manager's lifecycle registration is posted to the main
        // looper and runs later. The listener registration below always runs at once, so it can
        // come before this one.
        if (v2.h_2.e()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new u1.h_2(this, lifecycle));
        } else {
            lifecycle.b(this);
        }

        lifecycle.b(listener);
    }

    /**
     * Returns a request builder for the given resource id, signed with the app's version code.
     * When the package info is unavailable a random id is used as the signature.
     */
    @SuppressWarnings("unchecked")
    public u1.b_2<Integer> load(Integer imageName) {
        // This throws IllegalArgumentException from createBuilder when no loader exists for
        // Integer.
        u1.b_2<Integer> imageRequest = createBuilder(Integer.class);
        Context appContext = context;
        String packageName = appContext.getPackageName();
        // For example, with versionCode 12 the first call builds StringSignature("12") and caches
        // it under the package name. Later calls reuse it, so the signature changes only when the
        // version code changes.
        com.bumptech.glide.load.Key signature = SignatureCache.signatures.get(packageName);
        if (signature == null) {
            PackageInfo packageInfo;
            try {
                packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
            // When package info cannot be found, a random UUID is used. Because it is then cached,
            // the same random value is reused while the static map lives.
            String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            signature = new StringSignature(version);
            // putIfAbsent makes concurrent first callers agree: if another thread stored a
            // signature first, that one replaces the value built here.
            com.bumptech.glide.load.Key existing = SignatureCache.signatures.putIfAbsent(packageName, signature);
            if (existing != null) {
                signature = existing;
            }
        }
        imageRequest.h = signature;
        imageRequest.g = imageName;
        imageRequest.i = true;
        return imageRequest;
    }

    /**
     * Returns a request builder for the given model type.
     *
     * @param dataModelClass The type of model we intend to load.
     * @throws IllegalArgumentException if no loader is registered for the type.
     */
    public final <T> u1.b_2<T> createBuilder(Class<T> dataModelClass) {
        // Loaders are looked up for both InputStream and ParcelFileDescriptor. Either may be null,
        // and only both being null is rejected.
        k_2 streamModelLoader = u1.e.b(dataModelClass, InputStream.class, context);
        k_2 fileDescriptorModelLoader = u1.e.b(dataModelClass, ParcelFileDescriptor.class, context);

        if (streamModelLoader == null && fileDescriptorModelLoader == null) {
            throw new IllegalArgumentException("Unknown type " + dataModelClass + ". You must provide a Model of a"
                    + " type for which there is a registered ModelLoader, if you are using a custom model, you must first call"
                    + " Glide#register with a ModelLoaderFactory for your custom model class");
        }

        return new u1.b_2<>(dataModelClass, streamModelLoader, fileDescriptorModelLoader, context, glide, requestTracker, lifecycle, connectivityFactory);
    }
}
