package com.evtania.app.ofd.api;

public interface OfdMultiMedia extends OfdResource {
    OfdBox getBoundary();

    MediaType getMediaType();

    MediaFormat getMediaFormat();

    /** A MultiMedia's Type attribute; an unknown or missing one gives null. */
    enum MediaType {
        Image, Audio, Video;

        public static MediaType format(String value) {
            for (MediaType t : values()) {
                if (t.name().equalsIgnoreCase(value)) {
                    return t;
                }
            }
            return null;
        }
    }

    /** A MultiMedia's Format attribute or its file's extension; an unknown one gives null. */
    enum MediaFormat {
        PNG, JPG, JPEG, BMP, GIF, TIF, TIFF;

        public static MediaFormat format(String value) {
            for (MediaFormat f : values()) {
                if (f.name().equalsIgnoreCase(value)) {
                    return f;
                }
            }
            return null;
        }
    }
}
