package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.GuiListener;
import com.jalsalor.widgets.progress.views.ProgressGuiEvent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A controller for progress
 */
public class ProgressController implements GuiListener
{
	/** the model */
	protected ProgressModel myModel;
	/** the view */
	protected AbstractProgressUI myView;
	/** all the progress sources */
	protected List mySources = new ArrayList();

	/** the cancel action */
	protected Action myCancelAction = new CancelAction();
	/** the start action */
	protected Action myStartAction = new StartAction();
	/** the stop action */
	protected Action myStopAction = new StopAction();

	/**
	 * Method start starts the elapsed timer unless the progress is already started
	 * (state 0).
	 * 
	 * @param aStartProgressFlag should progress state be set to started
	 */
	public void start(boolean aStartProgressFlag)
	{
		// State 0 means started; calling start again while started does not restart the elapsed
		// timer.
		if (myModel.getProgressState() == 0)
		{
			return;
		}

		myModel.startElapsedTimeTimer();
		// With a false flag the elapsed timer runs but the progress state is left unchanged.
		if (aStartProgressFlag == true)
		{
			myModel.setProgressState(0);
		}
	}

	/**
	 * Method start start the progress bar. Restart the elapsed timer
	 */
	public void start()
	{
		start(true);
	}

	/**
	 * stop the progress (state 1)
	 */
	public void stop()
	{
		// State 1 means stopped or finished; the state is set before the timer stops.
		myModel.setProgressState(1);
		myModel.stopElapsedTimeTimer();
	}

	/**
	 * will dispose of the view and stop listening to it
	 */
	public void destroy()
	{
		myView.destroy();
		myView.removeGuiListener(this);
	}

	/**
	 * has the progress started?
	 * 
	 * @return boolean
	 */
	public boolean isStarted()
	{
		return myModel.getProgressState() == 0;
	}

	/**
	 * adds a progress source
	 * 
	 * @param aSource source to add
	 */
	public void addSource(ProgressSource aSource)
	{
		mySources.add(aSource);
	}

	/**
	 * remove a progress source
	 * 
	 * @param aSource a source to remove
	 */
	public void removeSource(ProgressSource aSource)
	{
		mySources.remove(aSource);
	}

	/**
	 * Sets a progress model
	 * 
	 * @param aModel the progress model to use for this controller
	 */
	public void setModel(ProgressModel aModel)
	{
		myModel = aModel;

		if (myView != null)
		{
			myView.setModel(myModel);
		}
	}

	/**
	 * Returns the model
	 * 
	 * @return ProgressModel
	 */
	public ProgressModel getModel()
	{
		return myModel;
	}

	/**
	 * Sets the view for the progress
	 * 
	 * @param aView the view
	 */
	public void setView(AbstractProgressUI aView)
	{
		myView = aView;
		myView.addGuiListener(this);

		if (myModel != null)
		{
			myView.setModel(myModel);
		}
	}

	/**
	 * Returns the view for the progress
	 * 
	 * @return AbstractProgressUI
	 */
	public AbstractProgressUI getView()
	{
		return myView;
	}

	/**
	 * @see com.jalsalor.widgets.progress.views.GuiListener#guiUpdated(com.jalsalor.widgets.progress.views.ProgressGuiEvent)
	 */
	public void guiUpdated(ProgressGuiEvent anEvent)
	{
		// The view reports its buttons by string ID; these strings must match the IDs the view
		// sends.
		if (anEvent.getID().equals("cancelaction"))
		{
			myCancelAction.actionPerformed(new ActionEvent(myView, 0, "cancelaction"));
		}
		else if (anEvent.getID().equals("startaction"))
		{
			myStartAction.actionPerformed(new ActionEvent(myView, 1, "startaction"));
		}
		else if (anEvent.getID().equals("stopaction"))
		{
			myStopAction.actionPerformed(new ActionEvent(myView, 2, "stopaction"));
		}
	}

	/**
	 * Handles the stop-event
	 */
	protected void handleStop()
	{
		stop();

		// if the source needs to stop, let it
		Iterator it = mySources.iterator();
		// Every source is stopped before any source is asked about restarting.
		while (it.hasNext())
		{
			((ProgressSource) it.next()).stop();
		}

		// can we show a 'Start' button?
		boolean restartOK = true;
		it = mySources.iterator();
		while (it.hasNext())
		{
			// if each source is ok with being restarted, then show a restart button
			restartOK = ((ProgressSource) it.next()).canBeRestarted();
			// The first source that refuses a restart decides the result; with no sources at all,
			// a restart is allowed.
			if (restartOK == false)
			{
				break; // at least one is not OK, so don't show a restart button
			}
		}
		if (restartOK)
		{
			// Offering restart switches the action button to start and enables it again (a dialog
			// disables it when the progress stops); otherwise the button is only disabled.
			myModel.setCurrentAction("startaction");
			myModel.setActionButtonEnabled(true);
		}
		else
		{
			myModel.setActionButtonEnabled(false);
		}
	}

	/**
	 * Start the progress bar
	 */
	protected void handleStart()
	{
		// If the source needs to start, let it
		Iterator it = mySources.iterator();
		while (it.hasNext())
		{
			((ProgressSource) it.next()).start();
		}

		// Sources are started first, then the progress; start() does nothing if the state is
		// already 0.
		start();

		myModel.setCurrentAction("stopaction");
	}

	/**
	 * handle a cancel action
	 */
	protected void handleCancel()
	{
		// Cancelling happens only when every source agrees; with no sources at all it always goes
		// ahead. A progress already cancelled is not cancelled again (a dialog reports the same
		// press too).
		boolean cancelOK = myModel.getProgressState() != 3 && requestCancel();

		if (cancelOK)
		{
			myModel.cancelProgress();

			// let sources know; a copy, since a source may close the dialog and so leave the list
			Iterator it = new ArrayList(mySources).iterator();
			while (it.hasNext())
			{
				((ProgressSource) it.next()).cancel();
			}
		}
	}

	/**
	 * Requests that each source is ok with being cancled.
	 * 
	 * @return boolean, is the source ok with being cancled. True unless a source fails
	 *         to give all thumbs up!
	 */
	protected boolean requestCancel()
	{
		boolean cancelOK = true;

		// see if there is all thumbs up from the sources
		Iterator it = mySources.iterator();
		while (it.hasNext())
		{
			if (!((ProgressSource) it.next()).canBeCancelled()) // is thumbs up?
			{
				cancelOK = false;
				break;
			}
		}
		return cancelOK;
	}

	/**
	 * Returns the cancel action for this controller.
	 * 
	 * @return Action
	 */
	public Action getCancelAction()
	{
		return myCancelAction;
	}

	/**
	 * Returns the start action for this controller.
	 * 
	 * @return Action
	 */
	public Action getStartAction()
	{
		return myStartAction;
	}

	/**
	 * Returns the stop action for this controller.
	 * 
	 * @return Action
	 */
	public Action getStopAction()
	{
		return myStopAction;
	}

	/**
	 * a list of progress sources
	 * 
	 * @return List
	 */
	public List getSources()
	{
		return mySources;
	}

	/**
	 * The cancel action
	 */
	protected class CancelAction extends AbstractAction
	{
		/**
		 * The cancel action for this progress
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent aEvent)
		{
			handleCancel();
		}
	}

	/**
	 * The start action
	 */
	protected class StartAction extends AbstractAction
	{
		/** Unique Id for Serilizable interface */
		private final static long serialVersionUID = -4518372576402677182L;

		/**
		 * Action performed by this host
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent aEvent)
		{
			handleStart();
		}
	}

	/**
	 * The stop action
	 */
	protected class StopAction extends AbstractAction
	{
		/** Unique Id for Serializable interface */
		private final static long serialVersionUID = 5360156452895168929L;

		/**
		 * Action performed by this host
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent aEvent)
		{
			handleStop();
		}
	}

}
