package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.ModelBase;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * AbstractProgressUI is a base class for other progress views.
 */

public abstract class AbstractProgressUI extends JComponent implements Observer,
    ActionListener {
  /**
   * Set by update() off the event thread and read and cleared inside the invokeLater task;
   * transient keeps it out of serialization.
   */
  transient protected boolean myUIRebuildRequired = false;

  /**
   * Model keys whose change alters which components exist, so a relabel is not enough and initUI()
   * must rerun; subclasses append their own keys.
   */
  protected List myFullRebuildRequiredKeys;

  protected ProgressController myController;

  protected ProgressModel myModel;

  /**
   * Label showing "Elapsed Time: "
   */
  protected JLabel myElapsedTimeLabel;

  /**
   * Label showing current elapsed time
   */
  protected JLabel myElapsedTimeValueLabel;

  /**
   * Label showing "Estimated Time:"
   */
  protected JLabel myDurationLabel;

  /**
   * Label showing estimated time value
   */
  protected JLabel myDurationValueLabel;

  /**
   * Action button
   */
  protected PButton myActionButton;

  /**
   * List of all {@link GuiListener}'s registered into this.
   */
  protected Set<GuiListener> myGuiListeners;

  /**
   * Currently visible action, can be "startaction", "stopaction" or
   * "cancelaction".
   */
  protected String myCurrentAction;

  protected ImageIcon myForwardAnimation;

  protected ImageIcon myReverseAnimation;

  protected ImageIcon myStoppedAnimation;

  protected ImageIcon myDisabledAnimation;

  /**
   * Replaced by loadAnimationFiles(), so anything holding the old label keeps a stale component;
   * callers should fetch it again through getAnimationLabel().
   */
  protected JLabel myAnimationLabel = new JLabel();

  public final static String EVENT_FULL_UI_REBUILD = "fulluirebuild";

  protected static final String INDETERMINATED_ANIMATION_FILE_FORWARD =
      "/com/jalsalor/widgets/res/Progress_Animation_32x161.gif";

  protected static final String INDETERMINATED_ANIMATION_FILE_REVERSE =
      "/com/jalsalor/widgets/res/Progress_Animation_rev_32x161.gif";

  protected static final String INDETERMINATED_ANIMATION_FILE_STOPPED =
      "/com/jalsalor/widgets/res/Progress_Anim_Normal_32x161.gif";

  protected static final String INDETERMINATED_ANIMATION_FILE_DISABLED =
      "/com/jalsalor/widgets/res/Progress_Anim_Disabled_32x161.gif";

  /**
   * Constant used when multiple related components are placed next to each
   * other.
   */
  protected final static int LARGE_COMPONENT_GAP = 12;

  /**
   * Constant used when multiple related components are placed in near vicinity
   * of each other.
   */
  protected final static int SMALL_COMPONENT_GAP = 6;

  /**
   * Constructor.
   * 
   * @param aController
   *          Progress controller.
   */
  public AbstractProgressUI(ProgressController aController) {
    super();
    this.setDoubleBuffered(true);
    myController = aController;
    myGuiListeners = new LinkedHashSet<GuiListener>();
    myFullRebuildRequiredKeys = new ArrayList();
    // A change to any of these keys adds or removes components rather than just updating their
    // values.
    myFullRebuildRequiredKeys.add("timefieldvisible");
    myFullRebuildRequiredKeys.add("showaction");
    myFullRebuildRequiredKeys.add("showduration");
    // Runs from the superclass constructor, so a subclass override sees its own fields still
    // unassigned and its field initializers not yet run.
    initComponents();
  }

  /**
   * Initializes GUI components. Override this in inheriting class.
   */
  protected void initComponents() {
    myDurationLabel = PLabel.createSystemText(WidgetResources
        .getString("ProgressDialog.EstimatedDuration"));
    // Blank placeholder text keeps the label from collapsing to zero width before the first
    // duration arrives.
    myDurationValueLabel = PLabel.createValueText("     ");

    myElapsedTimeLabel = PLabel.createSystemText(WidgetResources
        .getString("ProgressDialog.ElapsedTime"));
    myElapsedTimeValueLabel = PLabel.createValueText("");

    myElapsedTimeValueLabel.setName("ElapsedTime");
    myDurationValueLabel.setName("DurationValue");

    myActionButton = new PButton("Action");
    myActionButton.addActionListener(this);
  }

  /**
   * Initializes dialog UI.
   * 
   */
  protected void initUI() {
    // Each rebuild starts from an empty container so components are not added twice.
    this.removeAll();

    updateDurationText(); // just to update duration label immediately
    updateAnimationLabel();
  }

  /**
   * Sets the model.
   * 
   * @param aModel
   *          Progress model
   */
  public void setModel(ProgressModel aModel) {
    // Null or the same model is ignored, which avoids registering this observer twice on one
    // model.
    if (aModel == null || aModel == myModel) {
      return;
    }

    if (myModel != null) {
      // Detach from the old model first so its later notifications no longer reach this view.
      myModel.deleteObserver(this);
    }

    myModel = aModel;
    // The UI is built before observing, so no update() call can reach a view that is only half
    // built.
    initUI();
    myModel.addObserver(this);
  }

  /**
   * Starts elapsed time timer.
   * 
   */
  public void startElapsedTimeTimer() {
    myModel.startElapsedTimeTimer();
  }

  /**
   * Stops elapsed time timer.
   * 
   */
  public void stopElapsedTimeTimer() {
    myModel.stopElapsedTimeTimer();
  }

  /**
   * Allows user to check the elapsed time timer status.
   * 
   * @return true if timer is now running
   */
  public boolean isTimerStarted() {
    return myModel.isTimerStarted();
  }

  /**
   * Add listener to the guiListeners set.
   * 
   * @param aListener
   *          Listener to update the gui
   */
  public void addGuiListener(GuiListener aListener) {
    myGuiListeners.add(aListener);
  }

  /**
   * Removing listener from the guiListeners set.
   * 
   * @param aListener
   *          Listener to remove
   */
  public void removeGuiListener(GuiListener aListener) {
    myGuiListeners.remove(aListener);
  }

  /**
   * Removes the dialog from the myModel.
   * 
   */
  public void destroy() {
    // Only detaches from the model; listeners and components stay in place.
    if (myModel != null) {
      myModel.deleteObserver(this);
    }
  }

  // /////////////////////////
  // Accessor methods
  // /////////////////////////

  /**
   * Returns time label.
   * 
   * @return Time label.
   */
  public JLabel getTimeLabel() {
    return myElapsedTimeValueLabel;
  }

  /**
   * Returns animation label.
   * 
   * @return Animation label.
   */
  public JLabel getAnimationLabel() {
    return myAnimationLabel;
  }

  public void updateTime() {
    int elapsedSeconds = myModel.getElapsedTime();
    // Example: 125 seconds gives minutes 2 and seconds 5, shown as "02:05"; minutes are not
    // capped, so 6000 seconds shows "100:00".
    int minutes = elapsedSeconds / 60;
    int seconds = elapsedSeconds % 60;

    // Formatting
    String minutesStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
    String secondsStr = seconds < 10 ? "0" + seconds : String.valueOf(seconds);

    String elapsedTime = minutesStr + ":" + secondsStr;
    // A zero reading shows "-" in state 2 and is raised to "00:01" in state 1, so a finished run
    // never displays zero time.
    if (elapsedTime.equals("00:00")) {
      if (myModel.getProgressState() == 2) {
        elapsedTime = "-";
      } else if (myModel.getProgressState() == 1) {
        elapsedTime = "00:01";
      }
    }

    // Update myElapsedTimeValueLabel
    myElapsedTimeValueLabel.setText(elapsedTime);
  }

  protected void updateActionButton() {
    myCurrentAction = myModel.getCurrentAction();

    if ("cancelaction".equals(myCurrentAction)) {
      myActionButton.setText(WidgetResources.getString("CancelAction_Text"));
      myActionButton.setMnemonic(WidgetResources
          .getMnemonic("CancelAction_Mnemonic"));
    } else if ("startaction".equals(myCurrentAction)) {
      myActionButton.setText(WidgetResources.getString("StartAction_Text"));
      myActionButton.setMnemonic(WidgetResources
          .getMnemonic("StartAction_Mnemonic"));
    } else if ("stopaction".equals(myCurrentAction)) {
      myActionButton.setText(WidgetResources.getString("StopAction_Text"));
      myActionButton.setMnemonic(WidgetResources
          .getMnemonic("StopAction_Mnemonic"));
    }

    // Setting preferred size to minimum size sizes the button to its new text instead of keeping
    // the width of the last text.
    myActionButton.setPreferredSize(myActionButton.getMinimumSize());

    myActionButton.setEnabled(myModel.isActionButtonEnabled());
  }

  /**
   * Loads animation files from jar.
   * 
   */

  protected void loadAnimationFiles() {
    // getResource resolves these absolute paths on the classpath; if a file is missing it returns
    // null and the ImageIcon constructor fails.
    myForwardAnimation =
        new ImageIcon(getClass().getResource(
            AbstractProgressUI.INDETERMINATED_ANIMATION_FILE_FORWARD));
    myReverseAnimation =
        new ImageIcon(getClass().getResource(
            AbstractProgressUI.INDETERMINATED_ANIMATION_FILE_REVERSE));
    myStoppedAnimation =
        new ImageIcon(getClass().getResource(
            AbstractProgressUI.INDETERMINATED_ANIMATION_FILE_STOPPED));
    myDisabledAnimation =
        new ImageIcon(getClass().getResource(
            AbstractProgressUI.INDETERMINATED_ANIMATION_FILE_DISABLED));
    // A fresh label replaces the one built at construction, so loading must happen before the
    // label is added to a layout.
    myAnimationLabel = new JLabel();
    // labels size is fixed to size of animation
    myAnimationLabel.setSize(new Dimension(myForwardAnimation.getIconWidth(),
        myForwardAnimation.getIconHeight()));
    myAnimationLabel.setPreferredSize(myAnimationLabel.getSize());
    myAnimationLabel.setMinimumSize(myAnimationLabel.getSize());
  }

  // /////////////////////////
  // Data update methods
  // /////////////////////////

  /**
   * Updates data
   */
  protected void updateData() {
    // Model notifications may arrive on any thread, so all Swing work is moved to the event
    // dispatch thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        updateTime();

        if (myUIRebuildRequired) {
          // Cleared before rebuilding so that a change arriving during the rebuild schedules
          // another rebuild instead of being lost.
          myUIRebuildRequired = false;
          initUI();
          // Invalidating the window makes its next validation lay out the rebuilt content again.
          if (SwingUtilities.getWindowAncestor(AbstractProgressUI.this) != null) {
            SwingUtilities.getWindowAncestor(AbstractProgressUI.this)
                .invalidate();
          }

          // Fired after the rebuild so listeners such as dialogs can repack around the new
          // components.
          fireGuiEvent(new ProgressGuiEvent(
              AbstractProgressUI.EVENT_FULL_UI_REBUILD));
        }

        if (myModel.isActionButtonVisible()) {
          updateActionButton();
        }

        updateDurationText();
        updateAnimationLabel();
      }
    });
  }

  /**
   * Updates duration text.
   * 
   */
  protected void updateDurationText() {
    /**
     * Refreshes the value of estimated duration field.
     */
    myDurationValueLabel.setText(myModel.getEstimatedDuration());
  }

  /**
   * Updates animation label according to current progress state and animation
   * direction.
   * 
   */
  protected void updateAnimationLabel() {
    // Only ProgressBarUI-style subclasses load the icons; a null label means there is nothing to
    // update.
    if (myAnimationLabel == null) {
      return;
    }

    myElapsedTimeValueLabel.setEnabled(true);
    // State 0 animates by direction; states 1 and 3 show the stopped image; every other state
    // shows the disabled image and greys out the elapsed time. Any direction other than 0 or 1
    // leaves the previous icon.
    if (myModel.getProgressState() == 0) {
      // read the animation direction from the model
      int dir = myModel.getIndeterminatedAnimationDirection();
      if (dir == 0) {
        myAnimationLabel.setIcon(myForwardAnimation);
      } else if (dir == 1) {
        myAnimationLabel.setIcon(myReverseAnimation);
      }
    } else if (myModel.getProgressState() == 1
        || myModel.getProgressState() == 3) {
      myAnimationLabel.setIcon(myStoppedAnimation);
    } else {
      myAnimationLabel.setIcon(myDisabledAnimation);
      myElapsedTimeValueLabel.setEnabled(false);
    }
  }

  /**
   * Informs all listeners that user updated gui.
   * 
   * @param aEvent
   *          Event corresponding gui update (eg. startaction or stopaction)
   */
  protected void fireGuiEvent(ProgressGuiEvent aEvent) {
    // LinkedHashSet keeps registration order and holds each listener only once; a copy is walked,
    // since a listener may add or remove listeners (a cancel that closes the dialog does).
    for (GuiListener l : new ArrayList<GuiListener>(myGuiListeners)) {
      l.guiUpdated(aEvent);
    }
  }

  // /////////////////////////
  // Observer and ActionListener methods
  // /////////////////////////

  /**
   * Observer method implementation.
   * 
   * @param o
   *          Observable object
   * @param arg
   *          Event
   */
  public void update(Observable o, Object arg) {
    Window parentWindow = SwingUtilities.getWindowAncestor(this);
    // Assumes every observed model is a ModelBase; any other Observable throws ClassCastException.
    String propertyName = ((ModelBase) o).getLastUpdatedKey();

    // While the owning dialog is still hidden, every change forces a full rebuild so the dialog is
    // laid out correctly when it is first shown.
    if (myFullRebuildRequiredKeys.contains(propertyName)
        || (parentWindow instanceof AbstractProgressDialog && !parentWindow
            .isVisible())) {
      myUIRebuildRequired = true;
    }

    updateData();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == myActionButton) {
      // Forwards the action that was current when the button was last refreshed, such as
      // "stopaction".
      fireGuiEvent(new ProgressGuiEvent(myCurrentAction));
    }
  }

}
