package com.td.host;

import android.media.MediaRecorder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The phone's microphone for android.media.MediaRecorder, registered in robolectric.properties: Robolectric's recorder
 * writes nothing, so an AMR-NB recording writes its file at the output path as the phone's recorder does, the header at
 * start() and one 20 ms frame per 20 ms recorded when it stops (stop, or reset/release while recording). The
 * microphone hears silence: each frame is a NO_DATA frame (RFC 4867 5.3, frame type 15), as a silent DTX encoder writes.
 */
@Implements(MediaRecorder.class)
public class HostMicrophone extends ShadowMediaRecorder {

    /** Payload bytes of AMR-NB frames by frame type (RFC 4867 5.3; 3GPP TS 26.101). */
    private static final int[] FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0};
    private static final byte[] AMR = "#!AMR\n".getBytes();

    private long startedAt;

    @Implementation
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
        if (getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB && getOutputPath() != null) write(AMR, false);
    }

    @Implementation
    protected void stop() {
        finish();
        super.stop();
    }

    @Implementation
    protected void reset() {
        finish();
        super.reset();
    }

    @Implementation
    protected void release() {
        finish();
        super.release();
    }

    private void finish() {
        if (getState() != STATE_RECORDING || getOutputFormat() != MediaRecorder.OutputFormat.AMR_NB || getOutputPath() == null) return;
        long ms = System.currentTimeMillis() - startedAt;
        byte[] frames = new byte[(int) (ms / 20)];
        java.util.Arrays.fill(frames, (byte) (15 << 3 | 4));
        write(frames, true);
        System.out.println("host: microphone recorded " + ms + " ms to " + new File(getOutputPath()).getName());
    }

    private void write(byte[] bytes, boolean append) {
        try (FileOutputStream out = new FileOutputStream(getOutputPath(), append)) {
            out.write(bytes);
        } catch (IOException e) {
            System.out.println("host: microphone can't write " + getOutputPath() + ": " + e);
        }
    }

    /** The length in ms of an AMR-NB file (20 ms a frame), or -1 if it is none. */
    public static int amrMillis(File file) throws IOException {
        byte[] b = Files.readAllBytes(file.toPath());
        if (b.length < AMR.length || !new String(b, 0, AMR.length).equals("#!AMR\n")) return -1;
        int frames = 0;
        for (int i = AMR.length; i < b.length; i += 1 + FRAME_BYTES[(b[i] >> 3) & 15]) frames++;
        return frames * 20;
    }
}
