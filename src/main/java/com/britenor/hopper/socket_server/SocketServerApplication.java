package com.britenor.hopper.socket_server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Class to be implemented for socket server applications.
 **/
public abstract class SocketServerApplication {
   // Set when initialize is called by the given manager.
    protected boolean testMode;
    /**
     * Defaults to false. Nothing in initialize sets it.
     */
    protected boolean noLogin = false;
    protected BufferedReader br;
    protected File propertyDirectory;
    protected PrintWriter pw;

    /**
     * Initializes the application with its streams and settings.
     */
    public void initialize(PrintWriter pw, BufferedReader br, boolean testMode, File propertyDirectory) {
        // Must run before process, sendResults or unexpectedException, since those all write to
        // pw.
        this.pw = pw;
        this.br = br;
        this.testMode = testMode;
        this.propertyDirectory = propertyDirectory;
    }

    /**
     * Method implemented by the called application to do all required processing to satisfy a user request. The passed
     * in data has already been read. When finished, this method should send results back to the client (a user)
     * using the following protocol.
     * 1. Send multiple "files" (results) sequentially back to the client. The general layout of the data
     *    stream is: "*STDOUT\n", zero or more lines is standardError, "*FILE\n", zero or more lines of result data,
     *    ... repeated multiple times, one time per file ..., "*DONE\n". 
     * 2. The call to this method needs to return right before "*DONE" is sent to the client (the class calling this
     *    method does that part).
     * 3. If errors occur then no results need be sent. The class that calls this implementation will send an error
     *    message to the client.
     */
    public abstract void process();

    /**
     * Method called by classes extending this class to make sending data to the client easier. The method sends a
     * single header line followed by the specified file's contents. It is the caller's responsibility
     * to push all data to the client before returning from the calling class' process method.
     * @param file whose contents are sent.
     * @param headerString line sent before the file's contents.
     * @throws IOException if any I/O error is encountered.
     */
    public void sendResults(File file, String headerString) throws IOException {
        // Sends the header, then the file line by line. There is no flush here, so the caller must
        // flush before process returns.
        pw.println(headerString);
        BufferedReader br = new BufferedReader(new FileReader(file));
        String s = br.readLine();
        while (s != null) {
            pw.println(s);
            s = br.readLine();
        }
        br.close();
    }

    protected void unexpectedException(Exception e) {
        // Deal with commands that fail without notifying the client.
        e.printStackTrace();
        // Sends a complete reply, including "*DONE". The client then reads "Failure" as standard
        // output, and the message and stack frames as standard error. That makes isRetrievalErrors
        // true.
        pw.println("*STDOUT\nFailure\n*STDERR");
        pw.println(e.getMessage());
        for (StackTraceElement ste: e.getStackTrace()) {
            pw.println(ste.toString());
        }
        pw.println("*DONE");
        pw.flush();
    }

}
