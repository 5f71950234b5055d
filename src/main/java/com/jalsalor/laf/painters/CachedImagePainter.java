package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Painter that paints into translucent images once and then draws the cached image. Images are
 * kept per size, arguments and component background; the least recently used one is dropped when
 * more than the given number are cached.
 */
public abstract class CachedImagePainter
  {
    private final Map<Key, BufferedImage> myCache;

    /**
     * Creates a painter that keeps at most maxCachedImages images.
     */
    protected CachedImagePainter(final int maxCachedImages)
      {
        // Access order: get moves an entry to the end, so the eldest entry is the least recently
        // used one.
        myCache = new LinkedHashMap<Key, BufferedImage>(16, 0.75f, true)
          {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Key, BufferedImage> eldest)
              {
                // Checked after each put. With a limit of 0 or less every image is dropped at once
                // and each paint draws afresh.
                return size() > maxCachedImages;
              }
          };
      }

    /**
     * Paints the picture for the given arguments at (0, 0) with the given size into the graphics
     * of a fresh transparent image.
     */
    protected abstract void paintToImage(Component c, Graphics g, int w, int h, Object[] args);

    /**
     * Draws the picture for the given arguments at (x, y) with the given size, painting it only
     * when no cached image fits. Nothing is drawn for an empty size.
     */
    public void paint(Component c, Graphics g, int x, int y, int w, int h, Object[] args)
      {
        if (w <= 0 || h <= 0)
          {
            return;
          }
        // The background is part of the key because the painted image may depend on it; each
        // colour gets its own image.
        Key key = new Key(w, h, args, c.getBackground());
        BufferedImage image = myCache.get(key);
        if (image == null)
          {
            // A TYPE_INT_ARGB image starts fully transparent, so only what paintToImage draws is
            // visible.
            image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics ig = image.createGraphics();
            try
              {
                paintToImage(c, ig, w, h, args);
              }
            finally
              {
                ig.dispose();
              }
            myCache.put(key, image);
          }
        g.drawImage(image, x, y, null);
      }

    /**
     * Cache key: size, arguments compared deeply, and the background colour.
     */
    private static final class Key
      {
        private final int myWidth;
        private final int myHeight;
        private final Object[] myArgs;
        private final Color myBackground;

        Key(int w, int h, Object[] args, Color background)
          {
            myWidth = w;
            myHeight = h;
            // Only the array is copied and its elements are shared. Since equals and hashCode look
            // into them, they must not change while the key is cached.
            myArgs = args == null ? null : args.clone();
            myBackground = background;
          }

        @Override
        public boolean equals(Object o)
          {
            if (!(o instanceof Key))
              {
                return false;
              }
            Key k = (Key) o;
            return myWidth == k.myWidth && myHeight == k.myHeight && Arrays.deepEquals(myArgs, k.myArgs)
                && (myBackground == null ? k.myBackground == null : myBackground.equals(k.myBackground));
          }

        @Override
        public int hashCode()
          {
            // Uses deepHashCode to match the deepEquals in equals, so equal keys hash alike.
            return ((myWidth * 31 + myHeight) * 31 + Arrays.deepHashCode(myArgs)) * 31
                + (myBackground == null ? 0 : myBackground.hashCode());
          }
      }
  }
