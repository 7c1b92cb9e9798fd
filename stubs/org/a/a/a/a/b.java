// Stand-in for the obfuscated FTP client (org.a.a.a.a.b) that FtpClient uploads with; each call
// hands on to Apache commons-net's FTPClient.
package org.a.a.a.a;

import org.apache.commons.net.ftp.FTPClient;

import java.io.IOException;
import java.io.InputStream;

public class b {

    private final FTPClient client = new FTPClient();

    /** connect */
    public void a(String host, int port) throws IOException {
        client.connect(host, port);
    }

    /** login */
    public boolean d(String user, String password) throws IOException {
        return client.login(user, password);
    }

    /** reply code of the last command */
    public int k() {
        return client.getReplyCode();
    }

    /** disconnect */
    public void b() throws IOException {
        client.disconnect();
    }

    /** connected? */
    public boolean c() {
        return client.isConnected();
    }

    /** file type, e.g. 2 = binary */
    public boolean d(int fileType) throws IOException {
        return client.setFileType(fileType);
    }

    /** change working directory */
    public boolean h(String path) throws IOException {
        return client.changeWorkingDirectory(path);
    }

    /** passive mode */
    public void v() {
        client.enterLocalPassiveMode();
    }

    /** store a file; disconnected meanwhile (a cancel), it fails as the closed connection it is */
    public boolean a(String remoteName, InputStream in) throws IOException {
        try {
            return client.storeFile(remoteName, in);
        } catch (NullPointerException e) {
            // commons-net reads the reply from the control connection that the disconnect dropped
            if (client.isConnected()) throw e;
            throw new IOException("connection closed", e);
        }
    }

    /** logout */
    public boolean u() throws IOException {
        return client.logout();
    }
}
