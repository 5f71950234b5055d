/*
 * Supplies a Metal theme: a fixed palette of ColorUIResource constants, three FontUIResource
 * constants, and DefaultMetalTheme getter overrides that hand selected constants to Metal. The
 * font family is resolved once by getFontName during static initialization, so the system property
 * it reads must be set before the class first loads. Other look-and-feel classes read the public
 * colors directly; for example, the toolbar separator paints with COLOR_BLUE_5. loadFont is a
 * separate helper that reads a TrueType resource from a fonts folder beside this class and falls
 * back to a font the caller supplies.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme with the application's palette and fonts.
 */
public class NetTheme extends DefaultMetalTheme
  {
    /**
     * Swing treats ColorUIResource values as look-and-feel defaults, so a UI delegate may replace
     * them on reinstall, unlike colors an application sets with plain Color objects.
     */
    public static final ColorUIResource COLOR_BLACK_1      = new ColorUIResource(  0,   0,   0);
    public static final ColorUIResource COLOR_BLUE_2       = new ColorUIResource(  0,   0, 102);
    public static final ColorUIResource COLOR_GRAY_3       = new ColorUIResource(102, 102, 102);
    public static final ColorUIResource COLOR_BLUE_4       = new ColorUIResource(102, 102, 153);
    public static final ColorUIResource COLOR_BLUE_5       = new ColorUIResource(121, 121, 151);
    public static final ColorUIResource COLOR_GRAY_6       = new ColorUIResource(153, 153, 153);
    public static final ColorUIResource COLOR_BLUE_7       = new ColorUIResource(187, 214, 252);
    public static final ColorUIResource COLOR_GRAY_8       = new ColorUIResource(165, 165, 165);
    public static final ColorUIResource COLOR_GRAY_9       = new ColorUIResource(183, 183, 183);
    public static final ColorUIResource COLOR_GRAY_10      = new ColorUIResource(187, 187, 187);
    public static final ColorUIResource COLOR_GRAY_11      = new ColorUIResource(204, 204, 204);
    public static final ColorUIResource COLOR_BLUE_12      = new ColorUIResource(204, 204, 255);
    public static final ColorUIResource COLOR_GRAY_13      = new ColorUIResource(207, 207, 207);
    public static final ColorUIResource COLOR_GRAY_14      = new ColorUIResource(211, 211, 211);
    public static final ColorUIResource COLOR_GRAY_15      = new ColorUIResource(230, 230, 230);
    public static final ColorUIResource COLOR_GRAY_16      = new ColorUIResource(238, 238, 238);
    public static final ColorUIResource COLOR_GRAY_17      = new ColorUIResource(242, 242, 242);
    public static final ColorUIResource COLOR_YELLOW_18    = new ColorUIResource(245, 240, 171);
    public static final ColorUIResource COLOR_RED_19       = new ColorUIResource(255,   0,   0);
    public static final ColorUIResource COLOR_WHITE_20     = new ColorUIResource(255, 255, 255);
    public static final ColorUIResource COLOR_PINK_21      = new ColorUIResource(255,   0, 255);
    public static final ColorUIResource COLOR_YELLOW_22    = new ColorUIResource(255, 255,   0);
    public static final ColorUIResource COLOR_GREEN_23     = new ColorUIResource(  0, 255,   0);
    public static final ColorUIResource COLOR_BLUE_24      = new ColorUIResource(  0,   0, 128);

    public static final ColorUIResource COLOR_YELLOW_25   = new ColorUIResource(255, 153,   0);
    public static final ColorUIResource COLOR_BLUE_26     = new ColorUIResource(  0,   0, 255);
    public static final ColorUIResource COLOR_BLUE_27     = new ColorUIResource(178, 187, 228);
  
    public static final ColorUIResource COLOR_BLUE_28     = new ColorUIResource(240, 240, 255);

    // Translucent dark gray
    public static final ColorUIResource COLOR_SHADOW     = new ColorUIResource(new Color(50, 50, 50, 160));

    public static final ColorUIResource COLOR_TABLE_TEXT   = new ColorUIResource( 51,  51,  51);

    public static final ColorUIResource COLOR_ORANGE_1   = new ColorUIResource(255, 153,   0);
    public static final ColorUIResource COLOR_ORANGE_2   = new ColorUIResource(255, 211, 145);
    
    public static final ColorUIResource COLOR_BLUE_44    = new ColorUIResource(141, 174, 245);
    public static final ColorUIResource COLOR_BLUE_55    = new ColorUIResource(192, 206, 236);
    
    public static final ColorUIResource COLOR_GRAY_55    = new ColorUIResource(192, 192, 192);

    /**
     * Initialize the default fonts.
     */
    public static final FontUIResource FONT_NORMAL  = new FontUIResource(getFontName(), Font.PLAIN, 12);
    /**
     * Both derived fonts are built from FONT_NORMAL, so they must stay declared after it; static
     * fields initialize in source order, and FONT_NORMAL would still be null here otherwise. The
     * tooltip font is size 10, and the bold font keeps size 12.
     */
    public static final FontUIResource FONT_TOOLTIP = new FontUIResource(FONT_NORMAL.deriveFont(10.0f));
    public static final FontUIResource FONT_BOLD    = new FontUIResource(FONT_NORMAL.deriveFont(Font.BOLD));

    @Override
    public ColorUIResource getControl()
      {
        return COLOR_GRAY_15;
      }

    @Override
    public ColorUIResource getSystemTextColor()
      {
        return COLOR_BLUE_2;
      }

    /**
     * Control text and user text both use FONT_NORMAL, the 12-point plain font.
     */
    @Override
    public FontUIResource getControlTextFont()
      {
        return FONT_NORMAL;
      }

    @Override
    public FontUIResource getUserTextFont()
      {
        return FONT_NORMAL;
      }

    @Override
    public ColorUIResource getControlShadow()
      {
        return COLOR_GRAY_13;
      }

    /**
     * Text highlight and selected menu background share COLOR_BLUE_7, so changing that constant
     * recolors both.
     */
    @Override
    public ColorUIResource getTextHighlightColor()
      {
        return COLOR_BLUE_7;
      }

    @Override
    public ColorUIResource getMenuSelectedBackground()
      {
        return COLOR_BLUE_7;
      }

    /**
     * COLOR_BLUE_5 is also the line color NetToolBarSeparatorUI paints with.
     */
    @Override
    public ColorUIResource getSeparatorForeground()
      {
        return COLOR_BLUE_5;
      }
    
    @Override
    public ColorUIResource getFocusColor()
      {
        return COLOR_BLUE_44;
      }
    
    /**
     * Resolves the family name for FONT_NORMAL. A non-null OrangeTouch.fontName system property
     * wins as given. Otherwise, off Windows, Arial is used if SystemUtils.canRenderText accepts it
     * for the default locale. In every other case the logical Font.DIALOG family is returned.
     */
    public static String getFontName()
      {
        String fontNameProperty = null;
        try
          {
            // Any exception here, such as a SecurityException where property access is denied,
            // leaves the name null and falls through to the platform choice.
            fontNameProperty = System.getProperty("OrangeTouch.fontName"); // $NON-NLS-1$
           }
        catch (Exception e) { /* ignore */ }
        if (fontNameProperty != null)
          {
            return fontNameProperty;
          }

        if (!SystemUtils.isWindows())
          {
            final String arial = "Arial"; // $NON-NLS-1$
            if (SystemUtils.canRenderText("Arial", Locale.getDefault())) // $NON-NLS-1$
              {
                return "Arial"; // $NON-NLS-1$
              }
          }

        return Font.DIALOG;
      }
    
    /**
     * Reads the named TrueType file from the fonts folder next to this class, sizes it, and wraps
     * it as a UI resource. A malformed font prints its stack trace and a read failure is silent;
     * both return defaultFont.
     */
    public static FontUIResource loadFont(String fileName, float size, FontUIResource defaultFont)
      {
        InputStream in = NetTheme.class.getResourceAsStream("fonts/" + fileName); // $NON-NLS-1$
        try
          {
            Font font = Font.createFont(Font.TRUETYPE_FONT, in);
            // createFont yields a 1-point font, and deriveFont(float) changes only the point size
            // to the requested one.
            font = font.deriveFont(size);
            in.close();
            return new FontUIResource(font);
          }
        catch (FontFormatException ffe)
          {
            ffe.printStackTrace();
          }
        catch (IOException ioex)
          {
            // silently fall back to the default font
          }
        return defaultFont;
      }
  }
