/*
 * Runnable that plays the SoundManager sample for the character at index in sequence, at a volume
 * that follows the current media volume.
 */
package app.sound;

import android.content.Context;
import android.media.AudioManager;

public class SoundPlayTask implements Runnable {
    public final SoundManager manager;

    public final String sequence;

    public final int index;

    public SoundPlayTask(SoundManager manager, String sequence, int index) {
        this.manager = manager;
        this.sequence = sequence;
        this.index = index;
    }

    @Override
    public void run() {
        SoundManager soundManager = manager;
        AudioManager am = (AudioManager) soundManager.context
                .getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, volume 9 of a maximum of 15 gives 0.6, which is used for both channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        // Plays at priority 1, with no loop and at rate 1.05. A character with no entry gives
        // null, and unboxing it throws NullPointerException. An index out of range throws
        // StringIndexOutOfBoundsException.
        manager.soundPool.play(manager.soundIds.get(sequence.charAt(index)),
                volumnRatio, volumnRatio, 1, 0, 1.05f);
    }
}
