/*
 * Builds and caches the Swing borders used by the Net look and feel. Each public static getter
 * creates its border on the first call, keeps it in a static field and returns that same instance
 * afterwards. Most results are wrapped as UIResource, so a later look-and-feel install may replace
 * them. The private nested classes do the painting from button models, client properties and
 * UIManager colours, and many of them reuse the shared basic border from getBasicNetBorder.
 * BorderSnapshot is a shared singleton: ShadowPopupMenuBorder sets its capture width, makeSnapshot
 * grabs the screen strips beneath and to the right of a popup window, and the shadow border paints
 * those strips before drawing its translucent shadow.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

/**
 * Factory for the borders of the Net look and feel.
 *
 */
public class NetBorderFactory {

  /**
   * Holds one BorderUIResource per distinct Color passed to getBasicNetBorder(Color). Keys are
   * matched with Color.equals, so two equal colours share one border. Entries are never removed.
   */
  private static Map theCustomBasicNetBorders = new HashMap();
  /**
   * Each of these fields caches the result of one getter below and stays null until that getter is
   * first called.
   */
  private static Border theButtonBorder;
  private static Border theToggleButtonBorder;
  private static Border thePopupMenuBorder;
  private static Border theBasicNetBorder;
  private static Border theTextFieldBorder;
  private static Border theComboBoxBorder;
  private static Border theComboBoxEditorBorder;
  private static Border theComboBoxButtonBorder;
  private static Border theShadowBorder;
  private static Border theShadowInnerBorder;
  private static Border theMenuBarBorder;
  private static Border theMenuBorder;
  private static Border theMenuItemBorder;
  private static Border thePanelBorder;
  private static Border theToolButtonBorder;
  private static Border theToggleToolButtonBorder;
  private static Border theToolBarBorder;
  private static Border theSortableTableHeaderBorder;
  private static BorderSnapshot theBorderSnapshot;
  private static Border theTableBorder;
  private static Border theSortedColumnBorder;
  private static Border theTabbedPaneScrollButtonBorder;
  private static Border theEditableComboBoxTableBorder;
  private static Border theFocusedListCellBorder;
  private static Border theProgressBarBorder;
  private static Border theInternalFrameBorder;
private static Border theDashedBorder;
  /**
   * Has no instances; every border is reached through the static getters.
   */
  private NetBorderFactory() {
  }

  /**
   * Pairs the painted ButtonBorder (2 pixels on each side) with a MarginBorder that adds the
   * button's own margin. A compound border's insets are the sum of both parts, so a margin of
   * (2,14,2,14) gives total insets of (4,16,4,16).
   */
  public static Border getButtonBorder() {
    if (theButtonBorder == null) {
      theButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ButtonBorder(),
                                                                      new BasicBorders.MarginBorder());
    }
    return theButtonBorder;
  }
  
/**
 * Returned as a plain DashedBorder, which is not a UIResource.
 */
public static Border getDashedBorder() {
  if (theDashedBorder == null) {
	  theDashedBorder = new DashedBorder();
  }
  return theDashedBorder;
}

  /**
   * Wraps InternalFrameBorder so that the frame treats it as a look-and-feel default.
   */
  public static Border getInternalFrameBorder() {
    if (theInternalFrameBorder == null) {
      theInternalFrameBorder = new BorderUIResource(new InternalFrameBorder());      
    }
    return theInternalFrameBorder;
  }

  
  /**
   * FocusedListCellBorder extends BaseBorder, so it is already a UIResource without a wrapper.
   */
  public static Border getListCellBorder() {
    if (theFocusedListCellBorder == null) {
      theFocusedListCellBorder = new FocusedListCellBorder();  
    }
    return theFocusedListCellBorder;
  }  
  
  /**
   * Same layout as getButtonBorder, except that the outer border paints the selected state as
   * pressed.
   */
  public static Border getToggleButtonBorder() {
    if (theToggleButtonBorder == null) {
      theToggleButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleButtonBorder(),
                                                                            new BasicBorders.MarginBorder());
    }
    return theToggleButtonBorder;
  }

  /**
   * The popup menu border paints on top of the shared basic border.
   */
  public static Border getPopupMenuBorder() {
    if (thePopupMenuBorder == null) {
      thePopupMenuBorder = new BorderUIResource(new PopupMenuBorder());
    }
    return thePopupMenuBorder;
  }
  
  /**
   * The outer ProgressBarBorder paints nothing itself. It only reserves room around the track for
   * the status string and the percent text, and the basic border is painted inside that room.
   */
  public static Border getProgressBarBorder() {
    if (theProgressBarBorder == null) {
      theProgressBarBorder = new BorderUIResource.CompoundBorderUIResource(new ProgressBarBorder(), getBasicNetBorder());
    }
    return theProgressBarBorder;
  }

  
  /**
   * A plain CompoundBorder, so the compound itself is not a UIResource, although its outer part is
   * one.
   */
  public static Border getTabbedPaneScrollButtonBorder() {
    if (theTabbedPaneScrollButtonBorder == null) {
      theTabbedPaneScrollButtonBorder = new CompoundBorder(new TabbedPaneScrollButtonBorder(), new BasicBorders.MarginBorder());
    }
    return theTabbedPaneScrollButtonBorder;
  }
  
  /**
   * Combines the scroll-button-style bevel of EditableComboBoxTableBorder with the button's
   * margin.
   */
  public static Border getComboBoxEditableTableBorder() {
    if (theEditableComboBoxTableBorder == null) {
      theEditableComboBoxTableBorder = new CompoundBorder(new EditableComboBoxTableBorder(), new BasicBorders.MarginBorder());
    }
    return theEditableComboBoxTableBorder;
  }

  /**
   * The default basic border in NetTheme.COLOR_BLUE_5. It is cached apart from the colour map, so
   * getBasicNetBorder(NetTheme.COLOR_BLUE_5) returns a different instance that paints the same
   * way.
   */
  public static Border getBasicNetBorder() {
    if (theBasicNetBorder == null) {
      theBasicNetBorder = new BorderUIResource(PBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5));
    }
    return theBasicNetBorder;
  }

  /**
   * Zero insets on every side. It serves only as the inner part of the shadow border, so the
   * shadow border's insets are those of the shadow alone.
   */
  public static Border getShadowInnerBorder() {
    if (theShadowInnerBorder == null) {
      theShadowInnerBorder = BorderFactory.createEmptyBorder();
    }
    return theShadowInnerBorder;
  }

  /**
   * Looks the colour up in the map and creates and stores a wrapped border only on a miss. Later
   * calls with an equal colour return the stored instance.
   */
  public static Border getBasicNetBorder(Color c) {
    if (!theCustomBasicNetBorders.containsKey(c)) {
      theCustomBasicNetBorders.put(c, new BorderUIResource(PBorderFactory.getBasicNetBorder(c)));
    }
    return (Border) theCustomBasicNetBorders.get(c);
  }

  /**
   * The striped border paints the outline and, when the field is marked, the stripe for a required
   * field. MarginBorder adds the text component's margin inside it.
   */
  public static Border getTextFieldBorder() {
    if (theTextFieldBorder == null) {
      theTextFieldBorder = new BorderUIResource.CompoundBorderUIResource(new StripedTextFieldBorder(),
                                                                         new BasicBorders.MarginBorder());
    }
    return theTextFieldBorder;
  }

  /**
   * ComboBoxBorder reuses the striped text-field painting and changes only how a combo used as a
   * table cell editor is drawn.
   */
  public static Border getComboBoxBorder() {
    if (theComboBoxBorder == null) {
      theComboBoxBorder = new BorderUIResource.CompoundBorderUIResource(new ComboBoxBorder(),
                                                                        new BasicBorders.MarginBorder());
    }
    return theComboBoxBorder;
  }

  /**
   * Paints nothing: the empty border contributes zero insets, so only the editor's margin remains.
   */
  public static Border getComboBoxEditorBorder() {
    if (theComboBoxEditorBorder == null) {
      theComboBoxEditorBorder = new CompoundBorder(BorderFactory.createEmptyBorder(), new BasicBorders.MarginBorder());
    }
    return theComboBoxEditorBorder;
  }

  /**
   * Its insets depend on whether the combo is editable; see ComboBoxButtonBorder.
   */
  public static Border getComboBoxButtonBorder() {
    if (theComboBoxButtonBorder == null) {
      theComboBoxButtonBorder = BorderFactory.createCompoundBorder(new ComboBoxButtonBorder(), new BasicBorders.MarginBorder());
    }
    return theComboBoxButtonBorder;
  }

  /**
   * Constructing ShadowPopupMenuBorder here also sets the shared snapshot width to its default of
   * 3 pixels. The border then reserves 3 pixels at the bottom and on the right.
   */
  public static Border getShadowBorder() {
    if (theShadowBorder == null) {
      theShadowBorder = new CompoundBorder(new ShadowPopupMenuBorder(), getShadowInnerBorder());
    }
    return theShadowBorder;
  }

  /**
   * MenuBorder insets and painting apply only to top-level menus.
   */
  public static Border getMenuBorder() {
    if (theMenuBorder == null) {
      theMenuBorder = new BorderUIResource.CompoundBorderUIResource(new MenuBorder(), new BasicBorders.MarginBorder());
    }
    return theMenuBorder;
  }

  /**
   * Supplies only the menu item's margin and paints nothing.
   */
  public static Border getMenuItemBorder() {
    if (theMenuItemBorder == null) {
      theMenuItemBorder = new BorderUIResource(new BasicBorders.MarginBorder());
    }
    return theMenuItemBorder;
  }

  /**
   * MenuBarBorder extends BaseBorder and is already a UIResource, so it is not wrapped.
   */
  public static Border getMenuBarBorder() {
    if (theMenuBarBorder == null) {
      theMenuBarBorder = new MenuBarBorder();
    }
    return theMenuBarBorder;
  }

  /**
   * Wraps NetPanelBorder as a UIResource.
   */
  public static Border getPanelBorder() {
    if (thePanelBorder == null) {
      thePanelBorder = new BorderUIResource(new NetPanelBorder());
    }
    return thePanelBorder;
  }

  /**
   * RolloverMarginBorder adds a margin only when the application set one explicitly. A margin
   * installed by the look and feel is ignored, so tool buttons keep their tight insets.
   */
  public static Border getToolButtonBorder() {
    if (theToolButtonBorder == null) {
      theToolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToolButtonBorder(),
                                                                          new RolloverMarginBorder());
    }
    return theToolButtonBorder;
  }
  
  /**
   * Same margin handling as getToolButtonBorder; the outer border draws the selected state sunken.
   */
  public static Border getToggleToolButtonBorder() {
    if (theToggleToolButtonBorder == null) {
      theToggleToolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleToolButtonBorder(),
                                                                          new RolloverMarginBorder());
    }
    return theToggleToolButtonBorder;
  }  

  /**
   * ToolBarBorder only reserves space; the margin comes from the tool bar.
   */
  public static Border getToolBarBorder() {
    if (theToolBarBorder == null) {
      theToolBarBorder = new BorderUIResource.CompoundBorderUIResource(new ToolBarBorder(),
                                                                       new BasicBorders.MarginBorder());
    }
    return theToolBarBorder;
  }

  /**
   * The painted border takes 2 pixels and the EmptyBorder adds 3 horizontally, giving total insets
   * of (2,5,2,5).
   */
  public static Border getSortableTableHeaderBorder() {
    if (theSortableTableHeaderBorder == null) {
      theSortableTableHeaderBorder = new BorderUIResource.CompoundBorderUIResource(new SortableTableHeaderBorder(),
                                                                                   new EmptyBorder(0, 3, 0, 3));
    }
    return theSortableTableHeaderBorder;
  }

  /**
   * A single snapshot holder shared by every shadow border and by the code that takes the
   * captures.
   */
  public static BorderSnapshot getBorderSnapshot() {
    if (theBorderSnapshot == null) {
      theBorderSnapshot = new BorderSnapshot();
    }
    return theBorderSnapshot;
  }

  /**
   * Not wrapped, because TableBorder implements UIResource itself.
   */
  public static Border getTableBorder() {
    if (theTableBorder == null) {
      theTableBorder = new TableBorder();
    }
    return theTableBorder;
  }

  /**
   * Same (2,5,2,5) total insets as the sortable header border, but drawn as a pressed bevel.
   */
  public static Border getSortedColumnBorder() {
    if (theSortedColumnBorder == null) {
      theSortedColumnBorder = new BorderUIResource.CompoundBorderUIResource(new SortedColumnBorder(),
                                                                            new EmptyBorder(0, 3, 0, 3));
    }
    return theSortedColumnBorder;
  }

  /**
   * Base class for borders with fixed insets. It is a UIResource and reports itself as non-opaque,
   * so Swing paints whatever lies behind the parts the subclass leaves undrawn.
   */
  private static abstract class BaseBorder extends AbstractBorder implements UIResource {

    /**
     * Shared by every component this border is set on. getBorderInsets(Component) hands out this
     * very object, so a caller must copy it before changing it, as the tool button borders do.
     */
    protected Insets myInsets;

    /**
     * Default insets are 2 pixels on each side.
     */
    protected BaseBorder() {
      this(new Insets(2, 2, 2, 2));
    }

    protected BaseBorder(Insets insets) {
      myInsets = insets;
    }

    @Override
    public Insets getBorderInsets(Component comp) {
      return myInsets;
    }

    /**
     * Copies the fixed values into the caller's Insets instead of allocating a new one, and
     * returns that same object.
     */
    @Override
    public Insets getBorderInsets(Component comp, Insets newInsets) {
      newInsets.top = myInsets.top;
      newInsets.left = myInsets.left;
      newInsets.bottom = myInsets.bottom;
      newInsets.right = myInsets.right;
      return newInsets;
    }

    @Override
    public boolean isBorderOpaque() {
      return false;
    } 
    
    
  }

  
  /**
   * Paints nothing, since AbstractBorder.paintBorder is empty. It only computes per-bar insets
   * that reserve space for text outside the track. The component must be a JProgressBar, or the
   * cast fails.
   */
  private static class ProgressBarBorder extends AbstractBorder {


    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
      // Starts from zero so that a reused Insets carries nothing over from an earlier call. A
      // vertical bar returns right here with zero insets.
      insets.top = 0;
      insets.right = 0;
      insets.left = 0;
      insets.bottom = 0;
      JProgressBar comp = (JProgressBar)c;
      if (comp.getOrientation() == JProgressBar.VERTICAL) {
        return insets;
      }        
      // The two booleans are read from client properties on the bar through ClientPropertyUtil.
      boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue(comp, "OrangeTouch.stringPaintedOnTrack");
      FontMetrics fm = comp.getFontMetrics(comp.getFont());
      if (!stringPaintedOnTrack) {        
        // When the string is not drawn on the track, the top reserves 6 pixels of padding plus
        // descent plus line height. With a font height of 15 and a descent of 3 this gives 6 + 3 +
        // 15 = 24.
        insets.top = 6 + fm.getDescent() + fm.getHeight();
      }
      boolean percentsPainted = ClientPropertyUtil.booleanValue(comp, "OrangeTouch.percentPainted");
      // The percent text goes to the right of the track, measured by the width of "100%", when the
      // string is on the track. Otherwise it goes below, using the same height formula as the top.
      if (percentsPainted) {
        if (stringPaintedOnTrack) {
          insets.right = 5 + comp.getFontMetrics(comp.getFont()).stringWidth("100%");
        } else {
          insets.bottom = 6 + fm.getDescent() + fm.getHeight();
        } 
      }      
      return insets;
        
    }

    /**
     * Supplies a fresh Insets so that the shared computation above never writes into a caller's
     * object.
     */
    @Override
    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }
    
  }  
  
  
  /**
   * Picks one of four drawings from the model state. NetUtils.getParentBackground supplies the
   * background that the corners blend into.
   */
  private static class ButtonBorder extends BaseBorder {

    public ButtonBorder() {
      super(new Insets(2, 2, 2, 2));
    }

    @Override
    public void paintBorder(Component comp, Graphics graphics,
                            int x, int y, int w, int h) {

      AbstractButton button = (AbstractButton)comp;
      ButtonModel model = button.getModel();
      Color background = NetUtils.getParentBackground(comp);

      // A disabled or read-only button gets the disabled look, whatever its other state.
      if (!model.isEnabled() || ComponentUtils.isReadOnly(button)) {
        NetUtils.drawDisabledBorder(graphics,
                                       background,
                                       x, y, w, h);
      } else {

        // Pressed counts only while the button is also armed. If the mouse is dragged off a held
        // button, the model stays pressed but not armed, so the border returns to normal.
        boolean isPressed = model.isPressed() && model.isArmed();
        // Default buttons are highlighted the same way as rolled-over buttons.
        boolean isDefault = (button instanceof JButton && ((JButton)button).isDefaultButton());

        if (isPressed) {
          NetUtils.drawPressed3DBorder(graphics,
                                          background,
                                          x, y, w, h);

        } else if (isDefault || model.isRollover()) {
          // Unlike the other branches, this one passes w - 1 and h - 1 as the extent.
          NetUtils.drawRoundedRect(graphics,
                                      NetTheme.COLOR_BLUE_5,
                                      background,
                                      x, y, w - 1, h - 1);

        } else {
          NetUtils.drawButtonBorder(graphics,
                                       background,
                                       x, y, w, h);
        }
      }
    }
  }

  /**
   * Keeps ButtonBorder's 2-pixel insets. It differs in three ways: a selected button is drawn
   * pressed, read-only buttons are not checked, and there is no default-button highlight.
   */
  private static class ToggleButtonBorder extends ButtonBorder {

    @Override
    public void paintBorder(Component comp, Graphics graphics,
                            int x, int y, int w, int h) {

      AbstractButton button = (AbstractButton)comp;
      ButtonModel model = button.getModel();
      Color background = NetUtils.getParentBackground(comp);
      boolean isSelected = model.isSelected();

      if (!model.isEnabled()) {
        NetUtils.drawDisabledBorder(graphics,
                                       background,
                                       x, y, w, h);
      } else {

        boolean isPressed = model.isPressed() && model.isArmed();

        if (isPressed || isSelected) {
          NetUtils.drawPressed3DBorder(graphics,
                                          background,
                                          x, y, w, h);

        } else if (model.isRollover()) {
          NetUtils.drawRoundedRect(graphics,
                                      NetTheme.COLOR_BLUE_5,
                                      background,
                                      x, y, w - 1, h - 1);

        } else {
          NetUtils.drawButtonBorder(graphics,
                                       background,
                                       x, y, w, h);
        }
      }
    }
  }

  /**
   * Insets of (2,1,1,2). Paints the basic border, a white line along the top inside edge and a
   * gray line along the right inside edge. For popups opened by a JMenu it then overwrites some
   * corner pixels with the border colour.
   */
  private static class PopupMenuBorder extends BaseBorder {

    public PopupMenuBorder() {
      super(new Insets(2,1,1,2));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

      getBasicNetBorder().paintBorder(c, g, x, y, width, height);     

      g.setColor(NetLookAndFeel.getWhite());
      g.drawLine(x + 1, y + 1, x + width - 2, y + 1);
      g.setColor(NetTheme.COLOR_GRAY_13);
      
      g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);
      
      // Each drawLine with equal end points sets a single pixel. The top-left pixel is set for any
      // JMenu popup. The bottom-left pixel is set for submenus. The top-right pixel is set for a
      // top-level menu that is wider than its popup. MenuBorder draws the menu's own bottom-right
      // pixel when the popup is at least as wide as the menu.
      if (c instanceof JPopupMenu && ((JPopupMenu) c).getInvoker() instanceof JMenu) {
        JMenu menu = (JMenu)((JPopupMenu) c).getInvoker();
        g.setColor(NetTheme.COLOR_BLUE_5);
        g.drawLine(x,y,x,y);
        
        if (!menu.isTopLevelMenu()) {
          g.drawLine(x, y + height - 1, x, y + height - 1);
        } else
          if (menu.getWidth() > c.getWidth()) {
            g.drawLine(x + width - 1, y, x + width - 1, y);
        }
      }
    }
  }
  
  
  
  /**
   * Reserves shadowSize pixels at the bottom and right. It paints the screen strips captured by
   * BorderSnapshot there, then draws a shadow that fades outward.
   */
  public static class ShadowPopupMenuBorder extends BaseBorder {
    private int myShadowSize;
    
    /**
     * Starting alpha of the shadow; each of the outermost rows loses ALPHA_STEP from it.
     */
    private static final int DEFAULT_ALPHA = 160;
    private static final int ALPHA_STEP = 40;
    
    /**
     * Also sets the shared snapshot width. The most recently constructed shadow border therefore
     * decides how wide later captures are.
     */
    public ShadowPopupMenuBorder(int shadowSize) {
        super(new Insets(0, 0, shadowSize, shadowSize));
        myShadowSize = shadowSize;
        getBorderSnapshot().setWidth(shadowSize);    
    }
    
    public ShadowPopupMenuBorder() {
       this(3); // default shadow size  
    }
    
    public void paintBorder(Component component,
                                      Graphics g, int x, int y,
                                      int w, int h) {

        // Paint the snapshot first
        g.translate(x, y);
        // Each image is null until makeSnapshot succeeds, and again after a failed capture clears
        // it. In either case only the shadow lines are drawn.
        if (getBorderSnapshot().getBeneathSnapshot() != null) {
          g.drawImage(getBorderSnapshot().getBeneathSnapshot(),
                         x, y + h - myShadowSize,
                         component);
        }
        if (getBorderSnapshot().getRightwardSnapshot() != null) {
          g.drawImage(getBorderSnapshot().getRightwardSnapshot(),
                         x + w - myShadowSize, y,
                         component);
        }

        // Paint the shadow
        g.setColor(getShadowWithAlpha(DEFAULT_ALPHA));   
        // Goes from the innermost row (i = shadowSize) to the outermost (i = 0). Each pass draws a
        // bottom row at h - i, a one-pixel join and a right column at w - i. Only the last four
        // passes fade. With size 3, cnt runs 1 to 4 and alpha runs 120, 80, 40, 0. The start of
        // each line moves one pixel further in per pass.
        for (int i = myShadowSize, cnt = 0; i >= 0; i--) {
          if (i <4) {
              cnt++;
              int alpha = DEFAULT_ALPHA - cnt * ALPHA_STEP;
              // The clamp keeps alpha at 0 or above, because Color rejects an alpha outside 0 to
              // 255 with an IllegalArgumentException.
              if (alpha < 0)
                  alpha = 0;
              Color color = getShadowWithAlpha(alpha);          
              g.setColor(color);              
              
          }
          g.drawLine(myShadowSize - 1 + cnt, h - i, w - i - 2, h - i);
          g.drawLine(w - i - 1, h - i, w - i - 1, h - i - 1);
          g.drawLine(w - i, myShadowSize - 1 + cnt, w - i, h - i - 1);
        } 
    }

    /**
     * Keeps the RGB of NetTheme.COLOR_SHADOW and replaces only the alpha. A new Color is created
     * on each call.
     */
    private Color getShadowWithAlpha(int alpha) {
      return new Color(NetTheme.COLOR_SHADOW.getRed(), NetTheme.COLOR_SHADOW.getGreen(), NetTheme.COLOR_SHADOW.getBlue(),alpha);
    
    }  
    
  }
  

  /**
   * Paints in this order. A non-editable text component gets no border at all. A text table cell
   * editor gets a plain line. Otherwise the basic border is drawn, in secondaryShadow when
   * read-only. Last, unless the component is a table editor, a required field that is still empty
   * gets a stripe with an asterisk.
   */
  private static class StripedTextFieldBorder extends BaseBorder {

    /**
     * Used only when a text component acts as a table cell editor.
     */
    private static Border TABLE_EDITOR_BORDER = new LineBorder(new Color(141, 174, 245));

    /**
     * Loaded once when the class is initialized, relative to NetIconFactory's package. The image
     * must be present there, because ImageIcon fails on a null URL.
     */
    protected final static Icon theAsterisk = new ImageIcon(NetIconFactory.class.getResource("icons/asterisk.png"));

    public StripedTextFieldBorder() {
      super(new Insets(1, 1, 1, 1));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      JComponent component = (JComponent)c;
  
      boolean textComponent = component instanceof JTextComponent;
      if (textComponent) {
        if (!((JTextComponent)component).isEditable()) {
          return;
        }
      }
      
      boolean isFileChooserCombo = ClientPropertyUtil.booleanValue(component, "JComboBox.isFileChooserCombo");
  
      // && binds tighter than ||, so this reads as (table-editor flag and not a file-chooser
      // combo) or (parent is a JTable).
      boolean tableCellEditor = Boolean.TRUE.equals(component.getClientProperty("JComboBox.isTableCellEditor")) && !isFileChooserCombo 
                                    || component.getParent() instanceof JTable;
      if (tableCellEditor && textComponent) {
        TABLE_EDITOR_BORDER.paintBorder(c, g, x, y, width, height);
        return;
      }
  
      // The read-only colour comes from UIManager on every paint. It goes through the colour-keyed
      // cache, so a border is stored only once per colour.
      if (ComponentUtils.isReadOnly(component)) {
        Color readOnlyBorderColor = UIManager.getColor("secondaryShadow");
        getBasicNetBorder(readOnlyBorderColor).paintBorder(c, g, x, y, width, height);
      } else {
        getBasicNetBorder().paintBorder(c, g, x, y, width, height);
      }
  
      if (tableCellEditor) {
          return;
      }
      
      boolean invalid = Boolean.TRUE.equals(component.getClientProperty("invalidEntry"));
      // UIManager.getBoolean returns false for an absent key. The stripe is suppressed for invalid
      // entries only when this flag is set.
      boolean allowEmptyValuesAsInvalid = UIManager.getBoolean("OrangeTouch.TextComponent.allowEmptyValuesAsInvalid");
      if (allowEmptyValuesAsInvalid && invalid) {
        return;
      }
      
      Object missing = component.getClientProperty("requiredButMissing");
      // The stripe appears only on an enabled component whose requiredButMissing client property
      // is Boolean.TRUE.
      if (Boolean.TRUE.equals(missing) && component.isEnabled()) {
  
        Shape oldClip = g.getClip();
        
        // The clip is a 9-pixel-wide column: x from -8 to 0 for left-to-right text, and from width
        // - 1 to width + 7 for right-to-left. Its top and height come from the current clip's
        // bounds.
        int clipX = -8;
        if (!ComponentUtils.isLeftToRight(component)) {
            clipX = width - 1;
        }
        g.setClip(clipX, oldClip.getBounds().y, 9, oldClip.getBounds().height);
  
        drawMandatoryStripe(c, g, component, clipX, y, width, height);
        
        // Restores the clip so that later painting is not limited to the stripe column.
        g.setClip(oldClip);

      }
    }
    
      /**
       * Draws the basic border 8 pixels wider than the component, so that inside the 9-pixel clip
       * only its near edge and short top and bottom runs show. Then it draws the 7-pixel gradient
       * from row 1 and centres the asterisk. With height 20 and an icon height of 8, the icon sits
       * at y + 10 - 4 = y + 6.
       */
      public void drawMandatoryStripe(Component c, Graphics g, JComponent textField, int x, int y, int width, int height) {
        if (ComponentUtils.isLeftToRight(textField)) {
            getBasicNetBorder().paintBorder(c, g, x, y, width + 8, height);
        } else {
            getBasicNetBorder().paintBorder(c, g, 0, y, width + 8, height);
        }        
        GradientUtils.drawHorizontalGradient(textField, g, "TextField.stripeGradient", x + 1, 1, 7, height - 2);
        theAsterisk.paintIcon(c, g, x + 2, y + (height / 2) - (theAsterisk.getIconHeight() / 2));
      }

  }

  /**
   * Keeps the striped text-field behaviour, but a combo used as a table cell editor gets a
   * different outline.
   */
  private static class ComboBoxBorder extends StripedTextFieldBorder {

    @Override
    public Insets getBorderInsets(Component comp) {
        
      // An editable combo used as a table cell editor gets a newly allocated 1-pixel Insets. Every
      // other case gets the inherited shared 1-pixel Insets.
      if (comp instanceof JComboBox) {
        JComboBox comboBox = (JComboBox)comp;
        if (NetUtils.isTableCellEditor(comboBox) && comboBox.isEditable()) {
          return new Insets(1, 1, 1, 1);
        } else {
          return super.getBorderInsets(comp);
        }
      } else {
        return super.getBorderInsets(comp);
      }
    }
    
    /**
     * Created on the first table-editor paint from Table.selectedHighlight and shared by all
     * instances, so the colour is read only once.
     */
    private static Border theLineBorder;

    public ComboBoxBorder() {
    }
    
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        
      if (c instanceof JComboBox) {
        JComboBox combo = (JComboBox)c;
        boolean isTableCellEditor = NetUtils.isTableCellEditor(combo);
        // Parsed as !isTableCellEditor || (!editable && popupVisible). Combos outside tables, and
        // non-editable table combos with an open popup, get the striped painting. Every other
        // table editor, for example a non-editable one with its popup closed, gets the line
        // border.
        if (!isTableCellEditor || !(combo.isEditable()) && combo.isPopupVisible()) {          
          super.paintBorder(c, g, x, y, width, height);
        } else if (isTableCellEditor) {
          if (theLineBorder == null) {
            theLineBorder = BorderFactory.createLineBorder(UIManager.getColor("Table.selectedHighlight"));
          }
          theLineBorder.paintBorder(c, g, x, y, width, height);
        }
      } else {
        super.paintBorder(c, g, x, y, width, height);
      }
    }

  }

  /**
   * Insets of (1,1,1,2). The component's parent must be a JComboBox, because of the cast. It draws
   * a gray top line and a right line only when the combo is enabled and not a table cell editor.
   */
  static class ComboBoxEditorBorder extends BaseBorder {

    public ComboBoxEditorBorder() {
      super(new Insets(1, 1, 1, 2));
    }

    @Override
    public void paintBorder(Component component,
                            Graphics g, int x, int y,
                            int w, int h) {

      g.translate(x, y);
      g.setColor(NetTheme.COLOR_GRAY_13);
      JComboBox cb = (JComboBox)component.getParent();
      boolean inTable = NetUtils.isTableCellEditor(cb);
      if (!inTable && cb.isEnabled()) {
        g.drawLine(0, 0, w - 1, 0);
        g.setColor(NetTheme.COLOR_GRAY_15);
        g.drawLine(w - 1, 1, w - 1, h - 1);
      }
    }
  }


  /**
   * Insets of 1 on every side. Flips the bevel colours while pressed and armed, so the raised
   * button looks sunken, then sets one pixel at the bottom-left in the lower colour.
   */
  private static class TabbedPaneScrollButtonBorder extends BaseBorder {
    public TabbedPaneScrollButtonBorder() {
      super(new Insets(1,1,1,1));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

      JButton button = (JButton)c;
      ButtonModel model = button.getModel();

      boolean isPressed = model.isPressed() && model.isArmed();

      Color lightShadow = NetLookAndFeel.getWhite();
      Color upperShadow, lowerShadow;
      if (isPressed) {
        upperShadow = NetLookAndFeel.getControlDarkShadow();
        lowerShadow = lightShadow;
      } else {
        upperShadow = lightShadow;
        lowerShadow = NetTheme.COLOR_GRAY_13;
      }

      NetUtils.draw3DShadowRect(g, upperShadow, lowerShadow, x, y, w - 1, h - 1);
      g.setColor(lowerShadow);
      g.drawLine(0, h - 1, 0, h - 1);
    }

  }

  /**
   * The component must be a MetalComboBoxButton. The bevel looks sunken while the button is
   * pressed and armed or the popup is open. When the combo sits directly in a JTable, the top,
   * right and bottom edges are redrawn in Table.selectedHighlight.
   */
  private static class EditableComboBoxTableBorder extends BaseBorder {
    public EditableComboBoxTableBorder() {
      super(new Insets(1,1,1,1));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

      MetalComboBoxButton button = (MetalComboBoxButton)c;
      ButtonModel model = button.getModel();

      boolean isPressed = model.isPressed() && model.isArmed();

      Color lightShadow = NetLookAndFeel.getWhite();
      Color upperShadow, lowerShadow;
      if (!isPressed && !button.getComboBox().isPopupVisible()) {
        upperShadow = lightShadow;
        lowerShadow = NetTheme.COLOR_GRAY_13;
      } else {
        upperShadow = NetLookAndFeel.getControlDarkShadow();
        lowerShadow = lightShadow;
      }

      NetUtils.draw3DShadowRect(g, upperShadow, lowerShadow, x, y, w - 1, h - 1);
      g.setColor(lowerShadow);
      g.drawLine(0, h - 1, 0, h - 1);
      if (button.getComboBox().getParent() instanceof JTable) {
        g.setColor(UIManager.getColor("Table.selectedHighlight"));
        g.drawLine(0, 0,
                   w - 1, 0);
        g.drawLine(w - 1, 0,
                   w - 1, h - 1);
        g.drawLine(0, h - 1,
                   w - 1, h - 1);
      }
    }

  }

  /**
   * Both the insets and the painting depend on whether the combo is editable. The insets methods
   * cast to NetComboBoxButton and paintBorder casts to MetalComboBoxButton, so the component must
   * satisfy both.
   */
  private static class ComboBoxButtonBorder extends BaseBorder {

    public ComboBoxButtonBorder() {
      super(new Insets(1, 1, 1, 1));
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets newInsets) {

      NetComboBoxButton button = (NetComboBoxButton)comp;
      JComboBox combo = button.getComboBox();
      // Editable combos get one extra left pixel, which the separator line drawn at x occupies.
      newInsets.left = combo.isEditable() ? 2 : 1;
      newInsets.bottom = 1;
      newInsets.top = 1;
      newInsets.right = 1;
      return newInsets;
    }

    @Override
    public Insets getBorderInsets(Component comp) {
      return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(Component comp, Graphics graphics,
                            int x, int y, int w, int h) {

      MetalComboBoxButton button = (MetalComboBoxButton)comp;
      JComboBox combo = button.getComboBox();
      ButtonModel model = button.getModel();

      // A disabled or read-only combo deliberately paints nothing. A rolled-over button that is
      // not pressed, with the popup closed, draws only the separator of an editable combo.
      if (!model.isEnabled() || ComponentUtils.isReadOnly(combo)) {
      } else if (model.isRollover() && !model.isPressed() &&
          !combo.isPopupVisible()) {
        if (combo.isEditable()) {
          graphics.setColor(NetTheme.COLOR_GRAY_15);
          graphics.drawLine(x, y, x, y + h - 1);
        }
      } else {

        boolean isPressed = model.isPressed() && model.isArmed();
        Color lightShadow = NetLookAndFeel.getWhite();

        if (combo.isEditable()) {
          graphics.setColor(NetTheme.COLOR_GRAY_15);
          graphics.drawLine(x, y, x, y + h - 1);
        }

        // Shifts the bevel one pixel right in editable combos, so that it does not cover the
        // separator drawn at x.
        int offset = combo.isEditable() ? 1 : 0;

        // Sunken while pressed or while the popup is open. A non-editable combo then also gets a
        // gray bottom line.
        if (isPressed || combo.isPopupVisible()) {

          NetUtils.draw3DShadowRect(graphics,
                                        NetLookAndFeel.getControlDarkShadow(),
                                        lightShadow,
                                        x + offset, y, w - 1 - offset, h - 1);
          if (!combo.isEditable()) {
            graphics.setColor(new Color(172, 172, 172));
            graphics.drawLine(x + 1, h - 1,
                              x + w - 2, h - 1);
          }
        }
        else {
          NetUtils.draw3DShadowRect(graphics, lightShadow,
                                        NetTheme.COLOR_GRAY_55,
                                        x + offset, y, w - 1 - offset, h - 1);
        }
      }
    }

  }


  /**
   * Only top-level menus get insets, (2,1,2,1), and any painting. Menus inside other menus have
   * zero insets and draw nothing.
   */
  private static class MenuBorder extends AbstractBorder {


    @Override
    public Insets getBorderInsets(Component comp) {
      return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets newInsets) {

      JMenu menu = (JMenu)comp;

      if (menu.isTopLevelMenu()) {
        newInsets.bottom = 2;
        newInsets.top = 2;
        newInsets.right = 1;
        newInsets.left = 1;
      }
      else {
        newInsets.top = 0;
        newInsets.bottom = 0;
        newInsets.right = 0;
        newInsets.left = 0;
      }
      return newInsets;
    }

    @Override
    public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {

      JMenu menu = (JMenu)comp;
      ButtonModel model = menu.getModel();

      if (!menu.isTopLevelMenu()) {
          return;
      }

      // The highlight shows while the menu is armed, selected or rolled over. While its popup is
      // open, the bottom-left pixel and, if the popup is at least as wide as the menu, the
      // bottom-right pixel are recoloured.
      if (model.isArmed() || model.isSelected() || model.isRollover()) {
        getBasicNetBorder().paintBorder(comp, g, x, y, width, height);

        if(menu.isPopupMenuVisible()) {
          Color oldColor = g.getColor();
          g.setColor(NetTheme.COLOR_BLUE_5);
          g.drawLine(x, y + height - 1, x, y + height - 1);
          
          if (menu.getPopupMenu().getWidth() >= menu.getWidth()) {
            g.drawLine(x + width - 1, y + height - 1, x + width - 1, y + height - 1);
          }
          
          g.setColor(oldColor);
        
        }
      }
    }
  }

  /**
   * Draws nothing until the button is rolled over or pressed. The four colours are static and read
   * from UIManager on the first paint, so a later change to those keys is not seen. Base insets
   * are (2,2,3,3) and are widened for buttons with text by modifyInsets.
   */
  public static class ToolButtonBorder extends BaseBorder {


    protected static Color theHighlightColor;
    protected static Color theShadowColor;
    protected static Color thePressedShadowColor;
    protected static Color theLineColor;

    public ToolButtonBorder() {
      super(new Insets(2, 2, 3, 3));
    }

    @Override
    public Insets getBorderInsets(Component comp) {
      return modifyInsets(comp, super.getBorderInsets(comp));
    }


    @Override
    public Insets getBorderInsets(Component comp, Insets insets) {
      return modifyInsets(comp, super.getBorderInsets(comp, insets));
    }


    @Override
    public void paintBorder(Component c, Graphics g, int x,
                            int y, int width, int height) {

      if (theHighlightColor == null) {
          theHighlightColor = UIManager.getColor("Button.toolBorderHighlight");
          theShadowColor = UIManager.getColor("Button.toolBorderShadow");
          thePressedShadowColor = UIManager.getColor("Button.toolBorderPressedHighLight");
          theLineColor = UIManager.getColor("Button.lineColor");
      }


      AbstractButton button = (AbstractButton)c;
      ButtonModel model = button.getModel();
      Color background = NetUtils.getParentBackground(c);

      final boolean rollover = model.isRollover();
      final boolean selected = model.isPressed() && model.isArmed();

      if (!rollover && !selected) {
          return;
      }
      // A button counts as a tool button if it has the toolButton client property set to true or
      // sits directly in a JToolBar. Other buttons just get the basic border.
      boolean isToolButton = Boolean.TRUE.equals(button.getClientProperty("toolButton")) ||
              c.getParent() instanceof JToolBar;

      if (isToolButton) {
        // Fills the corner pixels with the parent's background so that the rounded outline drawn
        // next has clean corners.
        Color parentBg = NetUtils.getParentBackground(c);
        g.setColor(parentBg);
        g.fillRect(0, 0, 2, 2);
        g.fillRect(c.getWidth() - 2, 0, 2, 2);
        g.fillRect(c.getWidth() - 1, 2, 1, 1);

        g.setColor(parentBg);
        g.fillRect(c.getWidth() - 2, c.getHeight() - 2, 2, 2);
        g.fillRect(0, c.getHeight() - 2, 2, 2);

        // The clip is the polygon (0,h), (4,h-4), (w-4,4), (w,0), (w,h): the area below and to the
        // right of a diagonal from bottom-left to top-right. The offset gray outline therefore
        // shows only along the bottom and right, as a drop shadow. Intersecting with the old clip
        // keeps painting inside the area Swing allowed.
        Shape oldClip = g.getClip();
        GeneralPath clip = new GeneralPath();
        clip.moveTo(0, c.getHeight());
        clip.lineTo(4, c.getHeight() - 4);
        clip.lineTo(c.getWidth() - 4, 4);
        clip.lineTo(c.getWidth(), 0);
        clip.lineTo(c.getWidth(), c.getHeight());
        clip.closePath();
        Area area = new Area(clip);
        area.intersect(new Area(oldClip));
        g.setClip(area);

        NetUtils.drawRoundedRect(g,
                                    NetTheme.COLOR_GRAY_11,
                                    1, 1, c.getWidth() - 2, c.getHeight() - 2, 5);


        g.setClip(oldClip);


        NetUtils.drawRoundedRect(g,
                                    UIManager.getColor("Button.rolloverColor"),
                                    0, 0, c.getWidth() - 2, c.getHeight() - 2, 5);
      } else {
        getBasicNetBorder().paintBorder(c, g, x, y, width, height);
      }


      // Only a pressed and armed button gets the 3D rounded rectangle, drawn over the rollover
      // outline.
      if (selected)
        NetUtils.drawRounded3DRect(g,
                                      background,
                                      theLineColor,
                                      thePressedShadowColor,
                                      theHighlightColor,
                                      x, y, width - 1, height - 1);
    }

    /**
     * Insets objects that are not UIResource come back untouched. For a button with text, a copy
     * gets 4 extra pixels on the text side(s). Example with base (2,2,3,3): text and no icon gives
     * (2,6,3,7); text to the right of an icon gives (2,2,3,7).
     */
    private Insets modifyInsets(Component comp, Insets toModify) {
      if (!(toModify instanceof UIResource)) {
          return toModify;
      }

      AbstractButton button = (AbstractButton)comp;
      Insets ins = toModify;
      if (button.getText() == null || button.getText().equals("")) {
        return ins;
      }
      int position = ComponentUtils.parseAbsoluteTextPosition(button,
                                     button.getHorizontalTextPosition());

      // Copies first, because the incoming object may be the shared myInsets of the border.
      ins = new Insets(toModify.top, toModify.left, toModify.bottom, toModify.right);

      if (button.getIcon() == null || position == SwingConstants.CENTER) {
          ins.right = toModify.right + 4;
          ins.left = toModify.left + 4;
          return ins;
      }

      if (position == SwingConstants.RIGHT) {
          ins.right = toModify.right + 4;
      }

      if (position == SwingConstants.LEFT) {
          ins.left = toModify.left + 4;
      }

      return ins;
    }

  }

  /**
   * Uses BaseBorder's default 2-pixel insets. A pressed or selected button is drawn sunken, a
   * rolled-over one gets the basic border, and otherwise nothing is drawn. The colours are static
   * and loaded on the first paint.
   */
  public static class ToggleToolButtonBorder extends BaseBorder {

    protected static Color theHighlightColor;
    protected static Color thePressedShadowColor;
    protected static Color theLineColor;

    @Override
    public Insets getBorderInsets(Component comp) {
      return modifyInsets(comp, super.getBorderInsets(comp));
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets insets) {
      return modifyInsets(comp, super.getBorderInsets(comp, insets));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x,
                            int y, int width, int height) {

      if (theHighlightColor == null) {
        theHighlightColor = UIManager.getColor("Button.toolBorderHighlight");
        thePressedShadowColor = UIManager.getColor("Button.toolBorderPressedHighLight");
        theLineColor = UIManager.getColor("Button.lineColor");
      }
      final AbstractButton button = (AbstractButton)c;
      final ButtonModel model = button.getModel();
      final Color background = NetUtils.getParentBackground(c);

      final boolean rollovered = model.isRollover();
      final boolean pressed = model.isPressed() && model.isArmed();
      final boolean selected = model.isSelected();

      if (pressed || selected) {
        NetUtils.drawRounded3DRect(g,
                                      background,
                                      theLineColor,
                                      thePressedShadowColor,
                                      theHighlightColor,
                                      x, y, width - 1, height - 1);
      }
      else if (rollovered) {
        getBasicNetBorder().paintBorder(c, g, x, y, width, height);
      }

    }

    /**
     * Unlike the ToolButtonBorder version, this one skips the UIResource check, so any button with
     * text is widened. With base (2,2,2,2) and text but no icon, the result is (2,6,2,6).
     */
    private Insets modifyInsets(Component comp, Insets toModify) {
      AbstractButton button = (AbstractButton)comp;
      Insets ins = toModify;
      if (button.getText() == null || button.getText().equals("")) {
        return ins;
      }
      int position = ComponentUtils.parseAbsoluteTextPosition(button,
                                     button.getHorizontalTextPosition());

      ins = new Insets(toModify.top, toModify.left, toModify.bottom, toModify.right);

      if (button.getIcon() == null || position == SwingConstants.CENTER) {
        ins.right = toModify.right + 4;
        ins.left = toModify.left + 4;
        return ins;
      }
      if (position == SwingConstants.RIGHT) {
        ins.right = toModify.right + 4;
      }
      if (position == SwingConstants.LEFT) {
        ins.left = toModify.left + 4;
      }

      return ins;
    }

  }


  /**
   * Zero insets unless the button carries a margin that the application set as a non-UIResource
   * Insets. For example, setMargin(new Insets(4,4,4,4)) gives 4 pixels on each side.
   */
  private static class RolloverMarginBorder extends EmptyBorder {

    private RolloverMarginBorder() {
      super(0, 0, 0, 0);
    }

    @Override
    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0,0,0,0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
      Insets margin = null;

      if (c instanceof AbstractButton) {
        margin = ((AbstractButton)c).getMargin();
      }

      if (margin == null || margin instanceof UIResource) {
        insets.left   = this.left;
        insets.top    = this.top;
        insets.right  = this.right;
        insets.bottom = this.bottom;
      } else {
        insets.left   = margin.left;
        insets.top    = margin.top;
        insets.right  = margin.right;
        insets.bottom = margin.bottom;
      }
      return insets;
    }

  };


  /**
   * Insets of (2,0,4,0). It leaves the top untouched and draws four 1-pixel rows across the
   * bottom, from h - 4 down to h - 1, in the highlight, normal, shadow and light-shadow colours.
   * These colours are read per instance on the first paint.
   */
  private static class MenuBarBorder extends BaseBorder {

    private Color myBorderColor;
    private Color myDarkShadowColor;
    private Color myShadowColor;
    private Color myLightShadowColor;

    public MenuBarBorder() {
      super(new Insets(2, 0, 4, 0));
    }

    @Override
    public void paintBorder(Component c, Graphics g,
                            int x, int y, int w, int h) {
      if (myBorderColor == null) {
        myBorderColor = UIManager.getColor("MenuBar.borderHighlight");
        myDarkShadowColor = UIManager.getColor("MenuBar.borderNormal");
        myShadowColor = UIManager.getColor("MenuBar.borderShadow");
        myLightShadowColor = UIManager.getColor("MenuBar.borderLightShadow");
      }
      Color oldColor = g.getColor();

      g.translate(x, y);

      g.setColor(myBorderColor);
      g.drawLine(0, h - 4,
                 w - 1, h - 4);

      g.setColor(myDarkShadowColor);
      g.drawLine(0, h - 3,
                 w - 1, h - 3);

      g.setColor(myShadowColor);
      g.drawLine(0, h - 2,
                 w - 1, h - 2);

      g.setColor(myLightShadowColor);
      g.drawLine(0, h - 1,
                 w - 1, h - 1);

      // Undoes the translation and restores the colour, so later painting on the same Graphics is
      // unaffected.
      g.translate( -x, -y);

      g.setColor(oldColor);
    }
  }

  /**
   * Insets of (1,2,2,2). A selected and enabled frame gets the blue basic border plus a gray inner
   * left line and a white inner bottom line. Any other frame gets a gray basic border. Both come
   * from the colour-keyed cache.
   */
  private static class InternalFrameBorder extends AbstractBorder {

    @Override
    public Insets getBorderInsets(Component comp) {
      return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets insets) {
      insets.left = 2;
      insets.bottom = 2;
      insets.right = 2;
      insets.top = 1;
      return insets;
    }

    @Override
    public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
      JInternalFrame frame = (JInternalFrame)comp;
      g.translate(x, y);
      Color oldColor = g.getColor();

      if (frame != null && frame.isSelected() && frame.isEnabled()) {
        getBasicNetBorder(NetTheme.COLOR_BLUE_5).paintBorder(comp, g,
                                        0, 0,
                                     width, height);
        g.setColor(NetTheme.COLOR_GRAY_55);
        g.drawLine(1, 1, 1, height - 2);
        g.setColor(NetTheme.COLOR_WHITE_20);
        g.drawLine(2, height - 2,
                   width - 2, height - 2);
      } else {
        getBasicNetBorder(NetTheme.COLOR_GRAY_6).paintBorder(comp, g,
                                        0, 0,
                                     width, height);

      }
      g.translate( -x, -y);
      g.setColor(oldColor);
    }
  }


  /**
   * Reserves 3 pixels at the top and 2 on the other sides. It paints nothing, since
   * AbstractBorder.paintBorder is empty.
   */
  private static class ToolBarBorder extends AbstractBorder {

    @Override
    public Insets getBorderInsets(Component comp) {
      return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }
    
    @Override
    public Insets getBorderInsets(Component comp, Insets insets) {
      insets.top = 3;
      insets.bottom = 2;
      insets.left = 2;
      insets.right = 2;
      return insets;
      
    }

  }


  /**
   * Holds screen captures of the areas a popup's shadow covers, so that the translucent shadow can
   * be painted over the real background. The strip width comes from setWidth, which
   * ShadowPopupMenuBorder calls.
   */
  public static class BorderSnapshot {

    private BufferedImage myBeneathBg;
    private BufferedImage myRightwardBg;
    
    
    private int myWidth;
    
    private Component oldc;
    private Point oldPoint;

    public void clearSnapshot() {
      myBeneathBg = null;
      myRightwardBg = null;
    }

    public Image getRightwardSnapshot() {
      return myRightwardBg;
    }

    public Image getBeneathSnapshot() {
      return myBeneathBg;
    }
    
    public void setWidth(int width) {
      myWidth = width;
    }

    /**
     * Captures a strip myWidth tall along the bottom of the window's preferred size, and one
     * myWidth wide along its right side that stops above the bottom strip. With the window at
     * (100,200), a size of 150x80 and a width of 3, the strips are (100,277,150,3) and
     * (247,200,3,77).
     */
    public void makeSnapshot(JWindow window) {
      try {
        // Any failure clears both images so that the shadow paints without them. This covers a
        // Robot the platform does not allow and the IllegalArgumentException from a zero width
        // when no shadow border has set one.
        Robot robot = new Robot();
        int x = window.getX();
        int y = window.getY();
        Dimension dim = window.getPreferredSize();
        myBeneathBg = robot.createScreenCapture(
            new Rectangle(x,
                          y + dim.height - myWidth,
                          dim.width,
                          myWidth));
        myRightwardBg = robot.createScreenCapture(
            new Rectangle(x + dim.width - myWidth,
                          y,
                          myWidth,
                          dim.height - myWidth));

        // The captures above are taken on every call. This check only decides whether the
        // remembered window and location need to be updated.
        Point point = new Point(x, y);
        if (window.equals(oldc) && point.equals(oldPoint)) {
            return;
        }
        oldc = window;
        oldPoint = point;
      } catch (Exception e) {
        clearSnapshot();
      }
    }
  }

  /**
   * Insets of 2 on every side. Draws a blue rounded outline, then a 3D rectangle one pixel inside
   * it with white and COLOR_GRAY_13 as its two colours.
   */
  private static class SortableTableHeaderBorder extends BaseBorder {

    public SortableTableHeaderBorder() {
      super(new Insets(2, 2, 2, 2));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      NetUtils.drawRoundedRect(g,
                                  NetTheme.COLOR_BLUE_5,
                                  x, y, width - 1, height - 1);
      NetUtils.draw3DShadowRect(g,
                                    NetLookAndFeel.getWhite(),
                                    NetTheme.COLOR_GRAY_13,
                                    x + 1, y + 1, width - 3, height - 3);
    }

  }

  /**
   * Left, right and bottom are always 1 pixel. The top is 1 pixel only when the JTable has no
   * header, or its header is hidden, zero-sized or not displayable; otherwise it is 0. Components
   * that are not tables get a top of 0.
   */
  private static class TableBorder extends AbstractBorder implements UIResource {

    /**
     * A scratch Insets that paintBorder overwrites on every call, only to learn the current top
     * inset.
     */
    private static Insets DUMMY_IMSETS = new Insets(0, 0, 0, 0);

    @Override
    public Insets getBorderInsets(Component c) {
      return  getBorderInsets(c, new Insets(0,0,0,0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets ins) {

      ins.bottom = 1;
      ins.right = 1;
      ins.left = 1;
      ins.top = 0;
      if (!(c instanceof JTable)) {
          return ins;
      }
      JTable table = (JTable)c;
      if (table.getTableHeader() == null) {
        ins.top = 1;
        return ins;
      }
      JTableHeader header = table.getTableHeader();
      if (header.isVisible() &&
          header.getHeight() > 0 &&
          header.getWidth() > 0 &&
          header.isDisplayable()) {
        ins.top = 0;
      } else {
        ins.top = 1;
      }

      return ins;
    }

    @Override
    public void paintBorder(Component c, Graphics g,
                            int x, int y, int width, int height) {

      g.setColor(new Color(155, 156, 179));
      g.translate(x, y);
      g.drawLine(0, 0, 0, height - 1);
      g.drawLine(0, height - 1, width - 1, height - 1);
      g.drawLine(width - 1, 0, width - 1, height - 1);
      // The top line is drawn only when the insets reserve room for it, that is, when no visible
      // header sits above the table.
      if (getBorderInsets(c, DUMMY_IMSETS).top > 0) {
          g.drawLine(0, 0, width - 1, 0);
      }

      g.translate( -x, -y);
    }


  }

  /**
   * Insets of 2 on every side. Draws a pressed bevel that blends into the parent's background, so
   * the component must have a parent when painted.
   */
  private static class SortedColumnBorder extends BaseBorder {

    public SortedColumnBorder() {
      super(new Insets(2, 2, 2, 2));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      Container parent = c.getParent();
      NetUtils.drawPressed3DBorder(g,
                                      parent.getBackground(),
                                      x, y, width, height);
    }

  }
  
  /**
   * Reserves 1 pixel on each side and draws a black dashed rectangle from (1,1) that is 2 pixels
   * smaller than the component.
   */
  private static class DashedBorder extends AbstractBorder {
      @Override
      public Insets getBorderInsets(Component c) {
        return  getBorderInsets(c, new Insets(0,0,0,0));
      }
  
      @Override
      public Insets getBorderInsets(Component c, Insets insets) {
  
        insets.bottom = 1;
        insets.right = 1;
        insets.left = 1;
        insets.top = 1;
        
        return insets;
      }
  
      @Override
	  public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		g.setColor(Color.BLACK);
		  
		NetUtils.drawDash(g, 1, 1, width - 2, height - 2);
	  }
    }  
    
    /**
     * Insets of (1,5,1,3). The dashed rectangle starts 2 pixels in from the left and 1 from the
     * top, and is 4 pixels narrower and 2 shorter than the cell.
     */
    private static class FocusedListCellBorder extends BaseBorder {

		public FocusedListCellBorder() {
          super(new Insets(1, 5, 1, 3));
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
          NetUtils.drawDash(g, x + 2, y + 1, width - 4, height - 2);
        }

      }

}
