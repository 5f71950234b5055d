package com.jalsalor.widgets.navigation;

import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.icons.PArrowIcon;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Shows a column of components and scrolls it smoothly. Up and down arrows appear when the column
 * does not fit; they and the mouse wheel scroll by one step, animated by a timer. The components
 * sit in a column panel inside a viewport inside this panel, which NavigationButtonUI relies on to
 * find the NavigationPanel four parents up.
 */
public class AnimatedScrollPanel extends JPanel implements ActionListener {

    private static final int SCROLL_STEP = 40;

    private static final int ANIMATION_DELAY = 15;

    private final JPanel myColumn = new JPanel();

    private final JViewport myViewport = new JViewport();

    private final JButton myUpButton = createArrowButton(SwingConstants.NORTH);

    private final JButton myDownButton = createArrowButton(SwingConstants.SOUTH);

    private final Timer myTimer = new Timer(ANIMATION_DELAY, this);

    private int myTargetY;

    /** Creates an empty scroll panel. */
    public AnimatedScrollPanel() {
        super(new BorderLayout());
        setOpaque(false);
        myColumn.setLayout(new BoxLayout(myColumn, BoxLayout.Y_AXIS));
        myColumn.setOpaque(false);
        myViewport.setOpaque(false);
        myViewport.setView(myColumn);
        add(myUpButton, BorderLayout.NORTH);
        add(myViewport, BorderLayout.CENTER);
        add(myDownButton, BorderLayout.SOUTH);
        myUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scrollBy(-SCROLL_STEP);
            }
        });
        myDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scrollBy(SCROLL_STEP);
            }
        });
        addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                // A negative rotation scrolls up, and each notch moves one step of 40 pixels.
                scrollBy(e.getWheelRotation() * SCROLL_STEP);
            }
        });
        // Mouse events reach processMouseEvent even when no mouse listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * The wheel listener makes this panel the target of every mouse event over the column, so the
     * events are passed on to the parent too, whose listeners (such as a popup menu's) would not
     * hear them otherwise.
     *
     * @param e the mouse event
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        // The event is converted to the parent's coordinates, so its listeners see positions in
        // their own space.
        getParent().dispatchEvent(SwingUtilities.convertMouseEvent(this, e, getParent()));
    }

    /**
     * Replaces the shown components with the list, in order, one below the other.
     *
     * @param list the components
     */
    public void setComponentList(List<? extends Component> list) {
        myColumn.removeAll();
        for (Component c : list) {
            // Only JComponent offers setAlignmentX; centred alignment makes the BoxLayout centre
            // items of different widths.
            if (c instanceof JComponent) {
                ((JComponent) c).setAlignmentX(CENTER_ALIGNMENT);
            }
            myColumn.add(c);
        }
        // Triggers doLayout again, so the arrows follow the new column height.
        revalidate();
        repaint();
    }

    /**
     * Shows the arrows only while the column is higher than the room it has, then lays out.
     */
    @Override
    public void doLayout() {
        // Compares the column with the panel's inner height, not the viewport's, because the
        // arrows take room only once they show.
        boolean overflow = myColumn.getPreferredSize().height > getHeight() - getInsets().top - getInsets().bottom;
        myUpButton.setVisible(overflow);
        myDownButton.setVisible(overflow);
        // Runs after the arrows change visibility, so the border layout sizes the viewport without
        // hidden arrows.
        super.doLayout();
        if (!overflow) {
            // Once everything fits, the target and view go back to the top, so no offset outlasts
            // the overflow.
            myTargetY = 0;
            myViewport.setViewPosition(new Point(0, 0));
        }
    }

    /**
     * Moves the view one animation step towards the target position; the timer calls this.
     *
     * @param e the timer event
     */
    public void actionPerformed(ActionEvent e) {
        Point p = myViewport.getViewPosition();
        int distance = myTargetY - p.y;
        // A third of the rest each step, at least one pixel, so the motion slows down at the end.
        int step = distance / 3 != 0 ? distance / 3 : Integer.signum(distance);
        myViewport.setViewPosition(new Point(p.x, p.y + step));
        // The step never overshoots, so the view ends exactly on the target; a distance of 0 stops
        // the timer at once.
        if (p.y + step == myTargetY) {
            myTimer.stop();
        }
    }

    private void scrollBy(int delta) {
        // Furthest the view may move: a 300-pixel column in a 200-pixel extent gives 100, and 0
        // when the column fits.
        int max = Math.max(0, myColumn.getHeight() - myViewport.getExtentSize().height);
        // Builds on the target rather than the current position, so quick repeated clicks add up
        // while the view is still moving.
        myTargetY = Math.max(0, Math.min(max, myTargetY + delta));
        myTimer.start();
    }

    private static JButton createArrowButton(int direction) {
        JButton button = new PToolButton(new PArrowIcon(13, 7, UIManager.getColor("controlDkShadow"), direction));
        button.setFocusable(false);
        // Hidden until doLayout finds that the column overflows.
        button.setVisible(false);
        return button;
    }
}
