package app.session;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps the last picked object of a type (the project, the test) across runs, one per class.
 */
public class ActivityUtils {

    private static SharedPreferences cache(Context context) {
        return context.getSharedPreferences("object_cache", Context.MODE_PRIVATE);
    }

    /** Opens the screen. */
    public static void start(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    public static void saveObject(Context context, Serializable object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        cache(context).edit().putString(object.getClass().getName(), Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    /** The kept object of this type, or null. */
    public static <T> T loadObject(Context context, Class<T> type) {
        String text = cache(context).getString(type.getName(), null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return type.cast(in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static void clearCache(Context context, Class<?> type) {
        cache(context).edit().remove(type.getName()).apply();
    }

    /** The test picked in a sampling form is kept for the next component. */
    public static void onShiyanSelected(Context context, Serializable shiyan) {
        saveObject(context, shiyan);
    }
}
