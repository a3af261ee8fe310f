package com.britenor.hopper.utilities;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Utility methods shared by the Hopper user interfaces.
 **/
public class HopperLib {

    private HopperLib() {
    }

    /**
     * Method to show an error message.
     * @param title of the message.
     * @param message to show.
     * @param c parent Component, or null to print the message on standard error.
     */
    public static void showErrorMessage(String title, String message, Component c) {
        showMessage(title, message, JOptionPane.ERROR_MESSAGE, c);
    }

    /**
     * Method to show an information message.
     * @param title of the message.
     * @param message to show.
     * @param c parent Component, or null to print the message on standard error.
     */
    public static void showMessage(String title, String message, Component c) {
        showMessage(title, message, JOptionPane.INFORMATION_MESSAGE, c);
    }

    /**
     * Method to show a message in a dialog, or on standard error when there is no parent Component.
     * @param title of the message.
     * @param message to show.
     * @param messageType JOptionPane type of the message.
     * @param c parent Component.
     */
    private static void showMessage(String title, String message, int messageType, Component c) {
        // With no parent, nothing needs a display, so this also works without a screen.
        if (c == null) {
            System.err.println(title + ": " + message);
            return;
        }
        // The dialog is modal, so this returns only once the user dismisses it.
        JOptionPane.showMessageDialog(c, message, title, messageType);
    }

    /**
     * Method to ask the user for a file to save to.
     * @param propertyKey Java property holding the directory to start in; the chosen file's directory is stored there.
     * @param title of the dialog.
     * @param c parent Component.
     * @return path of the chosen file, or null if the user cancelled.
     */
    public static String searchForOutputFile(String propertyKey, String title, Component c) {
        // If the property is unset, the path is null and JFileChooser starts in the user's default
        // directory.
        JFileChooser chooser = new JFileChooser(System.getProperty(propertyKey));
        chooser.setDialogTitle(title);
        if (chooser.showSaveDialog(c) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        // The chosen directory is remembered so the next call with the same key starts there.
        System.setProperty(propertyKey, file.getParent());
        return file.getPath();
    }

    /**
     * Method to centre a dialog over a Component.
     * @param dialog to position.
     * @param c Component to centre the dialog over.
     */
    public static void positionDialog(JDialog dialog, Component c) {
        // A null Component centres the dialog on the screen.
        dialog.setLocationRelativeTo(c);
    }
}
