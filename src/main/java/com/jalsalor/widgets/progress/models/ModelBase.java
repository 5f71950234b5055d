package com.jalsalor.widgets.progress.models;

import java.util.Observable;

/**
 * Base of the progress models: an Observable that tells its observers which property changed.
 */
public abstract class ModelBase extends Observable {

    /** Key of the property changed by the last notification. */
    private volatile String myLastUpdatedKey;

    /** Returns the key of the property changed by the last notification. */
    public String getLastUpdatedKey() {
        return myLastUpdatedKey;
    }

    /**
     * Tells the observers that a property changed.
     *
     * @param aKey the property key, also passed as the notification argument
     */
    protected synchronized void fireChange(String aKey) {
        // Stored before notifying, so observers that read getLastUpdatedKey during the
        // notification get this key.
        myLastUpdatedKey = aKey;
        setChanged();
        notifyObservers(aKey);
    }
}
