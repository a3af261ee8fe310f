/*
 * Checks that PRMonitor.main contacts the server named by the Java properties, and does so only
 * when its argument is a number.
 */
package com.britenor.hopper.socket_server;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.Test;

public class PRMonitorTest {

    private static ServerSocket listen() throws Exception {
        // Port 0 takes any free port on the loopback address. The properties point getSocketServer
        // at that port and stay set for the rest of the JVM.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("socketServer", "localhost");
        System.setProperty("serverPort", "" + server.getLocalPort());
        return server;
    }

    @Test
    public void sendsMonitorRequestWithPaddedNumberAndUser() throws Exception {
        try (ServerSocket server = listen()) {
            server.setSoTimeout(10000);
            PRMonitor.main(new String[] {"42"});
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                assertEquals("monitor", in.readLine());
                // The number is padded to four digits and followed directly by the user name,
                // which is the form SocketServer splits at index four.
                assertEquals("0042" + System.getProperty("user.name"), in.readLine());
            }
        }
    }

    @Test(expected = SocketTimeoutException.class)
    public void badNumberSendsNothing() throws Exception {
        try (ServerSocket server = listen()) {
            server.setSoTimeout(1000);
            PRMonitor.main(new String[] {"x42"});
            server.accept().close();
        }
    }
}
