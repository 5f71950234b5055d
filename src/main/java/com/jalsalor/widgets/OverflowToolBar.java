package com.jalsalor.widgets;

import com.jalsalor.laf.toolbar.OverflowButton;
import com.jalsalor.widgets.layout.DelegateLayoutManager;
import com.jalsalor.widgets.layout.DelegateLayoutManager2;
import com.jalsalor.widgets.layout.LayoutManagerAdapter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 *  OverflowToolBar decorates a toolBar with an overflow button. When the size
 *  of the toolbar decreases, overflowing components are hidden and the button is
 *  made visible. When the button is pressed, a popup menu with the hidden
 *  components is shown.
 * 
 */
public class OverflowToolBar extends JComponent {
    private JToolBar myToolBar;
    /**
     * -1 never equals a real width, so the first layout always counts as a width change.
     */
    private int myPreviousWidth = -1;
    protected OverflowButton myOverflowButton;
    /**
     * The toolbar's own layout, given back by {@link #unwrap()}.
     */
    private LayoutManager myOriginalLayout;

    public OverflowToolBar(JToolBar toolBar) {
        // Must be assigned before createToolBarLayout runs, because that method reads the field
        // rather than its parameter.
        myToolBar = toolBar;
        // turn on popups on AbstractButton clicks
        myToolBar.putClientProperty("OrangeTouch.toolbarOverflowEnabled", Boolean.TRUE);
        myOriginalLayout = myToolBar.getLayout();
        // use a layout manager that allows overflows 
        myToolBar.setLayout(createToolBarLayout(myToolBar));
        // create the <<-Button
        myOverflowButton = new OverflowButton(myToolBar);
        // set the own layout
        setLayout(new OverflowToolBarLayout());
        // build the component
        add(myToolBar);
        add(myOverflowButton);
    }

    /**
     * Creates a layout manager that wraps the toolbar's current layout and
     * handles overflowing components.
     *
     * @param toolBar JToolBar the toolbar
     * @return LayoutManager must return instance of DelegateLayoutManager(2)
     */
    protected LayoutManager createToolBarLayout(JToolBar toolBar) {
        LayoutManager original = myToolBar.getLayout();
        if (original instanceof LayoutManager2) {
            return new ToolBarLayoutDelegate2((LayoutManager2) original);
        } else {
            return new ToolBarLayoutDelegate(original);
        }
    }

    public JToolBar getToolBar() {
        return myToolBar;
    }

    /**
     * Undoes the decoration before the toolbar is used without this wrapper: the components in
     * the overflow popup go back to the toolbar, which gets its own layout again.
     */
    public void unwrap() {
        myOverflowButton.resetOverflow(myToolBar);
        myToolBar.setLayout(myOriginalLayout);
        myToolBar.putClientProperty("OrangeTouch.toolbarOverflowEnabled", null);
    }

    /**
     * Moves components whose bounds are clipped by the right edge out of sight.
     *
     * @param buttonBar Container
     * @param setButtonVisibility boolean if true, show the overflow button only if there is an overflow
     */
    private void setComponentVisibility(Container buttonBar, boolean setButtonVisibility) {
        Insets insets = buttonBar.getInsets();
        int maxXBound = buttonBar.getWidth() - insets.right;
        Component[] children = buttonBar.getComponents();
        boolean hasOverflow = false;
        // Every visible child whose right edge passes the inner right edge counts as overflow.
        // Only a partly clipped child is moved, because one starting at or beyond the edge is
        // already out of view.
        for (int i = children.length - 1; i >= 0; i--) {
            Component child = children[i];
            if (child.isVisible()) {
                if (child.getX() + child.getWidth() > maxXBound) {
                    hasOverflow = true;
                    if (child.getX() < maxXBound) {
                        // move the partly clipped component out of sight instead of hiding it
                        child.setBounds(-100, -100, 0, 0);
                    }
                }
            }
        }

        // The button is only shown or hidden on a width change, so relayouts at the same width
        // keep its current state.
        if (setButtonVisibility) {
            myOverflowButton.setVisible(hasOverflow);
        }
    }

    /**
     * Delegates everything to the delegate, but hides the popup if components
     * are removed.
     */
    protected class ToolBarLayoutDelegate extends DelegateLayoutManager {
        public ToolBarLayoutDelegate(LayoutManager toolbarLayout) {
            super(toolbarLayout);
        }

        public void removeLayoutComponent(Component comp) {
            super.removeLayoutComponent(comp);
            // if a button disappears, the popup is hidden
            myOverflowButton.hidePopup();
        }

        public void layoutContainer(Container parent) {
            // getWidth() is the OverflowToolBar's width, not the toolbar's. The reset runs before
            // the delegate lays out, so children moved away earlier get their normal bounds again.
            final boolean widthChanged = myPreviousWidth != getWidth();
            if (widthChanged) {
                myOverflowButton.resetOverflow(parent);
            }
            super.layoutContainer(parent);
            setComponentVisibility(parent, widthChanged);
            // Recorded after the pass, so the next layout at the same width skips the reset.
            myPreviousWidth = getWidth();
        }
    }

    /**
     * Same as ToolBarLayoutDelegate, but for layouts that support constraints.
     */
    protected class ToolBarLayoutDelegate2 extends DelegateLayoutManager2 {
        public ToolBarLayoutDelegate2(LayoutManager2 toolbarLayout) {
            super(toolbarLayout);
        }

        public void removeLayoutComponent(Component comp) {
            super.removeLayoutComponent(comp);
            // if a button disappears, the popup is hidden
            myOverflowButton.hidePopup();
        }

        public void layoutContainer(Container parent) {
            // Same order as in ToolBarLayoutDelegate: reset, lay out, hide, then record the width.
            final boolean widthChanged = myPreviousWidth != getWidth();
            if (widthChanged) {
                myOverflowButton.resetOverflow(parent);
            }

            // Layout + set the overflowing object's visibility
            super.layoutContainer(parent);
            setComponentVisibility(parent, widthChanged);
            myPreviousWidth = getWidth();
        }
    }

    /**
     * Layout manager works for the OverflowToolBar: Bound the toolbar to the
     * free space and bound the button to the right (EAST) side.
     */
    private class OverflowToolBarLayout extends LayoutManagerAdapter {
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            Dimension buttonSize = myOverflowButton.getPreferredSize();
            int toolBarWidth = parent.getWidth() - insets.left - insets.right;

            // primary
            myOverflowButton.setSize(buttonSize);
            // The button is pinned to the bottom right inside the insets. For example, with parent
            // width 300, right inset 5 and button width 20, x = 275.
            myOverflowButton.setLocation(parent.getWidth() - insets.right - myOverflowButton.getWidth(),
                                         parent.getHeight() - insets.bottom - myOverflowButton.getHeight());
            // secondary
            myToolBar.setLocation(insets.left, insets.top);
            // The button's width is always reserved, even while it is hidden. For example, with
            // width 300, insets 5 + 5 and button 20, the toolbar gets 270.
            myToolBar.setSize(toolBarWidth - myOverflowButton.getWidth(),
                              myToolBar.getPreferredSize().height);
        }

        public Dimension preferredLayoutSize(Container parent) {
            Dimension result = new Dimension();
            Insets insets = parent.getInsets();
            result.height = Math.max(myToolBar.getPreferredSize().height,
                                     myOverflowButton.getPreferredSize().height);
            result.height += insets.top + insets.bottom;
            // The preferred width is wide enough for the whole toolbar plus the button, so no
            // overflow occurs at the preferred size.
            result.width = myToolBar.getPreferredSize().width + myOverflowButton.getPreferredSize().width;
            result.width += insets.left + insets.right;
            return result;
        }
    }

}
