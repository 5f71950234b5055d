package com.jalsalor.widgets.util;

import java.util.concurrent.CancellationException;

import javax.swing.SwingUtilities;

/**
 * Runs {@link #construct()} on a background thread and then {@link #finished()} on the event
 * dispatch thread, where {@link #get()} gives the value, or throws what construct threw, or a
 * CancellationException when the worker was cancelled before it was done.
 *
 * @param <T> type of the computed value
 */
public abstract class SwingWorker<T> {
    private T myValue;

    private Exception myFailure;

    private boolean myDone;

    private boolean myCancelled;

    private Thread myThread;

    /**
     * Computes the value; runs on a background thread.
     */
    protected abstract T construct() throws Exception;

    /**
     * Called on the event dispatch thread once construct has ended, also after a cancel.
     */
    protected void finished() {
    }

    /**
     * Returns the computed value, waiting for it if needed.
     * @throws CancellationException if the worker was cancelled before it was done
     * @throws Exception what construct threw
     */
    public T get() throws Exception {
        synchronized (this) {
            // The loop covers spurious wakeups; both the worker thread and cancel notify.
            while (!myDone && !myCancelled) {
                wait();
            }
            // Checked before the result, so a worker cancelled before it was done reports
            // cancellation even after construct ends.
            if (myCancelled) {
                throw new CancellationException();
            }
            if (myFailure != null) {
                throw myFailure;
            }
            return myValue;
        }
    }

    /**
     * Starts construct on a new background thread; a worker runs once.
     */
    public synchronized void start() {
        // A second start is ignored, also after the worker is done.
        if (myThread != null) {
            return;
        }
        myThread = new Thread(new Runnable() {
            public void run() {
                T value = null;
                Exception failure = null;
                try {
                    value = construct();
                } catch (Exception ex) {
                    failure = ex;
                }
                // Results are stored under the lock that get waits on, so a waiting get sees them.
                synchronized (SwingWorker.this) {
                    myValue = value;
                    myFailure = failure;
                    myDone = true;
                    SwingWorker.this.notifyAll();
                }
                // Queued after the lock is released, so finished can call get without blocking.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        }, "SwingWorker");
        // A daemon thread does not keep the JVM running.
        myThread.setDaemon(true);
        myThread.start();
    }

    /**
     * Cancels a worker that is not done yet, interrupting its thread if asked; does nothing once
     * the value is there.
     */
    public synchronized void cancel(boolean mayInterrupt) {
        // After done, the value stays available to get.
        if (myDone || myCancelled) {
            return;
        }
        myCancelled = true;
        notifyAll();
        if (mayInterrupt && myThread != null) {
            // Construct stops only if it reacts to interruption; otherwise it runs on and get
            // still reports cancellation.
            myThread.interrupt();
        }
    }
}
