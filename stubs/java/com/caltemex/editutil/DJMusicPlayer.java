// Stand-in for the signing SDK's voice-note player (com.caltemex.editutil.DJMusicPlayer), which is
// not in the tree: written from the view's use of it, playing through android.media.MediaPlayer.
// Subclasses hook operationAfterPlay() (playback finished) and operationAfterPlayError() (an error
// while playing); playMusic itself throws when the file can't be played.
package com.caltemex.editutil;

import android.media.MediaPlayer;
import java.io.IOException;

public class DJMusicPlayer {
    private MediaPlayer player;
    private int state = 0;

    public DJMusicPlayer() {
    }

    /** 1 while playing, 0 otherwise. */
    public int getState() {
        return state;
    }

    /** Starts playing the file; a file that can't be read or played throws, as MediaPlayer does. */
    public void playMusic(String path) throws IOException {
        stopMusic();
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            state = 0;
            operationAfterPlay();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = 0;
            operationAfterPlayError();
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            releaseRes();
            throw e;
        }
        state = 1;
    }

    public void stopMusic() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            releaseRes();
        }
        state = 0;
    }

    public void releaseRes() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void operationAfterPlay() {
    }

    public void operationAfterPlayError() {
    }
}
