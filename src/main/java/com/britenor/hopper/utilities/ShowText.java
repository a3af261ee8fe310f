package com.britenor.hopper.utilities;

import java.awt.Dimension;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Modal dialog showing lines of text, as HTML when the text starts with "<html>". Built by ShowText.Builder.
 **/
public class ShowText extends JDialog {

    private ShowText(Builder builder) {
        // Modal, so setVisible(true) blocks until the dialog closes.
        super(builder.frame, builder.title, true);
        // Lines are joined with "\n" and no trailing newline. The collection must be set before
        // build, since String.join throws on null.
        String text = String.join("\n", builder.lines);
        // Only an exact, case-sensitive leading "<html>" selects HTML. "<HTML>" is shown as plain
        // text.
        JEditorPane pane = new JEditorPane(text.startsWith("<html>") ? "text/html" : "text/plain", text);
        pane.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(pane);
        scrollPane.setPreferredSize(new Dimension(600, 400));
        add(scrollPane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Packed after the scroll pane is added so its 600x400 preferred size counts, and before
        // positioning, because centring needs the final size.
        pack();
        HopperLib.positionDialog(this, builder.frame);
    }

    /**
     * Builder of a ShowText dialog.
     **/
    public static class Builder {

        private String title;
        private Collection<String> lines;
        private JFrame frame;

        /**
         * @param title of the dialog.
         * @return this Builder.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param lines to show.
         * @return this Builder.
         */
        public Builder setStringCollection(Collection<String> lines) {
            this.lines = lines;
            return this;
        }

        /**
         * @param frame owning the dialog.
         * @return this Builder.
         */
        public Builder setFrame(JFrame frame) {
            this.frame = frame;
            return this;
        }

        /**
         * @return the dialog, not yet visible.
         */
        public ShowText build() {
            return new ShowText(this);
        }
    }
}
