package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** A signature that adds nothing to the digest. */
public final class EmptySignature implements Key {
    /**
     * Stateless, so this single shared instance serves every use.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }
}
