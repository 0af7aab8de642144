package p8;

import android.content.Context;
import android.preference.PreferenceManager;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.widget.UpdateDialogActivity;

import org.json.JSONException;

/**
 * Replacement for the update library's update manager (not served): j() checks the update URL
 * through the HTTP service and, when a newer version is offered, shows the update prompt.
 */
public class a_2 {

    private final a_3 builder;

    public a_2(a_3 builder, Object unused) {
        this.builder = builder;
    }

    /**
     * The request goes out at once, while the library's manager first checks for a network, or for
     * Wi-Fi when set to Wi-Fi only.
     */
    public void j() {
        final b_2 config = b_2.a();
        config.g.c();
        t8.c_2.a_2 callback = new t8.c_2.a_2() {
            @Override
            public void a(String result) {
                config.g.a();
                UpdateEntity entity;
                try {
                    entity = config.h.m(result);
                } catch (JSONException e) {
                    c_2.c(2006, e.getMessage());
                    return;
                } catch (RuntimeException e) {
                    c_2.c(2000, e.getMessage());
                    return;
                }
                if (!entity.hasUpdate || entity.versionCode <= v8.f_2.h(builder.a) || isIgnored(entity)) {
                    config.g.b(new IllegalStateException("no newer version"));
                    return;
                }
                UpdateDialogActivity.show(builder.a, entity, builder.j, builder.m, builder.d);
            }

            @Override
            public void b(Throwable error) {
                config.g.a();
                c_2.c(2002, error.getMessage());
            }
        };
        if (config.c) {
            builder.d.asyncGet(builder.b, config.params, callback);
        } else {
            builder.d.asyncPost(builder.b, config.params, callback);
        }
    }

    private boolean isIgnored(UpdateEntity entity) {
        return entity.ignorable && entity.versionName.equals(PreferenceManager.getDefaultSharedPreferences(builder.a)
                .getString(UpdateDialogActivity.IGNORED_VERSION, null));
    }

    /** Builder: a context, b check URL, d HTTP service, j prompt look, m APK folder. */
    public static class a_3 {
        public final Context a;
        public String b;
        public final t8.c_2 d;
        public final PromptEntity j = new PromptEntity();
        public String m;

        public a_3(Context context) {
            a = context;
            d = b_2.a().f;
        }
    }
}
