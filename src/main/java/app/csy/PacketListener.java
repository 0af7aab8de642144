/*
 * Base for frame receivers: a null filter takes every frame, otherwise only listed codes.
 */
package app.csy;

public abstract class PacketListener {
    // 监听功能码
    public byte[] filter = null;
    public abstract void onPacketReceived(byte[] packet);
}
