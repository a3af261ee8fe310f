/*
 * Checks that initializeSocket, given a server type, reads the typed host and port properties, and
 * that it returns null when nothing listens.
 */
package com.britenor.hopper.socket_server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class SocketServerClientTest {

    @Test
    public void reachesTheServerOfTheTypeOrReturnsNull() throws Exception {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("socketServer.files", "localhost");
        System.setProperty("serverPort.files", "" + server.getLocalPort());
        server.setSoTimeout(10000);

        assertNotNull(new SocketServerClient().initializeSocket("files", null));
        // Once the accepted connection and the listener are closed, nothing listens on the port,
        // so the second attempt fails.
        server.accept().close();
        server.close();

        assertNull(new SocketServerClient().initializeSocket("files", null));
    }
}
