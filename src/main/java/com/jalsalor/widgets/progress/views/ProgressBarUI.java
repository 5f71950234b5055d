/*
 * Shows a progress component in one of two layouts, picked by the model on every rebuild. One is a
 * JProgressBar with optional side icons, an action button and estimated/elapsed time rows. The
 * other is an animated label with progress text above it. Model notifications reach the base class
 * update(); the extra keys registered here make icon or animation changes trigger a full initUI
 * rebuild. updateData queues a second event-thread task after the base refresh to push the bar
 * value, text and enabled state. setEnabled keeps the child labels and the side or animation icons
 * in step with the component's enabled state.
 */
package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.ProgressBarModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/**
 * 
 * This component is layout merge for certain bar or forward/reverse animation
 * and one or two lines text string(s).
 */
public class ProgressBarUI extends AbstractProgressUI implements ActionListener {

    protected JProgressBar myProgressBar;

    protected JLabel myIndeterminatedText;

    /**
     * This field hides the base class's myModel, so code written in this class reads this one (set
     * in initUI from the controller), while inherited methods such as updateTime read the base
     * field set by setModel.
     */
    protected ProgressBarModel myModel;
    
    /**
     * labels for the shape icons on the left and right of the progressbar
     */
    private JLabel myLeftImageLabel = new JLabel();
    
    /**
     * These starting labels let setEnabled set icons before createDeterminatedUI has replaced
     * them.
     */
    private JLabel myRightImageLabel = new JLabel();

    /**
     * Constructor.
     * 
     * @param aController
     *            Progress controller.
     */
    public ProgressBarUI(ProgressController aController) {
        super(aController);

        // Changing any of these keys makes the base update() flag a rebuild, so the layout is
        // built again rather than only refreshed.
        myFullRebuildRequiredKeys.add("animation");
        myFullRebuildRequiredKeys.add("lefticon");
        myFullRebuildRequiredKeys.add("righticon");
        myFullRebuildRequiredKeys.add("disabledlefticon");
        myFullRebuildRequiredKeys.add("disabledrighticon");
    }

    // /////////////////////////
    // Creation methods
    // /////////////////////////

    /**
     * Initializes progress bar panel UI.
     */
    @Override
    protected void initUI() {

        // remember the string painting.
        // This will be lost in super.initUI()
        Object stringPaintedOnTrack = Boolean.TRUE;

        // createDeterminatedUI replaces the bar with a new instance, so the old bar's property is
        // read now and copied onto the new one. It defaults to TRUE when no bar exists yet.
        if (myProgressBar != null) {
            stringPaintedOnTrack = myProgressBar
                    .getClientProperty("OrangeTouch.stringPaintedOnTrack");
        }

        // The base initUI removes all children, so both layouts below start from an empty
        // component.
        super.initUI();

        // Updates the model to the view
        myModel = (ProgressBarModel) myController.getModel();

        setLayout(new BorderLayout());

        if (myModel.isIndeterminatedAnimationUsed()) {
            // loadAnimationFiles replaces myAnimationLabel with a new label fixed to the forward
            // GIF's size, before the animation UI adds it.
            loadAnimationFiles();
            createIndeterminatedAnimationUI();
        } else {
            createDeterminatedUI();

            // restore what was lost
            if (myProgressBar != null) {
                // If the old bar had no such property, the value copied here is null.
                myProgressBar.putClientProperty("OrangeTouch.stringPaintedOnTrack",
                        stringPaintedOnTrack);
            }
        }

        updateTime();

        /**
         * This will refresh the value of display labels according to their
         * values in the model.
         */
        updateData();

        // Children were replaced, so the layout has to be recomputed.
        revalidate();
    }

    public void setStringPaintedOnTrack(boolean paintedOnTrack) {
        // myProgressBar is only created in the determinate layout, so this needs that layout to
        // have been built at least once.
        myProgressBar.putClientProperty("OrangeTouch.stringPaintedOnTrack",
                paintedOnTrack);
    }

    /**
     * Changes the status of the image icons and separately updates each
     * component to keep the colors correct.
     * 
     */
    @Override
    public void setEnabled(boolean enabled) {
        boolean oldEnabledStatus = super.isEnabled();
        // Icons and child states change only on a real transition, which is why
        // createDeterminatedUI first forces the state to true before calling this.
        if (oldEnabledStatus == enabled) {
            return;
        }

        super.setEnabled(enabled);

        if (myProgressBar != null) {
            myProgressBar.setEnabled(enabled);
        }

        if (myElapsedTimeLabel != null) {
            myElapsedTimeLabel.setEnabled(enabled);
        }

        if (myElapsedTimeValueLabel != null) {
            myElapsedTimeValueLabel.setEnabled(enabled);
        }

        if (myDurationLabel != null) {
            myDurationLabel.setEnabled(enabled);
        }

        if (myDurationValueLabel != null) {
            myDurationValueLabel.setEnabled(enabled);
        }

        // In animation mode, enabling shows the stopped GIF; updateData then calls
        // updateAnimationLabel to pick the icon that fits the progress state.
        if (myModel.isIndeterminatedAnimationUsed()) {
            if (enabled == false) {
                myAnimationLabel.setIcon(myDisabledAnimation);
            } else {
                myAnimationLabel.setIcon(myStoppedAnimation);
            }
        } else {
            Image leftIcon;
            Image rightIcon;

            if (enabled == false) {
                leftIcon = myModel.getLeftDisabledIcon();
                rightIcon = myModel.getRightDisabledIcon();
            } else {
                leftIcon = myModel.getLeftIcon();
                rightIcon = myModel.getRightIcon();
            }

            // A null icon from the model leaves the label's current icon in place.
            if (leftIcon != null) {
                myLeftImageLabel.setIcon(new ImageIcon(leftIcon));
            }

            if (rightIcon != null) {
                myRightImageLabel.setIcon(new ImageIcon(rightIcon));
            }

        }
    }

    /**
     * Creates progressbar determinated UI.
     * 
     */
    protected void createDeterminatedUI() {
        // create the label components
        myRightImageLabel = new JLabel();
        // Fresh labels on each rebuild, so a side icon removed from the model does not linger.
        myLeftImageLabel = new JLabel();
        
        // Creates left side of the progress bar.
        Box progressBox = Box.createHorizontalBox();

        // The left icon and its 6-pixel gap are added only when the model has one; the right icon
        // below follows the same rule.
        if (myModel.getLeftIcon() != null) {
            myLeftImageLabel.setIcon(new ImageIcon(myModel.getLeftIcon()));
            progressBox.add(myLeftImageLabel);
            progressBox.add(Box.createHorizontalStrut(ProgressBarUI.SMALL_COMPONENT_GAP));
        }

        myProgressBar = new JProgressBar();
        progressBox.add(myProgressBar);

        if (myModel.getRightIcon() != null) {
            myRightImageLabel.setIcon(new ImageIcon(myModel.getRightIcon()));
            progressBox.add(Box.createHorizontalStrut(ProgressBarUI.SMALL_COMPONENT_GAP));
            progressBox.add(myRightImageLabel);
        }

        if (myModel.isActionButtonVisible()) {
            progressBox.add(Box.createHorizontalStrut(ProgressBarUI.LARGE_COMPONENT_GAP));
            progressBox.add(myActionButton);

            // Sets the button's text, mnemonic and enabled state from the model's current action.
            updateActionButton();
        }

        // Creates right side of the progress bar UI.
        Box labelBox = Box.createVerticalBox();
        Box valueBox = Box.createVerticalBox();
        Box timesBox = Box.createHorizontalBox();

        if (myModel.isEstimatedDurationVisible()) {
            labelBox.add(myDurationLabel);
            valueBox.add(myDurationValueLabel);
        }

        if (myModel.isTimeFieldVisible()) {
            // The 6-pixel spacer goes in only when both the duration row and the time row are
            // shown.
            if (myModel.isEstimatedDurationVisible()) {
                labelBox.add(Box.createRigidArea(new Dimension(0, ProgressBarUI.SMALL_COMPONENT_GAP)));
                valueBox.add(Box.createRigidArea(new Dimension(0, ProgressBarUI.SMALL_COMPONENT_GAP)));
            }

            labelBox.add(myElapsedTimeLabel);
            valueBox.add(myElapsedTimeValueLabel);
        }

        // Trailing glue keeps both columns top-aligned when the times box is taller than its rows.
        labelBox.add(Box.createVerticalGlue());
        valueBox.add(Box.createVerticalGlue());

        timesBox.add(labelBox);
        timesBox.add(Box.createHorizontalStrut(ProgressBarUI.SMALL_COMPONENT_GAP));
        timesBox.add(valueBox);
        timesBox.add(Box.createHorizontalGlue());

        // Creates the content
        Box contentBox = Box.createVerticalBox();
        contentBox.add(progressBox);
        contentBox.add(Box.createVerticalStrut(ProgressBarUI.SMALL_COMPONENT_GAP));
        contentBox.add(timesBox);

        add(contentBox, BorderLayout.CENTER);

        // Setting true through the base method first means the next call differs whenever the
        // state is 2. That makes setEnabled(false) run fully and apply the disabled icons. For any
        // other state the call returns at once, keeping the icons set above.
        super.setEnabled(true);
        setEnabled(myModel.getProgressState() != 2);
    }

    /**
     * Creates progress bar indeterminated UI.
     * 
     */
    protected void createIndeterminatedAnimationUI() {
        // Creates the top part of indeterminated progress bar
        Box verticalBox = Box.createVerticalBox();
        Box contentBox = Box.createHorizontalBox();
        // The icon is chosen from the model's state and direction before the label is placed.
        updateAnimationLabel();
        contentBox.add(myAnimationLabel);

        if (myModel.isActionButtonVisible()) {
            contentBox.add(Box.createHorizontalStrut(ProgressBarUI.LARGE_COMPONENT_GAP));
            contentBox.add(myActionButton);

            updateActionButton();
        }

        contentBox.add(Box.createHorizontalGlue());
        verticalBox.add(contentBox);

        JPanel textPanel = new JPanel(new PMatrixLayout(2,
                ProgressBarUI.SMALL_COMPONENT_GAP,
                ProgressBarUI.SMALL_COMPONENT_GAP, 0, 0));

        textPanel.setOpaque(false);

        // The duration pair appears only when it is visible and the client has set it; labels go
        // in label/value pairs.
        if (myModel.isEstimatedDurationVisible()
                && myModel.isEstimatedDurationSetByClient()) {
            textPanel.add(myDurationLabel);
            textPanel.add(myDurationValueLabel);
        }

        if (myModel.isTimeFieldVisible()) {
            textPanel.add(myElapsedTimeLabel);
            textPanel.add(myElapsedTimeValueLabel);
        }

        if (myModel.isEstimatedDurationVisible()
                || myModel.isTimeFieldVisible()) {
            verticalBox.add(textPanel);
        }

        add(verticalBox, BorderLayout.CENTER);

        // Creates the top text part of indeterminated progress bar UI
        myIndeterminatedText = PLabel
                .createValueText(myModel.getProgressText());
        // The 12-pixel bottom border separates the progress text from the animation row below it.
        myIndeterminatedText.setBorder(new EmptyBorder(0, 0, ProgressBarUI.LARGE_COMPONENT_GAP, 0));

        add(myIndeterminatedText, BorderLayout.NORTH);
    }

    // /////////////////////////
    // Data update methods
    // /////////////////////////

    /**
     * Updates data depending to current state of model.
     * 
     */
    @Override
    protected void updateData() {
        // The base task refreshes time, rebuilds if flagged, and updates the button, duration and
        // animation icon. This task is queued after it, so it runs later on the event thread.
        super.updateData();

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if (myModel.isIndeterminatedAnimationUsed()) {
                    ProgressBarUI.this.updateAnimationLabel();

                    if (myIndeterminatedText != null && myModel != null) {
                        myIndeterminatedText
                                .setText(myModel.getProgressText());
                    }
                } else if (myModel.isIndeterminated()) {
                    // The bar animates only in state 0. In states 2 and 3 it is set empty, and in
                    // the others it is set full.
                    myProgressBar.setIndeterminate(myModel.getProgressState() == 0);
                    myProgressBar
                            .setStringPainted(myModel.isProgressTextVisible());
                    myProgressBar.setString(myModel.getProgressText());

                    if (myModel.getProgressState() == 2 || myModel.getProgressState() == 3) {
                        myProgressBar.setValue(myProgressBar.getMinimum());
                    } else {
                        myProgressBar.setValue(myProgressBar.getMaximum());
                    }
                } else {
                    // Minimum is set before maximum and value, so the bar's range is in place when
                    // the value is applied.
                    int minValue = myModel.getMinimumValue();
                    int maxValue = myModel.getMaximumValue();
                    int curValue = myModel.getCurrentValue();

                    myProgressBar.setMinimum(minValue);
                    myProgressBar.setMaximum(maxValue);
                    myProgressBar.setValue(curValue);
                    /**
                     * This code will write the progress text when it is set.
                     * Otherwise writes percentage indicator
                     */

                    myProgressBar.setStringPainted(myModel
                            .isProgressTextVisible());

                    if (myModel.isProgressTextVisible()) {
                        // set progress text
                        String progressText = myModel.getProgressText();

                        // A null or empty model text falls back to a percent string.
                        if (progressText == null || progressText.length() == 0) {
                            // Percent of the range done, e.g. 150 in 100..200 gives "50%".
                            progressText = String.valueOf((int) (myProgressBar.getPercentComplete() * 100)) + "%";
                        }

                        myProgressBar.setString(progressText);
                    }
                }

                /**
                 * Changes the status of the progressBar.
                 * 
                 */
                if (myModel!=null) {
                    // State 2 disables the component; any other state enables it.
                    setEnabled(myModel.getProgressState() != 2);
                    // Enabling sets the stopped GIF, so the state-based animation icon is applied
                    // again afterwards.
                    if (isEnabled() && myModel.isIndeterminatedAnimationUsed()) {
                        ProgressBarUI.this.updateAnimationLabel();
                    }
                }
                // Repaint after all the bar, label and icon changes from this task.
                repaint();
            }
        });
    }
}
