package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.icons.ScaledIcon;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.text.View;

/*
 * Menu item UI class with features:
 * - "MenuItem.toggleIconBackground" and related toggle icon colors from NetLookAndFeel.
 * - "MenuItem.selectionGradient" from NetLookAndFeel UI properties.
 * - We use NetLookAndFeel specific text antialiasing settings.
 * - Icons are scaled or centered to a 20x20 size.
 * - Read only components ignore mouse input and close the menu on click.
 * - UI property "MenuItem.acceleratorDelimiter" controlling accelerator delimiter.
 */
public class NetMenuItemUI extends BasicMenuItemUI implements PropertyChangeListener
{

   /**
    * Accelerator delimiter from the UIManager.
    */
   private String myAcceleratorDelimiter;

   /**
    * Constructs default menu item UI
    */
   protected NetMenuItemUI()
   {
      super();
   }

   /**
    * Parent client property to control max accelerator width.
    */
   private static final String MAX_ACC_WIDTH = "maxAccWidth";

   // Cached rectangle instances.
   private static Rectangle theZeroRect       = new Rectangle(0, 0, 0, 0);
   /**
    * These rectangles are static, so every menu item shares them. They are only valid during a
    * single paint call. resetRects() runs at the start of each paintMenuItem so values from
    * another item never leak in.
    */
   private static Rectangle theIconRect       = new Rectangle();
   private static Rectangle theTextRect       = new Rectangle();
   private static Rectangle theAcceleratorRect = new Rectangle();
   private static Rectangle theCheckIconRect  = new Rectangle();
   /**
    * The view starts as large as possible so a layout run before the real bounds are set is not
    * clipped. paintMenuItem overwrites it with the item's bounds.
    */
   private static Rectangle theViewRect       = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

   /**
    * Stripe background width.
    */
   protected static final int STRIPE_WIDTH   = 22;

   /**
    * Toggle icon background color.
    */
   protected static Color theToggleIconBackground;

   /**
    * Toggle icon shadow color.
    */
   protected static Color theToggleIconShadow;

   /**
    * Toggle icon highlight color.
    */
   protected static Color theToggleIconHighlight;

   /**
    * Read only mouse listener added in installListeners.
    */
   protected MouseListener myReadOnlyMouseListener    = null;

   /**
    * Creates menu item UI instance.
    */
   public static ComponentUI createUI(JComponent menuItem)
   {
      // Each component gets its own instance, because the accelerator delimiter and the read-only
      // listener are per item.
      return new NetMenuItemUI();
   }

   /**
    * Check box and radio button items read the keys of their own kind, so they get their own
    * check icons.
    */
   @Override
   protected String getPropertyPrefix()
   {
      if (menuItem instanceof JCheckBoxMenuItem)
      {
         return "CheckBoxMenuItem";
      }
      return (menuItem instanceof JRadioButtonMenuItem) ? "RadioButtonMenuItem" : "MenuItem";
   }

   protected void installDefaults()
   {
      String prefix = getPropertyPrefix();
      acceleratorFont = UIManager.getFont("MenuItem.acceleratorFont");
      // The item must be opaque, since paintBackground fills only opaque items and the stripe
      // would otherwise be missing.
      menuItem.setOpaque(true);
      // A margin the application set itself (not a UIResource) is kept. Only a missing or
      // look-and-feel margin is replaced. The colour and icon checks below follow the same rule.
      if (menuItem.getMargin() == null || menuItem.getMargin() instanceof UIResource)
      {
         menuItem.setMargin(UIManager.getInsets(prefix + ".margin"));
      }
      defaultTextIconGap = 6;

      LookAndFeel.installBorder(menuItem, prefix + ".border");

      oldBorderPainted = menuItem.isBorderPainted();
      menuItem.setBorderPainted(UIManager.getBoolean(prefix + ".borderPainted"));

      LookAndFeel.installColorsAndFont(menuItem, prefix + ".background", prefix
       + ".foreground", prefix + ".font");

      if (selectionBackground == null || selectionBackground instanceof UIResource)
      {
         selectionBackground = UIManager.getColor(prefix + ".selectionBackground");
      }
      if (selectionForeground == null || selectionForeground instanceof UIResource)
      {
         selectionForeground = UIManager.getColor(prefix + ".selectionForeground");
      }
      if (disabledForeground == null || disabledForeground instanceof UIResource)
      {
         disabledForeground = UIManager.getColor(prefix + ".disabledForeground");
      }
      if (acceleratorForeground == null || acceleratorForeground instanceof UIResource)
      {
         acceleratorForeground = UIManager.getColor(prefix + ".acceleratorForeground");
      }
      if (acceleratorSelectionForeground == null
       || acceleratorSelectionForeground instanceof UIResource)
      {
         acceleratorSelectionForeground = UIManager.getColor(prefix
          + ".acceleratorSelectionForeground");
      }

      // Accelerator delimiter.
      myAcceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
      if (myAcceleratorDelimiter == null)
      {
         // "+" is the fallback when the look and feel defines no delimiter.
         myAcceleratorDelimiter = "+";
      }
      acceleratorDelimiter = myAcceleratorDelimiter;

      if (arrowIcon == null || arrowIcon instanceof UIResource)
      {
         arrowIcon = UIManager.getIcon(prefix + ".arrowIcon");
      }

      if (checkIcon == null || checkIcon instanceof UIResource)
      {
         checkIcon = UIManager.getIcon(prefix + ".checkIcon");
      }

      // Toggle icon colors.
      if (theToggleIconBackground == null)
      {
         theToggleIconBackground = UIManager.getColor("MenuItem.toggleIconBackground");
         theToggleIconShadow = UIManager.getColor("MenuItem.toggleIconShadow");
         theToggleIconHighlight = UIManager.getColor("MenuItem.toggleIconHighlight");
      }

      // This runs after the defaults, so an icon set before installation is also normalised to
      // 20x20.
      setScaledIcon();
   }

   protected void installListeners()
   {
      super.installListeners();

      // Initialize read only listeners if necessary.
      if (ComponentUtils.isReadOnly(menuItem))
      {
         // Read-only items drop the basic mouse, drag and key handlers, so they can never be armed
         // or selected. Only a click is handled, which closes the menu.
         menuItem.removeMouseListener(mouseInputListener);
         menuItem.removeMouseMotionListener(mouseInputListener);
         menuItem.removeMenuDragMouseListener(menuDragMouseListener);
         menuItem.removeMenuKeyListener(menuKeyListener);

         // The handler is reused across reinstalls of the same UI instance.
         if (myReadOnlyMouseListener == null)
         {
            myReadOnlyMouseListener = new ReadOnlyMouseHandler();
         }
         menuItem.addMouseListener(myReadOnlyMouseListener);
      }

      // Icon property change listener
      menuItem.addPropertyChangeListener(this);

      // Mouse and keyboard listener.
      ReadOnlyHandler.getInstance().installTo(menuItem);
   }

   protected void uninstallListeners()
   {
      super.uninstallListeners();
      menuItem.removePropertyChangeListener(this);
      // The read-only listener exists only if this item was read-only when installed.
      if (myReadOnlyMouseListener != null)
      {
         menuItem.removeMouseListener(myReadOnlyMouseListener);
      }
      ReadOnlyHandler.getInstance().uninstallFrom(menuItem);
   }

   protected void uninstallDefaults()
   {
      super.uninstallDefaults();
      theToggleIconBackground = null;
      theToggleIconShadow = null;
      theToggleIconHighlight = null;
   }

   // Resets cached rectangles.
   private void resetRects()
   {
      theIconRect.setBounds(theZeroRect);
      theTextRect.setBounds(theZeroRect);
      theAcceleratorRect.setBounds(theZeroRect);
      theCheckIconRect.setBounds(theZeroRect);
      theViewRect.setBounds(0, 0, Short.MAX_VALUE, Short.MAX_VALUE);
   }

   public void paint(Graphics g, JComponent comp)
   {
      // Enabled/disabled the text antialiasing.
      NetLookAndFeel.toggleTextAntialiasing(g);
      paintMenuItem(g, comp, checkIcon, arrowIcon, selectionBackground, selectionForeground,
       defaultTextIconGap);
   }

   protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon, Icon arrowIcon,
    int defaultTextIconGap)
   {
      Dimension dim = super.getPreferredMenuItemSize(c, checkIcon, arrowIcon, defaultTextIconGap);

      // Items are one pixel shorter than the basic look and feel's preferred size.
      dim.height--;

      // Before Java 1.6 make sure the item is at least as high as the check icon.
      if (!SystemUtils.isAfterJava15() && checkIcon != null)
      {
         int checkIconHeight = checkIcon.getIconHeight();
         Insets insets = menuItem.getInsets();
         if (insets != null)
         {
            checkIconHeight += insets.top + insets.bottom;
         }
         dim.height = Math.max(dim.height, checkIconHeight);
      }

      // Increased menu item height with custom font size.
      if (NetLookAndFeel.getFontSizeIncrement() > 0
       && NetLookAndFeel.getFontSizeIncrement() < 6)
      {
         dim.height += NetLookAndFeel.getFontSizeIncrement();
      }

      return dim;
   }

   protected void paintMenuItem(Graphics g, JComponent comp, Icon checkIcon, Icon arrowIcon,
    Color background, Color foreground, int defaultTextIconGap)
   {
      JMenuItem item = (JMenuItem)comp;

      ButtonModel model = item.getModel();
      int menuWidth = item.getWidth();
      int menuHeight = item.getHeight();

      Insets insets = comp.getInsets();

      resetRects();

      theViewRect.setBounds(0, 0, menuWidth, menuHeight);

      theViewRect.x += insets.left;
      theViewRect.y += insets.top;
      // x already includes insets.left, so width loses both insets. For example, width 100 with
      // left 2 and right 3 gives 95.
      theViewRect.width -= (insets.right + theViewRect.x);
      theViewRect.height -= (insets.bottom + theViewRect.y);

      FontMetrics fm = g.getFontMetrics(comp.getFont());
      FontMetrics fmAccel = g.getFontMetrics(acceleratorFont);

      // Constructs accelerator text depending on accelerator delimiter property.
      String acceleratorText = getAcceleratorText(item);

      /* Layout the text and icon */
      String text = layoutMenuItem(fm, item.getText(), fmAccel, acceleratorText, item.getIcon(),
       checkIcon, item.getVerticalAlignment(), item.getHorizontalAlignment(), item
       .getVerticalTextPosition(), item.getHorizontalTextPosition(), theViewRect, theIconRect,
       theTextRect, theAcceleratorRect, theCheckIconRect,
       item.getText() == null ? 0 : defaultTextIconGap, defaultTextIconGap);

      // Paints the background.
      paintBackground(g, item, background);

      // Paints the check icon.
      paintCheckIcon(g, checkIcon, item);

      // Paint the Icon
      paintIcon(g, item);

      // Draw the Text
      paintText(g, item, text);

      // Draw the Accelerator Text
      paintAccelerator(g, item, fmAccel, acceleratorText);

      // Draw round corners rectangle around selected menu item.
      if (model.isArmed())
      {
         // The border sits one pixel in from the left and top edges and leaves two pixels at the
         // right and bottom.
         NetUtils.drawRoundedRect(g, UIManager.getColor("MenuItem.selectionBorderColor"), 1, 0, menuWidth - 2,
          menuHeight - 2, 7);
      }

      // Draw shadow around selected toggle item.
      if (useNormalIconAsCheckIcon() && model.isSelected())
      {
         // This shadow repeats the stripe frame over the selected toggle item, after the text and
         // icons are drawn.
         NetUtils.draw3DShadowRect(g, theToggleIconShadow, theToggleIconHighlight, 0, 0, STRIPE_WIDTH - 1,
          menuHeight - 2);
      }
   }

   /**
    * Constructs accelerator text.
    */
   private String getAcceleratorText(JMenuItem item)
   {
      KeyStroke accelerator = item.getAccelerator();
      String acceleratorText = "";

      if (accelerator != null)
      {
         int modifiers = accelerator.getModifiers();
         // Modifier names come first, joined to the key name by the configured delimiter. For
         // example, Ctrl+S.
         if (modifiers > 0)
         {
            acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
            // Our accelerator delimiter
            acceleratorText += myAcceleratorDelimiter;
         }
         int keyCode = accelerator.getKeyCode();
         // A key code of 0 means a key-typed stroke, so the character itself is shown instead.
         if (keyCode != 0)
         {
            acceleratorText += KeyEvent.getKeyText(keyCode);
         }
         else
         {
            acceleratorText += accelerator.getKeyChar();
         }
      }
      return acceleratorText;
   }

   /**
    * Paints the check icon for the menu item.
    */
   private void paintCheckIcon(Graphics g, Icon checkIcon, JMenuItem item)
   {
      if (checkIcon != null)
      {
         // Radio and check box items that have an icon show that icon in the check position
         // instead of the check mark. The selected and disabled variants are chosen first.
         if (useNormalIconAsCheckIcon())
         {
            Icon tmpIcon = null;
            // The tmpIcon is what we're going to use
            // to draw for the check icon.
            if (menuItem.isSelected())
            {
               if (menuItem.isEnabled())
               {
                  tmpIcon = item.getSelectedIcon();
               }
               else
               {
                  tmpIcon = item.getDisabledSelectedIcon();
               }
            }
            else
            {
               if (!menuItem.isEnabled())
               {
                  tmpIcon = item.getDisabledIcon();
               }
            }

            // Use the regular Icon or else default
            if (tmpIcon == null)
            {
               tmpIcon = item.getIcon();
            }

            if (tmpIcon != null)
            {
               tmpIcon.paintIcon(item, g, theCheckIconRect.x, theCheckIconRect.y);
            }
         }
         else
         {
            checkIcon.paintIcon(item, g, theCheckIconRect.x, theCheckIconRect.y);
         }
      }
   }

   /**
    * Paints the text.
    */
   protected void paintText(Graphics g, JMenuItem item, String text)
   {
      if (text != null)
      {
         View v = (View)item.getClientProperty(BasicHTML.propertyKey);
         if (v != null)
         {
            v.paint(g, theTextRect);
         }
         else
         {
            paintText(g, item, theTextRect, text);
         }
      }
   }

   /**
    * Paints a regular icon for the menu item.
    */
   protected void paintIcon(Graphics g, JMenuItem item)
   {
      ButtonModel model = item.getModel();

      // Toggle items with an icon draw it as the check icon, so it is skipped here to avoid
      // drawing it twice.
      if (item.getIcon() != null && !useNormalIconAsCheckIcon())
      {
         Icon icon;
         if (!model.isEnabled())
         {
            icon = item.getDisabledIcon();
         }
         else if (model.isPressed() && model.isArmed())
         {
            icon = item.getPressedIcon();
            if (icon == null)
            {

               // Use default icon
               icon = item.getIcon();
            }
         }
         else
         {
            icon = item.getIcon();
         }

         if (icon != null)
         {
            icon.paintIcon(item, g, theIconRect.x, theIconRect.y);
         }
      }
   }

   /**
    * Paints the accelerator for the menu item.
    */
   protected void paintAccelerator(Graphics g, JMenuItem item, FontMetrics fmAccel,
    String acceleratorText)
   {
      // An empty accelerator draws nothing and skips the parent offset lookup.
      if (acceleratorText == null || acceleratorText.equals(""))
      {
         return;
      }

      ButtonModel model = item.getModel();
      // Offset accelerator by the parent's max accelerator width.
      int accOffset = 0;
      Container parent = menuItem.getParent();
      if (parent != null && parent instanceof JComponent)
      {
         JComponent p = (JComponent)parent;
         Integer maxValueInt = (Integer)p.getClientProperty(MAX_ACC_WIDTH);
         // Accelerators are aligned to the widest one in the parent. For example, a maximum of 80
         // and an own width of 50 shifts the text 30 pixels left. Without the client property the
         // offset is 0.
         int maxValue = maxValueInt != null ? maxValueInt.intValue() : theAcceleratorRect.width;
         accOffset = maxValue - theAcceleratorRect.width;
      }

      g.setFont(acceleratorFont);
      if (!model.isEnabled())
      {
         // *** paint the accelerator disabled
         if (disabledForeground != null)
         {
            g.setColor(disabledForeground);
            BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset,
             theAcceleratorRect.y + fmAccel.getAscent());
         }
         else
         {
            g.setColor(item.getBackground().brighter());
            BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset,
             theAcceleratorRect.y + fmAccel.getAscent());
            g.setColor(item.getBackground().darker());
            BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset
             - 1, theAcceleratorRect.y + fmAccel.getAscent() - 1);
         }
      }
      else
      {
         // *** paint the accelerator
         if (model.isArmed())
         {
            g.setColor(acceleratorSelectionForeground);
         }
         else
         {
            g.setColor(acceleratorForeground);
         }

         BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset,
          theAcceleratorRect.y + fmAccel.getAscent());
      }
   }

   /**
    * Paints the background of a menu item.
    *
    * @param g graphics context
    * @param menuItem a JMenuItem to be painted
    * @param bgColor selection background color
    */
   protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor)
   {
      ButtonModel model = menuItem.getModel();
      JComponent c = menuItem;
      Color oldColor = g.getColor();
      int menuWidth = menuItem.getWidth();
      int menuHeight = menuItem.getHeight();

      if (menuItem.isOpaque())
      {
         if (model.isArmed())
         {
            // Stripe and background, then the selection gradient.
            paintMenuBackground(g, menuItem, menuWidth, menuHeight);
            // The selection gradient replaces the plain selection colour, so the bgColor argument
            // is not used for filling.
            Color[] gradient = (Color[])UIManager.get("MenuItem.selectionGradient");
            GradientUtils.drawDoubleGradient(c, g, gradient, c.getWidth() - 3, c.getHeight() - 2, 2, 0);
            // Draw 3D effect if toggle button.
            if (useNormalIconAsCheckIcon() && model.isSelected())
            {
               // The 3D effect is painted again on top of the gradient so the selected toggle
               // stays visible while armed.
               paintToggleButtonEffect(g, 0, 0);
            }
         }
         else
         {
            // Paint the stripe and background, paying attention
            // to horizontal orientation.
            paintMenuBackground(g, menuItem, menuWidth, menuHeight);
         }
      }
      // The caller's colour is restored because the text painting that follows relies on it.
      g.setColor(oldColor);
   }

   private void paintMenuBackground(Graphics g, JMenuItem menuItem, int menuWidth, int menuHeight)
   {
      g.setColor(NetLookAndFeel.getWhite());
      // Pay attention to left to right orientation.
      if (ComponentUtils.isLeftToRight(menuItem))
      {
         g.fillRect(0, 0, STRIPE_WIDTH, menuHeight);
         // The toggle effect is drawn right after the stripe, so the text and icons paint over it.
         paintToggleButtonEffect(g, 0, 0);
         g.setColor(menuItem.getBackground());
         // When orientation is left to right.
         g.fillRect(STRIPE_WIDTH, 0, menuWidth - STRIPE_WIDTH, menuHeight);
      }
      else
      {
         // horizontal right to left orientation
         g.fillRect(menuWidth - STRIPE_WIDTH, 0, STRIPE_WIDTH, menuHeight);
         // In right-to-left layout the stripe and its effect move to the right edge.
         paintToggleButtonEffect(g, menuWidth - STRIPE_WIDTH, 0);
         g.setColor(menuItem.getBackground());
         g.fillRect(0, 0, menuWidth - STRIPE_WIDTH, menuHeight);
      }
   }

   /**
    * Paints the left stripe armed border make 3D effect.
    */
   protected void paintArmedIconBorder(Graphics g, JMenuItem menuItem, int menuWidth)
   {
      // Pay attention to orientation
      if (ComponentUtils.isLeftToRight(menuItem))
      {
         NetUtils.draw3DShadowRect(g, theToggleIconShadow, theToggleIconHighlight, 0, 0,
          STRIPE_WIDTH, menuItem.getHeight());
         g.setColor(theToggleIconHighlight);
         g.drawLine(0, STRIPE_WIDTH + 1, STRIPE_WIDTH, STRIPE_WIDTH + 1);
      }
      else
      {
         // From right to left horizontal orientation.
         NetUtils.draw3DShadowRect(g, theToggleIconShadow, theToggleIconHighlight, menuWidth
          - STRIPE_WIDTH - 1, 0, STRIPE_WIDTH, STRIPE_WIDTH);
         g.setColor(theToggleIconHighlight);
         g.drawLine(menuWidth - STRIPE_WIDTH - 1, STRIPE_WIDTH + 1, menuWidth, STRIPE_WIDTH + 1);
      }
   }

   /**
    * Paints 3D effect around toggle button.
    * @param g graphics
    * @param x x position of 3D effect background
    * @param y y position of 3D effct background
    */
   protected void paintToggleButtonEffect(Graphics g, int x, int y)
   {
      // This only paints for selected radio or check box items that have their own icon, so it is
      // safe to call for every item.
      if (menuItem.isSelected() && useNormalIconAsCheckIcon())
      {
         int menuHeight = menuItem.getHeight();
         g.setColor(theToggleIconBackground);
         g.fillRect(x, 0, STRIPE_WIDTH - 1, menuHeight - 2);
         NetUtils.draw3DShadowRect(g, theToggleIconShadow, theToggleIconHighlight, x, 0,
          STRIPE_WIDTH - 1, menuHeight - 2);
      }
   }

   protected boolean useNormalIconAsCheckIcon()
   {
      // Only for radio and check box items.
      return (menuItem.getIcon() != null || menuItem.getSelectedIcon() != null)
       && (menuItem instanceof JRadioButtonMenuItem || menuItem instanceof JCheckBoxMenuItem);
   }

   /**
    * Draws the text at theTextRect.
    *
    * @param g Graphics object to draw on.
    * @param menuItem JMenuItem to distinguish between disabled and
    *         regular state.
    * @param textRect Rectangle object containing location for the text.
    * @param text String object to draw.
    */
   protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text)
   {
      ButtonModel model = menuItem.getModel();
      FontMetrics fm = g.getFontMetrics();
      int mnemIndex;

      // *** paint the text
      mnemIndex = menuItem.isEnabled() ? menuItem.getDisplayedMnemonicIndex() : -1;
      // Disabled and read only items are painted the same way.
      if (!model.isEnabled() || ComponentUtils.isReadOnly(menuItem))
      {
         // The instanceof test also covers a key that is missing or not a Color. In that case the
         // embossed two-colour drawing is used.
         if (UIManager.get("MenuItem.disabledForeground") instanceof Color)
         {
            g.setColor(UIManager.getColor("MenuItem.disabledForeground"));
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x,
             textRect.y + fm.getAscent());
         }
         else
         {
            // Draw disabled menu item text with an embossed look.
            g.setColor(menuItem.getBackground().brighter());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x,
             textRect.y + fm.getAscent());
            g.setColor(menuItem.getBackground().darker());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x - 1,
             textRect.y + fm.getAscent() - 1);
         }
      }
      else
      {

         // An unarmed enabled item keeps the Graphics colour already set, and no foreground colour
         // is applied here.
         if (model.isArmed())
         {
            g.setColor(selectionForeground);
         }
         BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y
          + fm.getAscent());
      }
   }

   private String layoutMenuItem(FontMetrics fm, String text, FontMetrics fmAccel,
    String acceleratorText, Icon icon, Icon checkIcon, int verticalAlignment,
    int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition,
    Rectangle viewRect, Rectangle iconRect, Rectangle textRect, Rectangle acceleratorRect,
    Rectangle checkIconRect, int textIconGap, int menuItemGap)
   {

      // The gap is 0 here, so the check icon and gap offsets added below set the final horizontal
      // spacing.
      SwingUtilities.layoutCompoundLabel(menuItem, fm, text, icon, verticalAlignment,
       horizontalAlignment, verticalTextPosition, horizontalTextPosition, viewRect, iconRect,
       textRect, 0);

      /* Initialize the acceleratorTextRect width and height */
      if (acceleratorText == null || acceleratorText.equals(""))
      {
         acceleratorRect.height = 0;
         acceleratorRect.width = 0;
         acceleratorText = "";
      }
      else
      {
         acceleratorRect.width = SwingUtilities.computeStringWidth(fmAccel, acceleratorText);
         acceleratorRect.height = fmAccel.getHeight();
      }

      /* Initialize the checkIconRect width & height */
      if (icon == null && checkIcon != null)
      {
         // With no item icon, the check icon takes horizontal space. With an icon, only its height
         // matters, for vertical centring.
         checkIconRect.width = checkIcon.getIconWidth(); // Can't be null
         checkIconRect.height = checkIcon.getIconHeight();
      }
      else if (checkIcon != null)
      {
         checkIconRect.width = 0;
         checkIconRect.height = checkIcon.getIconHeight();
      }

      Rectangle labelRect = iconRect.union(textRect);
      if (ComponentUtils.isLeftToRight(menuItem))
      {
         // The accelerator is right-aligned, with the gap plus 2 extra pixels kept from the right
         // edge.
         acceleratorRect.x = viewRect.x + viewRect.width - menuItemGap - acceleratorRect.width - 2;
         checkIconRect.x = viewRect.x;
         textRect.x += menuItemGap;

         // Toggle items show their icon in the check icon place.
         if (!useNormalIconAsCheckIcon())
         {
            textRect.x += checkIconRect.width;
         }
         if (checkIconRect.width > 0)
         {
            iconRect.x += menuItemGap + checkIconRect.width;
         }
         if (horizontalTextPosition == SwingConstants.LEFT
          || horizontalTextPosition == SwingConstants.LEADING)
         {
            // When text is placed to the left, the icon is pushed right past the text. It and the
            // text also skip the check icon's width.
            iconRect.x += 2 * menuItemGap;
            if (checkIcon != null)
            {
               iconRect.x += checkIcon.getIconWidth();
               textRect.x += checkIcon.getIconWidth();
            }
         }
      }
      else
      {
         // In right-to-left layout, the text moves left by the gap on each of these two lines.
         textRect.x -= menuItemGap;
         acceleratorRect.x = viewRect.x + menuItemGap;
         checkIconRect.x = viewRect.x + viewRect.width - checkIconRect.width;
         textRect.x -= menuItemGap;

         // Toggle items show their icon in the check icon place.
         if (!useNormalIconAsCheckIcon())
         {
            textRect.x -= checkIconRect.width;
         }
         if (checkIconRect.width > 0)
         {
            iconRect.x -= menuItemGap + checkIconRect.width;
         }
      }

      // Vertically Align the accel text and the check mark
      acceleratorRect.y = labelRect.y + (labelRect.height - acceleratorRect.height) / 2;
      checkIconRect.y = labelRect.y + (labelRect.height - checkIconRect.height) / 2;

      return text;
   }

   /**
    * Property change listener on "icon" property, rescaling the new icon.
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
      if ("icon".equals(evt.getPropertyName()))
      {
         // setScaledIcon calls setIcon, which fires another "icon" event. The listener is removed
         // around the call so this handler does not re-enter itself and wrap the icon again.
         menuItem.removePropertyChangeListener(this);
         setScaledIcon();
         menuItem.addPropertyChangeListener(this);
      }
   }

   // Checks icon size and set scaled icon to the menu item. 
   private void setScaledIcon()
   {
      Icon icon = menuItem.getIcon();
      if (icon != null)
      {
         // Icons wider than 20 are scaled down. Narrower ones are centred on a 20x20 image. An
         // icon exactly 20 wide is left as it is, whatever its height.
         if (icon.getIconWidth() > 20)
         {
            menuItem.setIcon(ScaledIcon.create(icon));
         }
         else if (icon.getIconWidth() < 20)
         {
            BufferedImage image = ImageUtils.createEmptyImage(20, 20);
            // A 16x16 icon gets an offset of (20 - 16) / 2 = 2 on each axis. An icon taller than
            // 20 gets a negative y and is cropped by the image.
            int x = (20 - icon.getIconWidth()) / 2;
            int y = (20 - icon.getIconHeight()) / 2;
            icon.paintIcon(menuItem, image.getGraphics(), x, y);
            menuItem.setIcon(new ImageIcon(image));
         }
      }
   }

   private class ReadOnlyMouseHandler extends MouseAdapter
   {
      public void mouseClicked(MouseEvent e)
      {
         if (ComponentUtils.isReadOnly(menuItem))
         {
            // Clearing the selected path closes the whole open menu hierarchy.
            MenuSelectionManager.defaultManager().clearSelectedPath();
         }
      }
   }
}
