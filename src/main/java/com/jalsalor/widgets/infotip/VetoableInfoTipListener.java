package com.jalsalor.widgets.infotip;

import java.util.EventListener;

/**
 * Listener told before an {@link InfoTip} shows or hides; it can veto showing.
 */
public interface VetoableInfoTipListener extends EventListener {

    /**
     * The tip is about to show.
     *
     * @param e the event
     * @return false to veto showing the tip
     */
    boolean infoTipWillBecomeVisible(InfoTipEvent e);

    /**
     * The tip is about to hide.
     *
     * @param e the event
     */
    void infoTipWillBecomeInvisible(InfoTipEvent e);
}
