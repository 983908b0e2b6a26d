package com.td.host;

import android.media.MediaPlayer;
import java.io.File;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's speaker for android.media.MediaPlayer, registered in robolectric.properties: Robolectric's player plays
 * only sources it was told about, so an AMR-NB file (HostMicrophone's format) plays for its frames' length, and the
 * host prints what plays. Other sources stay unknown to it, as in Robolectric.
 */
@Implements(MediaPlayer.class)
public class HostSpeaker extends ShadowMediaPlayer {

    private String name;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        File file = new File(path);
        int ms = file.isFile() ? HostMicrophone.amrMillis(file) : -1;
        if (ms >= 0) addMediaInfo(DataSource.toDataSource(path), new MediaInfo(ms, 0));
        super.setDataSource(path);
        name = file.getName();
    }

    @Implementation
    protected void start() {
        super.start();
        System.out.println("host: speaker plays " + (name != null ? name : "a sound") + " (" + getMediaInfo().duration + " ms)");
    }
}
