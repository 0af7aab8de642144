/*
 * Preloads ten digit sounds into one SoundPool and maps each digit character to its sample id, so
 * that callers such as SoundPlayTask can look up a sound by character. Samples load
 * asynchronously, and SoundLoadListener is attached to receive the completion callbacks.
 */
package app.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import com.langrui.pms.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages sound playing action
 */
public class SoundManager {
    public static SoundManager manager;

    public Handler handler = new Handler();
    /**
     * the Context to load resources
     */
    public Context context;

    /**
     * soundPool
     */
    public SoundPool soundPool = null;
    /** soundIds accompany soundPool */
    public Map<Character, Integer> soundIds = null;

    /**
     * constructor
     * 
     * @param context
     *            the Context to load resources
     */
    public SoundManager(Context context) {
        // Keeps the application context rather than the caller's, because this object and its
        // listener hold it for as long as the pool lives.
        this.context = context.getApplicationContext();
        // One stream means only one sound plays at a time. STREAM_MUSIC makes the media volume
        // apply.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Keys are characters, so a lookup must pass a char such as '5', not an int or a String.
        soundIds = new HashMap<Character, Integer>();
        // 预加载音效
        soundIds.put('1', soundPool.load(SoundManager.this.context,
                R.raw.sound1, 1));
        soundIds.put('2', soundPool.load(SoundManager.this.context,
                R.raw.sound2, 1));
        soundIds.put('3', soundPool.load(SoundManager.this.context,
                R.raw.sound3, 1));
        soundIds.put('4', soundPool.load(SoundManager.this.context,
                R.raw.sound4, 1));
        soundIds.put('5', soundPool.load(SoundManager.this.context,
                R.raw.sound5, 1));
        soundIds.put('6', soundPool.load(SoundManager.this.context,
                R.raw.sound6, 1));
        soundIds.put('7', soundPool.load(SoundManager.this.context,
                R.raw.sound7, 1));
        soundIds.put('8', soundPool.load(SoundManager.this.context,
                R.raw.sound8, 1));
        soundIds.put('9', soundPool.load(SoundManager.this.context,
                R.raw.sound9, 1));
        // '0' maps to the tenth file, which completes the digits 0 to 9.
        soundIds.put('0', soundPool.load(SoundManager.this.context,
                R.raw.sound10, 1));
        // set listener
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }
}
