package com.jalsalor.widgets.balloon;

import java.util.EventListener;

/**
 * Listener told when the user closes a {@link Balloon} with its close button or Escape.
 */
public interface BalloonListener extends EventListener {

    /** The user closed the balloon. */
    void userClosedBalloon();
}
