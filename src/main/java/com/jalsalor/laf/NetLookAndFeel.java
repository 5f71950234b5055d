/*
 * Defines the Net look and feel on top of Metal and keeps NetTheme as the current Metal theme:
 * this is checked when the class loads, when defaults are built, and when a theme colour or font
 * is asked for through its getters. Swing calls getDefaults, whose Metal base calls
 * initClassDefaults to map UI IDs to the Net delegate classes and initComponentDefaults to add the
 * Net colours, gradients, borders, icons and fonts. getDefaults then enlarges every font resource
 * by a shared increment. The increment, the antialiasing flag and the listener support are static,
 * so setFontSizeIncrement and setTextAntialiasing act program-wide.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.painters.SelectionBackgroundPainter;
import com.jalsalor.laf.painters.TableSelectionBackgroundPainter;
import com.jalsalor.laf.scrollbar.NetScrollPaneViewportBorder;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CommonIcons;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.DefaultEditorKit;

/**
 * The Net look and feel: Metal with the {@link NetTheme} palette and fonts, the Net UI delegates,
 * borders, icons and painters. A program installs it with
 * <code>UIManager.setLookAndFeel(new NetLookAndFeel())</code> before it creates its first
 * component, since several classes read the defaults in static initialisers.
 */
public class NetLookAndFeel extends MetalLookAndFeel
  {
    /** Name of the property fired with Integer values when the font-size increment changes. */
    private static final String FONT_SIZE_INCREMENT = "fontSizeIncrement"; // $NON-NLS-1$

    /**
     * Prefix of the delegate class names written into the defaults; each delegate lives in this
     * package as Net + UI ID + UI, so "Label" maps to com.jalsalor.laf.NetLabelUI.
     */
    private static final String PACKAGE = "com.jalsalor.laf."; // $NON-NLS-1$

    /**
     * The support is static and uses the class as its source, so listeners hear about increment
     * changes whether or not any instance is installed.
     */
    private static final PropertyChangeSupport theChangeSupport = new PropertyChangeSupport(NetLookAndFeel.class);

    /**
     * Points added to each FontUIResource by getDefaults; zero leaves the fonts at their Metal and
     * NetTheme sizes, and a negative value shrinks them.
     */
    private static int theFontSizeIncrement;

    /**
     * Read on every call of toggleTextAntialiasing, so a change shows at the next paint that calls
     * it.
     */
    private static boolean theTextAntialiasing = true;

    static
      {
        // Setting the theme when the class loads means the static colour and font getters, and
        // Metal's own defaults, see NetTheme before any instance is created or installed.
        ensureTheme();
      }

    @Override
    public String getName()
      {
        return "Net"; // $NON-NLS-1$
      }

    @Override
    public String getID()
      {
        return "Net"; // $NON-NLS-1$
      }

    @Override
    public String getDescription()
      {
        return "The Net look and feel, based on Metal"; // $NON-NLS-1$
      }

    @Override
    public boolean isNativeLookAndFeel()
      {
        return false;
      }

    /**
     * Always true, so UIManager.setLookAndFeel accepts this look and feel on any platform.
     */
    @Override
    public boolean isSupportedLookAndFeel()
      {
        return true;
      }

    /**
     * Called by UIManager when the look and feel is installed and by setFontSizeIncrement; each
     * call builds a new table.
     */
    @Override
    public UIDefaults getDefaults()
      {
        // The Metal theme may have been switched since the class loaded, so it is checked again
        // before Metal reads its palette.
        ensureTheme();
        // Metal's getDefaults fills the table through initClassDefaults and initComponentDefaults
        // below, using the current theme's fonts and colours.
        UIDefaults table = super.getDefaults();
        if (theFontSizeIncrement != 0)
          {
            // The keys are copied first, so the loop does not walk the table's live key set while
            // it puts values back.
            for (Object key : new ArrayList<Object>(table.keySet()))
              {
                // UIDefaults.get resolves lazy and active values, so a font supplied lazily is
                // also seen here as a FontUIResource.
                Object value = table.get(key);
                // Only FontUIResource values are scaled; a font put into the defaults as a plain
                // Font keeps its size.
                if (value instanceof FontUIResource)
                  {
                    Font font = (Font) value;
                    // The result is wrapped again so it stays a UIResource that a later look and
                    // feel change may replace. With an increment of 2, a 12-point font becomes 14
                    // points. The table is new on every call, so the increment is applied once per
                    // build and never compounds.
                    table.put(key, new FontUIResource(font.deriveFont(font.getSize2D() + theFontSizeIncrement)));
                  }
              }
          }
        return table;
      }

    /**
     * Makes NetTheme the current Metal theme unless it already is.
     */
    private static void ensureTheme()
      {
        // The instanceof test, rather than a test for equality, keeps a NetTheme subclass that the
        // program has set.
        if (!(MetalLookAndFeel.getCurrentTheme() instanceof NetTheme))
          {
            // The current theme is static in MetalLookAndFeel, so this change affects every
            // Metal-based look and feel in the program.
            MetalLookAndFeel.setCurrentTheme(new NetTheme());
          }
      }

    /**
     * Delegates are named here as class-name strings, so each delegate class is loaded only when a
     * component of that type first gets its UI.
     */
    @Override
    protected void initClassDefaults(UIDefaults table)
      {
        // Metal's mappings go in first, so UI IDs that are not in the list below keep their Metal
        // delegates.
        super.initClassDefaults(table);
        // Each ID needs a class named Net + ID + UI in this package with a static createUI, or
        // Swing cannot create the delegate for that component type.
        String[] ids = { "Button", "ToggleButton", "CheckBox", "RadioButton", "ComboBox", "EditorPane",
          "FileChooser", "FormattedTextField", "InternalFrame", "Label", "List", "MenuItem", "Menu", "Panel",
          "PasswordField", "PopupMenuSeparator", "PopupMenu", "ProgressBar", "RootPane", "ScrollBar", "ScrollPane",
          "Slider", "SplitPane", "TabbedPane", "TableHeader", "Table", "TextArea", "TextField", "TextPane",
          "ToolBarSeparator", "ToolBar", "Tree", "Viewport" }; // $NON-NLS-1$
        for (String id : ids)
          {
            table.put(id + "UI", PACKAGE + "Net" + id + "UI"); // $NON-NLS-1$ // $NON-NLS-2$
          }
        // NetMenuItemUI serves check box and radio button items too; its property prefix follows the
        // item's kind.
        table.put("CheckBoxMenuItemUI", PACKAGE + "NetMenuItemUI"); // $NON-NLS-1$ // $NON-NLS-2$
        table.put("RadioButtonMenuItemUI", PACKAGE + "NetMenuItemUI"); // $NON-NLS-1$ // $NON-NLS-2$
      }

    /**
     * Values built here with new, such as the BorderUIResource wrappers and selection painters,
     * are new objects on each getDefaults call, including the calls made by setFontSizeIncrement.
     */
    @Override
    protected void initComponentDefaults(UIDefaults table)
      {
        // Metal's component defaults go in first; the entries below overwrite the keys they share
        // with Metal and add the Net-specific keys.
        super.initComponentDefaults(table);

        // Each gradient array below is stored under several keys, so every UI that reads one of
        // those keys gets the same array instance and changes to it would show in all of them.
        Color white = NetTheme.COLOR_WHITE_20;
        Color[] buttonGradient = { white, NetTheme.COLOR_GRAY_17, NetTheme.COLOR_GRAY_15, NetTheme.COLOR_GRAY_14 };
        Color[] rolloverGradient = { white, NetTheme.COLOR_BLUE_28, NetTheme.COLOR_GRAY_16, NetTheme.COLOR_GRAY_15 };
        Color[] pressedGradient = { NetTheme.COLOR_GRAY_14, NetTheme.COLOR_GRAY_13, NetTheme.COLOR_GRAY_11,
          NetTheme.COLOR_GRAY_10 };
        // This one gradient feeds menu item, table, list and tree selection, so changing it
        // changes all four.
        Color[] selectionGradient = { NetTheme.COLOR_BLUE_28, NetTheme.COLOR_BLUE_55, NetTheme.COLOR_BLUE_7,
          NetTheme.COLOR_BLUE_7 };
        ColorUIResource invalidBackground = NetTheme.COLOR_YELLOW_18;
        ColorUIResource invalidForeground = NetTheme.COLOR_RED_19;
        ColorUIResource tableLine = new ColorUIResource(155, 156, 179);
        FontUIResource normal = NetTheme.FONT_NORMAL;
        // One empty border with two pixels left and right serves all five combo box renderer and
        // list border keys.
        Object emptyBorder = new BorderUIResource.EmptyBorderUIResource(0, 2, 0, 2);

        // Keys and values alternate in this array and putDefaults reads them in pairs, so one
        // missing value would shift every later pair onto the wrong key.
        Object[] defaults = {
          // Fonts that Metal takes from the theme's bold menu and title fonts.
          "Menu.font", normal, "MenuItem.font", normal, "CheckBoxMenuItem.font", normal,
          "RadioButtonMenuItem.font", normal, "MenuBar.font", normal, "PopupMenu.font", normal,
          "InternalFrame.titleFont", NetTheme.FONT_BOLD, "ToolTip.font", NetTheme.FONT_TOOLTIP,
          "TitledBorder.font", normal, "TabbedPane.font", normal,

          // Text components.
          "TextField.invalidBackground", invalidBackground, "TextField.invalidForeground", invalidForeground,
          "PasswordField.invalidBackground", invalidBackground, "PasswordField.invalidForeground", invalidForeground,
          "FormattedTextField.invalidBackground", invalidBackground,
          "FormattedTextField.invalidForeground", invalidForeground,
          "TextArea.invalidBackground", invalidBackground, "TextArea.invalidForeground", invalidForeground,
          "TextField.disabledBackground", NetTheme.COLOR_GRAY_15,
          "TextField.validateOnFocusLost", Boolean.FALSE,
          "TextField.stripeGradient", new Color[] { NetTheme.COLOR_ORANGE_2, NetTheme.COLOR_ORANGE_1 },
          "TextField.focus", NetTheme.COLOR_BLUE_44,
          "TextComponent.defaultPopupMenuInUse", Boolean.TRUE,
          "OrangeTouch.TextComponent.allowEmptyValuesAsInvalid", Boolean.FALSE,
          "TextField.border", NetBorderFactory.getTextFieldBorder(),
          "PasswordField.border", NetBorderFactory.getTextFieldBorder(),
          "FormattedTextField.border", NetBorderFactory.getTextFieldBorder(),
          "TextField.readOnlyFocusInputMap", new UIDefaults.LazyInputMap(new Object[] {
            "ctrl C", DefaultEditorKit.copyAction, "COPY", DefaultEditorKit.copyAction,
            "ctrl INSERT", DefaultEditorKit.copyAction, "ctrl A", DefaultEditorKit.selectAllAction,
            "LEFT", DefaultEditorKit.backwardAction, "RIGHT", DefaultEditorKit.forwardAction,
            "HOME", DefaultEditorKit.beginLineAction, "END", DefaultEditorKit.endLineAction,
            "shift LEFT", DefaultEditorKit.selectionBackwardAction,
            "shift RIGHT", DefaultEditorKit.selectionForwardAction,
            "shift HOME", DefaultEditorKit.selectionBeginLineAction,
            "shift END", DefaultEditorKit.selectionEndLineAction }),
          "secondaryShadow", NetTheme.COLOR_GRAY_6,

          // Buttons.
          "Button.border", NetBorderFactory.getButtonBorder(),
          "Button.toolBorder", NetBorderFactory.getToolButtonBorder(),
          "ToggleButton.border", NetBorderFactory.getToggleButtonBorder(),
          "ToggleButton.toolBorder", NetBorderFactory.getToggleToolButtonBorder(),
          "Button.rolloverColor", NetTheme.COLOR_ORANGE_1, "Button.rolloverColor2", NetTheme.COLOR_ORANGE_2,
          "Button.lightFocus", NetTheme.COLOR_BLUE_55,
          "Button.toolBorderHighlight", white, "Button.toolBorderShadow", NetTheme.COLOR_GRAY_6,
          "Button.toolBorderPressedHighLight", NetTheme.COLOR_GRAY_11, "Button.lineColor", NetTheme.COLOR_BLUE_5,
          "Button.nsnGradient", buttonGradient, "Button.nsnRolloverGradient", rolloverGradient,
          "Button.nsnPressedGradient", pressedGradient,
          "HelpButton.icon", NetIconFactory.getHelpIcon(),
          "RadioButton.icon", NetIconFactory.getRadioButtonIcon(),
          "CheckBox.icon", NetIconFactory.getCheckBoxIcon(),

          // Combo box.
          "ComboBox.border", NetBorderFactory.getComboBoxBorder(),
          "ComboBox.Editor.border", new BorderUIResource(NetBorderFactory.getComboBoxEditorBorder()),
          "ComboBox.Button.border", new BorderUIResource(NetBorderFactory.getComboBoxButtonBorder()),
          "ComboBox.Button.toolBorder", new BorderUIResource(NetBorderFactory.getComboBoxButtonBorder()),
          "ComboBox.Button.background", NetTheme.COLOR_GRAY_15, "ComboBox.Button.foreground", NetTheme.COLOR_BLACK_1,
          "Table.ComboBox.Button.border", new BorderUIResource(NetBorderFactory.getComboBoxEditableTableBorder()),
          "ComboBox.Button.icon", NetIconFactory.getComboBoxIcon(),
          "ComboBox.Popup.border", NetBorderFactory.getBasicNetBorder(),
          "ComboBox.renderer.border", emptyBorder, "ComboBox.list.border", emptyBorder,
          "ComboBox.list.border.rightalign", emptyBorder, "ComboBox.editable.renderer.border", emptyBorder,
          "ComboBox.table.renderer.border", emptyBorder,
          "ComboBox.nsnGradient", buttonGradient, "ComboBox.nsnRolloverGradient", rolloverGradient,
          "ComboBox.nsnPressedGradient", pressedGradient,

          // Menus.
          "MenuItem.border", NetBorderFactory.getMenuItemBorder(),
          "CheckBoxMenuItem.border", NetBorderFactory.getMenuItemBorder(),
          "RadioButtonMenuItem.border", NetBorderFactory.getMenuItemBorder(),
          "MenuItem.checkIcon", NetIconFactory.getEmptyIcon(),
          "CheckBoxMenuItem.checkIcon", NetIconFactory.getCheckBoxMenuItemIcon(),
          "RadioButtonMenuItem.checkIcon", NetIconFactory.getRadioButtonMenuItemIcon(),
          "MenuItem.acceleratorDelimiter", "+", // $NON-NLS-1$
          "MenuItem.selectionGradient", selectionGradient,
          "MenuItem.selectionBorderColor", NetTheme.COLOR_BLUE_44,
          "MenuItem.toggleIconBackground", NetTheme.COLOR_GRAY_16,
          "MenuItem.toggleIconShadow", NetTheme.COLOR_GRAY_11, "MenuItem.toggleIconHighlight", white,
          "Menu.border", NetBorderFactory.getMenuBorder(),
          "MenuBar.border", NetBorderFactory.getMenuBarBorder(),
          "MenuBar.borderHighlight", white, "MenuBar.borderNormal", NetTheme.COLOR_GRAY_14,
          "MenuBar.borderShadow", NetTheme.COLOR_GRAY_8, "MenuBar.borderLightShadow", NetTheme.COLOR_GRAY_11,
          "PopupMenu.border", NetBorderFactory.getPopupMenuBorder(),

          // Panels, viewport, scroll panes and scroll bars.
          "Panel.userforeground", white, "Panel.buttonAreaBackground", NetTheme.COLOR_GRAY_16,
          "Panel.border", NetBorderFactory.getPanelBorder(),
          "Panel.borderFullShadow", NetTheme.COLOR_GRAY_8, "Panel.borderShadow", NetTheme.COLOR_GRAY_11,
          "Viewport.cleanupPanelBorder", Boolean.TRUE,
          "ScrollPane.panelViewportBorder", new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0),
          "ScrollPane.border", new BorderUIResource(new NetScrollPaneViewportBorder()),
          "Scrollbar.NormalBorder", tableLine,
          "ScrollBar.normalArrow", NetTheme.COLOR_BLUE_2, "ScrollBar.disabledArrow", NetTheme.COLOR_GRAY_6,
          "ScrollBar.nsnArrowButtonGradient", buttonGradient,
          "ScrollBar.nsnArrowButtonRolloverGradient", rolloverGradient,
          "ScrollBar.nsnArrowButtonPressedGradient", pressedGradient,

          // Progress bar.
          "ProgressBar.border", NetBorderFactory.getProgressBarBorder(),
          "ProgressBar.statusBorder", new BorderUIResource(NetBorderFactory.getBasicNetBorder()),
          "ProgressBar.statusFont", NetTheme.FONT_TOOLTIP, "ProgressBar.trackFont", NetTheme.FONT_TOOLTIP,
          "ProgressBar.trackShadow", NetTheme.COLOR_GRAY_9, "ProgressBar.centerLine", NetTheme.COLOR_BLUE_44,
          "ProgressBar.topBorder", NetTheme.COLOR_BLUE_5, "ProgressBar.bottomBorder", NetTheme.COLOR_BLUE_4,
          "ProgressBar.nsnGradient", new Color[] { NetTheme.COLOR_BLUE_55, NetTheme.COLOR_BLUE_44,
            new ColorUIResource(100, 140, 230), NetTheme.COLOR_BLUE_44 },
          "OrangeTouch.stringPaintedOnTrack", Boolean.FALSE, "OrangeTouch.percentPainted", Boolean.FALSE,

          // Tabs.
          "OrangeTouch.TabbedPane.setWrapTabLayoutEnabled", Boolean.FALSE,
          "TabbedPane.selectedFont", NetTheme.FONT_BOLD, "TabbedPane.contentBackground", white,
          "TabbedPane.selectedTabBottomBorder", NetTheme.COLOR_ORANGE_1,
          "TabbedPane.tabInsetsLeftRight", new InsetsUIResource(0, 6, 0, 6),
          "TabbedPane.tabAreaInsetsLeft", new InsetsUIResource(4, 2, 0, 6),
          "TabbedPane.tabAreaInsetsRight", new InsetsUIResource(4, 6, 0, 2),
          "TabbedPane.nsnGradient", buttonGradient, "TabbedPane.nsnRolloverGradient", rolloverGradient,

          // Tables, lists and trees.
          "Table.selectedHighlight", NetTheme.COLOR_BLUE_44,
          "Table.EditableRowBackground2", NetTheme.COLOR_BLUE_28,
          "Table.UnEditableRowBackground1", NetTheme.COLOR_GRAY_17,
          "Table.UnEditableRowBackground2", NetTheme.COLOR_GRAY_16,
          "Table.editableCellSelectionBackground", new Color[] { NetTheme.COLOR_BLUE_28, NetTheme.COLOR_BLUE_55,
            NetTheme.COLOR_BLUE_55, NetTheme.COLOR_BLUE_7 },
          "Table.GridVertical", NetTheme.COLOR_GRAY_11, "Table.UnEditableGridVertical", NetTheme.COLOR_GRAY_10,
          "Table.iconRendererBorder", new BorderUIResource.EmptyBorderUIResource(0, 2, 0, 2),
          "Table.noFocusCellBorder", new BorderUIResource.EmptyBorderUIResource(1, 1, 1, 1),
          "Table.focusCellHighlightBorder", new BorderUIResource(NetBorderFactory.getDashedBorder()),
          "Table.scrollPaneBorder", NetBorderFactory.getTableBorder(),
          "Table.selectionBackground", new TableSelectionBackgroundPainter.UIResource(selectionGradient),
          "List.selectionBackground", new SelectionBackgroundPainter.UIResource(selectionGradient),
          "Tree.selectionBackground", new SelectionBackgroundPainter.UIResource(selectionGradient),
          "List.focusCellHighlightBorder", NetBorderFactory.getListCellBorder(),
          "Tree.border", new BorderUIResource.EmptyBorderUIResource(2, 2, 2, 2),
          "Tree.rowHeight", Integer.valueOf(20),
          "Tree.selectedNonFocusBackground", NetTheme.COLOR_GRAY_14,
          "Tree.rolloverForeground", NetTheme.COLOR_BLUE_26,

          // Windows, frames, labels and the rest.
          "OrangeTouch.resizeCornerVisible", Boolean.TRUE, "OrangeTouch.closeWindowOnEscape", Boolean.TRUE,
          "InternalFrame.border", NetBorderFactory.getInternalFrameBorder(),
          "InternalFrame.gradient", new Color[] { NetTheme.COLOR_BLUE_55, NetTheme.COLOR_BLUE_44 },
          "InternalFrame.inactiveGradient", new Color[] { NetTheme.COLOR_GRAY_16, NetTheme.COLOR_GRAY_11 },
          "InternalFrame.bottomBorder", NetTheme.COLOR_BLUE_5,
          "BalloonInternalFrame.closeIcon", new IconUIResource(NetUtils.loadIcon("Close_balloon_16.PNG")),
          "BalloonInternalFrame.closeIconRollover",
          new IconUIResource(NetUtils.loadIcon("Close_balloon_mouseover_16.png")),
          "BalloonInternalFrame.infoIcon", (UIDefaults.LazyValue) t -> CommonIcons.getInfoIcon(),
          "BalloonInternalFrame.warnIcon", (UIDefaults.LazyValue) t -> CommonIcons.getWarningIcon(),
          "BalloonInternalFrame.errorIcon", (UIDefaults.LazyValue) t -> CommonIcons.getErrorIcon(),
          "BalloonInternalFrame.titleFont", NetTheme.FONT_BOLD,
          "ToolBar.border", NetBorderFactory.getToolBarBorder(),
          "Label.systemForeground", NetTheme.COLOR_BLUE_2, "Label.systemFont", normal,
          "Label.titleFont", NetTheme.FONT_BOLD, "Label.titleForeground", NetTheme.COLOR_BLUE_2,
          "Label.valueFont", normal, "Label.valueForeground", NetTheme.COLOR_BLACK_1,
          "Label.tooltipFont", NetTheme.FONT_TOOLTIP, "Label.tooltipForeground", NetTheme.COLOR_GRAY_3,
          "Slider.horizontalThumbIcon", NetIconFactory.getSliderIcon(),
          "Slider.verticalThumbIcon", NetIconFactory.getVerticalSliderIcon(),
        };
        // putDefaults stores every pair and fires a single change event for the table instead of
        // one per key.
        table.putDefaults(defaults);
      }

    /**
     * @return the theme's white, making sure NetTheme is the current theme.
     */
    public static ColorUIResource getWhite()
      {
        // Metal's static getters read the current theme, so without this check they could return
        // another theme's colour; the three getters below rely on the same step.
        ensureTheme();
        return MetalLookAndFeel.getWhite();
      }

    /**
     * @return the theme's black, making sure NetTheme is the current theme.
     */
    public static ColorUIResource getBlack()
      {
        ensureTheme();
        return MetalLookAndFeel.getBlack();
      }

    /**
     * @return the theme's control colour, making sure NetTheme is the current theme.
     */
    public static ColorUIResource getControl()
      {
        ensureTheme();
        return MetalLookAndFeel.getControl();
      }

    /**
     * @return the theme's control dark shadow, making sure NetTheme is the current theme.
     */
    public static ColorUIResource getControlDarkShadow()
      {
        ensureTheme();
        return MetalLookAndFeel.getControlDarkShadow();
      }

    /**
     * @return the theme's user text font at its base size, without the font-size increment.
     */
    public static FontUIResource getUserTextFont()
      {
        // getDefaults adds the increment only to the table it builds, so this font, taken straight
        // from the theme, stays at its base size.
        ensureTheme();
        return MetalLookAndFeel.getUserTextFont();
      }

    /**
     * @return the number of points added to every font of the defaults.
     */
    public static int getFontSizeIncrement()
      {
        return theFontSizeIncrement;
      }

    /**
     * Sets the number of points added to every font of the defaults. When the Net look and feel is
     * installed its fonts are derived anew; the listeners get "fontSizeIncrement" with Integer values.
     * The program then calls SwingUtilities.updateComponentTreeUI on its windows.
     */
    public static void setFontSizeIncrement(int increment)
      {
        // The old value is kept for the event. firePropertyChange sends nothing when the old and
        // new values are equal, so setting the same increment again notifies no one.
        int old = theFontSizeIncrement;
        theFontSizeIncrement = increment;
        // When another look and feel is installed, only the field changes, and the increment takes
        // effect when a Net instance next builds its defaults.
        if (UIManager.getLookAndFeel() instanceof NetLookAndFeel)
          {
            // A fresh instance rebuilds the whole table from the base sizes, so changes never
            // compound: going from 2 to 3 turns a 12-point font into 15 points, not 17.
            UIDefaults fresh = new NetLookAndFeel().getDefaults();
            // These are the installed look and feel's defaults; only their font entries are
            // overwritten, and every other value stays as it was.
            UIDefaults installed = UIManager.getLookAndFeelDefaults();
            for (Object key : new ArrayList<Object>(fresh.keySet()))
              {
                Object value = fresh.get(key);
                // Only fonts are copied over; the fresh table's new borders, painters and icons
                // are discarded with it.
                if (value instanceof FontUIResource)
                  {
                    // Components already showing keep their fonts until their delegates install
                    // defaults again.
                    installed.put(key, value);
                  }
              }
          }
        // The event fires after the defaults are updated, so a listener that refreshes its windows
        // already finds the new fonts. It also fires when no Net look and feel is installed.
        theChangeSupport.firePropertyChange(FONT_SIZE_INCREMENT, Integer.valueOf(old), Integer.valueOf(increment));
      }

    /**
     * The static support holds each listener until it is removed.
     */
    public static void addPropertyChangeListener(PropertyChangeListener listener)
      {
        theChangeSupport.addPropertyChangeListener(listener);
      }

    public static void removePropertyChangeListener(PropertyChangeListener listener)
      {
        theChangeSupport.removePropertyChangeListener(listener);
      }

    /**
     * Switches text antialiasing of the Net UIs on or off; it is on by default.
     */
    public static void setTextAntialiasing(boolean on)
      {
        // Only the flag changes; text already on screen follows it at its next repaint, and only
        // painting that calls toggleTextAntialiasing is affected.
        theTextAntialiasing = on;
      }

    /**
     * Sets the text antialiasing hint of the given graphics to the Net setting.
     */
    public static void toggleTextAntialiasing(Graphics g)
      {
        // A plain Graphics has no rendering hints and is left unchanged. The hint is set on the
        // given context itself, so it applies to everything painted with that context afterwards.
        if (g instanceof Graphics2D)
          {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
             theTextAntialiasing ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
          }
      }
  }
