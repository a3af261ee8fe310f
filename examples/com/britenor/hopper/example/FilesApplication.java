package com.britenor.hopper.example;

import com.britenor.hopper.socket_server.ExtractedData;
import com.britenor.hopper.socket_server.ExtractedDataPanel;
import com.britenor.hopper.socket_server.SocketServerApplication;
import com.britenor.hopper.socket_server.SocketServerClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Example of both sides of the package. The server side sends back the files named in its request, one name a line up
 * to an empty line, each resolved against the property directory. The client side (main) asks the server on localhost
 * port 9192 for the files named as arguments and shows them in an ExtractedDataPanel.
 **/
public class FilesApplication extends SocketServerApplication {

    /**
     * Sends how many files follow, no errors, then each requested file as a *FILEn section. A name that is no file
     * in the property directory fails before anything is sent.
     */
    @Override
    public void process() {
        try {
            List<File> files = new ArrayList<File>();
            // The separator is appended so a sibling directory whose name merely begins with this
            // one's, such as "data2" beside "data", fails the prefix check below.
            String directory = propertyDirectory.getCanonicalPath() + File.separator;
            String line = br.readLine();
            // End of stream or an empty line ends the list, so an empty request sends zero files.
            while (line != null && !line.isEmpty()) {
                File file = new File(propertyDirectory, line);
                // The canonical path rejects names such as "../x" that resolve outside the
                // directory. Every name is checked before anything is written, so a bad name sends
                // no partial reply.
                if (!file.isFile() || !file.getCanonicalPath().startsWith(directory)) {
                    throw new FileNotFoundException("No such file: " + line);
                }
                files.add(file);
                line = br.readLine();
            }
            pw.println("*STDOUT");
            pw.println("Sending " + files.size() + " files.");
            pw.println("*STDERR");
            pw.println("None");
            // This empty line closes the *STDERR section. Any other line after "None" would make
            // ExtractedData report a retrieval error.
            pw.println();
            // Sections are numbered from 1, so the n-th name requested becomes *FILEn.
            for (int n = 1; n <= files.size(); n++) {
                sendResults(files.get(n - 1), "*FILE" + n);
            }
        } catch (IOException e) {
            // Wrapped because process() declares no checked exception.
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        JFrame frame = new JFrame("Files");
        SocketServerClient client = new SocketServerClient();
        Socket socket = client.initializeSocket("localhost", "9192", frame);
        // A null socket means no connection was made, so exit with status 1.
        if (socket == null) {
            System.exit(1);
        }
        PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
        // The first line names the application class the server runs.
        out.println(FilesApplication.class.getName());
        List<String[]> destinations = new ArrayList<String[]>();
        for (String name: args) {
            out.println(name);
            // {name, null} shows the file in the panel under that name instead of saving it to a
            // path.
            destinations.add(new String[] {name, null});
        }
        out.println();
        // Without the flush, the request can stay buffered while the reply is awaited.
        out.flush();
        ExtractedData data = new ExtractedData();
        data.extract(client.getSocketReader(), destinations);
        socket.close();
        ExtractedDataPanel.displayDialog(new ExtractedDataPanel(data, destinations, "Files", frame));
        System.exit(0);
    }
}
