/*
 * Runnable that sends one monitor request to the socket server, using the default server or the
 * one for the given server type. It writes the line "monitor", then the PR number and the user
 * name on a second line, and closes the socket. Any exception is only printed to standard output.
 */
package com.britenor.hopper.socket_server;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.DecimalFormat;

/**
 * Sends a server operation to monitor a process running on another server.
 **/

class MonitorImpl implements Runnable {

	private int pr_number;
	private String serverType;

	MonitorImpl (int pr_number) {
		this.pr_number = pr_number;
	}

    MonitorImpl (int pr_number, String serverType) {
        this.pr_number = pr_number;
        this.serverType = serverType;
    }

	private static String getUserName() {
		String name = "Unknown";
		try {
			name = System.getProperty("user.name");
		} catch (Exception e) { // That's fine here.
		    name = "Unavailable";
		}
		return name;
	}

	public void run() {
		try {
		    // Set up commands
	        DecimalFormat form = new DecimalFormat("0000");
		    // The pattern 0000 pads to at least four digits: 42 becomes "0042", and 12345 stays
		    // "12345". The user name follows with no separator.
		    String send = form.format(pr_number) + getUserName();
		    Socket t = null;
		    if (serverType == null) {
		        t = SocketServerUtilities.getSocketServerNull();
		    } else {
		        t = SocketServerUtilities.getSocketServerNull(serverType);
		    }
			// A null socket means no server was reached, so the request is dropped without any
			// output.
			if (t == null) {
				return;
			}
			PrintWriter out = new PrintWriter(new OutputStreamWriter(t.getOutputStream()));
			out.println("monitor");
            out.println(send);
			out.flush();
			t.close();
		} catch(Exception e) {
			e.printStackTrace(System.out);
		} // All Exceptions are only printed.
	}
}
