/*
 * Tests the embedded progress bar and the progress dialog by driving a ProgressController and its
 * models from the test thread. The view is built on the event dispatch thread and updates later,
 * so each check first flushes the event queue. ProgressSource tasks count their start, stop and
 * cancel calls and can veto cancel or restart, which lets the tests check how the controller
 * combines several sources. The dialog tests wrap the same controller in a
 * ProgressDialogController, for both auto-closing and blocking dialogs.
 */
package com.jalsalor.widgets.progress.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsalor.LafTestSupport;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressSource;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Embedded progress, cancel / stop / restart through the sources, and the progress dialog.
 */
public class ProgressTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        LafTestSupport.install();
    }

    /** A task that counts the calls and may refuse cancel or restart. */
    static class Task implements ProgressSource {
        /**
         * Both default to true; a test sets one to false to make this source refuse cancel or
         * restart.
         */
        boolean myCancelOK = true, myRestartOK = true;
        int myStarts, myStops, myCancels;
        public void start() { myStarts++; }
        public void stop() { myStops++; }
        public void cancel() { myCancels++; }
        public boolean canBeRestarted() { return myRestartOK; }
        public boolean canBeCancelled() { return myCancelOK; }
    }

    /**
     * The model, controller and view are rebuilt by every embed call.
     */
    private ProgressBarModel myModel;
    private ProgressController myController;
    private ProgressBarUI myView;

    /**
     * The model is set on the controller before the view is created on the event thread, and the
     * view is attached last.
     */
    private void embed() throws Exception {
        myModel = new ProgressBarModel();
        myController = new ProgressController();
        myController.setModel(myModel);
        LafTestSupport.onEdt(() -> myView = new ProgressBarUI(myController));
        myController.setView(myView);
    }

    /**
     * Each empty invokeAndWait returns once everything queued before it has run, and repeating it
     * five times also lets events posted by those events run.
     */
    private static void flush() throws Exception {
        for (int i = 0; i < 5; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /**
     * Flushing before the click lets pending model changes reach the button, and flushing after
     * lets the click's own updates land before the asserts.
     */
    private static void click(AbstractButton b) throws Exception {
        flush();
        LafTestSupport.onEdt(b::doClick);
        flush();
    }

    @Test
    public void embeddedBarShowsPercentTextTimesAndModes() throws Exception {
        embed();
        myController.start();
        // The value 150 in the range 100 to 200 is (150 - 100) / (200 - 100), which shows as
        // "50%".
        myModel.setMinimumValue(100);
        myModel.setMaximumValue(200);
        myModel.setCurrentValue(150);
        // 125 is shown as 02:05, that is 2 × 60 + 5.
        myModel.setEstimatedDuration(125);
        flush();
        assertEquals("50%", myView.myProgressBar.getString());
        assertEquals("02:05", myView.myDurationValueLabel.getText());
        assertTrue(myModel.isTimerStarted());
        myModel.setProgressText("Copying");
        // In indeterminate mode the bar shows the progress text instead of the percentage.
        myModel.setIndeterminated(true);
        flush();
        assertEquals("Copying", myView.myProgressBar.getString());
        assertTrue(myView.myProgressBar.isIndeterminate());
        myController.stop();
        flush();
        assertFalse(myView.myProgressBar.isIndeterminate());
        assertEquals("00:01", myView.myElapsedTimeValueLabel.getText());
        myModel.setIndeterminatedAnimationUsed(true);
        flush();
        // After a stop with the indeterminate animation in use, the animation label shows the
        // stopped icon and repeats the progress text.
        assertSame(myView.myStoppedAnimation, myView.getAnimationLabel().getIcon());
        assertEquals("Copying", myView.myIndeterminatedText.getText());
    }

    @Test
    public void cancelIsVetoedStopOffersStartOnlyIfAllSourcesRestart() throws Exception {
        embed();
        Task a = new Task(), b = new Task();
        myController.addSource(a);
        myController.addSource(b);
        myController.start();
        // b vetoes cancel, so clicking cancels no source, not even a, and the state stays 0.
        b.myCancelOK = false;
        click(myView.myActionButton);
        assertEquals(0, a.myCancels);
        assertEquals(0, myModel.getProgressState());

        myModel.setCurrentAction("stopaction");
        // b cannot restart, so the stop still reaches both sources but the button is disabled
        // instead of turning into Start.
        b.myRestartOK = false;
        click(myView.myActionButton);
        assertEquals(1, a.myStops);
        assertEquals(1, b.myStops);
        assertFalse(myView.myActionButton.isEnabled());

        b.myRestartOK = true;
        myController.start();
        myModel.setCurrentAction("stopaction");
        myModel.setActionButtonEnabled(true);
        // With every source able to restart, stopping turns the button into Start, and clicking it
        // again starts a once and returns the state to 0.
        click(myView.myActionButton);
        assertEquals(WidgetResources.getString("StartAction_Text"), myView.myActionButton.getText());
        click(myView.myActionButton);
        assertEquals(1, a.myStarts);
        assertEquals(0, myModel.getProgressState());

        b.myCancelOK = true;
        myModel.setCurrentAction("cancelaction");
        click(myView.myActionButton);
        assertEquals(1, a.myCancels);
        // Once no source vetoes, cancel reaches a once and the state moves to 3.
        assertEquals(3, myModel.getProgressState());
        assertEquals(WidgetResources.getMnemonic("CancelAction_Mnemonic"), myView.myActionButton.getMnemonic());
    }

    private ProgressDialogModel myDialogModel;
    private ProgressDialogController myDialogController;
    private ProgressBarDialog myDialog;

    /**
     * Builds the embedded bar, wraps its controller in a dialog controller with a heading, a
     * detail message and the given auto-close delay, creates the dialog on the event thread and
     * shows it.
     */
    private void openDialog(int autoCloseDelay) throws Exception {
        embed();
        myDialogController = new ProgressDialogController(myController);
        myDialogModel = new ProgressDialogModel();
        myDialogModel.setHeadingText("Copying files");
        myDialogModel.setDetailMessage("3 files left");
        myDialogModel.setAutoCloseDelay(autoCloseDelay);
        myDialogController.setModel(myDialogModel);
        LafTestSupport.onEdt(() -> myDialog = new ProgressBarDialog(null, myDialogController));
        myDialogController.setView(myDialog);
        myDialogController.show();
        flush();
    }

    @Test
    public void dialogShowsTextsAndProgressAndAutoClosesWhenTaskEnds() throws Exception {
        openDialog(100);
        assertTrue(myDialog.isShowing());
        assertFalse(myDialog.isModal());
        assertEquals("Copying files", myDialog.myHeading.getText());
        assertEquals("3 files left", myDialog.myDetailedMessage.getText());
        // The embedded progress view is placed inside the dialog.
        assertSame(myDialog, SwingUtilities.getWindowAncestor(myView));
        assertFalse(myDialog.myActionButton.isEnabled());
        myController.stop();
        flush();
        assertTrue(myDialog.myActionButton.isEnabled());
        // The auto-close delay is 100 ms, so sleeping 400 ms and flushing leaves room for the
        // dialog to close after the stop.
        Thread.sleep(400);
        flush();
        assertFalse(myDialog.isDisplayable());
    }

    @Test
    public void blockingDialogCancelsOnceThenClosesByItsButton() throws Exception {
        embed();
        Task task = new Task();
        myController.addSource(task);
        myDialogController = new ProgressDialogController(myController);
        myDialogModel = new ProgressDialogModel();
        myDialogModel.setBlocking(true);
        myDialogModel.setCurrentAction("cancelaction");
        myDialogController.setModel(myDialogModel);
        LafTestSupport.onEdt(() -> myDialog = new ProgressBarDialog(null, myDialogController));
        myDialogController.setView(myDialog);
        boolean[] returned = {false};
        // A blocking show does not return while its modal dialog is open, so it is posted to the
        // event thread, and returned stays false until the dialog closes.
        SwingUtilities.invokeLater(() -> { myDialogController.show(); returned[0] = true; });
        flush();
        assertTrue(myDialog.isShowing() && myDialog.isModal() && !returned[0]);
        // In a blocking dialog the view's own action button is hidden and the dialog's button
        // carries the action.
        assertFalse(myView.myActionButton.isShowing());
        assertEquals(WidgetResources.getString("CancelAction_Text"), myDialog.myActionButton.getText());
        // The first click cancels the task once and turns the button into Close, and the second
        // click closes the dialog, letting show return.
        click(myDialog.myActionButton);
        assertEquals(1, task.myCancels);
        assertEquals(WidgetResources.getString("CloseAction_Text"), myDialog.myActionButton.getText());
        click(myDialog.myActionButton);
        assertFalse(myDialog.isDisplayable());
        assertTrue(returned[0]);
    }

    @Test
    public void cancelOnProgressViewRunsOnceAndCloseBoxClosesAfterwards() throws Exception {
        openDialog(0);
        Task task = new Task();
        myController.addSource(task);
        click(myView.myActionButton);
        assertEquals(1, task.myCancels);
        // A GUI listener is registered before the close box is used, and the WINDOW_CLOSING event
        // still disposes the dialog.
        myDialog.addGuiListener(e -> { });
        LafTestSupport.onEdt(() -> myDialog.dispatchEvent(new WindowEvent(myDialog, WindowEvent.WINDOW_CLOSING)));
        assertFalse(myDialog.isDisplayable());
    }

    @Test
    public void sourceThatClosesTheDialogOnCancelIsCancelledFromTheProgressView() throws Exception {
        openDialog(0);
        // This source destroys the dialog controller from inside its own cancel; it is still
        // cancelled once and the dialog ends up disposed.
        Task task = new Task() {
            @Override
            public void cancel() {
                super.cancel();
                myDialogController.destroy();
            }
        };
        myController.addSource(task);
        click(myView.myActionButton);
        assertEquals(1, task.myCancels);
        assertFalse(myDialog.isDisplayable());
    }

    @Test
    public void stopThenStartWorksInsideTheDialog() throws Exception {
        openDialog(50);
        myModel.setCurrentAction("stopaction");
        click(myView.myActionButton);
        // With an auto-close delay of 50 ms, sleeping 250 ms shows that a stop alone does not
        // close the dialog.
        Thread.sleep(250);
        flush();
        assertTrue(myDialog.isDisplayable());
        assertTrue(myView.myActionButton.isEnabled());
        click(myView.myActionButton);
        assertEquals(0, myModel.getProgressState());
        // Destroying the controller disposes the dialog, since this test has nothing else that
        // closes it.
        myDialogController.destroy();
    }
}
