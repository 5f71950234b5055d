package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.models.ModelBase;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Base of the progress dialogs: a heading, the dialog's own button (Cancel while the task runs
 * when the model asks for it, otherwise OK / Close) and the content a subclass adds in CENTER.
 * The dialog reports its button and its close box to the {@link GuiListener}s. Give the progress
 * controller its model and view before the dialog gets its model.
 */
public abstract class AbstractProgressDialog extends JDialog implements ActionListener, Observer {

    /** Model keys that add or remove rows, so the dialog is rebuilt. */
    private static final List<String> REBUILD_KEYS = Arrays.asList("headingtext",
            "detailmessage", "toplefticon", "showaction");

    /** The dialog model. */
    protected ProgressDialogModel myModel;
    /** The controller. */
    protected ProgressDialogController myController;
    /** The heading label, placed by the subclass. */
    protected JLabel myHeading;
    /** The dialog's own button. */
    protected PButton myActionButton;
    /** The listeners told of user actions. */
    private final Set<GuiListener> myGuiListeners = new LinkedHashSet<GuiListener>();

    /**
     * Creates the dialog.
     *
     * @param aParent the parent frame, may be null
     * @param aController the dialog controller
     */
    public AbstractProgressDialog(Frame aParent, ProgressDialogController aController) {
        super(aParent);
        myController = aController;
        myActionButton = new PButton();
        myActionButton.addActionListener(this);
        // The close box only reports "dialogcloseaction"; the listeners decide whether the dialog
        // goes away.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fireGuiEvent(new ProgressGuiEvent("dialogcloseaction"));
            }
        });
    }

    /** Sets the model, observes it and builds the dialog. */
    public void setModel(ProgressDialogModel aModel) {
        // Detaches the previous model, so its changes no longer reach this dialog.
        if (myModel != null) {
            myModel.deleteObserver(this);
        }
        myModel = aModel;
        // Modality is taken from the model here. Later "blocking" changes are applied only while
        // the dialog is hidden.
        setModal(myModel.isBlocking());
        initUI();
        // Observing starts only after the dialog is built from the model.
        myModel.addObserver(this);
    }

    /** Adds a listener told of user actions. */
    public void addGuiListener(GuiListener aListener) {
        myGuiListeners.add(aListener);
    }

    /** Removes a listener told of user actions. */
    public void removeGuiListener(GuiListener aListener) {
        myGuiListeners.remove(aListener);
    }

    /** Stops observing the model. */
    public void destroy() {
        if (myModel != null) {
            myModel.deleteObserver(this);
        }
    }

    /** Centres the dialog on its parent, or on the screen without one. */
    public void setDefaultLocation() {
        setLocationRelativeTo(getOwner());
    }

    /** Builds the heading and the button row; subclasses add the CENTER content afterwards. */
    protected void initUI() {
        // initUI runs again on rebuild keys, so the old rows are cleared; the subclass adds CENTER
        // again after this.
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        setTitle(myModel.getHeadingText());
        myHeading = PLabel.createTitle(myModel.getHeadingText());
        // A hidden button is left out of the layout entirely, which is why "showaction" needs a
        // rebuild.
        if (myModel.isActionButtonVisible()) {
            PPanel buttonPanel = new PPanel(new RowAlignLayout());
            buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
            buttonPanel.add(myActionButton);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        }
        updateButton();
    }

    /** Refreshes the heading and the button from the model. */
    protected void updateUI() {
        setTitle(myModel.getHeadingText());
        myHeading.setText(myModel.getHeadingText());
        updateButton();
    }

    private void updateButton() {
        // Cancel while the model asks for it and the task runs. Close once such a task has stopped
        // or been cancelled. OK otherwise.
        String key = isCancelButton() ? "CancelAction_Text"
                : "cancelaction".equals(myModel.getCurrentAction()) ? "CloseAction_Text" : "OkAction_Text";
        myActionButton.setText(WidgetResources.getString(key));
        myActionButton.setEnabled(myModel.isActionButtonEnabled());
        myActionButton.setVisible(myModel.isActionButtonVisible());
        // Makes Enter press the button.
        getRootPane().setDefaultButton(myActionButton);
    }

    /** The button cancels while the model asks for Cancel and the task has not ended. */
    private boolean isCancelButton() {
        ProgressModel progress = myController.getProgressControllerModel();
        // Without a progress model the task counts as idle (2), so the button shows Cancel.
        int state = progress == null ? 2 : progress.getProgressState();
        return "cancelaction".equals(myModel.getCurrentAction()) && state != 1 && state != 3;
    }

    /** Tells the listeners of a user action; they may add or remove listeners meanwhile. */
    protected void fireGuiEvent(ProgressGuiEvent anEvent) {
        // Iterates over a copy, so a listener that adds or removes listeners does not cause a
        // ConcurrentModificationException.
        for (GuiListener listener : new ArrayList<GuiListener>(myGuiListeners)) {
            listener.guiUpdated(anEvent);
        }
    }

    /** The button sends "cancelaction" when it is Cancel, otherwise "dialogcloseaction". */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == myActionButton) {
            // Decided from the state at click time, matching the text updateButton last set only
            // if no change is still queued.
            fireGuiEvent(new ProgressGuiEvent(isCancelButton() ? "cancelaction" : "dialogcloseaction"));
        }
    }

    /** Refreshes the dialog on the event thread; keys that add or remove rows rebuild it. */
    public void update(Observable o, Object arg) {
        // The key is read on the notifying thread, before the model can change again while the
        // runnable waits.
        final String key = ((ModelBase) o).getLastUpdatedKey();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (myModel == null) {
                    return;
                }
                if (REBUILD_KEYS.contains(key)) {
                    initUI();
                    // Rows were added or removed, so the window size is recomputed.
                    pack();
                } else {
                    // A shown dialog keeps its modality; the change is applied only while the
                    // dialog is hidden.
                    if ("blocking".equals(key) && !isVisible()) {
                        setModal(myModel.isBlocking());
                    }
                    updateUI();
                }
            }
        });
    }
}
