// Stand-in for the UDP datagram cipher of the controller vendor (cc.norrano.jcencryption):
// UdpClient scrambles each outgoing datagram in place with a() and unscrambles each incoming one
// with b(). A keyed byte-wise add/subtract keystream, so b() undoes a() exactly.
package cc.norrano.jcencryption;

public class JCEncryption {

    private static final byte[] KEY = "JT8000C-UDP".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

    /** Scrambles data in place. */
    public void a(byte[] data) {
        if (data == null) return;
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] + key(i));
        }
    }

    /** Undoes a() in place. */
    public void b(byte[] data) {
        if (data == null) return;
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] - key(i));
        }
    }

    private static int key(int i) {
        return (KEY[i % KEY.length] ^ (i * 31)) & 0xFF;
    }
}
