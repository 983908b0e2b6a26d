/*
 * Describes one multimedia resource by its ID, folder, local file name, media type and media
 * format. All fields are final and are set once by a package-private constructor. When no format
 * is supplied, the constructor works one out from the file name.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdBox;
import com.evtania.app.ofd.api.OfdMultiMedia;
import com.evtania.app.utils.IOUtils;

public class OfdMultiMediaImpl implements OfdMultiMedia {

    private final int mId;
    private final String mResFolder;
    private final String mLocalFile;
    private final MediaType mMediaType;
    private final MediaFormat mMediaFormat;

    @Override
    public OfdBox getBoundary() {
        return null;
    }

    /**
     * Package-private, so instances are created only by classes in this package.
     */
    OfdMultiMediaImpl(
            int id,
            String resFolder,
            String localFile,
            MediaType mediaType,
            MediaFormat mediaFormat
    ){
        this.mId = id;
        this.mResFolder = resFolder;
        this.mLocalFile = localFile;
        this.mMediaType = mediaType;
        // A format passed in is kept as given. A null format is replaced by MediaFormat.format
        // applied to the extension that IOUtils.getExtension returns for localFile, with "jpg" as
        // its second argument.
        if (mediaFormat != null){
            this.mMediaFormat = mediaFormat;
        }else{
            String ext = IOUtils.getExtension(localFile, "jpg");
            this.mMediaFormat = MediaFormat.format(ext);
        }
    }

    @Override
    public MediaType getMediaType() {
        return mMediaType;
    }

    @Override
    public MediaFormat getMediaFormat() {
        return mMediaFormat;
    }

    @Override
    public String getResourceFolder() {
        return mResFolder;
    }

    @Override
    public String getLocalFile() {
        return mLocalFile;
    }

    @Override
    public byte[] toByteArray() {
        return new byte[0];
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String toString() {
        // Only the file, type and format are printed; the ID and the folder are left out.
        return "{" +
                "localFile='" + mLocalFile + '\'' +
                ", mediaType=" + mMediaType +
                ", format=" + mMediaFormat +
                '}';
    }
}
