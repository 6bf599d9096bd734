/*
 * Listener receiving a recorded file's path and size, and a finish signal.
 */
package net.telvonix.mdzhaj.util.video;

public interface VoiceCallBack {
    void voicePath(String path,long size);

    void recFinish();
}
