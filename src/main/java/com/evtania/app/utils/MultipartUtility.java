package com.evtania.app.utils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds a multipart/form-data POST body written straight into the connection's stream. Call the
 * constructor, then any addFormField/addFilePart calls, then finish exactly once.
 */
public class MultipartUtility {

    public interface ContentProcessor {
        void process(MediaType mt, InputStream is);
        boolean accept(MediaType mt);
        void onNetworkingError(int code);
    }

    private final String boundary;
    private final String twoHyphens = "--";
    private final String crlf = "\r\n";

    private HttpURLConnection httpConn;
    private DataOutputStream request;

    /**
     * This constructor initializes a new HTTP POST request with content type
     * is set to multipart/form-data
     *
     * @param requestURL
     * @throws java.io.IOException
     */
    public MultipartUtility(String requestURL) throws IOException {
        boundary =  "*****";

        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Connection", "Keep-Alive");
        httpConn.setRequestProperty("Cache-Control", "no-cache");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + this.boundary);

        // Opening the output stream here starts the request, so every request property must be set
        // above this line.
        this.request = new DataOutputStream(httpConn.getOutputStream());
    }

    /**
     * Adds a form field to the request
     *
     * @param name  field name
     * @param value field value
     */
    public void addFormField(String name, String value) throws IOException {
        // Each part opens with "--" plus the boundary on its own line. An empty line then
        // separates the part headers from the value.
        this.request.writeBytes(this.twoHyphens + this.boundary + this.crlf);
        this.request.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + this.crlf);
        this.request.writeBytes("Content-Type: text/plain; charset=UTF-8" + this.crlf);
        this.request.writeBytes(this.crlf);
        this.request.writeBytes(value + this.crlf);this.request.flush();
    }

    /**
     * Adds a upload file section to the request
     *
     * @param fieldName  name attribute in <input type="file" name="..." />
     * @param uploadFile a File to be uploaded
     * @throws java.io.IOException
     */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();

        this.request.writeBytes(this.twoHyphens + this.boundary + crlf);
        this.request.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\"" + fileName + "\"" + this.crlf);
        this.request.writeBytes(this.crlf);

        FileInputStream fis = new FileInputStream(uploadFile);

        IOUtils.copy(fis, this.request, false);
    }

    /**
     * Completes the request and passes the response to the given processor.
     *
     * @throws java.io.IOException
     */
    public void finish(ContentProcessor contentProcessor) throws IOException {
        // The leading CRLF ends the last part's content. "--" plus the boundary plus "--" marks
        // the end of the body.
        this.request.writeBytes(this.crlf);
        this.request.writeBytes(this.twoHyphens + this.boundary + this.twoHyphens + this.crlf);

        this.request.flush();
        this.request.close();

        // With no processor the response is never read and the connection is just dropped.
        if ( null == contentProcessor ) {
            this.httpConn.disconnect();
            return;
        }

        // checks server's status code first
        int status = this.httpConn.getResponseCode();
        // Only status 200 counts as success. Any other code, other 2xx included, goes to
        // onNetworkingError.
        if (status == HttpURLConnection.HTTP_OK) {
            MediaType mt = MediaType.parse(this.httpConn.getContentType());

            // If accept returns false the body is not read and no error callback is made.
            if ( contentProcessor.accept(mt)) {
                InputStream responseStream = new BufferedInputStream(httpConn.getInputStream());

                contentProcessor.process(mt, responseStream);

                responseStream.close();
            }
        } else {
            contentProcessor.onNetworkingError(status);
        }

        this.httpConn.disconnect();
    }
}
