/*
 * Feeds literal socket replies to ExtractedData and checks how it splits them into standard
 * output, results, saved files and the error flag.
 */
package com.britenor.hopper.socket_server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtractedDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ExtractedData extract(String reply, List<String[]> fileDestinations) throws Exception {
        ExtractedData data = new ExtractedData();
        data.extract(new BufferedReader(new StringReader(reply)), fileDestinations);
        return data;
    }

    @Test
    public void extractKeepsShownFilesAndWritesSavedOnes() throws Exception {
        File saved = new File(folder.getRoot(), "saved.csv");
        // A destination with a name and no path keeps its section in getResults. One with only a
        // path writes its section to that file and adds nothing to the results, so FILE1 is the
        // single result and FILE2 ends up on disk.
        ExtractedData data = extract("*STDOUT\nran\n*STDERR\nNone\n\n*FILE1\na,1\nb,2\n*FILE2\nc,3\n*DONE\n",
                                     Arrays.asList(new String[] {"Shown", null},
                                                   new String[] {null, saved.getPath()}));

        assertEquals(Arrays.asList("ran"), data.getStandardOut());
        assertEquals(1, data.getResults().size());
        assertEquals(Arrays.asList("a,1", "b,2"), data.getResults().get(0));
        assertEquals(Arrays.asList("c,3"), Files.readAllLines(saved.toPath()));
        assertFalse(data.isRetrievalErrors());
    }

    @Test
    public void realErrorIsARetrievalError() throws Exception {
        // Both replies count as retrieval errors: the first has a line after "None" before the
        // blank line, and the second has a first error line other than "None". No destinations are
        // passed because neither reply has a FILE section.
        assertTrue(extract("*STDOUT\n*STDERR\nNone\nout of memory\n*DONE\n", null).isRetrievalErrors());
        assertTrue(extract("*STDOUT\n*STDERR\nboom\n\n*DONE\n", null).isRetrievalErrors());
    }
}
