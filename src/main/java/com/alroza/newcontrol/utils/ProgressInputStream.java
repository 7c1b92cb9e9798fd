/*
 * Wraps an input stream, counts the bytes its reads return, and reports the running total to an
 * upload listener roughly every 50 KB. Each report passes along the file being read.
 */
package com.alroza.newcontrol.utils;

import com.alroza.newcontrol.udp.FtpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

    private long bytesRead;
    private FtpClient.UploadProgressListener listener;
    private InputStream stream;
    /**
     * Total at the last report; a new report fires once bytesRead exceeds it by more than 51200.
     */
    private long lastReported;
    private File file;
    private boolean closed;

    public ProgressInputStream(InputStream stream, FtpClient.UploadProgressListener listener, File file) {
        this.stream = stream;
        this.bytesRead = 0;
        this.lastReported = 0;
        this.listener = listener;
        this.file = file;
        this.closed = false;
    }

    private int countBytes(int readCount) {

        // End of stream (-1) and zero-length reads add nothing but still run the threshold check.
        if (readCount > 0) {
            bytesRead += readCount;
        }
        lastReported = reportProgress(bytesRead, lastReported);
        return readCount;

    }

    // notifies the listener once more than 50 KB were read since the last report
    private long reportProgress(long current, long last) {
        // Example: reads of 32768 bytes report at 65536 (65536 - 0 > 51200), skip 98304
        // (difference 32768), then report at 131072.
        if ((current - last) > 50 * 1024) {
            listener.onUploadProgress(current, file);
            return current;
        }
        return last;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // The wrapped stream is closed before the closed check, so a second close still closes it
        // and then throws.
        if (stream != null) stream.close();

        if (closed) {
            throw new IOException("already closed");
        }
        closed = true;

    }

    @Override
    public int read() throws IOException {
        return countBytes(stream.read());
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return countBytes(stream.read(b, off, len));
    }
}
