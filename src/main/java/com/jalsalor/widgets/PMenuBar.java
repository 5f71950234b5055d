/*
 * Builds a menu bar that shows an application icon at the leading edge, a logo at the trailing
 * edge, menus between them and a toolbar along the bottom, all placed by the private
 * ProductBannerLayout. The constructor adds the icon label, the logo label and the toolbar first,
 * so menus added later start at child index 3, and getMenuCount and getMenu shift by 3 to hide the
 * fixed children. The toolbar is kept at index 2, either directly or inside an OverflowToolBar
 * wrapper, and setToolBarOverflowEnabled and setToolBar swap it in place there. The layout wraps
 * menus into rows within the width between icon and logo, and hands the toolbar its available
 * width through a client property.
 */
package com.jalsalor.widgets;

import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Default menu bar with product information.
 * It is a JMenuBar with an embedded JToolBar.
 * The default implementation provides 2 labels: one to the left represents the icon of the product and the other to the right represents the logo of the company.
 */
public class PMenuBar extends JMenuBar {

    /**
     * Shows the icon as displayed, which may be a CompoundIcon padding the given icon.
     */
    private JLabel myApplicationIconLabel = new JLabel();

    /**
     * The icon exactly as passed to setApplicationIcon, so getApplicationIcon never returns the
     * padding wrapper.
     */
    private Icon myApplicationIcon;

    private JLabel myLogoLabel = new JLabel();

    private JToolBar myToolBar;

    /**
     * True while myToolBar sits inside an OverflowToolBar; setToolBar reads it to know whether to
     * remove the toolbar itself or its wrapper.
     */
    private boolean myToolBarOverflowEnabled = false;

    /**
     * Subtracted from the width handed to the toolbar while overflow is enabled.
     */
    private static final int OVERFLOW_BUTTON_WIDTH = 24;
    private static final int APP_ICON_SIZE = 48;
    /**
     * 56 px; an icon narrower or shorter than this, e.g. 48x48, is centred in a 56x56
     * CompoundIcon.
     */
    private static final int APPLICATION_ICON_AREA_SIZE = APP_ICON_SIZE + 8;

    public PMenuBar(Icon applicationIcon, Icon logoIcon, JToolBar toolBar) {
        super();

        // The layout finds children by type and identity, so no constraints are passed with the
        // adds below.
        setLayout(new ProductBannerLayout());

        // Add order fixes indices 0 (icon), 1 (logo) and 2 (toolbar), which the menu index offsets
        // and the insertions at index 2 depend on.
        add(myApplicationIconLabel);
        setApplicationIcon(applicationIcon);
        myApplicationIconLabel.setOpaque(false);

        add(myLogoLabel);
        setLogoIcon(logoIcon);
        myLogoLabel.setOpaque(false);

        myToolBar = toolBar;
        // toolBar must be non-null, since the layout reads its client properties and preferred
        // size.
        add(toolBar);

        // Preferred height depends on the current width, because menu rows and the toolbar width
        // are derived from it, so each resize triggers a new layout pass.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                revalidate();
            }
        });
    }

    public PMenuBar(Icon applicationIcon, JToolBar toolBar) {
        // Falls back to the logo image loaded through WidgetResources.
        this(applicationIcon, getNokiaLogo(), toolBar);
    }

    public PMenuBar() {
        // No application icon and an empty toolbar.
        this(null, new JToolBar());
    }

    public void setToolBarOverflowEnabled(boolean enabled) {
        // Unchanged values return early, so the toolbar is never wrapped twice.
        if (enabled != myToolBarOverflowEnabled) {
            myToolBarOverflowEnabled = enabled;
            if (myToolBarOverflowEnabled) {
                remove(myToolBar);
                // The wrapper takes the toolbar's old slot at index 2, keeping the menu offset of
                // 3 valid.
                add(new OverflowToolBar(myToolBar), 2);
            }
            else {
                // When overflow was on, the toolbar's parent is the wrapper, which the cast below
                // relies on.
                if (myToolBar.getParent() != this) {
                    OverflowToolBar wrapper = (OverflowToolBar) myToolBar.getParent();
                    wrapper.unwrap();
                    remove(wrapper);
                    add(myToolBar, 2);
                }
            }
            revalidate();
            repaint();
        }
    }

    public void setToolBarWrappingEnabled(boolean enabled) {
        // Stored on the toolbar itself; nothing in this class reads it.
        myToolBar.putClientProperty("OrangeTouch.toolbarWrappingEnabled", Boolean
                .valueOf(enabled));
    }

    public JLabel getIconLabel() {
        return myApplicationIconLabel;
    }

    public JLabel getLogoLabel() {
        return myLogoLabel;
    }

    public JToolBar getToolBar() {
        return myToolBar;
    }

    public void setToolBar(JToolBar toolBar) {
        // The same instance returns early instead of being removed and re-added.
        if (myToolBar == toolBar) return;
        JToolBar oldToolBar = myToolBar;
        myToolBar = toolBar;
        if (myToolBarOverflowEnabled) {
            // With overflow on, the old wrapper is dismantled and a new wrapper is built around
            // the new toolbar at index 2.
            OverflowToolBar wrapper = (OverflowToolBar) oldToolBar.getParent();
            wrapper.unwrap();
            remove(wrapper);
            add(new OverflowToolBar(toolBar), 2);
        }
        else {
            remove(oldToolBar);
            add(toolBar, 2);
        }
        revalidate();
        repaint();
    }

    /**
     * {@inheritDoc}
     */
    public int getMenuCount() {
        // Discounts the three fixed children; with two menus there are 5 children, so 2 is
        // returned.
        return super.getMenuCount() - 3;
    }

    /**
     * {@inheritDoc}
     */
    public JMenu getMenu(int index) {
        // Index 0 maps to child 3, the first menu.
        return super.getMenu(index + 3);
    }

    protected static Icon getNokiaLogo() {
        return WidgetResources.getImageIcon("CompanyLogoProductBanner_Icon");
    }

    public void setApplicationIcon(Icon applicationIcon) {
        myApplicationIcon = applicationIcon;
        Icon labelIcon = applicationIcon;
        // An icon at least 56 px in both dimensions is shown as given.
        if (applicationIcon != null
                && (applicationIcon.getIconWidth() < APPLICATION_ICON_AREA_SIZE || applicationIcon.getIconHeight() < APPLICATION_ICON_AREA_SIZE)) {
            labelIcon = new CompoundIcon(APPLICATION_ICON_AREA_SIZE, APPLICATION_ICON_AREA_SIZE, applicationIcon, SwingConstants.CENTER);
        }

        myApplicationIconLabel.setIcon(labelIcon);
        // Using the same icon while disabled stops the label from showing a greyed copy.
        myApplicationIconLabel.setDisabledIcon(labelIcon);
    }

    /**
     * Returns the currently set application icon.
     *
     * @return if set, the currently set {@link Icon} instance, else <code>null</code>
     */
    public Icon getApplicationIcon() {
        return myApplicationIcon;
    }

    public void setLogoIcon(Icon logoIcon) {
        myLogoLabel.setIcon(logoIcon);
        myLogoLabel.setDisabledIcon(logoIcon);
    }

    /**
     * Returns the currently set logo icon.
     *
     * @return if set, the currently set {@link Icon} instance, else <code>null</code>
     */
    public Icon getLogoIcon() {
        // Read back from the label, since setLogoIcon stores the icon there unwrapped.
        return myLogoLabel.getIcon();
    }

    /**
     * Places the children of a PMenuBar and computes its size; it casts the target, so it works
     * only on PMenuBar.
     */
    private class ProductBannerLayout implements LayoutManager {

        private static final int LOGO_TOP_OFFSET = 11;

        private static final int LOGO_TRAILING_OFFSET = 12;

        /**
         * Gap between the application icon and the first menu.
         */
        public static final int MENU_OFFSET = 13;

        /**
         * Applied on both sides of the toolbar, hence subtracted twice in getToolBarWidth.
         */
        public static final int TOOLBAR_OFFSET = 12;


        /**
         * Children are looked up at layout time, so no bookkeeping is needed here.
         */
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container target) {
            PMenuBar menuBar = (PMenuBar) target;
            int numComponents = target.getComponentCount();
            Insets insets = target.getInsets();

            int leadingOffset = 0;
            JLabel iconLabel = menuBar.getIconLabel();
            if (iconLabel != null) {
                leadingOffset = iconLabel.getPreferredSize().width;
            }
            int trailingOffset = LOGO_TRAILING_OFFSET;

            JToolBar toolBar = menuBar.getToolBar();
            int totalMenuWidth = 0, maxMenuHeight = 0;

            // Menu rows are measured against the root pane's inner width; with no root pane
            // menuBarWidth stays 0, the limit goes negative and each menu starts a row until the
            // cap below.
            JRootPane rootPane = SwingUtilities.getRootPane(target);
            int menuBarWidth = 0;
            if (rootPane != null) {
                Insets rootPaneInsets = rootPane.getInsets();
                menuBarWidth = rootPane.getWidth() - rootPaneInsets.left - rootPaneInsets.right;
            }
            int appIconWidth = 0;
            if (iconLabel != null) {
                appIconWidth = iconLabel.getPreferredSize().width;
            }
            JLabel logoLabel = menuBar.getLogoLabel();
            int startMenuX = insets.left + appIconWidth + MENU_OFFSET;
            // The extra 6 px keep menus clear of the logo.
            int maxMenuX = menuBarWidth - insets.right - LOGO_TRAILING_OFFSET - logoLabel.getPreferredSize().width - 6;
            int maxWidthForMenus = maxMenuX - startMenuX;
            int rowCount = 1;
            int rowWidth = 0;
            for (int i = 0; i < numComponents; i++) {
                Component comp = target.getComponent(i);
                Dimension compPrefSize = comp.getPreferredSize();
                if ((comp instanceof JMenu) && comp.isVisible()) {
                    totalMenuWidth += compPrefSize.width;
                    // With room 300 and menus of 120, 120 and 120, the third gives 240 + 120 > 300
                    // and opens row 2.
                    if (rowWidth + compPrefSize.width > maxWidthForMenus) {
                        rowWidth = compPrefSize.width;
                        rowCount++;
                    } else {
                        rowWidth += compPrefSize.width;
                    }
                    maxMenuHeight = Math.max(maxMenuHeight, compPrefSize.height);
                }
            }
            // Rows are capped at getMenuCount, which also counts invisible menus.
            rowCount = Math.min(menuBar.getMenuCount(), rowCount);
            // Each row is taken as tall as the tallest visible menu.
            maxMenuHeight = rowCount * maxMenuHeight;
            int preferredWidth = insets.left + insets.right + leadingOffset, preferredHeight;

            totalMenuWidth += trailingOffset;

            int toolBarWidth = getToolBarWidth(target, logoLabel.getPreferredSize().width, appIconWidth);
            // Width is the larger of the toolbar's available width and the menus plus trailing
            // offset.
            if (toolBarWidth > totalMenuWidth) {
                preferredWidth += toolBarWidth;
            } else {
                preferredWidth += totalMenuWidth;
            }
            // Base height fits the 48 px icon plus 3 px and the insets.
            preferredHeight = insets.top + insets.bottom + APP_ICON_SIZE + 3;

            int offset = myToolBarOverflowEnabled ? OVERFLOW_BUTTON_WIDTH : 0;
            // Tells the toolbar its usable width, less the overflow button; invalidate makes it
            // recompute its preferred height for that width.
            toolBar.putClientProperty("WrappingLayout.width", toolBarWidth - offset);
            toolBar.invalidate();
            int toolBarHeight = toolBar.getPreferredSize().height;

            // Height must also fit the menu rows stacked above the toolbar plus 2 px, and at least
            // the 56 px icon area.
            preferredHeight = Math.max(preferredHeight, insets.top + insets.bottom + maxMenuHeight + toolBarHeight + 2);
            preferredHeight = Math.max(preferredHeight, APPLICATION_ICON_AREA_SIZE + insets.bottom);
            return new Dimension(preferredWidth, preferredHeight);
        }

        public Dimension minimumLayoutSize(Container target) {
            // Minimum equals preferred, so the bar is not laid out shorter than its rows need.
            return preferredLayoutSize(target);
        }

        public void layoutContainer(Container target) {
            PMenuBar menuBar = (PMenuBar) target;
            int numComponents = target.getComponentCount();
            Insets insets = target.getInsets();
            Dimension size = target.getSize();

            boolean leftToRight = target.getComponentOrientation().isLeftToRight();

            JLabel iconLabel = menuBar.getIconLabel();
            JLabel logoLabel = menuBar.getLogoLabel();

            int appIconWidth = 0;
            if (iconLabel != null) {
                appIconWidth = iconLabel.getPreferredSize().width;
            }

            int trailingOffset = LOGO_TRAILING_OFFSET;

            int minMenuX, normalMenuX, maxMenuX;
            minMenuX = insets.left + appIconWidth + MENU_OFFSET;
            normalMenuX = minMenuX;
            // Left to right, menus run from just after the icon up to 6 px before the logo.
            maxMenuX = size.width - insets.right - LOGO_TRAILING_OFFSET - logoLabel.getPreferredSize().width - 6;
            // Right to left, menus start just inside the icon on the right and move leftwards, and
            // they must stay right of the logo.
            if (!leftToRight) {
                minMenuX = size.width - insets.right - appIconWidth;
                normalMenuX = minMenuX;
                maxMenuX = insets.left + trailingOffset + logoLabel.getPreferredSize().width + 6;
            }

            Dimension compPrefSize = logoLabel.getPreferredSize();
            if (leftToRight) {
                // The logo sits at the trailing edge, 11 px below the top inset.
                logoLabel.setLocation(size.width - insets.right - compPrefSize.width - LOGO_TRAILING_OFFSET, insets.top + LOGO_TOP_OFFSET);
            } else
                logoLabel.setLocation(insets.left + LOGO_TRAILING_OFFSET, insets.top + LOGO_TOP_OFFSET);
            logoLabel.setSize(compPrefSize);

            int menuY = insets.top, maxMenuHeightInRow = 0;
            for (int i = 0; i < numComponents; i++) {
                Component comp = target.getComponent(i);
                compPrefSize = comp.getPreferredSize();
                if ((comp instanceof JMenu) && comp.isVisible()) {
                    if (leftToRight) {
                        // A menu wraps only if it is not already first in its row, so a menu wider
                        // than the space stays alone on its row instead of looping.
                        if ((normalMenuX + compPrefSize.width) > maxMenuX && normalMenuX != minMenuX) { // wrap menus
                            menuY += maxMenuHeightInRow;
                            maxMenuHeightInRow = compPrefSize.height;
                            normalMenuX = minMenuX;
                            comp.setLocation(normalMenuX, menuY);
                            normalMenuX += compPrefSize.width;
                            comp.setSize(compPrefSize);
                        } else {
                            maxMenuHeightInRow = Math.max(compPrefSize.height, maxMenuHeightInRow);
                            comp.setLocation(normalMenuX, menuY);
                            normalMenuX += compPrefSize.width;
                            comp.setSize(compPrefSize);
                        }
                    } else {
                        // Right to left, normalMenuX is the right edge of the next menu and moves
                        // leftwards; a menu crossing the logo boundary starts a new row at
                        // minMenuX.
                        if ((normalMenuX - compPrefSize.width) < maxMenuX) {
                            menuY += maxMenuHeightInRow;
                            maxMenuHeightInRow = compPrefSize.height;
                            normalMenuX = minMenuX - compPrefSize.width;
                            comp.setLocation(normalMenuX, menuY);
                            comp.setSize(compPrefSize);
                        } else {
                            maxMenuHeightInRow = Math.max(compPrefSize.height, maxMenuHeightInRow);
                            normalMenuX -= compPrefSize.width;
                            comp.setLocation(normalMenuX, menuY);
                            comp.setSize(compPrefSize);
                        }
                    }
                }
                // the app icon is used as reference point for toolbar and menu
                else if (comp == iconLabel) {
                    if (leftToRight) {
                        comp.setLocation(insets.left, insets.top + 2);
                    } else {
                        comp.setLocation(size.width - insets.right - appIconWidth, insets.top + 2);
                    }
                    // The label keeps its preferred width but its height is fixed at 48 px.
                    comp.setSize(appIconWidth, APP_ICON_SIZE);
                }
                else if (comp instanceof JToolBar || comp instanceof OverflowToolBar) {
                    // Recomputed from the current size on each pass.
                    int toolBarWidth = getToolBarWidth(target, logoLabel.getPreferredSize().width, appIconWidth);
                    if (leftToRight) {
                        // The toolbar is aligned to the bottom inset, just after the icon plus its
                        // offset.
                        comp.setLocation(insets.left + appIconWidth + TOOLBAR_OFFSET, size.height - insets.bottom - compPrefSize.height);
                    } else {
                        comp.setLocation(size.width - insets.right - appIconWidth - TOOLBAR_OFFSET
                                - Math.min(compPrefSize.width, toolBarWidth),
                                size.height - insets.bottom - compPrefSize.height);
                    }
                    // Width is clipped to the available toolbar width.
                    comp.setSize(compPrefSize.width <= toolBarWidth ? compPrefSize.width : toolBarWidth, compPrefSize.height);
                }
            }
        }

        /**
         * E.g. width 800, no insets, icon 56, logo 100: 800 - 56 - 100 - 12 - 12 - 12 = 608.
         */
        private int getToolBarWidth(Container target, int logoLabelWidth, int appIconWidth) {
            Insets insets = target.getInsets();
            final int targetWidth = target.getWidth() - insets.left - insets.right;
            return targetWidth - appIconWidth - logoLabelWidth - TOOLBAR_OFFSET - TOOLBAR_OFFSET - LOGO_TRAILING_OFFSET;
        }
    }
}
