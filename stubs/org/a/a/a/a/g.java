// Stand-in for the obfuscated FTP reply helper (org.a.a.a.a.g); hands on to commons-net FTPReply.
package org.a.a.a.a;

import org.apache.commons.net.ftp.FTPReply;

public class g {

    /** true for a positive completion reply (2xx) */
    public static boolean b(int reply) {
        return FTPReply.isPositiveCompletion(reply);
    }
}
