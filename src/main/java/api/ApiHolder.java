package api;

/**
 * The rebar-component uploader, made once and shared by the manual and the automatic upload.
 */
public class ApiHolder {

    public static Object uploader;
}
