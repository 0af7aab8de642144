package upload;

/**
 * Marker interface with no methods; ZenleviaUploader implements it.
 */
public interface UploadListener {
}
