package com.jalsalor.widgets.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

/**
 * Creates, loads and transforms images.
 */
public final class ImageUtils {

  private ImageUtils() {
  }

  /**
   * Reads an image from the class path; a name without a leading slash is relative to this
   * package.
   *
   * @return the image, or null when the resource is missing or unreadable
   */
  public static BufferedImage readImage(String name) {
    URL url = ImageUtils.class.getResource(name);
    if (url == null) {
      return null;
    }
    try {
      // ImageIO.read also returns null when no reader knows the format.
      return ImageIO.read(url);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Returns the image turned by 90 degrees, clockwise or counter-clockwise.
   */
  public static Image createRotatedImage(Image img, boolean clockwise) {
    // ImageIcon loads the image fully, so width and height are known rather than -1.
    Image loaded = new ImageIcon(img).getImage();
    int w = loaded.getWidth(null);
    int h = loaded.getHeight(null);
    // A quarter turn swaps width and height.
    BufferedImage result = createEmptyImage(h, w);
    Graphics2D g = result.createGraphics();
    if (clockwise) {
      // A +90 degree turn maps (x, y) to (-y, x), putting the image left of the origin; shifting
      // by h brings it back into [0, h].
      g.translate(h, 0);
      g.rotate(Math.PI / 2);
    } else {
      // A -90 degree turn maps (x, y) to (y, -x), putting the image above the origin; shifting by
      // w brings it back.
      g.translate(0, w);
      g.rotate(-Math.PI / 2);
    }
    g.drawImage(loaded, 0, 0, null);
    g.dispose();
    return result;
  }

  /**
   * Returns a transparent ARGB image.
   */
  public static BufferedImage createEmptyImage(int w, int h) {
    // Sizes below 1 become 1, since BufferedImage rejects zero or negative sizes; an unloaded
    // image of -1 gives 1x1.
    return new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_ARGB);
  }

  /**
   * Returns an ARGB image filled with the background colour.
   */
  public static BufferedImage createEmptyImage(int w, int h, Color background) {
    BufferedImage result = createEmptyImage(w, h);
    if (background != null) {
      Graphics2D g = result.createGraphics();
      g.setColor(background);
      // Uses the image's size, so a clamped 1x1 image is filled too.
      g.fillRect(0, 0, result.getWidth(), result.getHeight());
      g.dispose();
    }
    return result;
  }

  /**
   * Returns a greyed, lighter version of the image, as disabled components show it.
   */
  public static Image createDisabledImage(Image img) {
    return GrayFilter.createDisabledImage(img);
  }

  /**
   * Returns the image mirrored upside down.
   */
  public static Image createFlippedImage(Image img) {
    Image loaded = new ImageIcon(img).getImage();
    int w = loaded.getWidth(null);
    int h = loaded.getHeight(null);
    BufferedImage result = createEmptyImage(w, h);
    Graphics2D g = result.createGraphics();
    // The source rows run from h back to 0 while the destination runs 0 to h, which flips the
    // image.
    g.drawImage(loaded, 0, 0, w, h, 0, h, w, 0, null);
    g.dispose();
    return result;
  }
}
