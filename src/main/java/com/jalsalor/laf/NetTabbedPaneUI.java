package com.jalsalor.laf;

import com.jalsalor.laf.tabbedpane.TabCloseListenerSupport;
import com.jalsalor.laf.tabbedpane.TabbedPaneOverflowSupport;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.text.View;

/**
 * NetTabbedPaneUI implements the look and feel for JTabbedPane.
 *
 * @see javax.swing.JTabbedPane
 */
public class NetTabbedPaneUI extends MetalTabbedPaneUI implements PropertyChangeListener, FocusListener {
    /**
     * "overflow" Chevron icon for tabbed panes.
     */
    public static final Image OVERFLOW_ARROW_ICON = WidgetResources.getImageIcon("Toolbar.Overflow.Icon").getImage();
    public static final Image OVERFLOW_ARROW_ICON_DISABLED = ImageUtils.createDisabledImage(OVERFLOW_ARROW_ICON);

    /**
     * MouseMotionListener used to handle rollovers for tabbed panes.
     */
    protected MouseMotionListener myMouseMotionHandler = new TabPaneMouseMotionHandler();

    /**
     * Font to be used when a tab is selected.
     */
    protected static Font theSelectedFont;

    /**
     * Background color for the tabs strip (tabs placeholder).
     */
    protected static Color theTabBackground;


    /**
     * Background color for the tabbed pane content area.
     */
    private static Color theContentBackground;

    /**
     * The index of the tab that the mouse is currently rolled over. If the
     * mouse is not over a tab, this value will be -1.
     */
    private int myRolloverTabIndex = -1;

    /**
     * Whether the mouse is on a close icon
     */
    private boolean myIsMouseOnCloseIcon = false;

    /**
     * Indicates whether the content border is painted.
     */
    protected boolean myContentBorderPainted = true;

    /**
     * Zero insets.
     */
    private static Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

    private TabbedPaneOverflowSupport myOverflowSupport;

    private static int CLOSE_ICON_SIZE = 16;

    /**
     * Support for handling close button clicks.
     */
    private TabCloseListenerSupport myCloseListenerSupport;

    int myPreviousSelectedTab = -1;

    private boolean myIsMouseDown = false;


    /**
     * Returns an instance of the {@code ComponentUI} class for theUI delegate of
     * the specified component.
     *
     * @param comp A component to create the UI delegate for. Its usually a JTabbedPane.
     * @return A JTabbedPaneUI with this look
     */
    public static ComponentUI createUI(JComponent comp) {
        return new NetTabbedPaneUI();
    }

    /**
     * Configures the tab pane by installing defaults such as font and color.
     *
     * @param c The component to install the defaults to (usually the result of <code>getComponent</code>)
     */
    @Override
    public void installUI(JComponent c) {
        // Unless this is switched off through a UI default, tabbed panes use the
        // scroll tab layout; tabs that do not fit are reached through the overflow tab.
        if (!UIManager.getBoolean("OrangeTouch.TabbedPane.setWrapTabLayoutEnabled")) {
            ((JTabbedPane) c).setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        }
        // The overflow support is created before super.installUI, because super calls
        // installListeners and installKeyboardActions, which use it. The close support needs
        // tabPane, which super sets.
        myOverflowSupport = new TabbedPaneOverflowSupport((JTabbedPane) c);
        super.installUI(c);
        myCloseListenerSupport = new TabCloseListenerSupport(tabPane);
    }

    /**
     * Installs defaults for this tabbed pane.
     */
    @Override
    protected void installDefaults() {
        super.installDefaults();
        // The selected font and the shared colours are static, so they are read from UIManager
        // only once, by the first delegate installed. Later look-and-feel default changes are not
        // picked up.
        if (theSelectedFont == null) {
            theSelectedFont = UIManager.getFont("TabbedPane.selectedFont");
            theTabBackground = UIManager.getColor("TabbedPane.background");

            theContentBackground = UIManager.getColor("TabbedPane.contentBackground");
        }

        // "contentBorderPainted" defines whether the tabbed pane content border is painted.
        Object paintBorder = tabPane.getClientProperty("contentBorderPainted");
        // When the client property is absent, the current myContentBorderPainted flag and the
        // super insets are kept.
        if (paintBorder != null) {
            myContentBorderPainted = Boolean.TRUE.equals(paintBorder);
            if (myContentBorderPainted) {
                contentBorderInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");
            } else {
                contentBorderInsets = ZERO_INSETS;
            }
        }

        // A pane directly in a split pane, or alone in a JPanel that is a split pane side, gets
        // only its top content border segment. A value already set by the client is kept.
        if (isInsideSplitPane()) {
            // Set correct client property for tabbed panes inside a JSplitPane only,
            // if it is not already set explicitly:
            if (tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments") == null) {
                tabPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[]{1});
            }
        }
    }

    /**
     * Returns <code>boolean</code> indicating if this tab component is inside a
     * <code>JSplitPane</code>.
     *
     * @return <code>boolean</code> indicating if this tab component is inside a
     *         <code>JSplitPane</code>
     */
    private boolean isInsideSplitPane() {
        if (tabPane == null) {
            return false;
        }
        Container parent = tabPane.getParent();
        if (parent instanceof JSplitPane) {
            JSplitPane split = (JSplitPane) parent;
            if (split.getLeftComponent() == tabPane || split.getRightComponent() == tabPane) {
                return true;
            }
        } else if (parent instanceof JPanel) {
            if (parent.getComponentCount() == 1) {
                if (parent.getParent() instanceof JSplitPane) {
                    JSplitPane split = (JSplitPane) parent.getParent();
                    if (split.getLeftComponent() == parent || split.getRightComponent() == parent) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Paints the specified component.
     *
     * @param g   The graphics context
     * @param c   The component to paint
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paint(g, c);
    }


    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        myOverflowSupport.installKeyboardActions();
    }

    @Override
    protected void uninstallKeyboardActions() {
        super.uninstallKeyboardActions();
        myOverflowSupport.uninstallKeyboardActions();
    }

    /**
     * Creates and installs the listeners for this tabbed pane.
     */
    @Override
    protected void installListeners() {
        super.installListeners();
        tabPane.addMouseMotionListener(myMouseMotionHandler);
        tabPane.addPropertyChangeListener(this);
        tabPane.addFocusListener(this);
        myOverflowSupport.installListeners();
    }

    /**
     * Removes listeners from the UI delegate.
     */
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        tabPane.removeMouseMotionListener(myMouseMotionHandler);
        tabPane.removePropertyChangeListener(this);
        tabPane.removeFocusListener(this);
        myOverflowSupport.uninstallListeners();
    }

    /**
     * Creates a new layout manager for tabbed panes. Overrides
     * {@link javax.swing.plaf.basic.BasicTabbedPaneUI#createLayoutManager() BasicTabbedPaneUI}.
     *
     * @return LayoutManager for this tabbed pane, which is either the one
     *         created from the basic implementation
     *         or a new instance of
     *         {@link com.jalsalor.laf.NetTabbedPaneUI.NetTabbedPaneScrollLayout}.
     */
    @Override
    protected LayoutManager createLayoutManager() {
        if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
            return new NetTabbedPaneScrollLayout();
        } else {
            return super.createLayoutManager();
        }
    }

    /**
     * Creates a new change listener to handle changes in the selected tab.
     * Overrides
     * {@link javax.swing.plaf.basic.BasicTabbedPaneUI#createChangeListener()
     * BasicTabbedPaneUI}.
     *
     * @return A listener that can update the selection of the tabbed pane.
     *         By default, this will revalidate the tabbed pane then repaint it.
     */
    @Override
    protected ChangeListener createChangeListener() {
        return new NetTabSelectionHandler();
    }

    /**
     * Reacts to property changes of the tabbed pane.
     *
     * @param evt The PropertyChangeEvent object.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();
        if ("contentBorderPainted".equals(propName)) {
            myContentBorderPainted = Boolean.TRUE.equals(evt.getNewValue());
            if (myContentBorderPainted) {
                contentBorderInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");
            } else {
                contentBorderInsets = ZERO_INSETS;
            }
            tabPane.revalidate();
            tabPane.repaint();
        } else if ("ancestor".equals(evt.getPropertyName()) && (tabPane != null)) {
            // The tabbed pane may have been added to a JSplitPane, in which case
            // only some of the content border segments are painted.
            if (isInsideSplitPane()) {
                // Set correct client property for tabbed panes inside a JSplitPane only,
                // if it is not already set explicitly:
                if (tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments") == null) {
                    tabPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[]{1});
                }
            }

            tabPane.revalidate();
            tabPane.repaint();
        }
    }

    /**
     * Defines the size of the content border insets.
     *
     * @param tabPlacement The placement of the tabs in the pane.
     * @return An Insets containing a component in a tabbed pane
     */
    @Override
    protected Insets getContentBorderInsets(int tabPlacement) {
        Component selectedComponent = tabPane.getSelectedComponent();
        // The client property on the selected tab component overrides the pane's insets: TRUE uses
        // the UI default insets, which are trimmed to the painted segments, and any other value
        // means no border.
        if (selectedComponent instanceof JComponent) {
            // Check if the selected component has specific properties:
            JComponent comp = (JComponent) selectedComponent;
            Object contentBorderPainted = comp.getClientProperty("contentBorderPainted");
            if (contentBorderPainted != null) {
                if (Boolean.TRUE.equals(contentBorderPainted)) {
                    Insets insets = (Insets) UIManager.getInsets("TabbedPane.contentBorderInsets").clone();

                    // The content border may be painted only partially. The painted segments are
                    // given by the tabbed pane's client property (1 = top, 2 = left, 3 = bottom, 4 = right).
                    int[] paintedSegments = (int[]) tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments");
                    if (paintedSegments != null) {
                        boolean paintTop = contains(paintedSegments, JTabbedPane.TOP);
                        boolean paintBottom = contains(paintedSegments, JTabbedPane.BOTTOM);
                        boolean paintLeft = contains(paintedSegments, JTabbedPane.LEFT);
                        boolean paintRight = contains(paintedSegments, JTabbedPane.RIGHT);

                        if (!paintTop) {
                            // A copy of the shared default is changed here.
                            insets.top = 0;
                        }
                        if (!paintLeft) {
                            insets.left = 0;
                        }
                        if (!paintBottom) {
                            insets.bottom = 0;
                        }
                        if (!paintRight) {
                            insets.right = 0;
                        }
                    }
                    return insets;
                } else {
                    return ZERO_INSETS;
                }
            }
        }

        return super.getContentBorderInsets(tabPlacement);
    }


    /**
     * Paint just a single tab. Overrides paintTab in TabbedPaneUI in order to adapt to the needs
     * of these tabbed panes. The following changes in the behavior of paintTab are done:
     * <ul>
     * <li> The selected tab is measured with bold font.
     * <li> The tab border is painted using {@link #paintTabBorder}.
     * <li> The tab background is painted using {@link #paintTabBackground}.
     * <li> Tabs in the overflow (except the first tab) are not painted.
     * <li> The close icon is painted for the selected tab of closable tabbed panes.
     * </ul>
     */
    @Override
    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect) {

        int selectedIndex = tabPane.getSelectedIndex();
        boolean isSelected = selectedIndex == tabIndex;
        Rectangle tabRect = rects[tabIndex];

        // Tabs which do not fit into the tabbed pane are in the overflow and must not be painted.
        // The first tab is always painted.
        if ((tabIndex > 0) && myOverflowSupport.isInOverflow(tabIndex)) {
            return;
        }

        // Paint the tab background:
        paintTabBackground(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);

        // Paint the tab border:
        paintTabBorder(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);

        String title = tabPane.getTitleAt(tabIndex);

        Font font = tabPane.getFont();
        // The selected tab is measured in bold here. paintText later switches to theSelectedFont
        // only when the pane font is a UIResource.
        FontMetrics metrics = g.getFontMetrics(isSelected ? font.deriveFont(Font.BOLD) : font);

        Icon icon = getIconForTab(tabIndex);

        // Only the width is reduced by the tab insets, and x keeps the tab's own x.
        // layoutAndClipLabel then resets iconRect.x and textRect.x from this x.
        Rectangle contentRect = new Rectangle(tabRect);
        Insets insets = getTabInsets(tabPlacement, tabIndex);
        contentRect.width -= insets.left + insets.right;

        String clippedTitle = title;
        if ((ClientPropertyUtil.integerValue(tabPane, "OrangeTouch.maxTabWidth") > -1)
            || ClientPropertyUtil.booleanValue(tabPane, "OrangeTouch.closableTabs")) {
            // Tab label may be truncated in order to avoid greater tab width than the
            // maximum tab width property defines.
            clippedTitle = layoutAndClipLabel(tabPlacement, metrics, tabIndex, title, icon, contentRect, iconRect, textRect, isSelected);
        } else {
            layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);
        }

        paintText(g, tabPlacement, font, metrics, tabIndex, clippedTitle, textRect, isSelected);

        paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
        paintCloseIcon(g, tabPlacement, tabIndex, icon, tabRect, iconRect, isSelected);
        paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected);
    }

    private boolean isMouseOnCloseIcon(MouseEvent e) {
        int tab = tabForCoordinate(tabPane, e.getX(), e.getY());
        Rectangle t = null;
        // Only the selected tab shows a close icon, so a point over any other tab never counts as
        // being on the close icon.
        if ((tab >= 0) && (tabPane.getSelectedIndex() == tab)) {
            t = getTabBounds(tab, new Rectangle());
            // This hit box must match where paintCloseIcon draws: a 16 px square, vertically
            // centred. It sits 6 px from the right edge of getTabBounds, which is 1 px wider than
            // the painted rect, while the icon is drawn 4 px from the right and 1 px lower. Keep
            // both in step when either one changes.
            int iconX = t.x + t.width - CLOSE_ICON_SIZE - 6;
            int iconY = t.y + (t.height / 2) - (CLOSE_ICON_SIZE / 2);
            return new Rectangle(iconX, iconY, CLOSE_ICON_SIZE, CLOSE_ICON_SIZE).contains(e.getPoint());
        }
        return false;
    }

    private void paintCloseIcon(Graphics g, int tabPlacement, int tabIndex, Icon icon, Rectangle tabRect, Rectangle iconRect, boolean isSelected) {
        if (!isSelected) {
            return;
        }
        if (ClientPropertyUtil.booleanValue(tabPane, "OrangeTouch.closableTabs")) {
            int x = tabRect.x + tabRect.width - CLOSE_ICON_SIZE - 4;
            int y = tabRect.y + (tabRect.height / 2) - (CLOSE_ICON_SIZE / 2) + 1;
            Icon closeIcon = null;
            if (myRolloverTabIndex == tabIndex && myIsMouseOnCloseIcon) {
                closeIcon = NetUtils.loadIcon("Close_balloon_mouseover_16.png");
            } else {
                closeIcon = NetUtils.loadIcon("Close_balloon_16.PNG");
            }
            closeIcon.paintIcon(tabPane, g, x, y);
        }
    }

    /**
     * Paints the tabs in the tab area. Invoked by <code>paint()</code>.
     * Adapted from BasicTabbedPaneUI to use
     * {@link #paintTab(java.awt.Graphics, int, java.awt.Rectangle[], int, java.awt.Rectangle, java.awt.Rectangle)}
     * and to paint the overflow tab.
     */
    @Override
    protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {

        NetLookAndFeel.toggleTextAntialiasing(g);

        int tabCount = tabPane.getTabCount();
        Rectangle iconRect = new Rectangle(), textRect = new Rectangle();
        Rectangle clipRect = g.getClipBounds();

        // Paint tabRuns of tabs from back to front
        for (int i = runCount - 1; i >= 0; i--) {
            int start = tabRuns[i];
            // If there is only the default run (then tabRuns[0] = 0 only)
            // the next will be either 0 for the empty tabbed pane or "tabCount"
            // for a tabbed pane with tabs.
            int next = tabRuns[(i == runCount - 1 ? 0 : i + 1)];
            // A next start of 0 marks the wrap from the last run to the first, so that run ends at
            // tabCount - 1.
            int end = (next != 0 ? next - 1 : tabCount - 1);
            for (int j = start; j <= end; j++) {
                if (rects[j].intersects(clipRect)) {
                    paintTab(g, tabPlacement, rects, j, iconRect, textRect);
                }
            }
        }

        // Paint the overflow tab:
        paintOverflowTab(g, tabPlacement);

        // Paint the selected tab of the first run again so that it lies in front of the other tabs.
        if ((selectedIndex >= 0) && (getRunForTab(tabCount, selectedIndex) == 0)) {
            if (rects[selectedIndex].intersects(clipRect)) {
                paintTab(g, tabPlacement, rects, selectedIndex, iconRect, textRect);
            }
        }
    }

    /**
     * Is overflow tab shown?
     *
     * @return true/false
     */
    public boolean isOverflowShown() {
        return myOverflowSupport.hasOverflow();
    }

    /**
     * Paint "overflow" tab when required.<br>
     * The overflow tab is placed right behind the last visible tab. It is only painted
     * with the scroll layout and when there is an overflow.
     *
     * @param g            The graphics context
     * @param tabPlacement - Specify tab placements. Valid values include:
     *                     <ul>
     *                     <li>SwingConstants.TOP
     *                     <li>SwingConstants.BOTTOM
     *                     <li>SwingConstants.LEFT
     *                     <li>SwingConstants.RIGHT
     *                     </ul>.
     */
    protected void paintOverflowTab(Graphics g, int tabPlacement) {
        // The overflow tab exists only with the scroll layout that this class installs.
        if (!(tabPane.getLayout() instanceof NetTabbedPaneScrollLayout)) {
            return;
        }
        if (!isOverflowShown()) {
            return;
        }

        int lastVisibleTab = myOverflowSupport.getLastVisibleTab();
        // Guards against a last visible index that no longer matches the rects array.
        if ((lastVisibleTab < 0) || (lastVisibleTab >= rects.length)) {
            return;
        }

        // The position of the overflow tab is calculated from the last visible tab
        // and the tab placement.
        Rectangle lastVisibleTabRect = rects[lastVisibleTab];

        int overflowY = lastVisibleTabRect.y;

        // Indent the y position of both, the indicator and the overflow rectangle.
        if (tabPane.getSelectedIndex() == lastVisibleTab) {
            if (tabPlacement == SwingConstants.TOP) {

                overflowY += (lastVisibleTabRect.height - maxTabHeight - 1);
            } else if (tabPlacement == SwingConstants.BOTTOM) {
                Insets selectedInsets = getSelectedTabPadInsets(tabPlacement);
                overflowY += selectedInsets.top;
            } else if (tabPlacement == SwingConstants.LEFT) {
                Insets selectedInsets = getSelectedTabPadInsets(tabPlacement);
                overflowY += selectedInsets.top;
            } else if (tabPlacement == SwingConstants.RIGHT) {
                Insets selectedInsets = getSelectedTabPadInsets(tabPlacement);
                overflowY += selectedInsets.top;
            }
        }

        // Calculation of the size and position of the overflow tab.
        // It's done only for tabs which are horizontal. For the vertical tabbed panes
        // only rough bounds are set.
        if (isHorizontalRun(tabPlacement)) {
            // The overflow button is 22 px wide and sits right after the last visible tab. The
            // overflow support stores these bounds, and mouse handling and the rectangle read
            // below depend on them.
            myOverflowSupport.setOverflowButtonBounds(lastVisibleTabRect.x + lastVisibleTabRect.width, overflowY, 22, maxTabHeight);

            Rectangle overflowRect = myOverflowSupport.getOverflowRectangle();

            paintOverflowTabBackground(g, tabPlacement, overflowRect.x, overflowRect.y, overflowRect.width, overflowRect.height, false);

            paintTabBorder(g, tabPlacement, -1, overflowRect.x, overflowRect.y, overflowRect.width, overflowRect.height, false);

            Image chevron = tabPane.isEnabled() ? OVERFLOW_ARROW_ICON : OVERFLOW_ARROW_ICON_DISABLED;
            int offset = 0;
            if (tabPlacement == SwingConstants.BOTTOM) {
                // For tabs at the bottom the chevron is flipped to point down and moved 1 px
                // lower.
                chevron = ImageUtils.createFlippedImage(chevron);
                offset = 1;
            }
            Rectangle iconPosition = NetUtils.calculateMidPosition(overflowRect, chevron.getWidth(tabPane),
                                                                   chevron.getHeight(tabPane), null);
            // Paint the chevron centered in the overflow tab.
            g.drawImage(chevron, iconPosition.x, iconPosition.y + offset, null);
        } else {
            // Write bounds for the vertical tabbed panes roughly.
            myOverflowSupport.setOverflowButtonBounds(tabPane.getInsets().left, 100, maxTabWidth, 22);
        }
    }

    /**
     * Get panel on which the tabs will be placed.
     *
     * @return JComponent
     */
    protected JComponent getTabScrollPanel() {
        return tabPane;
    }


    /**
     * Render the text of the current tab. Overrides
     * {@link javax.swing.plaf.basic.BasicTabbedPaneUI#paintText(java.awt.Graphics, int, java.awt.Font,
     *                                                            java.awt.FontMetrics, int, String, java.awt.Rectangle,
     *                                                            boolean)
     * BasicTabbedPaneUI.paintText()}
     *
     * @param g            The Graphics reference to paint with
     * @param tabPlacement The placement of the tabs in the tabbed pane.
     * @param font         The font to use when painting.
     * @param metrics      The font metrics
     * @param tabIndex     The index of the tab
     * @param title        The title to paint on the tab
     * @param textRect     The bounding rectangle for the text
     * @param isSelected   Whether the tab is currently selected
     */
    @Override
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title,
                             Rectangle textRect, boolean isSelected) {
        // The selected font replaces only a UIResource font, so a font the application set itself
        // is kept.
        if (isSelected && tabPane.isEnabledAt(tabIndex)) {
            if (font instanceof UIResource) {
                font = theSelectedFont;
                metrics = g.getFontMetrics(font);
            }
        }

        if ((tabPane.getTabPlacement() == JTabbedPane.LEFT) || (tabPane.getTabPlacement() == JTabbedPane.RIGHT)) {
            Rectangle tabBounds = new Rectangle();
            getTabBounds(tabIndex, tabBounds);
            Icon tabIcon = tabPane.getIconAt(tabIndex);

            // For vertical tabs without an icon, the text starts 8 px into the tab, or 11 px when
            // the tab is selected.
            if (tabIcon == null) {
                textRect.x = tabBounds.x + 8;
                if (isSelected) {
                    textRect.x += 3;
                }
            }
        }

        String clippedTitle = title;
        if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
            // isSelected is passed as false, so the base class paints the text with the normal
            // foreground for every tab.
            super.paintText(g, tabPlacement, font, metrics, tabIndex, clippedTitle, textRect, false);
        } else {// tab disabled
            View v = getTextViewForTab(tabIndex);
            if (v != null) {
                v.paint(g, textRect);
            } else {
                g.setColor(UIManager.getColor("Label.disabledForeground"));
                g.setFont(font);
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, clippedTitle, -1, textRect.x, textRect.y + metrics.getAscent());
            }
        }
    }

    /**
     * Layout the label and, if necessary, clip the label.
     *
     * @param tabPlacement
     * @param metrics      - FontMetrics of the label.
     * @param tabIndex     - The index of the tab.
     * @param title        - The label to layout and clip.
     * @param icon         - The icon to render with the label.
     * @param tabRect      - A rectangle describing the tab. The tabRect is pre-initialized with the extent of
     *                     available space.
     * @param iconRect     - The rectangle that will hold the icon position. The iconRect is pre-initialized to the zero
     *                     width/height rectangle positioned just left of where the text will start.
     * @param textRect     - The rectangle that will hold the text position. The textRect is pre-initialized to the zero
     *                     width/height rectangle positioned just to the right of the icon.
     * @param isSelected   - Is the label the currently selected tab?
     * @return - The clipped title if the title is clipped, else the original title is returned.
     */
    protected String layoutAndClipLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon, Rectangle tabRect, Rectangle iconRect,
                                        Rectangle textRect, boolean isSelected) {

        boolean closableTabs = ClientPropertyUtil.booleanValue(tabPane, "OrangeTouch.closableTabs");
        if (closableTabs && isSelected) {
            // On the selected closable tab, the label space shrinks by 16 - 9 = 7 px before layout
            // so that the clipped title leaves room for the close icon. Afterwards the width is
            // increased by 16, not 7, so the caller's rectangle ends 9 px wider than it started.
            tabRect.width -= (CLOSE_ICON_SIZE - 9);
        }

        // The selected tab is rendered with the selected font, so its metrics
        // must be used for the layout.
        if (isSelected && (tabPane.getFont() instanceof UIResource)) {
            metrics = tabPane.getFontMetrics(theSelectedFont);
        }

        iconRect.y = 0;
        textRect.y = 0;

        // Make an HTML view of the title available to the label layout.
        View v = getTextViewForTab(tabIndex);
        if (v != null) {
            // html
            tabPane.putClientProperty("html", v);
        }

        // The returned string will be the "clipped" label
        String clippedTitle = SwingUtilities.layoutCompoundLabel(tabPane, metrics, title, icon,
                SwingConstants.CENTER, // verticalAlignment
                SwingConstants.CENTER, // horizontalAlignment
                SwingConstants.CENTER, // verticalTextPosition
                SwingConstants.TRAILING, // horizontalTextPosition
                tabRect, iconRect, textRect, textIconGap);

        if (closableTabs && isSelected) {
            tabRect.width += CLOSE_ICON_SIZE;
        }

        tabPane.putClientProperty("html", null); // must reset the html object.

        int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
        int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);

        iconRect.x += xNudge;
        iconRect.y += yNudge;
        textRect.x += xNudge;
        textRect.y += yNudge;

        // Keep the icon and the text together in one indentation block.
        iconRect.x = tabRect.x + 5;
        iconRect.y += 1;

        if (closableTabs) {
            textRect.x = tabRect.x + iconRect.width + 10;
        } else {
            textRect.x = tabRect.x + iconRect.width + 13;
        }
        return clippedTitle;
    }

    /**
     * Creates a JButton of the appropriate direction to use as a tab scroll button.
     *
     * @param direction
     * @return JButton
     */
    @Override
    protected JButton createScrollButton(int direction) {
        if ((direction != SwingConstants.SOUTH) && (direction != SwingConstants.NORTH) && (direction != SwingConstants.EAST)
            && (direction != SwingConstants.WEST)) {
            throw new IllegalArgumentException("Direction must be one of: " + "SOUTH, NORTH, EAST or WEST");
        }
        return new NetTabScrollButton(direction);
    }

    /**
     * Defines insets for the tabs; left and right placed tabs use their own insets.
     *
     * @param tabPlacement The placement of the tabs in the pane
     * @param tabIndex     The index of the current tab
     * @return An Insets for the current tab
     */
    @Override
    protected Insets getTabInsets(int tabPlacement, int tabIndex) {
        if ((tabPlacement == JTabbedPane.LEFT) || (tabPlacement == JTabbedPane.RIGHT)) {
            return UIManager.getInsets("TabbedPane.tabInsetsLeftRight");
        } else {
            return super.getTabInsets(tabPlacement, tabIndex);
        }
    }

    /**
     * Get Tab component insets.
     */
    @Override
    protected Insets getTabAreaInsets(int tabPlacement) {
        if (tabPlacement == JTabbedPane.LEFT) {
            return UIManager.getInsets("TabbedPane.tabAreaInsetsLeft");
        } else if (tabPlacement == JTabbedPane.RIGHT) {
            return UIManager.getInsets("TabbedPane.tabAreaInsetsRight");
        } else {
            return super.getTabAreaInsets(tabPlacement);
        }
    }

    /**
     * Paints the content area border. Overrides
     * {@link javax.swing.plaf.basic.BasicTabbedPaneUI#paintContentBorder(java.awt.Graphics, int, int)
     * BasicTabbedPaneUI}.
     *
     * @param g            The graphics context to paint with
     * @param tabPlacement Indicates the placement of the tabs
     * @param selectedIndex The currently selected tab index
     */
    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {

        int width = tabPane.getWidth();
        int height = tabPane.getHeight();
        Insets insets = tabPane.getInsets();

        int x = insets.left;
        int y = insets.top;
        int w = width - insets.right - insets.left;
        int h = height - insets.top - insets.bottom;

        // Calculate client bounds:
        switch (tabPlacement) {
        // These cases subtract the tab area from the pane area to get the content bounds. The same
        // arithmetic appears in NetTabbedPaneScrollLayout.layoutContainer.
        case LEFT:
            x += calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
            w -= (x - insets.left);
            break;
        case RIGHT:
            w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
            break;
        case BOTTOM:
            h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
            break;
        case TOP:
        default:
            y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
            h -= y - insets.top;
        }

        // Fill the client area first:
        if ((theContentBackground != null) && (tabPane.getBackground() instanceof UIResource)) {
            g.setColor(theContentBackground);
        } else {
            g.setColor(tabPane.getBackground());
        }
        g.fillRect(x, y, w, h);

        if (myContentBorderPainted) {
            // Paint the border which contains the client area:

            // Usually the content border is painted completely.
            // The tabbed pane's client property for painted content border segments
            // specifies which segments are painted (1 = N, 2 = W, 3 = S, 4 = E).
            boolean paintTop = true;
            boolean paintBottom = true;
            boolean paintLeft = true;
            boolean paintRight = true;
            int topOffset = 0;
            int bottomOffset = 0;

            int[] paintedSegments = (int[]) tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments");
            if (paintedSegments != null) {
                paintTop = contains(paintedSegments, JTabbedPane.TOP);
                if (paintTop) {
                    // When the top or bottom segment is painted, that edge is extended by 1 px on
                    // both sides so it meets the side edges.
                    topOffset = 1;
                }

                paintBottom = contains(paintedSegments, JTabbedPane.BOTTOM);
                if (paintBottom) {
                    bottomOffset = 1;
                }

                paintLeft = contains(paintedSegments, JTabbedPane.LEFT);
                paintRight = contains(paintedSegments, JTabbedPane.RIGHT);
            }

            if (paintTop) {
                paintContentBorderTopEdge(g, tabPlacement, selectedIndex, x - topOffset, y, w + (2 * topOffset), h);
            }

            if (paintLeft) {
                paintContentBorderLeftEdge(g, tabPlacement, selectedIndex, x, y, w, h);
            }

            if (paintBottom) {
                paintContentBorderBottomEdge(g, tabPlacement, selectedIndex, x - bottomOffset, y, w + (2 * bottomOffset),
                                             h);
            }

            if (paintRight) {
                paintContentBorderRightEdge(g, tabPlacement, selectedIndex, x, y, w, h);
            }
        }
    }

    /**
     * Checks whether a <code>int</code> is contained in a list of
     * <code>int</code> s.
     *
     * @param array Array of <code>int</code> values to be checked
     * @param value <code>int</code> to be searched in the array
     * @return <code>true</code> if <code>value</code> is contained in
     *         <code>array</code>, <code>false</code> otherwise.
     */
    private static boolean contains(int[] array, int value) {
        for (int idx = 0; idx < array.length; idx++) {
            if (value == array[idx]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Paints bottom tab border.
     *
     * Overrides
     * {@link javax.swing.plaf.basic.BasicTabbedPaneUI#paintBottomTabBorder(int, Graphics,  int, int, int, int, int, int,  boolean)
     * BasicTabbedPaneUI}.
     *
     * @param tabIndex The tab that needs to paint a border
     * @param g        Graphics to use when painting borders
     * @param x        X co-ordinate for the left side of the tab.
     * @param y        Y co-ordinate for the top of the tab.
     * @param w        Width of the tab.
     * @param h        Height of the tab.
     * @param btm      The bottom of the tab run.
     * @param rght     Right of the furthest side of the tab run.
     * @param isSelected True if the tab is the current selection
     */
    @Override
    protected void paintBottomTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int btm, int rght, boolean isSelected) {

        g.translate(x, y);
        g.setColor(NetTheme.COLOR_BLUE_5);
        // Left side:
        g.drawLine(0, 0, 0, (h - 2));
        // Low left corner:
        g.drawLine(1, (h - 1), 1, (h - 1));
        // Lower side:
        g.drawLine(2, h, (w - 3), h);
        // Low right corner:
        g.drawLine((w - 2), (h - 1), (w - 2), (h - 1));
        // Right side:
        g.drawLine((w - 1), 0, (w - 1), (h - 2));
        g.translate(-x, -y);
    }

    /**
     * Paints left tab border.
     * <p/>
     * Overrides
     * {@link javax.swing.plaf.basic.BasicTabbedPaneUI#paintLeftTabBorder(int,
     *        java.awt.Graphics, int, int, int, int, int, int, boolean) BasicTabbedPaneUI}.
     *
     * @param tabIndex The tab that needs left border painted
     * @param g        Graphics to use when painting borders
     * @param x        X co-ordinate for the left side of the tab.
     * @param y        Y co-ordinate for the top of the tab.
     * @param w        Width of the tab.
     * @param h        Height of the tab.
     * @param btm      The bottom of the tab run.
     * @param rght     Right of the furthest side of the tab run.
     * @param isSelected True if the tab is the current selection
     */
    @Override
    protected void paintLeftTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int btm, int rght, boolean isSelected) {

        g.translate(x, y);

        g.setColor(NetTheme.COLOR_BLUE_5);

        // Upper side:
        g.drawLine(2, 0, (w - 1), 0);

        // Upper left corner:
        g.drawLine(1, 1, 1, 1);

        // Left side:
        g.drawLine(0, 2, 0, (h - 3));

        // Lower left corner:
        g.drawLine(1, h - 2, 1, h - 2);

        // Lower side:
        g.drawLine(2, h - 1, (w - 1), h - 1);
        g.translate(-x, -y);
    }

    /**
     * Paints right tab border.
     * <p/>
     * Overrides
     * {@link javax.swing.plaf.basic.BasicTabbedPaneUI#paintRightTabBorder(int,
     *        java.awt.Graphics, int, int, int, int, int, int, boolean) BasicTabbedPaneUI}.
     *
     * @param tabIndex The tab that needs to paint a border.
     * @param g        Graphics to use when painting borders.
     * @param x        X co-ordinate for the left side of the tab.
     * @param y        Y co-ordinate for the top of the tab.
     * @param w        Width of the tab.
     * @param h        Height of the tab.
     * @param btm      The bottom of the tab run.
     * @param rght     Right of the furthest side of the tab run.
     * @param isSelected True if the tab is the current selection
     */
    @Override
    protected void paintRightTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int btm, int rght, boolean isSelected) {

        g.translate(x, y);

        g.setColor(NetTheme.COLOR_BLUE_5);

        // Upper side:
        g.drawLine(0, 0, (w - 3), 0);

        // Upper right corner:
        g.drawLine((w - 2), 1, (w - 2), 1);

        // Right side:
        g.drawLine(w - 1, 2, (w - 1), (h - 3));

        // Lower right corner:
        g.drawLine((w - 2), (h - 2), (w - 2), (h - 2));

        // Lower side:
        g.drawLine(0, h - 1, (w - 3), h - 1);
        g.translate(-x, -y);
    }

    /**
     * Paints the top tab border.
     * <p/>
     * Overrides
     * {@link javax.swing.plaf.basic.BasicTabbedPaneUI#paintTopTabBorder(int,
     *        java.awt.Graphics, int, int, int, int, int, int, boolean)
     * BasicTabbedPaneUI}.
     *
     * @param tabIndex The tab that needs to paint a border.
     * @param g        Graphics to use when painting borders.
     * @param x        X co-ordinate for the left side of the tab.
     * @param y        Y co-ordinate for the top of the tab.
     * @param w        Width of the tab.
     * @param h        Height of the tab.
     * @param btm      The bottom of the tab run.
     * @param rght     Right of the furthest side of the tab run.
     * @param isSelected True if the tab is the current selection
     */
    @Override
    protected void paintTopTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int btm, int rght,
                                     boolean isSelected) {

        // Rounded outline around the tab, open at the bottom
        g.translate(x, y);
        g.setColor(NetTheme.COLOR_BLUE_5);
        GeneralPath path = new GeneralPath();
        path.moveTo(0.0F, h - 1);
        path.lineTo(0.0F, 4.0F);
        path.quadTo(0.0F, 0.0F, 4.0F, 0.0F);
        path.lineTo(w - 5, 0.0F);
        path.quadTo(w - 1, 0.0F, w - 1, 4.0F);
        path.lineTo(w - 1, (h - 1));
        ((Graphics2D) g).draw(path);
        g.translate(-x, -y);
    }

    /**
     * Paints the background of the specified tab. Overrides
     * {@link javax.swing.plaf.basic.BasicTabbedPaneUI#paintTabBackground(java.awt.Graphics, int, int,
     *                                                                     int, int, int, int, boolean)
     * BasicTabbedPaneUI}.
     *
     * @param g            The associated Graphics context for the tab
     * @param tabPlacement The placement of the tabs
     * @param tabIndex     The index of the current tab
     * @param x            The x location
     * @param y            The y location
     * @param w            The current tab's width
     * @param h            The current tab's height
     * @param isSelected   Whether the current tab is selected
     */
    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
                                      boolean isSelected) {
        // Shift x and y coordinate in order to make the tab background painting
        // appear a little bit enlarged.
        y--;
        x--;
        w += 2;
        h += 2;

        // A disabled pane gets no tab background or highlight. Only the borders and the text are
        // painted.
        if (!tabPane.isEnabled()) {
            return;
        }

        boolean selectedOrRollovered = isSelected || (myRolloverTabIndex == tabIndex);
        String key = null;
        boolean isEnabled = tabPane.isEnabledAt(tabIndex);
        if (selectedOrRollovered) {
            key = "TabbedPane.nsnRolloverGradient";
        } else {
            key = "TabbedPane.nsnGradient";
        }

        if (isEnabled) {
            switch (tabPane.getTabPlacement()) {
            case SwingConstants.TOP:
                GradientUtils.drawDoubleGradient(tabPane, g, key, x + 1, y + 2, w - 2, h - 2);
                break;

            case SwingConstants.LEFT:
                GradientUtils.drawDoubleGradient(tabPane, g, key, x + 2, y + 1, w, h - 1);
                break;

            case SwingConstants.BOTTOM: {
                GradientUtils.drawDoubleGradient(tabPane, g, key, x + 1, y, w - 2, h - 1);
                break;
            }
            case SwingConstants.RIGHT:
                GradientUtils.drawDoubleGradient(tabPane, g, key, x, y + 1, w - 2, h - 1);
                break;

            default:
                break;
            }
        }

        // Adjustment for the border part:
        y++;
        x++;
        w -= 2;
        h -= 2;

        if (selectedOrRollovered) {
            drawTabHighlight(g, tabIndex, tabPlacement, x, y, w, h);
        }
    }

    /**
     * Paints the backgound of the specified overflow tab.
     *
     * @param g - The associated Graphics context for the tab.
     * @param tabPlacement - The placement of the tabs.
     * @param x - The x location.
     * @param y - The y location.
     * @param w - The current tab's width.
     * @param h - The current tab's height.
     * @param isSelected - Whether the current tab is selected.
     */
    protected void paintOverflowTabBackground(Graphics g, int tabPlacement, int x, int y, int w, int h, boolean isSelected) {

        if (!tabPane.isEnabled()) {
            // Paint an overflow tab which looks like a normal background.
            Color oldColor = g.getColor();
            g.setColor(tabPane.getBackground());
            g.fillRect(x, y, w - 1, h - 1);
            g.setColor(oldColor);
            return;
        }

        String key = "TabbedPane.nsnGradient";

        // A rolled-over overflow tab takes precedence over one whose popup is visible. The visible
        // popup uses the pressed gradient.
        if (myOverflowSupport.isOverflowRollovered()) {
            key = "TabbedPane.nsnRolloverGradient";
        } else if (myOverflowSupport.isOverflowVisible()) {
            key = "Button.nsnPressedGradient";
        }

        switch (tabPane.getTabPlacement()) {
        case SwingConstants.TOP:
            GradientUtils.drawDoubleGradient(tabPane, g, key, x + 1, y + 2, w - 2, h - 2);
            break;

        case SwingConstants.LEFT:
            GradientUtils.drawDoubleGradient(tabPane, g, key, x + 2, y + 1, w, h - 1);
            break;

        case SwingConstants.BOTTOM: {
            GradientUtils.drawDoubleGradient(tabPane, g, key, x + 1, y, w - 2, h - 1);
            break;
        }
        case SwingConstants.RIGHT:
            GradientUtils.drawDoubleGradient(tabPane, g, key, x, y + 1, w - 2, h - 1);
            break;

        default:
            break;
        }
        if (myOverflowSupport.isOverflowRollovered()) {
            drawTabHighlight(g, -1, tabPlacement, x, y, w, h);
        } else if (tabPane.isEnabled()) {
            drawTabShadow(g, -1, tabPlacement, x, y, w, h);
        }
    }

    /**
     * Paints the border of the specified tab. Overrides
     * {@link javax.swing.plaf.basic.BasicTabbedPaneUI#paintTabBorder(java.awt.Graphics, int, int, int, int, int, int,
     *                                                                boolean)
     * MetalTabbedPaneUI}.
     *
     * @param g            The associated Graphics context for the tab
     * @param tabPlacement The placement of the tabs
     * @param tabIndex     The index of the current tab
     * @param x            The x location
     * @param y            The y location
     * @param w            The current tab's width
     * @param h            The current tab's height
     * @param isSelected   Whether the current tab is selected
     */
    @Override
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
                                  boolean isSelected) {
        if ((tabPlacement == SwingConstants.TOP) || (tabPlacement == SwingConstants.BOTTOM)) {
            // Increase tab border width in order to avoid gaps between the
            // calculated rectangles (they are used for the mouseover control)
            // and the painted areas.
            w++;
        } else {
            // Increase tab border height in order to avoid gaps between the
            // calculated rectangles (they are used for the mouseover control)
            // and the painted areas.
            h++;
        }

        super.paintTabBorder(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
    }

    /**
     * Modify tab area bounds according to paintTabBorder inflation (see also method {@link
     * #paintTabBorder(Graphics, int, int, int, int, int, int, boolean)}). This is also used
     * for the mouse handling in case the cursor moves over the tab. If the bounds are not
     * adjusted here some regions at the boundaries of the tabbed pane would not be recognized
     * as part of the tabs.
     */
    @Override
    public Rectangle getTabBounds(int tabIndex, Rectangle dest) {
        super.getTabBounds(tabIndex, dest);

        int tabPlacement = tabPane.getTabPlacement();

        if ((tabPlacement == SwingConstants.TOP) || (tabPlacement == SwingConstants.BOTTOM)) {
            dest.width++;
        } else {
            dest.height++;
        }

        return dest;
    }

    /**
     * Draws the shadow of the specified tab.
     *
     * @param g            The graphics
     * @param tabIndex     The index of the currently painted tab, -1 for the overflow tab
     * @param tabPlacement The placement of the tabs (top, bottom, left, or right)
     * @param x            The x position of the tab
     * @param y            The y position of the tab
     * @param w            The width of the tab
     * @param h            The height of the tab
     */
    private void drawTabShadow(Graphics g, int tabIndex, int tabPlacement, int x, int y, int w, int h) {
        g.translate(x, y);
        Color upperShadow = UIManager.getColor("TabbedPane.selectHighlight");
        Color lowerShadow = UIManager.getColor("TabbedPane.shadow");

        // The overflow tab (index -1) uses inverted shadow colours while its popup is visible, so
        // it looks pressed.
        if ((tabIndex == -1) && myOverflowSupport.isOverflowVisible()) {
            upperShadow = NetLookAndFeel.getControlDarkShadow();
            lowerShadow = NetLookAndFeel.getWhite();
        }

        g.setColor(upperShadow);

        switch (tabPlacement) {
        case SwingConstants.TOP:
            // Left side:
            g.drawLine(1, 2, 1, h - 1);

            // Upper side:
            g.drawLine(1, 1, w - 1, 1);

            // Right side:
            g.setColor(lowerShadow);
            g.drawLine(w - 1, 2, w - 1, h - 1);
            break;

        case SwingConstants.LEFT:
            // Left side:
            g.drawLine(1, 2, 1, h - 2);

            // Upper side:
            g.drawLine(2, 1, w - 1, 1);

            // Lower side:
            g.setColor(lowerShadow);
            g.drawLine(1, h - 1, w - 1, h - 1);
            break;

        case SwingConstants.BOTTOM:
            // Left side:
            g.drawLine(1, 0, 1, h - 1);

            g.setColor(lowerShadow);

            // Right side:
            g.drawLine(w - 1, 1, w - 1, h - 1);

            // Lower side:
            g.drawLine(1, h - 1, w - 1, h - 1);
            break;

        case SwingConstants.RIGHT:
            // Upper side:
            g.drawLine(2, 1, w - 2, 1);

            g.setColor(lowerShadow);

            // Right side:
            g.drawLine(w - 2, 2, w - 2, h - 1);
            // Lower side:
            g.drawLine(0, h - 1, w - 2, h - 1);
            break;

        default:
            break;
        }

        g.translate(-x, -y);
    }

    /**
     * Draws the highlight of the specified tab. This method will be called with
     * rollover and selected states in order to highlight the current status of a tab.
     *
     * @param g           The graphics
     * @param tabIndex    The index of the currently painted tab, -1 for the overflow tab
     * @param orientation The position of the tab (top, bottom, left, or right)
     * @param x           The x position of the tab
     * @param y           The y position of the tab
     * @param w           The width of the tab
     * @param h           The height of the tab
     */
    protected void drawTabHighlight(Graphics g, int tabIndex, int orientation, int x, int y, int w, int h) {
        // Disabled tabs get no highlight. Index -1 is the overflow tab, which is always
        // highlighted when asked.
        if ((tabIndex >= 0) && !tabPane.isEnabledAt(tabIndex)) {
            return;
        }

        // The highlight colors differ between rollovered and
        // selected tabs.
        Color darkHighlight = UIManager.getColor("Button.rolloverColor");
        Color lightHighlight = UIManager.getColor("Button.rolloverColor2");
        boolean selected = (tabIndex == tabPane.getSelectedIndex());

        // A selected tab that is not under the mouse uses the focus colours. A rolled-over tab,
        // including a selected one, uses the rollover colours.
        if (selected && (tabIndex >= 0) && (tabIndex != myRolloverTabIndex)) {
            darkHighlight = UIManager.getColor("Button.focus");
            lightHighlight = UIManager.getColor("Button.lightFocus");
        }

        g.setColor(darkHighlight);
        g.translate(x, y);

        switch (orientation) {
        case SwingConstants.TOP:
            // Left side:
            g.drawLine(1, 2, 1, h - 1);

            // Upper side:
            g.drawLine(2, 1, w - 1, 1);

            // Right side:
            g.drawLine(w - 1, 2, w - 1, h - 1);

            g.setColor(lightHighlight);

            g.drawLine(2, 2, 2, h - 1);

            // Upper side:
            g.drawLine(2, 2, w - 3, 2);

            // Right side:
            g.drawLine(w - 2, 2, w - 2, h - 1);
            break;

        case SwingConstants.LEFT:
            // Left side:
            g.drawLine(1, 2, 1, h - 2);

            // Upper side:
            g.drawLine(2, 1, w - 2, 1);

            // Lower side:
            g.drawLine(2, h - 1, w - 2, h - 1);

            // Right side:
            if (!selected) {
                g.drawLine(w - 1, 1, w - 1, h - 1);
            }

            g.setColor(lightHighlight);

            g.drawLine(2, 2, 2, h - 3);

            // Upper side:
            g.drawLine(2, 2, w - 2, 2);

            // Low side:
            g.drawLine(2, h - 2, w - 2, h - 2);

            // Right side:
            if (!selected) {
                g.drawLine(w - 2, 2, w - 2, h - 3);
            }
            break;

        case SwingConstants.BOTTOM:
            // Left side:
            g.drawLine(1, 0, 1, h - 1);

            // Right side:
            g.drawLine((w - 1), 0, (w - 1), h - 1);

            // Low side:
            g.drawLine(2, h - 1, w - 1, h - 1);

            g.setColor(lightHighlight);

            // Left side:
            g.drawLine(2, 2, 2, h - 2);

            // Right side:
            g.drawLine(w - 2, 2, w - 2, h - 2);

            // Low side:
            g.drawLine(2, h - 2, w - 3, h - 2);
            break;

        case SwingConstants.RIGHT:
            // Right side:
            g.drawLine(w - 2, 2, w - 2, h - 1);

            // Upper side:
            g.drawLine(0, 1, w - 3, 1);

            // Lower side:
            g.drawLine(0, h - 1, w - 3, h - 1);

            if (!selected) {
                g.drawLine(0, 1, 0, h - 2);
            }
            g.setColor(lightHighlight);

            // Upper side:
            g.drawLine(0, 2, w - 4, 2);

            // Lower side:
            g.drawLine(0, h - 2, w - 3, h - 2);

            // Right side:
            g.drawLine(w - 3, 2, w - 3, h - 2);

            if (!selected) {
                g.drawLine(1, 3, 1, h - 4);
            }
            break;

        default:
            break;
        }

        g.translate(-x, -y);
    }

    /**
     * Paints the content border top edge.
     * Overrides
     * {@link javax.swing.plaf.basic.BasicTabbedPaneUI#paintContentBorderTopEdge(java.awt.Graphics, int, int,
     *                                                                            int, int, int, int)
     * BasicTabbedPaneUI}.
     *
     * @param g            The graphics context to use when painting the border
     * @param tabPlacement The placement of the tabs
     * @param selectedIndex The currently selected tab index
     * @param x            The x location for the tab area
     * @param y            The y location for the tab area
     * @param w            The width of the tab area
     * @param h            The height of the tab area
     */
    @Override
    protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
                                             int h) {

        int right = x + w - 1;
        Rectangle selRect = (selectedIndex < 0) ? null : getTabBounds(selectedIndex, calcRect);
        g.setColor(NetTheme.COLOR_BLUE_5);

        // No offset for right-to-left orientation
        int offset = ((ComponentUtils.isLeftToRight(tabPane)) ? 1 : 0);

        // The gap under the selected tab is drawn only for top placement when the selected tab
        // lies horizontally within the content edge. In all other cases the line is solid.
        if ((tabPlacement != TOP) || (selectedIndex < 0) || ((selRect.y + selRect.height + 1) < y)
            || (selRect.x < x) || (selRect.x > x + w)) {
            g.drawLine(x + 1, y, x + w - 2, y);
        } else {

            g.drawLine(x + 1, y, selRect.x + 1, y);
            g.setColor(Color.WHITE);
            g.drawLine(x + 1, y + 1, selRect.x, y + 1);

            if ((selRect.x + selRect.width) < (right - 1)) {
                g.setColor(UIManager.getColor("TabbedPane.selectedTabBottomBorder"));
                g.drawLine(selRect.x + 1, y, selRect.x + selRect.width - 1, y);

                g.setColor(NetTheme.COLOR_BLUE_5);
                g.drawLine(selRect.x + selRect.width - offset, y, right - 1, y);
                g.setColor(Color.WHITE);
                g.drawLine(selRect.x + selRect.width - offset, y + 1, right - 1, y + 1);
            }
        }
    }

    /**
     * Paints the content border right edge.
     *
     * @param g            The graphics context to use when painting the border
     * @param tabPlacement The placement of the tabs
     * @param selectedIndex The currently selected tab index
     * @param x            The x location for the tab area
     * @param y            The y location for the tab area
     * @param w            The width of the tab area
     * @param h            The height of the tab area
     */
    @Override
    protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
                                               int h) {

        Rectangle selRect = (selectedIndex < 0) ? null : getTabBounds(selectedIndex, calcRect);
        g.setColor(darkShadow);

        // Break line to show visual connection to selected tab
        if ((tabPlacement != RIGHT) || (selectedIndex < 0) || ((selRect.x - 1) > w) || (selRect.y < y)
            || (selRect.y > y + h)) {
            g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
        } else {
            g.drawLine(x + w - 1, y + 1, x + w - 1, selRect.y);

            if ((selRect.y + selRect.height) < (y + h - 2)) {
                g.drawLine(x + w - 1, selRect.y + selRect.height - 1, x + w - 1, y + h - 2);
            }
        }
    }

    /**
     * Paints the content border bottom edge.
     *
     * @param g            The graphics context to use when painting the border
     * @param tabPlacement The placement of the tabs
     * @param selectedIndex The currently selected tab index
     * @param x            The x location for the tab area
     * @param y            The y location for the tab area
     * @param w            The width of the tab area
     * @param h            The height of the tab area
     */
    @Override
    protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
                                                int h) {

        int bottom = y + h - 1;
        int right = x + w - 1;
        Rectangle selRect = (selectedIndex < 0) ? null : getTabBounds(selectedIndex, calcRect);
        g.setColor(darkShadow);

        // Break line to show visual connection to selected tab
        if ((tabPlacement != BOTTOM) || (selectedIndex < 0) || ((selRect.y - 1) > h) || (selRect.x < x)
            || (selRect.x > x + w)) {
            g.drawLine(x, bottom, x + w, bottom);
        } else {

            g.drawLine(x + 1, bottom, selRect.x, bottom);

            if ((selRect.x + selRect.width) < (x + w - 2)) {
                g.setColor(lightHighlight);
                g.drawLine(selRect.x + 1, bottom, selRect.x + selRect.width - 1, bottom);
                g.setColor(darkShadow);
                g.drawLine(selRect.x + selRect.width - 1, bottom, right - 1, bottom);
            }
        }
    }

    /**
     * Paints the content border left edge.
     *
     * @param g            The graphics context to use when painting the border
     * @param tabPlacement The placement of the tabs
     * @param selectedIndex The currently selected tab index
     * @param x            The x location for the tab area
     * @param y            The y location for the tab area
     * @param w            The width of the tab area
     * @param h            The height of the tab area
     */
    @Override
    protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
                                              int h) {

        Rectangle selRect = (selectedIndex < 0) ? null : getTabBounds(selectedIndex, calcRect);
        g.setColor(darkShadow);

        // Break line to show visual connection to selected tab
        if ((tabPlacement != LEFT) || (selectedIndex < 0) || ((selRect.x + selRect.width + 1) < x)
            || (selRect.y < y) || (selRect.y > y + h)) {
            g.drawLine(x, y, x, y + h - 1);
        } else {
            g.drawLine(x, y + 1, x, selRect.y);

            if ((selRect.y + selRect.height) < (y + h - 2)) {
                g.drawLine(x, selRect.y + selRect.height - 1, x, y + h - 2);
            }
        }
    }

    /**
     * Paint the focus indicator.
     *
     * @param g           The graphics to paint with
     * @param tabPlacement The placement of the tabs
     * @param rects       The rectangles
     * @param tabIndex    The index of the selected tab
     * @param iconRect    The rectangle of the icon
     * @param textRect    The rectangle of the text
     * @param isSelected  Whether or not the tab is currently selected
     */
    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
                                       Rectangle textRect, boolean isSelected) {

        // The focus dashes are drawn only while the pane itself holds focus. focusLost repaints
        // the selected tab to remove them.
        if (!tabPane.hasFocus()) {
            return;
        }

        if (isSelected) {
            Rectangle focusRect = rects[tabIndex];

            int width = focusRect.width - 3;
            int height = focusRect.height - 4;

            if ((tabPlacement == LEFT) || (tabPlacement == RIGHT) || (tabPlacement == BOTTOM)) {
                height++;
            }

            if (tabPlacement == RIGHT) {
                width--;
            }

            NetUtils.drawDash(g, focusRect.x + 2, focusRect.y + 2, width, height);
        }
    }

    /**
     * Get the index of the tab that the mouse is rolled over. If the mouse is
     * not over any tab, -1 is returned.
     *
     * @return The index of the tab that the mouse is rolled over.
     */
    protected int getRolloverIndex() {
        return myRolloverTabIndex;
    }

    /**
     * Creates and returns an instance of a mouse listener to add to a JTabbedPane.
     *
     * @return A TabPaneMouseHandler that know about tab pane rollovers.
     */
    @Override
    protected MouseListener createMouseListener() {
        return new TabPaneMouseHandler();
    }

    /**
     * Navigates the selected tab, letting the overflow support react first.
     *
     * @param direction SwingConstant for the direction to navigate
     */
    @Override
    protected void navigateSelectedTab(int direction) {
        // The overflow support reacts before the selection moves, so it can prepare the target tab
        // first.
        myOverflowSupport.navigateSelectedTab(direction);
        super.navigateSelectedTab(direction);

    }

    /**
     * Calculate the tab width.
     *
     * @param tabPlacement - the placement of the tabs
     * @param tabIndex     - the index of the current tab
     * @param metrics      - FontMetrics of the current tab label
     * @return The current tab's width
     */
    @Override
    public int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {

        // The selected tab is rendered with the selected font, so its metrics
        // must be used for the width.
        if ((tabPane.getSelectedIndex() == tabIndex) && (tabPane.getFont() instanceof UIResource) && (theSelectedFont != null)) {
            metrics = tabPane.getFontMetrics(theSelectedFont);
        }

        boolean closableTabs = Boolean.TRUE.equals(tabPane.getClientProperty("OrangeTouch.closableTabs"));

        int result = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
        if ((tabIndex == tabPane.getSelectedIndex()) && closableTabs) {
            // The selected closable tab gets 16 - 8 = 8 px extra width for its close icon. This
            // reads the client property as exactly Boolean.TRUE, while painting uses
            // ClientPropertyUtil.
            result += (CLOSE_ICON_SIZE - 8);
        }

        // Limit the width to the maximum tab width, if one is set.
        int maxTabWidth = ClientPropertyUtil.integerValue(tabPane, "OrangeTouch.maxTabWidth");
        // The max-width cap applies only when the property value is -1 or more. Reading this as
        // "no limit below 0" assumes the helper returns a negative value when the property is
        // unset.
        if (maxTabWidth > -1) {
            return Math.min(result, maxTabWidth);
        }

        return result;
    }

    /**
     * Requests the focus for the visible component.
     * The focus goes to the visible component through the focus traversal.
     * Do nothing if one of the child components has already had the focus.
     */
    protected void requestFocusForVisibleComponent(Component component) {
        // Focus is moved only when the pane itself does not hold focus. The component after the
        // given one in traversal order is focused if it lies inside the pane. Otherwise the root's
        // default component gets focus, but only when focus was inside the pane or nowhere.
        if ((component != null) && (tabPane != null) && !tabPane.hasFocus()) {
            KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            FocusTraversalPolicy policy = focusManager.getDefaultFocusTraversalPolicy();

            // find a focus cycle root
            Container root = tabPane;
            if (!root.isFocusCycleRoot()) {
                root = tabPane.getFocusCycleRootAncestor();
            }

            if (root == null) {
                // we cannot move focus outside any of focus cycle root
                return;
            }

            Component comp = policy.getComponentAfter(root, component);
            if (comp == null) {
                return;
            }

            // restore focus to the first component in the visible component
            if (comp.isFocusable() && SwingUtilities.isDescendingFrom(comp, tabPane)) {
                comp.requestFocusInWindow();
            } else { // focus only related to the tabbed pane
                Component focusOwner = focusManager.getPermanentFocusOwner();
                if ((focusOwner == null) || SwingUtilities.isDescendingFrom(focusOwner, tabPane)) {
                    policy.getDefaultComponent(root).requestFocusInWindow();
                }
            }
            return;
        }
    }

    /**
     * Makes sure the tab rectangles reflect the current layout.
     */
    private void ensureCurrentLayout() {
        if (tabPane == null) {
            return;
        }

        // Validating first lets the layout update rects. If the pane is still invalid, for example
        // because it is not showing, the layout info is calculated directly so the hit test below
        // does not read stale rects.
        if (!tabPane.isValid()) {
            tabPane.validate();
        }

        // If validation did not help, calculate the layout info directly.
        if (!tabPane.isValid()) {
            TabbedPaneLayout layout = (TabbedPaneLayout) tabPane.getLayout();
            layout.calculateLayoutInfo();
        }
    }

    /**
     * Return tab at the particular location.
     */
    protected int getTabAtLocation(int x, int y) {

        if (tabPane == null) {
            return -1;
        }

        ensureCurrentLayout();

        int tabCount = tabPane.getTabCount();

        for (int idx = 0; idx < tabCount; idx++) {
            if (rects[idx].contains(x, y)) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Makes the given component visible and makes others invisible.
     * This method is called internally from a tabbed pane. Do not call this directly.
     *
     * @param component The component to make visible
     */
    @Override
    protected void setVisibleComponent(Component component) {
        if ((component != null) && !component.isVisible()) {
            component.setVisible(true);
        }
        // Focus is moved before the old component is hidden, so focus can move to the new tab's
        // content before the old content disappears.
        if (component != getVisibleComponent() && (getVisibleComponent() != null) && !tabPane.hasFocus()) {
            requestFocusForVisibleComponent(component);
        }
        // Only a visible old component that is still a child of this pane is hidden.
        if (getVisibleComponent() != null && (getVisibleComponent() != component)
            && (getVisibleComponent().getParent() == tabPane) && getVisibleComponent().isVisible()) {
            getVisibleComponent().setVisible(false);
        }
        super.setVisibleComponent(component);
    }

    private boolean isHorizontalRun(int tabPlacement) {
        return (tabPlacement == SwingConstants.BOTTOM) || (tabPlacement == SwingConstants.TOP);
    }

    public void focusGained(FocusEvent e) {
    }


    public void focusLost(FocusEvent e) {
        // repaint the selected tab so that it losses the focus overlay
        if ((tabPane != null) && (tabPane.getSelectedIndex() != -1)) {
            Rectangle tabBounds = getTabBounds(tabPane, tabPane.getSelectedIndex());
            if (tabBounds != null) {
                tabPane.repaint(tabBounds);
            }
        }
    }


    /**
     * A LayoutManager used with JTabbedPane when the layout mode is
     * JTabbedPane.SCROLL_TAB_LAYOUT.
     * <ul>
     * <li>Calculate the rectangles for all of the tabs in one run; tabs in the
     * overflow get zero width.</li>
     * <li>Layout the content components so that they fill the content area.</li>
     * </ul>
     */
    private class NetTabbedPaneScrollLayout extends TabbedPaneLayout {

        /**
         * Empty constructor.
         */
        private NetTabbedPaneScrollLayout() {
            super();
        }

        /**
         * Obtains the preferred height of the tab area.
         *
         * @param tabPlacement see JTabbedPane for more information
         * @return the height
         */
        @Override
        protected int preferredTabAreaHeight(int tabPlacement, int width) {
            return calculateMaxTabHeight(tabPlacement);
        }

        /**
         * Obtains the preferred width of the tab area.
         *
         * @param tabPlacement see JTabbedPane for more information
         * @return the width
         */
        @Override
        protected int preferredTabAreaWidth(int tabPlacement, int height) {
            return calculateMaxTabWidth(tabPlacement);
        }

        /**
         * Lays out the specified container so that the content components
         * fill the area beside the tabs.
         *
         * @param parent the container to be laid out
         */
        @Override
        public void layoutContainer(Container parent) {
            int tabPlacement = tabPane.getTabPlacement();
            Insets insets = tabPane.getInsets();
            int selectedIndex = tabPane.getSelectedIndex();
            Component visibleComponent = getVisibleComponent();

            calculateLayoutInfo();

            // With no selection the visible component is cleared, and the children keep their old
            // bounds.
            if (selectedIndex < 0) {
                if (visibleComponent != null) {
                    // The last tab was removed, so remove the component
                    setVisibleComponent(null);
                }
            } else {
                Component selectedComponent = tabPane.getComponentAt(selectedIndex);
                if (selectedComponent != null) {
                    setVisibleComponent(selectedComponent);
                }

                Insets contentInsets = getContentBorderInsets(tabPlacement);
                Rectangle bounds = tabPane.getBounds();
                int numChildren = tabPane.getComponentCount();

                if (numChildren > 0) {
                    int tw, th, tx, ty;
                    int cx, cy, cw, ch;

                    // Calculate the tab area and the content area bounds:
                    switch (tabPlacement) {
                    case LEFT:
                        tw = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                        th = bounds.height - insets.top - insets.bottom;
                        tx = insets.left;
                        ty = insets.top;
                        cx = tx + tw + contentInsets.left;
                        cy = ty + contentInsets.top;
                        cw = bounds.width - insets.left - insets.right - tw - contentInsets.left - contentInsets.right;
                        ch = bounds.height - insets.top - insets.bottom - contentInsets.top - contentInsets.bottom;
                        break;
                    case BOTTOM:
                        tw = bounds.width - insets.left - insets.right;
                        th = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                        tx = insets.left;
                        ty = bounds.height - insets.bottom - th;
                        cx = insets.left + contentInsets.left;
                        cy = insets.top + contentInsets.top;
                        cw = bounds.width - insets.left - insets.right - contentInsets.left - contentInsets.right;
                        ch = bounds.height - insets.top - insets.bottom - th - contentInsets.top - contentInsets.bottom;
                        break;
                    case RIGHT:
                        tw = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                        th = bounds.height - insets.top - insets.bottom;
                        tx = bounds.width - insets.right - tw;
                        ty = insets.top;
                        cx = insets.left + contentInsets.left;
                        cy = insets.top + contentInsets.top;
                        cw = bounds.width - insets.left - insets.right - tw - contentInsets.left - contentInsets.right;
                        ch = bounds.height - insets.top - insets.bottom - contentInsets.top - contentInsets.bottom;
                        break;
                    case TOP:
                    default:
                        tw = bounds.width - insets.left - insets.right;
                        th = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                        tx = insets.left;
                        ty = insets.top;
                        cx = tx + contentInsets.left;
                        cy = ty + th + contentInsets.top;
                        cw = bounds.width - insets.left - insets.right - contentInsets.left - contentInsets.right;
                        ch = bounds.height - insets.top - insets.bottom - th - contentInsets.top - contentInsets.bottom;
                        break;
                    }

                    // Every child gets the content bounds, not only the visible one. Visibility
                    // decides which child is shown.
                    for (int i = 0; i < numChildren; i++) {
                        Component child = tabPane.getComponent(i);
                        child.setBounds(cx, cy, cw, ch);
                    }
                }
            }
        }

        /**
         * Calculates the tab rectangles in one run.
         *
         * @param tabPlacement the placement of teh current tabs
         * @param tabCount     the current number of tabs
         */
        @Override
        protected void calculateTabRects(int tabPlacement, int tabCount) {
            FontMetrics metrics = getFontMetrics();
            Dimension size = tabPane.getSize();
            Insets insets = tabPane.getInsets();
            int tabAreaWidth = size.width - insets.left - insets.right;
            Insets tabAreaInsets = getTabAreaInsets(tabPlacement);
            int fontHeight = metrics.getHeight();
            int selectedIndex = tabPane.getSelectedIndex();
            boolean verticalTabRuns = (tabPlacement == LEFT) || (tabPlacement == RIGHT);
            boolean leftToRight = ComponentUtils.isLeftToRight(tabPane);
            int x = tabAreaInsets.left;
            int y = tabAreaInsets.top;

            // Calculate location for first tab component by taking tab placement into account.
            switch (tabPlacement) {
            case LEFT:
                maxTabWidth = calculateMaxTabWidth(tabPlacement);
                x = insets.left + tabAreaInsets.left;
                y = insets.top + tabAreaInsets.top;
                break;
            case RIGHT:
                // The maximum tab width determines the location of the tabs at the right side.
                maxTabWidth = calculateMaxTabWidth(tabPlacement);
                x = size.width - insets.right - tabAreaInsets.right - maxTabWidth;
                y = insets.top + tabAreaInsets.top;
                break;
            case BOTTOM:
                maxTabHeight = calculateMaxTabHeight(tabPlacement);
                x = insets.left + tabAreaInsets.left;
                y = size.height - insets.bottom - tabAreaInsets.bottom - maxTabHeight;
                break;
            case TOP:
            default:
                maxTabHeight = calculateMaxTabHeight(tabPlacement);
                x = insets.left + tabAreaInsets.left;
                y = insets.top + tabAreaInsets.top;
            }

            // The tab run count is fixed to 1 here.
            runCount = 0;
            selectedRun = -1;

            if (tabCount == 0) {
                return;
            }
            selectedRun = 0;
            runCount = 1;

            // The overflow support caches the tab area width, start x and the rects before any tab
            // width is calculated here, because isInOverflow(i) below reads those cached values to
            // decide which tabs get zero width.
            myOverflowSupport.updateCachedValues(tabAreaWidth, x, rects);

            // Positions the tabs in one straight line; tabs in the overflow get no width.
            for (int i = 0; i < tabCount; i++) {
                Rectangle rect = rects[i];
                if (!verticalTabRuns) {
                    if (i > 0) {
                        rect.x = rects[i - 1].x + rects[i - 1].width;
                    } else {
                        tabRuns[0] = 0;
                        // maxTabWidth is reset when the first tab is placed and then rebuilt as
                        // the widest visible tab. Overflowed tabs count as 0.
                        maxTabWidth = 0;
                        rect.x = x;
                    }
                    rect.width = calculateTabWidth(tabPlacement, i, metrics);
                    if (myOverflowSupport.isInOverflow(i)) {
                        // A tab in the overflow keeps its x position but gets zero width, so the
                        // next tab starts at the same x and the hidden tabs take no room in the
                        // strip. paintTab skips these tabs, except tab 0.
                        rect.width = 0;
                    }
                    maxTabWidth = Math.max(maxTabWidth, rect.width);
                    rect.y = y;
                    rect.height = maxTabHeight;
                } else {
                    if (i > 0) {
                        rect.y = rects[i - 1].y + rects[i - 1].height;
                    } else {
                        tabRuns[0] = 0;
                        maxTabHeight = 0;
                        rect.y = y;
                    }
                    rect.height = calculateTabHeight(tabPlacement, i, fontHeight);
                    maxTabHeight = Math.max(maxTabHeight, rect.height);
                    rect.x = x;
                    rect.width = maxTabWidth;
                }
            }

            // All rectangles have been calculated, but there is no pad
            // under the selected tab, so calculate that pad.
            padSelectedTab(tabPlacement, selectedIndex);

            // For right-to-left orientation, horizontal tabs are mirrored around the right margin.
            // For example, with rightMargin 300, a tab at x 10 with width 50 moves to 300 - 10 -
            // 50 = 240. Vertical runs are not mirrored.
            if (!leftToRight && !verticalTabRuns) {
                int rightMargin = size.width - (insets.right + tabAreaInsets.right);
                for (int i = 0; i < tabCount; i++) {
                    rects[i].x = rightMargin - rects[i].x - rects[i].width;
                }
            }
        }

        /**
         * Enlarges the selected tab by the selected tab pad insets, keeping it
         * within the tabbed pane's insets.
         *
         * @param tabPlacement the placement of the tabs
         * @param selectedIndex index of the final Tab selected
         */
        @Override
        protected void padSelectedTab(int tabPlacement, int selectedIndex) {

            if (selectedIndex >= 0) {
                Rectangle selRect = rects[selectedIndex];

                Insets padInsets = getSelectedTabPadInsets(tabPlacement);
                selRect.x -= padInsets.left;
                selRect.width += (padInsets.left + padInsets.right);
                selRect.y -= padInsets.top;
                selRect.height += (padInsets.top + padInsets.bottom);

                Dimension size = tabPane.getSize();
                Insets insets = tabPane.getInsets();

                if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
                    int top = insets.top - selRect.y;
                    if (top > 0) {
                        selRect.y += top;
                        selRect.height -= top;
                    }
                    int bottom = (selRect.y + selRect.height) + insets.bottom - size.height;
                    if (bottom > 0) {
                        selRect.height -= bottom;
                    }
                } else {
                    int left = insets.left - selRect.x;
                    if (left > 0) {
                        selRect.x += left;
                        selRect.width -= left;
                    }
                    int right = (selRect.x + selRect.width) + insets.right - size.width;
                    if (right > 0) {
                        selRect.width -= right;
                    }
                }
            }
        }
    }


    public static class NetTabSelectionHandler implements ChangeListener {

        /**
         * {@inheritDoc}
         */
        public void stateChanged(ChangeEvent e) {
            // Only revalidation and repainting happen here. The visible component is switched when
            // layoutContainer runs.
            JTabbedPane tabPane = (JTabbedPane) e.getSource();
            // Simply revalidate and repaint tab pane. This will end
            // up calling the tab pane UI's layout manager (not the
            // tab pane's layout manager)
            tabPane.revalidate();
            tabPane.repaint();
        }
    }


    public class TabPaneMouseHandler extends BasicTabbedPaneUI.MouseHandler {
        @Override
        public void mouseReleased(MouseEvent e) {
            // A tab is closed only on a release over the close icon after a press or click on it
            // set myIsMouseDown. The tab index is re-read from the release point.
            if (myIsMouseDown) {
                if (isMouseOnCloseIcon(e)) {
                    int tabIndex = tabForCoordinate(tabPane, e.getX(), e.getY());
                    if (tabIndex >= 0) {
                        myCloseListenerSupport.closeTab(tabIndex);
                    }
                }
            }
            super.mouseReleased(e);
        }

        /**
         * Handles clicks on closable tabs. The click is only passed on when the
         * selected tab did not change with the press and the mouse is not on the
         * close icon.
         *
         * @param evt
         */
        @Override
        public void mouseClicked(MouseEvent evt) {
            if (ClientPropertyUtil.booleanValue(tabPane, "OrangeTouch.closableTabs")) {
                // When the press changed the selection, this click only selects the tab. It does
                // not reach the base handler and never closes the tab.
                if (myPreviousSelectedTab != tabPane.getSelectedIndex()) {
                    return;
                } else if (isMouseOnCloseIcon(evt)) {
                    // A click on the close icon arms myIsMouseDown and is swallowed, so the base
                    // handler does not act on it.
                    myIsMouseDown = true;
                    return;
                }
                myIsMouseDown = false;
            }
            super.mouseClicked(evt);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (ClientPropertyUtil.booleanValue(tabPane, "OrangeTouch.closableTabs")) {
                // The selection is recorded before the press is handled, so that mouseClicked can
                // tell whether this press changed the selected tab.
                myPreviousSelectedTab = tabPane.getSelectedIndex();
                if (isMouseOnCloseIcon(e)) {
                    // A press on the close icon is not passed to the base handler, so it does not
                    // change the selection.
                    myIsMouseDown = true;
                    return;
                }
                myIsMouseDown = false;
            }
            super.mousePressed(e);
        }

        /**
         * Called when the mouse exits the tabbed pane; sets the current tab
         * that the mouse is rolled over to -1 (e.g. not a tab).
         *
         * @param evt The MouseEvent that describes the mouseExited
         */
        @Override
        public void mouseExited(MouseEvent evt) {
            super.mouseExited(evt);

            // The bounds check guards against a stale index left behind after tabs were removed.
            if ((myRolloverTabIndex != -1) && (myRolloverTabIndex < tabPane.getTabCount())) {
                tabPane.repaint(getTabBounds(tabPane, myRolloverTabIndex));
                if (myRolloverTabIndex != tabPane.getSelectedIndex()) {
                    tabPane.repaint(getTabBounds(tabPane, tabPane.getSelectedIndex()));
                }
                myRolloverTabIndex = -1;
            }

            // Repaint old overflow tab
            tabPane.repaint(myOverflowSupport.getOverflowRectangle());
        }
    }

    public class TabPaneMouseMotionHandler extends MouseMotionAdapter {

        /**
         * Called when the mouse is moved over the tabbed pane; sets the current
         * tab that the mouse is rolled over as appropriate.
         *
         * @param evt The MouseEvent that describes the mouseMoved
         */
        @Override
        public void mouseMoved(MouseEvent evt) {

            if ((tabPane == null) || !tabPane.isEnabled()) {
                return;
            }
            boolean previousValue = myIsMouseOnCloseIcon;
            myIsMouseOnCloseIcon = isMouseOnCloseIcon(evt);
            int tabIndex = tabForCoordinate(tabPane, evt.getX(), evt.getY());

            // If the mouse left the previously rolled over tab, repaint that tab
            // and the currently selected tab.
            if ((tabIndex != myRolloverTabIndex) && (myRolloverTabIndex != -1)) {
                if ((myRolloverTabIndex >= 0) && (myRolloverTabIndex < tabPane.getTabCount())) {
                    tabPane.repaint(getTabBounds(tabPane, myRolloverTabIndex));
                    if (myRolloverTabIndex != tabPane.getSelectedIndex()) {
                        tabPane.repaint(getTabBounds(tabPane, tabPane.getSelectedIndex()));
                    }
                }
                if (tabIndex == -1) {
                    myRolloverTabIndex = -1;
                }
            }

            if ((tabIndex >= 0) && (tabIndex < tabPane.getTabCount())) {
                if (tabIndex != myRolloverTabIndex) {
                    tabPane.repaint(getTabBounds(tabPane, tabIndex));

                    myRolloverTabIndex = tabIndex;

                    if (myRolloverTabIndex != tabPane.getSelectedIndex()) {
                        tabPane.repaint(getTabBounds(tabPane, tabPane.getSelectedIndex()));
                    }
                }
                // The close icon swaps images on hover, so the tab is repainted when the hover
                // state flips even if the rollover tab is unchanged.
                if (myIsMouseOnCloseIcon != previousValue) {
                    tabPane.repaint(getTabBounds(tabPane, tabIndex));
                }
            }
        }
    }
}
