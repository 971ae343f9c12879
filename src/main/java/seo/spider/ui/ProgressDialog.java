/*
 * Shows a small modeless progress dialog with a message label and a progress bar. While it is open
 * it makes the parent's root pane glass pane visible with a mouse listener, and close undoes that
 * before disposing the dialog.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import seo.spider.spider.StateStoreUpdateData;

public final class ProgressDialog {

    private JDialog dialog;

    private JProgressBar progressBar;

    private JLabel messageLabel;

    private Component glassPane;

    private MouseListener glassPaneClickListener;

    public ProgressDialog(Frame parent, String title) {
        // The dialog is built and shown from within the constructor, so creating an instance puts
        // it on screen at once.
        this.dialog = new JDialog(parent, title);
        this.dialog.setPreferredSize(UiScale.scaledDimension(300, 100));
        this.glassPaneClickListener = new GlassPaneClickListener(this);

        Container paneContentPane = this.dialog.getContentPane();

        BorderLayout paneContentPaneLayout = new BorderLayout();
        paneContentPaneLayout.setHgap(UiScale.scaleInt(10));
        paneContentPaneLayout.setVgap(UiScale.scaleInt(10));

        paneContentPane.setLayout(paneContentPaneLayout);

        // Alignment 0 is SwingConstants.CENTER, so the message is centered above the bar.
        this.messageLabel = new JLabel("", 0);
        paneContentPane.add(this.messageLabel, "First");

        this.progressBar = new JProgressBar();
        this.progressBar.setMaximum(100);
        this.progressBar.setValue(0);
        this.progressBar.setStringPainted(true);
        // The bar starts indeterminate until an update with a total arrives.
        this.progressBar.setIndeterminate(true);
        paneContentPane.add(this.progressBar, "Center");

        // The empty labels on each side act only as spacers, with the scaled gaps set above.
        JLabel sp1 = new JLabel("");
        paneContentPane.add(sp1, "Before");

        JLabel sp2 = new JLabel("");
        paneContentPane.add(sp2, "After");

        this.dialog.pack();
        this.dialog.setLocationRelativeTo(parent);

        // The glass pane is installed only when the dialog's parent has child components, because
        // its root pane is found through the first one.
        if (this.dialog.getParent().getComponentCount() != 0) {
            this.glassPane = SwingUtilities.getRootPane(this.dialog.getParent().getComponent(0)).getGlassPane();
            // A visible glass pane with a mouse listener receives mouse events in place of the
            // components beneath it.
            this.glassPane.setVisible(true);
            this.glassPane.addMouseListener(this.glassPaneClickListener);
        }
        this.dialog.setVisible(true);
    }

    public final void updateProgress(StateStoreUpdateData update) {
        this.messageLabel.setText(update.message);

        // With a total of 200 and 50 completed, the bar becomes determinate and shows 25%; an
        // update without a total makes it indeterminate again.
        if (update.hasTotal) {
            this.progressBar.setIndeterminate(false);
            this.progressBar.setMaximum(update.total);
            this.progressBar.setValue(update.completed);
        } else {
            this.progressBar.setIndeterminate(true);
        }
    }

    public final void close() {
        // glassPane is null when the constructor found no child component, so there is then
        // nothing to undo.
        if (this.glassPane != null) {
            this.glassPane.removeMouseListener(this.glassPaneClickListener);
            this.glassPane.setVisible(false);
        }
        this.dialog.dispose();
    }

    /** Clicks on the blocked main window bring the progress dialog back to the front. */
    private static final class GlassPaneClickListener extends MouseAdapter {

        private final ProgressDialog owner;

        GlassPaneClickListener(ProgressDialog owner) {
            this.owner = owner;
        }

        @Override
        public final void mouseClicked(MouseEvent e) {
            this.owner.dialog.toFront();
        }
    }
}
