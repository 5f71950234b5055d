package com.jalsalor.widgets.navigation;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.Timer;

/**
 * Toggle button of a NavigationPanel, made from an Action and painted by NavigationButtonUI: the
 * icon on top, the wrapped text below. Its text can be hidden, and an animation icon can be shown
 * left of the icon.
 */
public class NavigationButton extends JToggleButton {

    /**
     * Period in ms of the repaint timer, so an enabled animation icon is redrawn ten times a
     * second.
     */
    private static final int ANIMATION_DELAY = 100;

    private boolean myShowText = true;

    private boolean myAnimationEnabled = false;

    private Icon myAnimationIcon;

    private int myAnimationIconX;

    private int myAnimationIconY;

    /**
     * Repaints the button while the animation runs, so an icon that changes over time (such as an
     * animated image, whose own updates only repaint the button's main icon) is drawn anew.
     */
    private final Timer myAnimationTimer = new Timer(ANIMATION_DELAY, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            repaint();
        }
    });

    /**
     * Creates the button from the action's name, icon and tooltip; a click runs the action.
     *
     * @param a the action
     */
    public NavigationButton(Action a) {
        super(a);
        // Not opaque and with no border, so the panel behind shows through and only the UI
        // delegate's drawing is seen.
        setOpaque(false);
        setBorderPainted(false);
    }

    /** Installs the shared NavigationButtonUI. */
    @Override
    public void updateUI() {
        // Runs again on every look-and-feel change, so the default toggle button delegate is
        // always replaced by NavigationButtonUI.
        setUI(NavigationButtonUI.createUI(this));
    }

    /** {@inheritDoc} */
    @Override
    public String getUIClassID() {
        return "NavigationButtonUI";
    }

    /**
     * Shows or hides the text; a button without text is only as wide as its icon.
     *
     * @param showText whether the text is shown
     */
    public void setShowText(boolean showText) {
        myShowText = showText;
        // The preferred size depends on the text, so the layout must be redone as well as
        // repainted.
        revalidate();
        repaint();
    }

    /**
     * Returns the text, or "" when it is hidden or unset; never null.
     *
     * @return the shown text
     */
    @Override
    public String getText() {
        String text = super.getText();
        return myShowText && text != null ? text : "";
    }

    /** @return whether the animation icon is shown */
    public boolean isAnimationEnabled() {
        return myAnimationEnabled;
    }

    /**
     * Starts or stops showing the animation icon.
     *
     * @param enabled whether the animation icon is shown
     */
    public void setAnimationEnabled(boolean enabled) {
        myAnimationEnabled = enabled;
        if (enabled) {
            myAnimationTimer.start();
        } else {
            myAnimationTimer.stop();
        }
        // Repaints at once, so the icon appears or vanishes without waiting for a timer tick.
        repaint();
    }

    /** @return the animation icon, or null */
    public Icon getAnimationIcon() {
        return myAnimationIcon;
    }

    /**
     * Sets the icon shown while the animation is enabled.
     *
     * @param icon the animation icon
     */
    public void setAnimationIcon(Icon icon) {
        myAnimationIcon = icon;
        repaint();
    }

    /**
     * Sets where the animation icon is painted; NavigationButtonUI works it out on each paint.
     *
     * @param x the left edge
     * @param y the top edge
     */
    public void setAnimationIconPosition(int x, int y) {
        // No repaint here; the new position takes effect on the next paint.
        myAnimationIconX = x;
        myAnimationIconY = y;
    }

    /** Paints the button, then the animation icon over it. */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The timer keeps running with a null icon; it then only repaints the button.
        if (myAnimationEnabled && myAnimationIcon != null) {
            myAnimationIcon.paintIcon(this, g, myAnimationIconX, myAnimationIconY);
        }
    }
}
