/*
 * Keeps a static, shared list of factories, each building an ItemSource from a Request. Class
 * loading fills it with two factories in fixed order: the default-response factory first, then the
 * codes factory.
 */
package app.data;

import app.codes.CodesFactory;
import app.request.DefaultResponseFactory;
import stream.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Registry {
    public static List<Factory> factories = new ArrayList<>();

    static {
        DefaultResponseFactory defaultResponseFactory = new DefaultResponseFactory();
        synchronized (Registry.class) {
            factories.add(defaultResponseFactory);
        }
        CodesFactory codesFactory = new CodesFactory();
        synchronized (Registry.class) {
            factories.add(codesFactory);
        }
    }

    public interface Factory {
        /**
         * May fail with an IOException, such as LoadException.
         */
        ItemSource build(Request request) throws IOException;
    }

    public static class LoadException extends IOException {
    }
}
