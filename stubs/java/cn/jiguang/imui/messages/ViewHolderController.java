/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * holds the message list's media player so a voice that is playing can be started again. */
package cn.jiguang.imui.messages;

import android.media.MediaPlayer;

public class ViewHolderController {

    private static final ViewHolderController INSTANCE = new ViewHolderController();
    private MediaPlayer mediaPlayer;

    public static ViewHolderController getInstance() {
        return INSTANCE;
    }

    void setMediaPlayer(MediaPlayer player) {
        mediaPlayer = player;
    }

    /** Plays the current voice again from its start. */
    public void replayVoice() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0);
        }
    }
}
