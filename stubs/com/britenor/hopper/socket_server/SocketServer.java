/*
 * Stand-in for the Hopper socket server, which cannot be had here; it is not part of the product. It serves one
 * connection at a time on the loopback address: a "monitor" request is logged, any other request names the
 * SocketServerApplication class to run.
 */
package com.britenor.hopper.socket_server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in socket server. Usage: SocketServer [port [propertyDirectory]], test mode from -DtestMode=true.
 **/
public class SocketServer {

    private ServerSocket serverSocket;
    private File propertyDirectory;
    private boolean testMode;

    /**
     * Listens on the given port of the loopback address.
     * @param port to listen on.
     * @param propertyDirectory handed to each application.
     * @param testMode handed to each application.
     * @throws IOException if the port cannot be opened.
     */
    public SocketServer(int port, File propertyDirectory, boolean testMode) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.propertyDirectory = propertyDirectory;
        this.testMode = testMode;
    }

    /**
     * Serves one connection at a time, for ever.
     * @throws IOException if a connection cannot be accepted.
     */
    public void serve() throws IOException {
        while (true) {
            Socket socket = serverSocket.accept();
            try {
                serve(socket);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                socket.close();
            }
        }
    }

    /**
     * Serves one request: logs a "monitor" request, or runs the named application and sends its gzip reply.
     * @param socket of the connection.
     * @throws Exception if the request cannot be read or its application cannot be created.
     */
    private void serve(Socket socket) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        String request = br.readLine();
        if ("monitor".equals(request)) {
            String line = br.readLine();
            System.out.println("monitor: PR " + line.substring(0, 4) + " run by " + line.substring(4));
            return;
        }
        SocketServerApplication application = (SocketServerApplication) Class.forName(request).newInstance();
        GZIPOutputStream gzip = new GZIPOutputStream(socket.getOutputStream());
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(gzip));
        application.initialize(pw, br, testMode, propertyDirectory);
        try {
            application.process();
            pw.println("*DONE");
        } catch (Exception e) {
            application.unexpectedException(e);
        }
        pw.flush();
        gzip.finish();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9192;
        File propertyDirectory = new File(args.length > 1 ? args[1] : ".");
        new SocketServer(port, propertyDirectory, Boolean.getBoolean("testMode")).serve();
    }
}
