/*
 * Extends the Metal tree UI with search-text highlighting, a rollover row and an empty-tree text.
 * When the OrangeTouch.highlightText client property is set, paintRow gives the row's renderer
 * label orange marks on each case-insensitive match and a purple mark for the emphasized
 * TreeHighlight, lets the superclass paint it, then clears the marks. RolloverHandler records the
 * row under the mouse in the mutable Point stored under BlueTouch.rolloveredCell, which
 * installDefaults must create first, and repaints the affected rows. paint can invalidate cached
 * node sizes and draws an empty text when the tree has no rows.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlightPainter;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlighter;
import com.jalsalor.widgets.labels.highlight.LabelHighlighter;
import com.jalsalor.widgets.tree.PDefaultTreeCellRenderer;
import com.jalsalor.widgets.tree.TreeHighlight;
import com.jalsalor.widgets.util.NSNColors;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class NetTreeUI extends MetalTreeUI
  {

    protected MouseInputAdapter myRolloverHandler = new RolloverHandler();

    public static ComponentUI createUI(JComponent c)
      {
        return new NetTreeUI();
      }

    @Override
    protected TreeCellRenderer createDefaultCellRenderer()
      {
        return new PDefaultTreeCellRenderer();
      }

    @Override
    protected void installDefaults()
      {
        super.installDefaults();
        // Registering with the tooltip manager lets renderer tooltips show. installProperty leaves
        // row height and root handles alone if the application already set them.
        ToolTipManager.sharedInstance().registerComponent(tree);
        LookAndFeel.installBorder(tree, "Tree.border"); // $NON-NLS-1$ 

        int rowHeight = ScaleUtils.scale(UIManager.getInt("Tree.rowHeight")); // $NON-NLS-1$ 
        LookAndFeel.installProperty(tree, "rowHeight", Integer.valueOf(rowHeight)); // $NON-NLS-1$

        // Row -1 means no rolled-over row. The handler changes this Point in place rather than
        // replacing it, and it fails if the Point is missing.
        tree.putClientProperty("BlueTouch.rolloveredCell", new Point(-1, -1)); // $NON-NLS-1$

        LookAndFeel.installProperty(tree, "showsRootHandles", Boolean.TRUE); // $NON-NLS-1$
      }

    @Override
    protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf)
      {

        // highlight the search text in the row's label while it is painted
        JLabel renderer = null;
        String text = (String) tree.getClientProperty("OrangeTouch.highlightText"); // $NON-NLS-1$
        if (text != null)
          {
            // The lead row counts only while the tree has focus, matching the arguments used when
            // the row is painted, so the label marked here is the one painted below.
            final int leadIndex;
            if (tree.hasFocus())
              {
                TreePath leadSelectionPath = tree.getLeadSelectionPath();
                leadIndex = getRowForPath(tree, leadSelectionPath);
              }
            else
              {
                leadIndex = -1;
              }
            boolean isLeadRow = (leadIndex == row);
            Component component = currentCellRenderer.getTreeCellRendererComponent(tree, path.getLastPathComponent
            (), tree.isRowSelected(row), isExpanded, isLeaf, row, isLeadRow);

            if (component instanceof JLabel)
              {
                renderer = (JLabel) component;
                highlight(renderer, text);

                final TreeHighlight singleHighlight = (TreeHighlight) tree.getClientProperty
                ("OrangeTouch.treeEmphasizedHighlight"); // $NON-NLS-1$
                // The emphasized highlight applies only to the row whose path equals its stored
                // path, and only when highlight text is also set.
                if (singleHighlight != null && path.equals(singleHighlight.getPath()))
                  {
                    singleHighlight(renderer, singleHighlight);
                  }
              }
          }
        super.paintRow(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
        // Highlights accumulate on the label's highlighter, so clearing after painting keeps them
        // from carrying over to a later row painted with the same label.
        if (renderer != null)
          {
            clearHighlights(renderer);
          }
      }

    private void singleHighlight(JLabel label, TreeHighlight singleHighlight)
      {
        // Marks the emphasized match from its index for the length of its text, so index 4 with
        // text "abc" covers 4 to 7.
        addHighlight(label, singleHighlight.getIndex(), singleHighlight.getIndex() + singleHighlight.getText().length(), NSNColors.getPurple());
      }

    public void highlight(JLabel label, String text)
      {
        String lowerCaseText = label.getText().toLowerCase();
        // Matching runs on lowercased copies; when nothing matches, existing highlights are
        // cleared and none are added.
        if (text == null || lowerCaseText.indexOf(text.toLowerCase()) < 0)
          {
            clearHighlights(label);
          }
        else
          {
            text = text.toLowerCase();
            // Quoting makes characters such as '.' or '*' match literally. find() then yields each
            // non-overlapping match, so "FOO" in "Foo foo" marks 0 to 3 and 4 to 7.
            Pattern p = Pattern.compile(Pattern.quote(text));
            Matcher m = p.matcher(lowerCaseText);
            while (m.find())
              {
                addHighlight(label, m.start(), m.end(), NSNColors.getOrange());
              }
          }
      }

    public void addHighlight(JLabel label, int start, int end, Color color)
      {
        // The highlighter is created on first use and kept on the label as a client property, so
        // later calls add to the same one.
        LabelHighlighter highlighter = (LabelHighlighter) label.getClientProperty("OrangeTouch.highlighter"); // $NON-NLS-1$
        if (highlighter == null)
          {
            highlighter = new DefaultLabelHighlighter();
            label.putClientProperty("OrangeTouch.highlighter", highlighter); // $NON-NLS-1$
          }

        // Clamps the range to the text: with length 5, start 3 and end 10 become 3 to 5. When end
        // falls below start, as with start 7 and end 2 (start clamps to 5), both become -1.
        if (start < 0)
          start = 0;
        int length = label.getText().length();
        if (start > length)
          start = length;

        if (end > length)
          end = length;
        if (end < start)
          {
            start = end = -1;
          }
        highlighter.addHighlight(start, end, new DefaultLabelHighlightPainter(color));
      }

    public void clearHighlights(JLabel label)
      {
        LabelHighlighter highlighter = (LabelHighlighter) label.getClientProperty("OrangeTouch.highlighter"); // $NON-NLS-1$
        if (highlighter != null)
          {
            highlighter.removeAllHighlights();
          }
      }

    @Override
    protected void installListeners()
      {
        super.installListeners();
        tree.addMouseListener(myRolloverHandler);
        tree.addMouseMotionListener(myRolloverHandler);
      }

    private class RolloverHandler extends MouseInputAdapter
      {
        @Override
        public void mouseEntered(MouseEvent e)
          {
            mouseMoved(e);
          }

        @Override
        public void mouseExited(MouseEvent e)
          {
            // A clone is taken first because move() changes the stored Point. Only the row the
            // mouse left is repainted.
            Point point = (Point) tree.getClientProperty("BlueTouch.rolloveredCell"); // $NON-NLS-1$
            Point oldPoint = (Point) point.clone();
            point.move(-1, -1);

            int oldRow = (int) oldPoint.getX();

            Rectangle rowBounds = tree.getRowBounds(oldRow);
            if (rowBounds != null)
              {
                tree.repaint(rowBounds);
              }
          }

        @Override
        public void mouseMoved(MouseEvent e)
          {
            Point point = (Point) tree.getClientProperty("BlueTouch.rolloveredCell"); // $NON-NLS-1$
            int oldRow = (int) point.getX();
            // getRowForLocation gives -1 off any row, and getRowBounds returns null for such rows,
            // so those repaints are skipped. Both the old and the new row repaint, so the rollover
            // leaves one and appears on the other.
            int row = tree.getRowForLocation(e.getX(), e.getY());
            point.move(row, (int) point.getY());

            Rectangle oldRowBounds = tree.getRowBounds(oldRow);
            if (oldRowBounds != null)
              {
                tree.repaint(oldRowBounds);
              }

            Rectangle rowBounds = tree.getRowBounds(row);
            if (rowBounds != null)
              {
                tree.repaint(rowBounds);
              }
          }
      }

    @Override
    public void paint(Graphics g, JComponent c)
      {
        // on request, invalidate the cached node sizes on every paint
        if (treeState != null && Boolean.TRUE.equals(c.getClientProperty("OrangeTouch.refreshTreeLayoutOnPaint"))) // $NON-NLS-1$ 
          {
            treeState.invalidateSizes();
          }
        // paint the empty text when the tree has no rows
        if (tree != null && tree.getRowCount() <= 0)
          {
            // The empty text is drawn before super.paint runs. getEmptyText returns null when
            // neither the client property nor the UIManager default is set.
            String emptyText = getEmptyText();
            NetUtils.paintEmptyText(g, tree, emptyText);
          }
        super.paint(g, c);
      }

    protected String getEmptyText()
      {
        // First check if the client property has been set
        Object emptyText = tree.getClientProperty("OrangeTouch.emptyText"); // $NON-NLS-1$ 
        // if not check if the default property has been set
        if (emptyText == null) emptyText = UIManager.get("Tree.defaultEmptyText"); // $NON-NLS-1$ 
        return emptyText == null ? null : emptyText.toString();
      }

    @Override
    protected void uninstallListeners()
      {
        super.uninstallListeners();
        tree.removeMouseListener(myRolloverHandler);
        tree.removeMouseMotionListener(myRolloverHandler);
      }
  }
