package app.error;

/**
 * A server call that failed before a reply could be read (network error or HTTP error status).
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
