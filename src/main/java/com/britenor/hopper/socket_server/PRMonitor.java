package com.britenor.hopper.socket_server;

/**
 * Monitor utility to be used for command line applications that do not have a UI, e.g., shell scripts.
 *
 **/
public class PRMonitor {

    /**
     * Needs exactly one integer argument. On bad input it prints a message and returns without
     * contacting the server.
     */
    public static void main(String[] args) {
        
        // Verify and convert string to a semi-numeric PR value.
        if (args.length != 1) {
            System.err.println("pr_monitor requires one and only one command line argument.");
            return;
        }
        int i = 0;
        try {
            i = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            System.err.println("Bad integer value for pr_monitor: '" + args[0] + "'");
            return;
        }

        // Tell the server to monitor.
        SocketServerUtilities.monitor(i);
    }
}
