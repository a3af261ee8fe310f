package com.britenor.hopper.socket_server;

import com.britenor.hopper.utilities.HopperLib;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

/**
 * A class from which to start connecting to an arbitrary server.
 **/
public class SocketServerClient {

    // Data for the subclass to use.
    protected BufferedReader socketIn;
    protected PrintWriter socketOut;
    protected Socket socket;

    /**
     * Method to initialize communications with the server of the given type.
     * @param serverType type of server to contact.
     * @param c parent Component.
     * @return Socket object for the connection.
     */
    public Socket initializeSocket(String serverType, Component c) {
        
        // With no parent component the getSocketServer lookup is used. With one, the
        // getSocketServerNull variant is used.
        socket = c == null ? SocketServerUtilities.getSocketServer(serverType)
                           : SocketServerUtilities.getSocketServerNull(serverType);
        return finishInitializeSocket(socket, c);
    }
    
    /**
     * Method to initialize communications with the server. This method stores the given server and port in the
     * Java properties "socketServer" and "serverPort" before connecting.
     * @param server name.
     * @param port to contact at the server.
     * @param c parent Component.
     * @return Socket object for the connection.
     */
    public Socket initializeSocket(String server, String port, Component c) {
        
        Properties properties = System.getProperties();
        // These are JVM-wide system properties, so every later lookup in the process sees these
        // values.
        properties.setProperty("serverPort", port);
        properties.setProperty("socketServer", server);
        socket = c == null ? SocketServerUtilities.getSocketServer() : SocketServerUtilities.getSocketServerNull();
        return finishInitializeSocket(socket, c);
    }
    
    /**
     * Method to initialize communications with the server. This method takes server and port and does not rely on the
     * Java properties. It is intended to be used in a stand-alone mode.
     * @param server name.
     * @param port to contact at the server.
     * @return Socket object for the connection.
     */
    public Socket initializeSocketNull(String server, String port) {
        
        socket = SocketServerUtilities.getSocketServerNull(server, port);
        // Returns before finishInitializeSocket, so stand-alone mode never shows the
        // unavailable-server message.
        if (socket == null) {
            return null;
        }
        return finishInitializeSocket(socket, null);
    }

    /**
     * Method to finish initialization of socket.
     * @param socket to use for connection.
     * @param c parent Component to center dialog boxes on.
     * @return socket or null if failure to initialize is detected.
     */
    private Socket finishInitializeSocket(Socket socket, Component c) {
        if (socket == null) { // No network connection available.
            SocketServerUtilities.showUnavailableServerMsg(c);
            return null;
        }
        
        try {
            // Buffered, so callers must flush socketOut before waiting for the reply.
            socketOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())));
        } catch (IOException e) {
            HopperLib.showErrorMessage("Error Initializing Connection",
                                       "There was an I/O error creating connections\nto " +
                                       "the server to process this request:\n" + e.getMessage(),
                                       c);
            return null;
        }
        return socket;
    }

    /**
     * Convenience method to get the BufferedReader of the Socket's input stream.
     * @return BufferedReader, or null on an I/O error.
     */
    public BufferedReader getSocketReader() {
        // Valid only after a successful initializeSocket call, because `socket` is used directly.
        try {
            // Manage the compressed input.
            socketIn = new BufferedReader(new InputStreamReader(new GZIPInputStream(socket.getInputStream())));
            return socketIn;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
