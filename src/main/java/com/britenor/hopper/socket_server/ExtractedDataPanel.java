package com.britenor.hopper.socket_server;

import com.britenor.hopper.utilities.HopperLib;
import com.britenor.hopper.utilities.ShowText;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Utility panel to display the data extracted from the server. Has a "Show messages" button plus displays the contents
 * of the results.
 **/
public class ExtractedDataPanel extends JPanel {

    /**
     * This is a key passed to HopperLib.searchForOutputFile, not a path.
     */
    private static final String BASE_DIRECTORY = "extracted_data_panel.base_directory";
    
    private ExtractedData extractedData;
    /**
     * Static and shared by every panel. Each displayDialog call replaces it, and smallExitAction
     * disposes only the most recent one.
     */
    private static JDialog dialogDisplay;
    private String label;
    private JFrame frame;
    private List<String[]> fileDestinations;
    
    public ExtractedDataPanel(ExtractedData extractedData, List<String[]> fileDestinations, String label,
                              JFrame frame) {
        this(extractedData, BoxLayout.Y_AXIS, fileDestinations, label, frame);
    }
    
    /**
     * With null extractedData the panel stays empty with no layout set. Label, frame and
     * fileDestinations are still stored.
     */
    ExtractedDataPanel(ExtractedData extractedData, int orientation, List<String[]> fileDestinations, String label,
            JFrame frame) {
        this.label = label;
        this.frame = frame;
        this.fileDestinations = fileDestinations;
        
        if (extractedData == null) {
            return;
        }
        this.extractedData = extractedData;
        
        setLayout(new BoxLayout(this, orientation));

        // Show messages button
        Box box = Box.createHorizontalBox();
        add(box);
        box.add(new JLabel(label));
        box.add(getItemSpacer(orientation));
        
        if (orientation == BoxLayout.Y_AXIS) {
            // The extra 5-pixel gap is added only in vertical layout.
            add(Box.createRigidArea(new Dimension(0, 5)));
        }
        
        JButton b = addAction("Show messages", "Show program output and error messagess.", orientation);
        b.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showMessagesAction();
            }
        });
        
        // `i` indexes fileDestinations, while `j` counts only displayed entries. `j` matches
        // positions in ExtractedData.getResults(), which skips sections written to a file.
        int j = 0;
        for (int i = 0; i < fileDestinations.size(); i++) {
            String[] fileInfo = fileDestinations.get(i);
            // Pair layout is {display label, output file name}. Exactly one of the two is expected
            // to be non-null.
            if (fileInfo[0] == null && fileInfo[1] != null) { // No display, just label.
                add(new JLabel(" "));
                box = Box.createHorizontalBox();
                add(box);
                box.add(new JLabel("File " + fileInfo[1] + " created."));
                box.add(Box.createHorizontalGlue());
                
            } else if (fileInfo[0] == null && fileInfo[1] == null) {
                // Both values null -- ignore but print error.
                System.err.println("fileInfo has 2 null values");
                
            } else if (fileInfo[0] != null && fileInfo[1] != null) {
                // Should never occur.
                System.err.println("fileInfo has 2 non-null values");
             
            // First value non-null -- do standard action.
            } else {
                add(new JLabel(" "));
                box = Box.createHorizontalBox();
                add(box);
                box.add(new JLabel(fileInfo[0]));
                box.add(getItemSpacer(orientation));
                
                b = addAction("Show", "Show retrieved data.", orientation);
                // Encodes both indices as "i j". For example, "2 1" means the third destination
                // and the second displayed result.
                b.setActionCommand("" + i + " " + j);
                b.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        showAction(e.getActionCommand());
                    }});

                b = addAction("Save", "Save retrieved data to a file.", orientation);
                b.setActionCommand("" + i + " " + j);
                b.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        saveAction(e.getActionCommand());
                    }});

                b = addAction("Copy all", "Copy retrieved data to the clipboard to paste into a spreadsheet.",
                              orientation);
                b.setActionCommand("" + i + " " + j);
                b.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        copyAllAction(e.getActionCommand());
                    }});
                j++;
            }
        }
    }
    
    /**
     * Method to provide spacing of panel display items.
     * @param orientation of the items.
     * @return desired spacer Component.
     */
    private Component getItemSpacer(int orientation) {
        // Vertical layout pushes items left with glue. Horizontal layout uses a fixed 15-pixel
        // gap.
        return orientation == BoxLayout.Y_AXIS ? Box.createHorizontalGlue() : Box.createHorizontalStrut(15);
    }
    
    /**
     * Method to add an action (button) with a label to the panel. 
     * @param actionCommand to use for the button.
     * @param label to associated label for the action.
     * @param orientation desired orientation of the action.
     * @return JButton created by this method.
     */
    private JButton addAction(String actionCommand, String label, int orientation) {
        // Each action gets its own row, followed by a 10-pixel vertical gap.
        Box box = Box.createHorizontalBox();
        add(box);
        if (orientation == BoxLayout.Y_AXIS) {
            box.add(Box.createRigidArea(new Dimension(20, 0)));
        }
        JButton button = new JButton(actionCommand);
        box.add(button);
        if (orientation == BoxLayout.Y_AXIS) {
            box.add(Box.createRigidArea(new Dimension(15, 0)));
        }
        box.add(new JLabel(label));
        box.add(getItemSpacer(orientation));
        add(Box.createRigidArea(new Dimension(0, 10)));
        
        return button;
    }
    
    /**
     * Method to display the requested retrieved data.
     * @param actionCommand command detailing which *FILE<n> to display. It will be a string of the format i j.
     */
    private void showAction(String actionCommand) {
        String[] tokens = actionCommand.split(" ");
        int i = Integer.parseInt(tokens[0]);
        int j = Integer.parseInt(tokens[1]);
        String fileLabel = fileDestinations.get(i)[0];

        List<String> results = null;
        // The placeholder is used only when there are no results at all. Otherwise get(j) must be
        // in range.
        if (extractedData.getResults().size() > 0) {
            results = extractedData.getResults().get(j);
        } else {
            results = new ArrayList<String>(1);
            results.add("No results generated.");
        }
        // Copy results to an HTML list for formatted output.
        List<String> updatedResults = new ArrayList<String>(results.size());
        for (String s: results) {
            updatedResults.add(s);
        }
        // Inserting at index 0 in reverse order leaves the top as "<html>", "<body>", "<pre>".
        updatedResults.add(0, "<pre>");
        updatedResults.add(0, "<body>");
        updatedResults.add(0, "<html>");
        updatedResults.add("</pre>");
        updatedResults.add("</body>");
        updatedResults.add("</html>");
        
        ShowText showText = new ShowText.Builder().setTitle(fileLabel).setStringCollection(updatedResults)
                                                  .setFrame(frame).build();
        showText.setVisible(true);
    }
    
    /**
     * Action to show stdout and stderr messages.
     */
    private void showMessagesAction() {
        
        // The extra 3 slots hold the two headings and the blank separator line.
        List<String> messages = new ArrayList<String>(extractedData.getStandardOut().size() +
                                                      extractedData.getStandardError().size() + 3);
        messages.add("Standard out:");
        for (String line: extractedData.getStandardOut()) {
            messages.add(line);
        }
        messages.add(" ");
        messages.add("Standard error:");
        for (String line: extractedData.getStandardError()) {
            messages.add(line);
        }
        ShowText showText = new ShowText.Builder().setTitle(label + " program messages").setStringCollection(messages)
                                                  .setFrame(frame).build();
        showText.setVisible(true);
    }
    
    /**
     * Method to save the requested data to a file.
     * @param actionCommand command detailing which *FILE<n> to save. It will be a string of the format i j.
     */
    private void saveAction(String actionCommand) {
        String[] tokens = actionCommand.split(" ");
        int i = Integer.parseInt(tokens[0]);
        int j = Integer.parseInt(tokens[1]);
        String fileLabel = fileDestinations.get(i)[0];

        // Unlike showAction, there is no placeholder here when results are empty.
        List<String> results = extractedData.getResults().get(j);

        String fileName = HopperLib.searchForOutputFile(ExtractedDataPanel.BASE_DIRECTORY, "Save " + fileLabel,
                                                        frame.getRootPane());
        // A null file name means no file was chosen, so nothing is written.
        if (fileName == null) {
            return;
        }
        
        File file = new File(fileName);
        try {
            PrintWriter pw = new PrintWriter(new FileWriter(file));
            for (String line: results) {
                pw.println(line);
            }
            pw.close();
            HopperLib.showMessage("Data Saved", "Your data has been saved.", this);
        } catch (IOException e) {
            HopperLib.showErrorMessage("Error Writing Data", "There was an error writing your data: " + e, this);
        }
    }
    
    /**
     * Method to copy all retrieved data to the clipboard after replacing commas with tabs.
     * @param actionCommand command detailing which *FILE<n> to copy. It will be a string of the format i j.
     */
    private void copyAllAction(String actionCommand) {
        String[] tokens = actionCommand.split(" ");
        int i = Integer.parseInt(tokens[0]);
        int j = Integer.parseInt(tokens[1]);
        String fileLabel = fileDestinations.get(i)[0];

        List<String> results = extractedData.getResults().get(j);

        // Verify data exists to display.
        if (results.size() < 1) {
            HopperLib.showErrorMessage("No Data", "No data available to copy.", this);
            return;
        }
        
        // Build a string of the list with everything separated by tabs for rows.
        StringBuilder sb = results.size() > 1 ? new StringBuilder(results.get(0).length() * results.size())
                                              : new StringBuilder(results.size() * 30);
        boolean firstTime = true;
        for (String line: results) {
            if (firstTime) {
                firstTime = false;
            } else {
                // The platform line separator goes between rows only, never after the last row.
                sb.append(System.getProperty("line.separator"));
            }
            // Plain split, so quoted commas are not respected. String.split also drops trailing
            // empty fields: "a,b,," becomes "a<tab>b".
            tokens = line.split(",");
            for (i = 0; i < tokens.length; i++) {
                sb.append(tokens[i]);
                if (i < tokens.length - 1) {
                    sb.append("\t");
                }
            }
        }
        StringSelection stringSelection = new StringSelection(sb.toString());
        // The selection also serves as its own clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, stringSelection);
        HopperLib.showMessage("Data Copied", "Data copied successfully.", this);
    }
    
    /**
     * Method to create a dialog to display the panel.
     * @param edp to display.
     */
    public static void displayDialog(ExtractedDataPanel edp) {

        // Modal, so this call blocks until the dialog is closed.
        dialogDisplay = new JDialog(edp.getFrame(), "Panel", true);
        Box box = Box.createVerticalBox();
        dialogDisplay.add(box);

        box.add(edp);

        JButton b = new JButton("Close");
        box.add(b);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                smallExitAction();
            }
        });
        dialogDisplay.pack();
        HopperLib.positionDialog(dialogDisplay, edp.getFrame());
        dialogDisplay.setVisible(true);
    }
    
    /**
     * Method to exit the small dialog window.
     */
    private static void smallExitAction() {
        dialogDisplay.dispose();
    }
    

    /**
     * @return the frame
     */
    public JFrame getFrame() {
        return frame;
    }
}
