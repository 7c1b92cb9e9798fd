// Stand-in for the elevator access controller on the LAN (192.168.2.1, UDP port 51010) and the face
// unit behind it, which the app's device library com.alroza.newcontrol.udp talks to. A plain program
// on 127.0.0.1:51010: it unscrambles each datagram with the same JCEncryption replacement, reads it
// with UdpSendUtils' own frame parser, answers the commands the app sends (search, device info,
// version info, read ID info, user-card download start/data/end, delete card, user/manager card
// recharge, get/set time, read the system and timed logs, face online/sync/delete/delete all) from
// the request and what it holds, keeps the cards and face records it was sent, its clock and a log
// of the cards it stored and deleted in memory, and replies to the sender's address on port 51011
// (or the port the last search named). A frame with a wrong checksum gets the controller's "00"
// reply; other commands are logged and left unanswered.
// Run (after mvn compile; needs no Android classes): java -cp target/classes controller.UdpControllerStandIn
// Properties: controller.host (127.0.0.1), controller.port (51010), controller.replyPort (51011),
// controller.version (V3; V4 selects the 300-byte card layout), controller.mac, controller.name,
// controller.sn.
package controller;

import cc.norrano.jcencryption.JCEncryption;

import com.alroza.newcontrol.udp.UdpSendUtils;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UdpControllerStandIn implements Runnable {

    private static final String OK = "79";
    private static final String FAIL = "00";
    private static final int RECORD = 512; // one card record, 256 bytes as hex

    // UdpSendUtils' frame parser and builder, and the UdpMsgEvent the parser gives, are
    // package-private: used as they are through reflection, not copied
    // (method handles, which leave the android.* types of UdpSendUtils' other members unloaded)
    private static final MethodHandle PARSE = access("parse", type("com.alroza.newcontrol.udp.UdpMsgEvent"), String.class);
    private static final MethodHandle FRAME = access("controlFrame", byte[].class, String.class, String.class, String.class);

    private final DatagramSocket socket;
    private final JCEncryption encryption = new JCEncryption();
    private volatile int replyPort = Integer.getInteger("controller.replyPort", 51011);
    private final String version = System.getProperty("controller.version", "V3");
    private final String mac = System.getProperty("controller.mac", "0A1B2C3D4E5F");
    private final String name = System.getProperty("controller.name", "JT8000C");
    private final String sn = System.getProperty("controller.sn", "JT8000C00000001");

    /** Cards held, by NewId: the 256-byte record as it was written. */
    private final Map<Integer, String> cards = new LinkedHashMap<>();
    /** Face records of the face unit, by face ID: the picture as hex. */
    private final Map<Integer, String> faces = new LinkedHashMap<>();
    // the card download in progress (null when none) and the face transfer in progress
    private List<String> download;
    private int downloadPackages;
    private int faceId, faceMode, facePackages, faceReceived;
    private StringBuilder faceData;
    /** The controller's clock: seconds off this machine's, as the last time set left it. */
    private long clockOffset;
    /** Its log, 10 bytes a record: type (01 card stored, 02 deleted), NewId (3), time (4), cards held (2). */
    private final List<String> logs = new ArrayList<>();

    public UdpControllerStandIn(String host, int port) throws Exception {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
    }

    public static void main(String[] args) throws Exception {
        UdpControllerStandIn standIn = new UdpControllerStandIn(System.getProperty("controller.host", "127.0.0.1"),
                Integer.getInteger("controller.port", 51010));
        log("controller stand-in on " + standIn.socket.getLocalSocketAddress() + ", version " + standIn.version);
        standIn.run();
    }

    public synchronized Map<Integer, String> cards() {
        return new LinkedHashMap<>(cards);
    }

    public void close() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                byte[] request = Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength());
                encryption.b(request);
                String hex = UdpSendUtils.byteToHexStringBySB(request);
                List<byte[]> replies;
                synchronized (this) {
                    replies = answer(hex);
                }
                log("<- " + abbreviate(hex) + "  -> " + replies.size() + " reply(ies)");
                for (byte[] reply : replies) {
                    encryption.a(reply);
                    socket.send(new DatagramPacket(reply, reply.length, packet.getAddress(), replyPort));
                }
            } catch (Exception e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private List<byte[]> answer(String hex) throws Exception {
        List<byte[]> out = new ArrayList<>();
        Object req = invoke(PARSE, hex);
        if (req == null) {
            // a controller frame whose checksum or length does not hold
            if (hex.startsWith("AA") && hex.length() >= 16) out.add(frame("00", hex.substring(4, 16), ""));
            return out;
        }
        String code = get(req, "getCode"), step = get(req, "getNextCode"), info = get(req, "getInfo"), phone = get(req, "getMac");
        switch (code) {
            case "10": // search: the phone's IP and receive port; answer with own IP, port, name, MAC
                replyPort = UdpSendUtils.hexStringToInt(info.substring(8, 12));
                out.add(frame(code, phone, UdpSendUtils.ipToHexString(socket.getLocalAddress().getHostAddress())
                        + hex(socket.getLocalPort(), 2) + UdpSendUtils.stringToHexStringByGb2312(name, 20) + mac));
                break;
            case "11": // device information
                out.add(frame(code, phone, deviceInfo()));
                break;
            case "15": // software version, hardware version, SN
                out.add(frame(code, phone, text(version, 25) + text("JT8000C-HW", 25) + text(sn, 15)));
                break;
            case "2E": { // read ID information of one card
                String record = cards.get(UdpSendUtils.hexStringToInt(info));
                out.add(frame(code, phone, record != null ? record : zeros(RECORD)));
                break;
            }
            case "2D": { // delete card: NewId, area, door, recycle count (4 bytes each)
                int newId = UdpSendUtils.hexStringToInt(info.substring(0, 8));
                if (cards.remove(newId) != null) log(2, newId);
                out.add(frame(code, phone, OK));
                break;
            }
            case "81": // user-card download
                out.add(frame(code, phone, userCardDownload(step, info)));
                break;
            case "92": // user card recharge
            case "93": // manager card recharge
                out.add(frame(code, phone, store(info) ? OK : FAIL));
                break;
            case "1C": // time: 01 read, 02 set (seconds)
                if ("02".equals(step)) clockOffset = Long.parseLong(info, 16) - clock() + clockOffset;
                out.add(frame(code, phone, "02".equals(step) ? step + OK : "01" + hex((int) clock(), 4)));
                break;
            case "82": // system log and timed log: 01 start, 02 package (number, 4), 03 end
            case "83":
                if (!"02".equals(step)) {
                    out.add(frame(code, phone, step));
                    break;
                }
                int from = (UdpSendUtils.hexStringToInt(info.substring(2, 10)) - 1) * 10;
                StringBuilder records = new StringBuilder();
                for (int i = Math.max(from, 0); i < logs.size() && i < from + 10; i++) records.append(logs.get(i));
                out.add(frame(code, phone, info.substring(0, 10) + (records.length() > 0 ? records : "FFFFFFFFFFFFFFFFFFFF")));
                break;
            case "EB": // for the face unit behind the controller
                face(step, info, out);
                break;
            default:
                log("not answered: command " + code);
        }
        return out;
    }

    private String userCardDownload(String step, String info) {
        switch (step) {
            case "01": // start
                download = new ArrayList<>();
                downloadPackages = 0;
                return step + OK;
            case "02": { // package: number (2) + up to four records
                if (download == null || UdpSendUtils.hexStringToInt(info.substring(0, 4)) != downloadPackages) {
                    return step + FAIL;
                }
                for (int i = 4; i + RECORD <= info.length(); i += RECORD) download.add(info.substring(i, i + RECORD));
                downloadPackages++;
                // "03": ready for the next package
                return "03" + info.substring(0, 4);
            }
            case "04": { // end: the records received are taken into the card store
                if (download == null) return step + FAIL;
                int taken = 0;
                for (String record : download) if (store(record)) taken++;
                boolean ok = taken == download.size();
                download = null;
                return step + (ok ? OK : FAIL);
            }
            default:
                return step + FAIL;
        }
    }

    /** Keeps a card record under its NewId; false when it is not a card record. */
    private boolean store(String record) {
        if (record.length() != RECORD) return false;
        // NewId: low 20 bits of the recycle/NewId field, whose place depends on the layout
        int at = version.contains("V4") ? 10 : 34;
        int newId = UdpSendUtils.hexStringToInt(record.substring(at, at + 6)) & 0xFFFFF;
        if (newId == 0 || newId == 0xFFFFF) return false;
        cards.put(newId, record);
        log(1, newId);
        return true;
    }

    private long clock() {
        return System.currentTimeMillis() / 1000L + clockOffset;
    }

    private void log(int type, int newId) {
        logs.add(hex(type, 1) + hex(newId, 3) + hex((int) clock(), 4) + hex(cards.size(), 2));
    }

    private void face(String command, String info, List<byte[]> out) {
        switch (ascii(command)) {
            case "ON": // is the face unit online
                out.add(faceFrame("YES", ""));
                break;
            case "RD": // face package: number (2), packages (2), face ID (4), data
            case "RM": { // the same with the send mode (1) before the data
                int number = UdpSendUtils.hexStringToInt(info.substring(0, 4));
                int all = UdpSendUtils.hexStringToInt(info.substring(4, 8));
                int id = UdpSendUtils.hexStringToInt(info.substring(8, 16));
                boolean withMode = "RM".equals(ascii(command));
                if (number == 0) {
                    faceId = id;
                    facePackages = all;
                    faceReceived = 0;
                    faceMode = withMode ? UdpSendUtils.hexStringToInt(info.substring(16, 18)) : 0;
                    faceData = new StringBuilder();
                }
                if (faceData == null || id != faceId || number != faceReceived) {
                    // asks again for the package it needs (one-based): the first one when this
                    // face's transfer is not under way
                    out.add(faceFrame("RF", hex(faceData == null || id != faceId ? 1 : faceReceived + 1, 2)));
                    break;
                }
                faceData.append(info.substring(withMode ? 18 : 16));
                faceReceived++;
                out.add(faceFrame("RS", hex(faceReceived, 2)));
                if (faceReceived == facePackages) {
                    out.add(faceFrame(model(faceId, faceData.toString(), faceMode), ""));
                    faceData = null;
                }
                break;
            }
            case "DL": { // delete one face by ID
                String removed = faces.remove(UdpSendUtils.hexStringToInt(info));
                out.add(faceFrame(removed != null ? "DS" : "DF", ""));
                break;
            }
            case "AD": // delete all faces
                faces.clear();
                out.add(faceFrame("AS", ""));
                break;
            default:
                log("not answered: face command " + command);
        }
    }

    /**
     * The face unit builds a model from the picture (a JPEG): FS stored, FF not a picture, FG the ID
     * is taken, FH the same face is stored under another ID. Modes 1 (force) and 2 (replace) store
     * over both.
     */
    private String model(int id, String picture, int mode) {
        if (!picture.startsWith("FFD8")) return "FF";
        if (mode == 0) {
            if (faces.containsKey(id)) return "FG";
            if (faces.containsValue(picture)) return "FH";
        }
        faces.values().remove(picture);
        faces.put(id, picture);
        return "FS";
    }

    /** Device information, laid out as UdpHelp reads it (473 bytes); what is not kept stays zero. */
    private String deviceInfo() {
        StringBuilder s = new StringBuilder(zeros(946));
        put(s, 1, text("admin", 25));
        put(s, 51, text(sn, 15));
        put(s, 66, hex((int) clock(), 4));
        put(s, 82, UdpSendUtils.stringToHexStringByGb2312(name, 20));
        put(s, 115, UdpSendUtils.ipToHexString(socket.getLocalAddress().getHostAddress()) + hex(socket.getLocalPort(), 2));
        put(s, 228, "555555"); // user, visitor and system switch flags in force
        put(s, 465, hex(500, 2) + hex(3000, 2)); // direct and manual open times, ms
        return s.toString();
    }

    private static void put(StringBuilder s, int byteOffset, String hex) {
        s.replace(byteOffset * 2, byteOffset * 2 + hex.length(), hex);
    }

    private static byte[] frame(String code, String phoneMac, String data) throws Exception {
        return (byte[]) invoke(FRAME, code, phoneMac, data);
    }

    private static byte[] faceFrame(String command, String data) {
        return UdpSendUtils.hexStringToBytes("EB" + text(command, command.length()) + data);
    }

    private static String text(String s, int bytes) {
        return UdpSendUtils.byteToHexStringBySB(Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), bytes));
    }

    private static String ascii(String hex) {
        return UdpSendUtils.hexStringToString(hex);
    }

    private static String hex(int value, int bytes) {
        return UdpSendUtils.byteToHexStringBySB(Arrays.copyOfRange(
                java.nio.ByteBuffer.allocate(4).putInt(value).array(), 4 - bytes, 4));
    }

    private static String zeros(int hexChars) {
        char[] c = new char[hexChars];
        Arrays.fill(c, '0');
        return new String(c);
    }

    private static String abbreviate(String hex) {
        return hex.length() > 64 ? hex.substring(0, 64) + "...(" + hex.length() / 2 + " bytes)" : hex;
    }

    private static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    private static String get(Object event, String getter) throws Exception {
        Method m = event.getClass().getMethod(getter);
        m.setAccessible(true);
        return (String) m.invoke(event);
    }

    private static Object invoke(MethodHandle handle, Object... args) throws Exception {
        try {
            return handle.invokeWithArguments(args);
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MethodHandle access(String name, Class<?> returns, Class<?>... params) {
        try {
            MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(UdpSendUtils.class, MethodHandles.lookup());
            return lookup.findStatic(UdpSendUtils.class, name, MethodType.methodType(returns, params));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
