/*
 * Cache key made from one non-null string. Two instances compare equal and share a hash code when
 * their strings are equal, and they then write the same bytes into the digest.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

public class StringSignature implements Key {

    public final String signature;

    /**
     * Constructor for a signature object with the given String identifier.
     *
     * @param signature The String identifying this signature.
     */
    public StringSignature(String signature) {
        // A null argument throws NullPointerException with this message here, so the other methods
        // never see a null signature.
        this.signature = Objects.requireNonNull(signature, "Signature cannot be null!");
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Equal strings always feed identical bytes.
        messageDigest.update(signature.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals a StringSignature, even
        // with the same string.
        if (o == null || StringSignature.class != o.getClass()) {
            return false;
        }

        StringSignature that = (StringSignature) o;

        return signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public String toString() {
        // For example, the string "12" prints as StringSignature{signature='12'}.
        return new StringBuilder("StringSignature{signature='").append(signature).append('\'').append('}').toString();
    }
}
