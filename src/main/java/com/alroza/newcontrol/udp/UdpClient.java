/*
 * Sends datagrams to a control host or a face device and listens for replies on one socket shared
 * by every instance. run binds the static socket on receivePort and blocks receiving until running
 * turns false or a receive fails. It then closes and clears the socket, so a later run binds a new
 * one; the socket must exist before either send method is called. Each send disposes the previous
 * resend task, sends once, and schedules one resend three seconds later on the io scheduler. A
 * received datagram or cancelResend clears resendEnabled, so that resend is skipped.
 */
package com.alroza.newcontrol.udp;

import android.text.TextUtils;

import cc.norrano.jcencryption.JCEncryption;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

public class UdpClient implements Runnable {

    /**
     * Static, so the receive loop and both send paths use one local port.
     */
    private static DatagramSocket socket;
    /**
     * Holds the most recently built packet; a pending resend sends whatever this refers to when it
     * fires.
     */
    private static DatagramPacket sendPacket;

    static int receivePort = 51011;
    private boolean running = true;
    /**
     * Datagrams longer than 1041 bytes are cut to the buffer size by receive.
     */
    private byte[] receiveBuffer = new byte[1041];
    private Disposable resendTask;
    /**
     * Set before each send. It is cleared by the first resend, by cancelResend and by every
     * received datagram, which limits each message to one resend.
     */
    private boolean resendEnabled = true;
    private String faceIp = "192.168.1.80";
    private JCEncryption encryption = new JCEncryption();

    UdpClient() {
    }

    private void log(String msg) {

    }

    /**
     * Null or empty input restores the default face address instead of storing it.
     */
    void setFaceIp(String faceIp) {
        this.faceIp = faceIp;
        if (TextUtils.isEmpty(faceIp)) {
            this.faceIp = "192.168.1.80";
        }
    }

    /**
     * Setting false ends the receive loop only after the blocking receive in progress returns.
     */
    void setRunning(boolean running) {
        this.running = running;
    }

    void sendToNewControl(byte[] msg) {

        // Disposing first means only the newest message can have a resend pending.
        if (resendTask != null) resendTask.dispose();

        InetAddress host = null;
        try {
            host = InetAddress.getByName(System.getProperty("alroza.host", "192.168.2.1"));
        } catch (UnknownHostException e) {
            log("sendToNewControl  未找到服务器");
            e.printStackTrace();
        }

        log(" UDP sendMsg msg = " + UdpSendUtils.byteToHexStringBySB(msg) + " \n已发送到.. ip = 192.168.2.1");
        // The packet wraps the same msg array after encryption.a has been called on it, and the
        // resend sends that same packet.
        if (encryption != null) encryption.a(msg);

        sendPacket = new DatagramPacket(msg, msg.length, host, Integer.parseInt(String.valueOf(51010)));

        try {
            resendEnabled = true;
            socket.send(sendPacket);
        } catch (IOException e) {
            e.printStackTrace();
            log("sendToNewControl  发送失败");
        }

        // resend once after 3 seconds unless a reply arrived in the meantime
        resendTask = Observable.just(msg).delay(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) throws IOException {
                // Runs only if no reply arrived and cancelResend was not called during the delay.
                // Clearing the flag first keeps this to one resend.
                if (resendEnabled) {
                    log("sendToNewControl  在重发..");
                    resendEnabled = false;
                    socket.send(sendPacket);
                    String s = UdpSendUtils.byteToHexStringBySB(bytes);
                    log(" UDP sendMsg disposable  = " + s + " \n已发送到.. ip = 192.168.2.1");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                log("sendToNewControl  重发送失败");
                throwable.printStackTrace();
            }
        });

    }

    boolean isRunning() {
        return running;
    }

    void cancelResend() {
        resendEnabled = false;
        if (resendTask != null) resendTask.dispose();
    }

    void sendToFace(byte[] msg) {

        if (resendTask != null) resendTask.dispose();

        InetAddress host = null;
        try {
            // The alroza.host property takes precedence over faceIp, while the log lines still
            // report faceIp.
            host = InetAddress.getByName(System.getProperty("alroza.host", faceIp));
        } catch (UnknownHostException e) {
            log("sendToFace  未找到服务器");
            e.printStackTrace();
        }
        log(" UDP sendMsg msg = " + UdpSendUtils.byteToHexStringBySB(msg) + " \n已发送到.. ip = " + faceIp);
        if (encryption != null) encryption.a(msg);
        sendPacket = new DatagramPacket(msg, msg.length, host, 8787);

        try {
            resendEnabled = true;
            socket.send(sendPacket);
        } catch (Exception e) {
            e.printStackTrace();
            log("sendToFace  发送失败");
        }
        // The same single delayed resend as in sendToNewControl.
        resendTask = Observable.just(msg).delay(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) throws IOException {
                if (resendEnabled) {
                    log("sendToFace  在重发..");
                    resendEnabled = false;
                    socket.send(sendPacket);
                    String s = UdpSendUtils.byteToHexStringBySB(bytes);
                    log(" UDP sendMsg disposable  = " + s + " \n已发送到.. ip = " + faceIp);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                log("sendToFace  重发送失败");
                throwable.printStackTrace();
            }
        });
    }


    @Override
    public void run() {
        try {
            // A socket is created only when none exists, so a second run started while one is
            // active shares it.
            if (socket == null) {
                socket = new DatagramSocket(receivePort);
            }
            log("udpClient  建立接收数据成功");
        } catch (SocketException e) {
            log("udpClient  建立接收数据报失败");
            // Without a socket, running is cleared so the receive loop is skipped.
            running = false;
            e.printStackTrace();
        }
        DatagramPacket datagramPacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
        while (running) {
            try {
                log("udpClient  UDP监听");
                socket.receive(datagramPacket);
                // Any incoming datagram counts as the reply and cancels the pending resend,
                // whatever it contains.
                if (resendTask != null) resendTask.dispose();
                resendEnabled = false;
                // Copies exactly the received bytes, honouring the packet offset, so leftover
                // bytes from a longer earlier datagram in the shared buffer are not processed.
                byte[] buf = new byte[datagramPacket.getLength()];
                System.arraycopy(datagramPacket.getData(), datagramPacket.getOffset(), buf, 0, datagramPacket.getLength());
                if (encryption != null) encryption.b(buf);
                String UDP = UdpSendUtils.byteToHexStringBySB(buf);
                UdpSendUtils.receiveUdpData(UDP);
            } catch (Exception e) {
                log("udpClient  监听失败");
                // Any failure ends the loop, including a SocketException from the socket being
                // closed elsewhere.
                running = false;
                e.printStackTrace();
            }
        }
        log("udpClient  UDP监听关闭");
        // Clearing the static field lets the next run bind a fresh socket on receivePort.
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
