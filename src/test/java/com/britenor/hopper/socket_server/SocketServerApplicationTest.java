/*
 * Runs FilesApplication end to end through SocketServer on loopback port 9192, serving a temporary
 * directory that holds a.csv and b.csv. One test drives ServerTest as a child JVM from a request
 * file. The other connects directly with SocketServerClient and checks the failure reply for names
 * that do not resolve to files inside the served directory.
 */
package com.britenor.hopper.socket_server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs FilesApplication in the stand-in server on port 9192, serving a temporary directory.
 **/
public class SocketServerApplicationTest {

    @ClassRule
    public static TemporaryFolder served = new TemporaryFolder();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        Files.write(served.newFile("a.csv").toPath(), Arrays.asList("a,1", "a,2"));
        Files.write(served.newFile("b.csv").toPath(), Arrays.asList("b,1"));
        // The constructor binds the port before the thread starts, so clients can connect as soon
        // as this method returns. The daemon thread keeps the endless loop in serve from holding
        // the JVM open.
        SocketServer server = new SocketServer(9192, served.getRoot(), true);
        Thread thread = new Thread(() -> {
            try {
                server.serve();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Runs ServerTest as a child process in the temporary folder.
     * @return its exit code.
     */
    private int runServerTest(String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), ServerTest.class.getName()));
        command.addAll(Arrays.asList(args));
        // The child shares this JVM's runtime and class path and runs in the per-test folder, so
        // files it writes by relative name land there.
        return new ProcessBuilder(command).directory(folder.getRoot()).inheritIO().start().waitFor();
    }

    @Test
    public void serverTestReceivesTheRequestedFiles() throws Exception {
        File request = folder.newFile("request.txt");
        // The empty last line ends the list of names that FilesApplication reads.
        Files.write(request.toPath(), Arrays.asList("com.britenor.hopper.example.FilesApplication", "a.csv", "b.csv",
                                                    ""));
        assertEquals(0, runServerTest(request.getPath()));
        assertEquals(Arrays.asList("a,1", "a,2"), Files.readAllLines(new File(folder.getRoot(), "FILE1").toPath()));
        assertEquals(Arrays.asList("b,1"), Files.readAllLines(new File(folder.getRoot(), "test.out").toPath()));

        assertEquals(1, runServerTest());
    }

    @Test
    public void missingOrOutsideFileGivesTheFailureReply() throws Exception {
        Files.write(folder.newFile("outside.csv").toPath(), Arrays.asList("outside"));
        // Both temporary roots sit in the default temporary directory, so the second name leaves
        // the served root and reaches a real file in this test's folder. That file passes isFile,
        // but its canonical path lies outside the served directory.
        for (String name: new String[] {"missing.csv", "../" + folder.getRoot().getName() + "/outside.csv"}) {
            SocketServerClient client = new SocketServerClient();
            client.initializeSocket("localhost", "9192", null);
            client.socketOut.println("com.britenor.hopper.example.FilesApplication");
            client.socketOut.println(name);
            client.socketOut.println();
            client.socketOut.flush();
            ExtractedData data = new ExtractedData();
            data.extract(client.getSocketReader(), null);

            assertTrue(name, data.isRetrievalErrors());
            assertEquals(Arrays.asList("Failure"), data.getStandardOut());
        }
    }
}
