/*
 * Passes an async GET reply to t8.c_2.a_2: the body text goes to a whatever the status code, and
 * an IOException goes to b. The downloader argument is not kept.
 */
package app.bluetooth;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class RequestCallback implements Callback {
    public final t8.c_2.a_2 callback;

    public RequestCallback(HttpDownloader downloader, t8.c_2.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        callback.a(response.body().string());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.b(e);
    }
}
