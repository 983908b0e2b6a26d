/*
 * Opens an OFD file as a zip and parses OFD.xml's body in the constructor, closing the zip on any
 * failure there. Afterwards loadEntry gives an XML reader over an entry and unpack gives its
 * bytes, both with the path normalized by entry; the zip stays open until closeQuietly.
 */
package com.evtania.app.ofd.io;

import com.evtania.app.ofd.api.InvalidOfdFileException;
import com.evtania.app.ofd.api.OfdArchive;
import com.evtania.app.ofd.api.OfdDocumentResources;
import com.evtania.app.ofd.api.OfdFileBody;
import com.evtania.app.ofd.impl.OfdFileBodyImpl;
import com.evtania.app.stax2.XMLStreamReader2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An OFD file opened as a zip. The constructor reads OFD.xml's DocBody; a file that is no zip or has
 * no OFD.xml is an InvalidOfdFileException. Entry paths are taken relative to the archive's root.
 */
public class OfdFileArchive implements OfdArchive {

    private final ZipFile mZip;
    private final OfdFileBody mDocBody;
    private OfdDocumentResources mResources;

    public OfdFileArchive(File file) throws IOException {
        // A missing path or a directory gives FileNotFoundException, not InvalidOfdFileException.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        try {
            mZip = new ZipFile(file);
        } catch (IOException e) {
            // An unreadable or non-zip file is reported as an invalid OFD file.
            throw new InvalidOfdFileException(e);
        }
        // From here on each failure closes the zip before throwing, so a failed constructor leaves
        // no open file.
        if (!hasResource("OFD.xml")) {
            closeQuietly();
            throw new InvalidOfdFileException("OFD.xml not found");
        }
        XMLStreamReader2 reader;
        try {
            reader = loadEntry("OFD.xml");
        } catch (OfdIOException e) {
            closeQuietly();
            throw e;
        }
        try {
            mDocBody = OfdFileBodyImpl.parse(reader);
        } catch (Exception e) {
            closeQuietly();
            throw new InvalidOfdFileException(e);
        } finally {
            try {
                // Closing runs on success and failure alike; an error while closing is dropped so
                // it cannot replace the parse error.
                reader.closeCompletely();
            } catch (Exception ignore) {
            }
        }
    }

    private ZipEntry entry(String path) {
        // A leading slash is dropped, so "/OFD.xml" and "OFD.xml" find one entry; null gives null,
        // so hasResource(null) is false and loadEntry(null) throws.
        return path == null ? null : mZip.getEntry(path.startsWith("/") ? path.substring(1) : path);
    }

    @Override
    public XMLStreamReader2 loadEntry(String path) throws OfdIOException {
        ZipEntry e = entry(path);
        if (e == null) {
            throw new OfdIOException("no entry " + path);
        }
        try {
            // The returned reader owns the entry's stream; the caller closes it, as the
            // constructor does with closeCompletely.
            return XMLStreamReader2.create(mZip.getInputStream(e));
        } catch (Exception ex) {
            throw new OfdIOException(ex);
        }
    }

    @Override
    public boolean hasResource(String path) {
        return entry(path) != null;
    }

    @Override
    public byte[] unpack(String path) throws OfdIOException {
        ZipEntry e = entry(path);
        if (e == null) {
            throw new OfdIOException("no entry " + path);
        }
        try (InputStream in = mZip.getInputStream(e)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read blocks until it has at least one byte or returns -1 at the end, so the loop
            // stops only at the end of the entry.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException ex) {
            throw new OfdIOException(ex);
        }
    }

    @Override
    public void setDocumentResources(OfdDocumentResources resources) {
        mResources = resources;
    }

    @Override
    public OfdDocumentResources getResources() {
        return mResources;
    }

    @Override
    public OfdFileBody getDocBody() {
        return mDocBody;
    }

    public void closeQuietly() {
        try {
            mZip.close();
        } catch (IOException ignore) {
        }
    }
}
