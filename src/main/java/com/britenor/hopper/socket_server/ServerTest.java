/*
 * Command-line test that sends each line of the input file named by its only argument to localhost
 * port 9192. It then parses the compressed reply with ExtractedData and calls debug(true), which
 * prints line counts and writes the stdout, stderr and in-memory file sections to local files. It
 * exits with 1 for a wrong argument count, 7 on any exception, and 0 otherwise, including when no
 * server answers.
 */
package com.britenor.hopper.socket_server;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Server test program that requires the server port 9192 to be reachable.
 **/

class ServerTest extends SocketServerClient {
    private ServerTest() {
    }
    
    public void process(String[] args) throws Exception {
        if(args.length != 1) {
            System.err.println("1 command line argument required: Input file");
            System.exit(1);
        }
        
        BufferedReader infile = new BufferedReader(new FileReader(args[0]));
        try {
            // A null component makes initializeSocket call getSocketServer rather than
            // getSocketServerNull, after storing the host and port as the system properties
            // socketServer and serverPort.
            Socket t = initializeSocket("localhost", "9192", null);
            if (t == null) {
                System.err.println("Failed to contact server");
                System.exit(0);
            }
            System.err.println("Java server contacted ...");
            String line = infile.readLine();
            while (line != null) {
                socketOut.println(line);
                line = infile.readLine();
            }
            infile.close();
            // This flush is needed because socketOut wraps a BufferedWriter. Without it, the lines
            // may not reach the server before the reply is awaited.
            socketOut.flush();
            System.err.println("Data information transmitted ...");
            BufferedReader br = getSocketReader();
            ExtractedData ed = new ExtractedData();
            // The first *FILE section is kept in memory under the label Results, and the second is
            // written to test.out. Since the list has only two entries, a third section raises an
            // index exception and ends with exit code 7.
            List<String[]> l = new ArrayList<String[]>(2);
            String[] fileInfo = new String[2];
            l.add(fileInfo);
            fileInfo[0] = "Results";
            fileInfo[1] = null;
            fileInfo = new String[2];
            l.add(fileInfo);
            fileInfo[0] = null;
            fileInfo[1] = "test.out";
            ed.extract(br, l);
            ed.debug(true);
            t.close();
        } catch (Exception e) {
            e.printStackTrace(System.out);
            System.exit(7);
        }
        System.exit(0);
    }
    
    public static void main(String[] args) throws Exception {
        ServerTest st = new ServerTest();
        st.process(args);
    }
}
