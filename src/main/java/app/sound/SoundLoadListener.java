/*
 * SoundPool load-completion callback tied to a SoundManager. It uses the manager's application
 * context to build a short Toast for each finished sample.
 */
package app.sound;

import android.media.SoundPool;
import android.widget.Toast;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final SoundManager manager;

    public SoundLoadListener(SoundManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Toast.makeText(manager.context, "音效加载完成！", Toast.LENGTH_SHORT );
    }
}
