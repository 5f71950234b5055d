package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.AbstractProgressDialog;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.GuiListener;
import com.jalsalor.widgets.progress.views.ProgressDialogCloseListener;
import com.jalsalor.widgets.progress.views.ProgressGuiEvent;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/**
 * A progress dialog controller
 */
public class ProgressDialogController implements GuiListener, Observer
{
	/** the model for this progress */
	protected ProgressDialogModel myModel;
	/** the view for this porgress */
	protected AbstractProgressDialog myView;
	/** prev state of the model (1: finished) */
	protected int myPreviousProgressState = 1;
	/** closes the dialog */
	protected ProgressDialogCloseListener myCloseListener;

	/** the small controller for the progress */
	protected ProgressController myProgressController;
	/** the source through which the progress drives the dialog's button */
	protected ProgressSource mySource = new ProgressSourceImpl();

	/**
	 * Constructor for ProgressDialogController.
	 * 
	 * @param aProgressController controller for an amount of work
	 */
	public ProgressDialogController(ProgressController aProgressController)
	{
		myProgressController = aProgressController;
		// This controller adds itself as a source, so the progress start, stop and cancel events
		// drive the dialog's action button.
		myProgressController.addSource(mySource);
	}

	/**
	 * Returns the controller for an amount of work
	 * 
	 * @return ProgressController
	 */
	public ProgressController getProgressController()
	{
		return myProgressController;
	}

	/**
	 * Show or hide this dialog
	 * 
	 * @param aVisibleFlag visible?
	 */
	public void setVisible(boolean aVisibleFlag)
	{
		if (aVisibleFlag)
		{
			show();
		}
		else
		{
			hide();
		}
	}

	/**
	 * Show this progress dialog, and the progress bar
	 * 
	 * @param aStartProgressFlag should the progress have it's start() method called
	 */
	public void show(boolean aStartProgressFlag)
	{
		if (myProgressController.isStarted() == false)
		{
			// The buttons are matched before the progress starts, so the user cannot cancel from
			// two places at the same moment.
			synchronizeWithProgressControl();
			getProgressController().start(aStartProgressFlag);
		}

		// A blocking dialog shows from the calling thread and, when modal, does not return until
		// it closes; otherwise showing is deferred to the event queue so the caller goes on at
		// once.
		if (myModel.isBlocking()) // blocking dialog, just block
		{
			myView.setVisible(true);
		}
		else
		// not blocking, so fire a show event and show, letting the caller return
		{
			EventQueue.invokeLater(new Runnable() {
				public void run()
				{
					myView.setVisible(true);
				}
			});
		}
	}

	/**
	 * Show this progress dialog, and the progress bar
	 */
	public void show()
	{
		show(true);
	}

	/**
	 * Hides the dialog on the event queue
	 */
	public void hide()
	{
		EventQueue.invokeLater(new Runnable() {
			public void run()
			{
				myView.setVisible(false);
			}
		});
	}

	/**
	 * Destroy the dialog and the progress controller's view
	 */
	public void destroy()
	{
		myProgressController.destroy();
		myProgressController.getModel().deleteObserver(this);
		myProgressController.getView().removeGuiListener(this);
		myProgressController.removeSource(mySource);

		// also destroy the dialogview or something
		if (myView != null)
		{
			// The dialog view is detached before it is disposed, so no GUI events come back into
			// this controller afterwards.
			myView.destroy(); // stops the model from listening
			myView.removeGuiListener(this);
			myView.dispose(); // removes the (dialog) view from screen
		}
	}

	/**
	 * what action happens when this dialog's close button is pressed.
	 * 
	 * @param aCloseListener the listener to react to when the close button is pressed
	 */
	public void setCloseListener(ProgressDialogCloseListener aCloseListener)
	{
		myCloseListener = aCloseListener;
	}

	/**
	 * Set's this dialog controllers model. It exchanges information with the model:
	 * <p>
	 * <ul>
	 * <li>Observes the progress controller's model.</li>
	 * <li>Passes the model to the view if a view has been set.</li>
	 * </ul>
	 * </p>
	 * 
	 * @param aModel the model
	 */
	public void setModel(ProgressDialogModel aModel)
	{
		myModel = aModel;
		// Calling both setModel and setView registers this observer twice; Observable ignores a
		// duplicate observer, so update runs once per change.
		myProgressController.getModel().addObserver(this);

		if (myView != null)
		{
			myView.setModel(myModel);
		}
	}

	/**
	 * Returns this controller's current model
	 * 
	 * @return ProgressDialogModel
	 */
	public ProgressDialogModel getModel()
	{
		return myModel;
	}

	/**
	 * Sets this dialog controller's view. Exchanges information with the view:
	 * <p>
	 * <ul>
	 * <li>Queries the view for user actions such as: close pressed; close performed.</li>
	 * <li>Passes the dialog model to the view if a model has been set.</li>
	 * </ul>
	 * </p>
	 * 
	 * @param aView The view
	 */
	public void setView(AbstractProgressDialog aView)
	{
		myView = aView;
		myView.addGuiListener(this);

		if (myModel != null)
		{
			myView.setModel(myModel);
		}

		myProgressController.getModel().addObserver(this);

		// Both views report to this controller, so cancel events from the progress view arrive
		// here as well as at the progress controller.
		myProgressController.getView().addGuiListener(this);
	}

	/**
	 * Gets this dialog controller's current view.
	 * 
	 * @return AbstractProgressDialog
	 */
	public AbstractProgressDialog getView()
	{
		return myView;
	}

	/**
	 * Returns the model used by this dialog's progress controller.
	 * 
	 * @return ProgressModel the model used by this dialog's progress controller.
	 */
	public ProgressModel getProgressControllerModel()
	{
		return myProgressController.getModel();
	}

	/**
	 * Sets the model the progress controller component will use.
	 * 
	 * @param aModel Model to set the controller to.
	 */
	public void setProgressControllerModel(ProgressModel aModel)
	{
		myProgressController.setModel(aModel);
	}

	/**
	 * Returns the view used by this dialog's progress controller.
	 * 
	 * @return AbstractProgressUI the view used by this dialog's progress controller.
	 */
	public AbstractProgressUI getProgressControllerView()
	{
		return myProgressController.getView();
	}

	/**
	 * Allows the dialog controller to update the progress controller in the dialog's
	 * view.
	 * 
	 * @param aView View to set to the controller.
	 */
	public void setProgressControllerView(AbstractProgressUI aView)
	{
		myProgressController.setView(aView);
	}

	/**
	 * GUI Event firing method.
	 * 
	 * @param anEvent An event firing from the dialog.
	 */
	public void guiUpdated(ProgressGuiEvent anEvent)
	{
		if (anEvent.getID().equals("dialogcloseaction"))
		{
			if (myCloseListener != null)
			{
				myCloseListener.closeRequest();
			}
			else
			{
				// only destroy when this was a finished activity
				if ((myModel.isActionButtonVisible() == true) && (myModel.isActionButtonEnabled() == true))
				{
					destroy();
				}
			}
		}
		else if (anEvent.getID().equals("cancelaction"))
		{
			myProgressController.handleCancel();
		}
		else if (anEvent.getID().equals("fulluirebuild"))
		{
			synchronizeWithProgressControl();
			// Full UI rebuild for re-skinning
			myView.pack();
			myView.setDefaultLocation();
		}
	}

	/**
	 * Bind the dialog with the progress controller, so the user cannot press a
	 * cancel button at the wrong time.
	 */
	protected void synchronizeWithProgressControl()
	{
		ProgressModel controlModel = getProgressController().getModel();
		if ((controlModel.isActionButtonVisible() == true) && ("cancelaction".equals(controlModel.getCurrentAction())))
		{
			// If the dialog also offers cancel, then hide the progress control's button
			// otherwise just disable the dialog's button.
			if ("cancelaction".equals(myModel.getCurrentAction()))
			{
				controlModel.setActionButtonVisible(false);
			}
			else
			{
				myModel.setActionButtonEnabled(false);
			}
		}
	}

	/**
	 * The progress controller's model fires a change when the progress changes.<br>
	 * <br>
	 * When the progress goes from started to finished, the progress control's action
	 * button is disabled, the dialog's action button is enabled, and the dialog is
	 * closed after the auto close delay if one is set.
	 * 
	 * @param aModel the progress model that changed
	 * @param anUpdateObject not used
	 */
	public void update(Observable aModel, Object anUpdateObject)
	{
		// Both the observer thread and the auto-close path reach the previous-state check, so it
		// is compared and stored under this object's lock.
		synchronized (this)
		{
			ProgressModel controlModel = (ProgressModel) aModel;

			// progress went from started (0) to finished (1)
			if (myPreviousProgressState == 0 && controlModel.getProgressState() == 1)
			{
				if (controlModel.isActionButtonVisible() && controlModel.isActionButtonEnabled())
				{
					// the work is finished, so the progress control's button is no longer needed
					controlModel.setActionButtonEnabled(false);
				}

				// automatically enable the ok button when the progress dialog is finished
				myModel.setActionButtonEnabled(true);

				if (myModel.getAutoCloseDelay() > 0)
				{
					// automatically close the dialog based upon the dismiss delay
					new Thread(new Runnable() {
						public void run()
						{
							try
							{
								Thread.sleep(myModel.getAutoCloseDelay());
							}
							catch (InterruptedException anE)
							{
							}

							EventQueue.invokeLater(new Runnable() {
								public void run()
								{
									// Not after a restart or a user stop that offers Start.
									ProgressModel model = getProgressControllerModel();
									if (model.getProgressState() != 0 && !"startaction".equals(model.getCurrentAction()))
									{
										guiUpdated(new ProgressGuiEvent("dialogcloseaction"));
									}
								}
							});

						}
					}).start();
				}
			}

			// The current state is always recorded, even when nothing changed, so the next update
			// compares against it.
			myPreviousProgressState = controlModel.getProgressState();
		}
	}

	/**
	 * Reacts to starting, stopping, handling cancels, etc
	 */
	protected class ProgressSourceImpl implements ProgressSource
	{
		/**
		 * we're starting, so grey out the ok button
		 * 
		 * @see com.jalsalor.widgets.progress.ProgressSource#start()
		 */
		public void start()
		{
			myModel.setActionButtonEnabled(false);
		}

		/**
		 * we're stopping, so enable the ok button
		 * 
		 * @see com.jalsalor.widgets.progress.ProgressSource#stop()
		 */
		public void stop()
		{
			myModel.setActionButtonEnabled(true);
		}

		/**
		 * Always allows a restart
		 * 
		 * @see com.jalsalor.widgets.progress.ProgressSource#canBeRestarted()
		 */
		public boolean canBeRestarted()
		{
			return true;
		}

		/**
		 * Can we stop this progress?
		 * 
		 * @see com.jalsalor.widgets.progress.ProgressSource#canBeCancelled()
		 */
		public boolean canBeCancelled()
		{
			return true;
		}

		/**
		 * we're cancelling, so enable the ok button to exit
		 * 
		 * @see com.jalsalor.widgets.progress.ProgressSource#cancel()
		 */
		public void cancel()
		{
			myModel.setActionButtonEnabled(true);
		}

	}

}
