/*
 * Builds the dialog's body as a GridBagLayout panel: an optional top-left image sits in column 0,
 * and column 1 stacks, one row each, the heading and the detail message when their texts are
 * non-empty, and then the progress view taken from the controller. The panel goes into the content
 * pane's center and the dialog is packed. updateUI later reloads only the detail text, so it
 * relies on initUI having created myDetailedMessage first.
 */
package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressDialogController;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProgressBarDialog extends AbstractProgressDialog implements ActionListener {
    protected JLabel myDetailedMessage;

    /**
     * Constructor.
     * 
     * @param aParentFrame
     *            Parent frame which this dialog is connected to.
     * @param aProgressController
     *            Progress dialog controller.
     */
    public ProgressBarDialog(Frame aParentFrame, ProgressDialogController aProgressController) {
        super(aParentFrame, aProgressController);
    }

    @Override
    protected void initUI() {
        super.initUI();

        JPanel upperPanel = new JPanel();
        upperPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridy = 0;
        gbc.gridx = 0;
        // The image cell gets 10 extra pixels of height, and weighty pushes any spare vertical
        // space into the grid.
        gbc.ipady = 10;
        gbc.weighty = 100;
        gbc.weightx = 0;
        Image img = myModel.getTopLeftIcon();
        if (img != null) {
            gbc.insets = new Insets(12, 6, 0, 0);

            upperPanel.add(new JLabel(new ImageIcon(img)), gbc);
            // With an image, column 1 starts 6 pixels from it; without one, it keeps a 12-pixel
            // left margin from the panel edge.
            gbc.insets = new Insets(12, 6, 0, 12);
        } else {
            gbc.insets = new Insets(12, 12, 0, 12);
        }

        gbc.weightx = 100;
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;

        if (myModel.getHeadingText().length() > 0) {
            upperPanel.add(myHeading, gbc);
            // Each added row bumps gridy, so a missing heading or message leaves no empty row in
            // the grid.
            gbc.gridy++;
        }

        myDetailedMessage = PLabel.createValueText();
        String detailsMessage = myModel.getDetailMessage();
        if (detailsMessage.length() > 0) {
            myDetailedMessage.setText(detailsMessage);
            upperPanel.add(myDetailedMessage, gbc);
            gbc.gridy++;
        }

        // The view is the last row, so only it gets a 12-pixel bottom inset.
        if (img != null) {
            gbc.insets = new Insets(12, 6, 12, 12);
        } else {
            gbc.insets = new Insets(12, 12, 12, 12);
        }

        // The view is added at whichever gridy the optional rows left.
        upperPanel.add(myController.getProgressController().getView(), gbc);
        getContentPane().add(upperPanel, BorderLayout.CENTER);

        pack();
    }

    @Override
    protected void updateUI() {
        super.updateUI();

        myDetailedMessage.setText(myModel.getDetailMessage());
    }
}
