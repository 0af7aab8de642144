package app.signature;

import java.security.MessageDigest;

/** A signature that adds nothing to the digest. */
public final class EmptySignature implements y1.b_2 {
    /**
     * Stateless, so this single shared instance serves every use.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void a(MessageDigest messageDigest) {
        // Do nothing.
    }
}
