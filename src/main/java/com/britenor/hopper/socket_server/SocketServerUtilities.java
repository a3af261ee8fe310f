package com.britenor.hopper.socket_server;

import com.britenor.hopper.utilities.HopperLib;

import java.awt.Component;
import java.net.Socket;

/**
 * Utility methods to contact the socket server. The server and port are taken from the Java properties "socketServer"
 * and "serverPort" (default localhost and 9192), or "socketServer.<serverType>" and "serverPort.<serverType>" for a
 * server of the given type.
 **/
public class SocketServerUtilities {

    /**
     * Not instantiated; all members are static.
     */
    private SocketServerUtilities() {
    }

    /**
     * Method to connect to the server, printing the cause of a failure on standard error.
     * @return Socket to the server, or null on failure.
     */
    public static Socket getSocketServer() {
        // A null type reads only the general "socketServer" and "serverPort" properties.
        return getSocketServer(null);
    }

    /**
     * Method to connect to the server, quietly.
     * @return Socket to the server, or null on failure.
     */
    public static Socket getSocketServerNull() {
        return getSocketServerNull(null);
    }

    /**
     * Method to connect to the server of the given type, printing the cause of a failure on standard error.
     * @param serverType type of server to contact.
     * @return Socket to the server, or null on failure.
     */
    public static Socket getSocketServer(String serverType) {
        return connect(getSetting("socketServer", serverType, "localhost"),
                       getSetting("serverPort", serverType, "9192"), true);
    }

    /**
     * Method to connect to the server of the given type, quietly.
     * @param serverType type of server to contact.
     * @return Socket to the server, or null on failure.
     */
    public static Socket getSocketServerNull(String serverType) {
        return connect(getSetting("socketServer", serverType, "localhost"),
                       getSetting("serverPort", serverType, "9192"), false);
    }

    /**
     * Method to connect to the given server and port, quietly.
     * @param server name.
     * @param port to contact at the server.
     * @return Socket to the server, or null on failure.
     */
    public static Socket getSocketServerNull(String server, String port) {
        return connect(server, port, false);
    }

    /**
     * Method to tell the user that the server could not be contacted.
     * @param c parent Component.
     */
    public static void showUnavailableServerMsg(Component c) {
        HopperLib.showErrorMessage("Server Unavailable", "The server could not be contacted.\nPlease try again later.",
                                   c);
    }

    /**
     * Method to tell the server, on a new thread, which PR the user runs.
     * @param prNumber number of the PR.
     */
    public static void monitor(int prNumber) {
        // Run on its own thread so the caller does not wait on the connection.
        new Thread(new MonitorImpl(prNumber)).start();
    }

    /**
     * Method to read a setting of the server of the given type, falling back to the setting of the server.
     * @param key name of the Java property.
     * @param serverType type of server, or null for the server.
     * @param defaultValue value when the property is unset.
     * @return value of the setting.
     */
    private static String getSetting(String key, String serverType, String defaultValue) {
        String value = System.getProperty(key, defaultValue);
        // A type's own property overrides the general one, which overrides the default. For
        // example, type "files" reads "serverPort.files", then "serverPort", then "9192".
        return serverType == null ? value : System.getProperty(key + "." + serverType, value);
    }

    /**
     * Method to open a Socket.
     * @param server name.
     * @param port to contact at the server.
     * @param printFailure whether to print the cause of a failure on standard error.
     * @return Socket to the server, or null on failure.
     */
    private static Socket connect(String server, String port, boolean printFailure) {
        try {
            // A non-numeric port makes Integer.parseInt throw, and that is caught below too. A bad
            // port setting therefore gives null, the same as an unreachable server.
            return new Socket(server, Integer.parseInt(port));
        } catch (Exception e) {
            if (printFailure) {
                System.err.println("Cannot contact the server " + server + " on port " + port + ": " + e);
            }
            return null;
        }
    }
}
