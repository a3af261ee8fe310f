package com.britenor.hopper.socket_server;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility package for interaction with the Java applications. Assumes standard introductory information for all
 * communications with the server-side:
 *  *STDOUT    // Standard output from execution on the application.
 *  <lines of output including ...
 *  *STDERR    // Standard error from execution on the application.
 *  <lines of error output including ...
 *  *FILEn    // File returned from execution on the application. There will be as many *FILE<n> sections as there are
 *             entries in the fileDestinations parameter passed into the extract method.
 *  <lines of file output including ...
 *  *DONE // Indication that all data has been transmitted to the client.
 **/
public class ExtractedData {
    
    private List<String> standardOut = new ArrayList<String>();
    private List<String> standardError = new ArrayList<String>();
    private ArrayList<ArrayList<String>> results = new ArrayList<ArrayList<String>>();
    
    /**
     * Method to extract data from the input stream and populate the standardOut, standardError and results members.
     * @param br BufferedReader of the input stream.
     * @param fileDestinations List of String arrays where the first entry of the array is the filename to show to the
     *  user for the *FILE<n> data and the second entry contains the name of the file to save this data into. If either
     *  entry is null then the field is unused. If the first entry in all pairs is null then the results will not be
     *  displayed. If the second entry in all pairs is null then the data will only be displayed to the user. The file
     *  named on the second entry in the pair is opened, written to and closed by this method.
     * @throws IOException 
     */
    public void extract(BufferedReader br, List<String[]> fileDestinations) throws IOException {
        // Reads and discards the opening header line without checking that it is "*STDOUT".
        String line = br.readLine();
        
        // Loop until all standard out messages are received. 
        line = br.readLine();
        // The standard output section ends only at a line exactly equal to "*STDERR", or at end of
        // stream.
        while (line != null && !line.equals("*STDERR")) {
            standardOut.add(line);
            line = br.readLine();
        }

        // Loop until standard error messages are received.
        line = br.readLine();
        // Prefix matches, so any "*FILE<n>" header or a "*DONE" line ends the standard error
        // section.
        while (line != null && !line.startsWith("*FILE") && !line.startsWith("*DONE")) {
            standardError.add(line);
            line = br.readLine();
        }
        
        // Loop through any data files and store as necessary.
        int i = 0;
        // Each pass handles one *FILE section, and `i` picks its fileDestinations entry by arrival
        // order. There must be at least as many entries as sections, or get(i) throws.
        while (line != null && !line.equals("*DONE")) {
            // Open output file if necessary then get data.
            boolean fileOutput = (fileDestinations != null && fileDestinations.get(i)[1] != null);
            PrintWriter pw = null;
            ArrayList<String> lines = null;
            // A section written to a file adds nothing to results. So results indices count only
            // displayed sections, which is why the panel keeps its own counter `j`.
            if (fileOutput) {
                pw = new PrintWriter(new FileWriter(fileDestinations.get(i)[1]));
            } else {
                lines = new ArrayList<String>();
                results.add(lines);
            }
            // Skips the "*FILE<n>" header line itself.
            line = br.readLine();
            while (line != null && !line.equals("*DONE") && !line.startsWith("*FILE")) {
                if (fileOutput) {
                    pw.println(line);
                } else {
                    lines.add(line);
                }
                line = br.readLine();
            }
            if (fileOutput) {
                pw.close();
            }
            i++;
        }
    }
    
    /**
     * Method to see is any retrieval errors exist.
     * @return whether or not errors were detected.
     */
    public boolean isRetrievalErrors() {
        if (standardError == null) {
            return false;
        }
        
        // The only reply treated as error-free is exactly two lines: "None", then a blank or
        // whitespace-only line. Any other count or content is an error.
        return standardError.size() != 2 || !standardError.get(0).equals("None")
               || !standardError.get(1).trim().isEmpty();
    }
    
    /**
     * Method to see if data is available to show to the user.
     * @return whether or not data is available.
     */
    public boolean isDataAvailable() {
        return true;
    }
    
    /**
     * Debugging method prints row counts then optionally writes files for the stdout, stderr and *FILEn files
     * returned.
     * @param writeFiles whether or not to write file.
     */
    public void debug(boolean writeFiles) {
       System.err.println("*STDOUT lines: " + getStandardOut().size());
       System.err.println("*STDERR lines: " + getStandardError().size());
       System.err.println("*FILEs: " + getResults().size());
       if (writeFiles) {
           try {
            writeFile("stdout", getStandardOut());
            writeFile("stderr", getStandardError());
            int i = 0;
            for (List<String> lines: getResults()) {
                i++;
                writeFile("FILE" + i, lines);
            }
           } catch (IOException e) {
            e.printStackTrace();
           }
       }
    }
    
    /**
     * Method to write a file.
     * @param fileName filename to write to.
     * @param lines lines to write to the file.
     * @throws IOException if an I/O error is encountered while writing to the file.
     */
    private void writeFile(String fileName, List<String> lines) throws IOException {
        PrintWriter pw = new PrintWriter(new FileWriter(fileName));
        for (String line: lines) {
            pw.println(line);
        }
        pw.close();
    }
    
    /**
     * @return the standardOut
     */
    public List<String> getStandardOut() {
        return standardOut;
    }
    /**
     * @return the standardError
     */
    public List<String> getStandardError() {
        return standardError;
    }
    /**
     * @return the results
     */
    public ArrayList<ArrayList<String>> getResults() {
        return results;
    }
}
