/*
 * Drives the "Copy all" button of ExtractedDataPanel on replies parsed by ExtractedData, and
 * checks the dialogs it opens and the text it leaves on the system clipboard. The helper parses a
 * reply into one shown destination and builds the panel with no parent frame. It then finds the
 * button by its text and clicks it on the event thread while a timer records and closes each
 * dialog.
 */
package com.britenor.hopper.socket_server;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class ExtractedDataPanelTest {

    /**
     * Builds the panel from a reply, clicks its "Copy all" button and closes the dialogs that it opens.
     * @return titles of the dialogs that were shown.
     */
    private static List<String> copyAll(String reply) throws Exception {
        final List<String[]> destinations = Collections.singletonList(new String[] {"Rows", null});
        final ExtractedData data = new ExtractedData();
        data.extract(new BufferedReader(new StringReader(reply)), destinations);
        final List<String> titles = new ArrayList<String>();
        // The whole block runs on the event thread, so the timer can only fire while doClick is
        // held inside a modal dialog's own event loop. A dialog that did not block would go
        // unrecorded, and the title list would stay empty.
        SwingUtilities.invokeAndWait(() -> {
            Timer closer = new Timer(200, e -> {
                for (Window window: Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        titles.add(((JDialog) window).getTitle());
                        window.dispose();
                    }
                }
            });
            closer.start();
            find(new ExtractedDataPanel(data, destinations, "Test", null), "Copy all").doClick();
            // Stopped before leaving the event thread so that no later tick closes dialogs opened
            // elsewhere.
            closer.stop();
        });
        return titles;
    }

    /**
     * Searches nested containers depth first for the first button whose text matches exactly, and
     * returns null if there is none, so doClick would then throw a NullPointerException.
     */
    private static AbstractButton find(Container container, String text) {
        for (Component component: container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton button = find((Container) component, text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    @Test
    public void copyAllPutsRowsOnClipboardWithTabs() throws Exception {
        // Each comma in a row becomes a tab, and the rows are joined by the platform line
        // separator with none after the last.
        assertEquals(Arrays.asList("Data Copied"), copyAll("*STDOUT\n*STDERR\nNone\n\n*FILE1\na,1\nb,2\n*DONE\n"));
        assertEquals("a\t1" + System.getProperty("line.separator") + "b\t2",
                     Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void copyAllWithNoRowsShowsNoData() throws Exception {
        assertEquals(Arrays.asList("No Data"), copyAll("*STDOUT\n*STDERR\nNone\n\n*FILE1\n*DONE\n"));
    }
}
