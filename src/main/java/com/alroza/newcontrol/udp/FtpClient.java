/*
 * Uploads a local file over FTP and reports the outcome as a single-value Observable. upLoading
 * opens the file, wraps it in a ProgressInputStream so the listener receives progress, and passes
 * it to uploadFile. uploadFile keeps its ftp object in a field so that cancelUpload can reach the
 * session in progress. Observable.just receives a value that is already computed, so the whole
 * upload runs on the calling thread inside upLoading, before anyone subscribes.
 */
package com.alroza.newcontrol.udp;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.alroza.newcontrol.utils.ProgressInputStream;

import org.a.a.a.a.g;

public class FtpClient {

    /**
     * Replaced on every uploadFile call, so cancelUpload only acts on the most recent upload.
     */
    private org.a.a.a.a.b ftp;
    private static final int UP_PORT = 2121;
    private static final String ADRESS = "192.168.43.1";

    static final String FILENAME = "face.apk";
    static final String USERNAME = "ftp_user";
    static final String PASSWORD = "FTP_PASSWORD_PLACEHOLDER";

    private static final String FOLDER = "/FaceApk";

    public interface UploadProgressListener {
        void onUploadProgress(long currentStep, File file);
    }

    /**
     * Returns true only when every step through ftp.u() completes. A reply rejected by g.b, or any
     * IOException, yields false. The finally block calls ftp.b() whenever ftp.c() returns true.
     */
    private boolean uploadFile(String ftpAddress, int port, String ftpUsername, String ftpPassword, String uploadPath, String uploadName, InputStream uploadStream) {
        boolean ret = false;
        ftp = new org.a.a.a.a.b();
        try {
            ftp.a(ftpAddress, port);
            ftp.d(ftpUsername, ftpPassword);

            int reply = ftp.k();
            if (!g.b(reply)) {
                ftp.b();
                return ret;
            }

            // binary file type
            ftp.d(2);
            ftp.h(uploadPath);
            ftp.v();
            ftp.a(uploadName, uploadStream);
            // Closing the ProgressInputStream here also closes the file stream it wraps.
            uploadStream.close();
            ftp.u();
            ret = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ftp.c()) {
                try {
                    ftp.b();
                } catch (IOException ioe) {
                }
            }
        }
        return ret;
    }


    public void cancelUpload() {
        if (ftp != null && ftp.c())
            try {
                ftp.b();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }


    public Observable<Boolean> upLoading(String filePath, UploadProgressListener listener) {
        return upLoading(filePath, FOLDER, FILENAME, listener);
    }

    public Observable<Boolean> upLoading(String filePath, String saveFilePath, String saveFileName, UploadProgressListener listener) {

        try {
            File file = new File(filePath);
            FileInputStream fileInputStream = new FileInputStream(file);

            try {
                // The alroza.host system property, when set, replaces the default host. The fixed
                // port and credentials are used either way.
                return Observable.just(uploadFile(System.getProperty("alroza.host", ADRESS), UP_PORT, USERNAME, PASSWORD, saveFilePath, saveFileName, new ProgressInputStream(fileInputStream, listener, file)));
            } finally {
                try {
                    fileInputStream.close();
                } catch (IOException ioe) {
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return Observable.just(false);
        }
    }

}
