/*
 * Renders each JTable column header as a toggle button. Each call to getTableCellRendererComponent
 * restyles the one shared instance for a single column: text or icon, font, alignment, rollover,
 * enabled state and, for a PSortableTableModel, the sort arrows and mnemonic. The nested
 * HeaderToggleButtonUI reads the header stored in myTableHeader during that call, so painting must
 * follow it. It pins the combined HeaderIcon (filter mark plus sort arrow) to the right edge. It
 * also sets a tooltip with the full header text when the painted text was cut short with an
 * ellipsis.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.NetToggleButtonUI;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class PTableHeaderRenderer extends JToggleButton implements TableCellRenderer {
    /**
     * Kept from the last render call so the UI delegate can read the header's foreground and
     * tooltip while painting.
     */
    private JTableHeader myTableHeader;

    protected static final Icon ARROW_UP;

    protected static final Icon ARROW_DOWN;

    protected static final Icon SECONDARY_ARROW_UP;

    protected static final Icon SECONDARY_ARROW_DOWN;

    protected static final Icon TERTIARY_ARROW_UP;

    protected static final Icon TERTIARY_ARROW_DOWN;

    /**
     * When true, the header is bold, always leading-aligned, never enabled and never shows sort
     * icons.
     */
    private boolean myGroupHeaderRenderer = false;
    
    //set by setHorizontalAlignment, cleared again after an automatic alignment
    protected boolean myHorizontalAlignmenExplicitlySet = false; 

    static{
        // Wrapping in IconUIResource marks the primary arrows as UIResource, so setSortIcons
        // treats them as its own icons rather than client icons.
        ARROW_UP = new IconUIResource(WidgetResources.getImageIcon("Sorting.Arrow.Up"));
        ARROW_DOWN = new IconUIResource(WidgetResources.getImageIcon("Sorting.Arrow.Down"));       
        // Secondary and tertiary arrows are placed in a fixed-size box with the image centred
        // horizontally, giving all levels the 16-pixel width HeaderIcon expects.
        SECONDARY_ARROW_UP = new PaddedIcon(16, 16, WidgetResources.getImageIcon("Sorting.Arrow.Secondary.Up"));
        SECONDARY_ARROW_DOWN = new PaddedIcon(16, 16, WidgetResources.getImageIcon("Sorting.Arrow.Secondary.Down"));
        TERTIARY_ARROW_UP = new PaddedIcon(16, 17, WidgetResources.getImageIcon("Sorting.Arrow.Tertiary.Up"));
        TERTIARY_ARROW_DOWN = new PaddedIcon(16, 17, WidgetResources.getImageIcon("Sorting.Arrow.Tertiary.Down"));
    }

    protected static final Insets DEFAULT_MARGIN = new Insets(0, 3, 0, 3);

    /**
     * No right inset, so the sort arrow sits flush with the right edge.
     */
    protected static final Insets SORT_MARGIN = new Insets(0, 3, 0, 0);

    public PTableHeaderRenderer() {
        // Installing the custom UI here and again in updateUI keeps a look-and-feel change from
        // replacing it.
        setUI(new HeaderToggleButtonUI());
        putClientProperty("OrangeTouch.automaticTooltipEnabled",Boolean.TRUE);
    }
    
    /**
     * Must be invoked once after construction when the instance is going to be set as grouped table header renderer. 
     */
    public void setGroupHeaderRenderer() {
        myGroupHeaderRenderer = true;
    }

    @Override
    public void updateUI() {
        setUI(new HeaderToggleButtonUI());
    }

    @Override
    public void setHorizontalAlignment(final int alignment) {
        super.setHorizontalAlignment(alignment);
        // lets getTableCellRendererComponent skip the automatic alignment when a client specific alignment has been set  
        myHorizontalAlignmenExplicitlySet = true; 
    }
    
    protected void paintBorder(final Graphics g) {
        super.paintBorder(g);
        // A one-pixel outline drawn over the inherited border, in the blue theme colour when
        // enabled and the gray one when disabled.
        g.setColor(isEnabled()? NetTheme.COLOR_BLUE_5:NetTheme.COLOR_GRAY_6);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    public Component getTableCellRendererComponent(final JTable table, 
                                                   final Object value,
                                                   final boolean isSelected,  
                                                   final boolean hasFocus, 
                                                   final int row, 
                                                   final int column) {
        if (value instanceof Icon) {
            setIcon((Icon)value);
            setText(null);
            if (!myHorizontalAlignmenExplicitlySet) {
                setHorizontalAlignment(SwingConstants.CENTER);
                // setHorizontalAlignment has just set the flag to true, so it is cleared again;
                // otherwise this automatic choice would block automatic alignment for every later
                // column.
                myHorizontalAlignmenExplicitlySet = false; 
            }
        }else {
            setText(value.toString());
            setIcon(null);
        }

        // The single instance is reused for every column, so margin and gap are reset here;
        // setSortIcons may have changed them for the previous column.
        setMargin(DEFAULT_MARGIN);
        if (table != null && table.getTableHeader() != null) {
            final JTableHeader header = table.getTableHeader();
            final Object isAutoTooltipEnabledClientProperty = table.getClientProperty("OrangeTouch.automaticTooltipEnabled");

            final boolean isRolloveredColumn = isHeaderRollovered(column, header);
            
            // Automatic tooltips are enabled only for the column under the mouse, and only when
            // the table's property is absent or TRUE.
            putClientProperty("OrangeTouch.automaticTooltipEnabled", isRolloveredColumn
                    && (isAutoTooltipEnabledClientProperty == null || Boolean.TRUE.equals(isAutoTooltipEnabledClientProperty)));

            setIconTextGap(4);
            setHorizontalTextPosition(SwingConstants.LEADING);
            setRolloverEnabled(true);

            myTableHeader = header;
            final Color foreground = header.getForeground();

            // The renderer is painted as a stamp and gets no mouse events, so its rollover state
            // is copied from the header.
            getModel().setRollover(isRolloveredColumn);
            
            setForeground(table.isEnabled() ? foreground : UIManager.getColor("Label.disabledForeground"));
            setBackground(header.getBackground());
            
            //set custom font if needed
            if (myGroupHeaderRenderer) {
                setFont(header.getFont().deriveFont(Font.BOLD));
            } else {
                setFont(header.getFont());
            }

            // The alignment follows the column class only if no client alignment was set: numbers
            // right, Booleans centred, anything else leading.
            if (!myHorizontalAlignmenExplicitlySet && table != null && column >= 0 && column < table.getColumnCount()) { 
                Class<?> columnClass = table.getColumnClass(column);
                if (columnClass != null){
                    if (Number.class.isAssignableFrom(columnClass)) {
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    } else if (Boolean.class.isAssignableFrom(columnClass)) {
                        setHorizontalAlignment(SwingConstants.CENTER);
                    } else {
                        setHorizontalAlignment(SwingConstants.LEADING);
                    }
                    // Cleared for the same reason as above, so the next column is aligned from its
                    // own class.
                    myHorizontalAlignmenExplicitlySet = false;
                }
            }

            if (myGroupHeaderRenderer) { 
                // Group headers are always leading, overriding the class-based alignment.
                setHorizontalAlignment(SwingConstants.LEADING);
            } 
        	
            final boolean isModelSortable = (table.getModel() != null && table.getModel() instanceof PSortableTableModel);
            final boolean sortableLook = ClientPropertyUtil.booleanValue(table, "OrangeTouch.tableSortableLook");
            
            // The button is enabled only for a sortable look or a sortable model, with header and
            // table both enabled and not a group header; a disabled header still gets the header
            // foreground from getDisabledTextColor while the table is enabled.
            setEnabled((sortableLook || isModelSortable) && header.isEnabled() && table.isEnabled() && !myGroupHeaderRenderer);
            
            final TableColumnModel columnModel = header.getColumnModel();
            // A view index past the column model's end returns before any sort state is read.
            if (column >= columnModel.getColumnCount()) {return this;}
            final int modelIndex = columnModel.getColumn(column).getModelIndex();
            
            if (isModelSortable && !myGroupHeaderRenderer) {
                final PSortableTableModel sortableModel = (PSortableTableModel)table.getModel();
                // An unsortable column is disabled on top of the enabled state computed above.
                setEnabled(isEnabled() && sortableModel.isColumnSortable(modelIndex));
                setSortIcons(sortableModel, modelIndex);
                final int mnemonic = sortableModel.getSortMnemonicAt(modelIndex);
                setMnemonic(mnemonic);

                final int displayedMnemonicIndex = sortableModel.getDisplayedSortMnemonicIndexAt(modelIndex);
                // Only a positive index is applied, so zero or a negative value leaves the
                // previous displayed index on this shared button.
                if (displayedMnemonicIndex > 0) {
                    setDisplayedMnemonicIndex(displayedMnemonicIndex);
                }
            } else {
                // Same background as above; non-sortable headers get no sort icon or mnemonic.
                setBackground(header.getBackground());
            }
        }
        return this;
    }

    /**
     * Must be overridden by all subclasses that define their own rollover header model, which is used by some Swing header UIs
     * to manage and repaint column headers on mouse rollover.
     * @param column table header column index.
     * @param header table header.
     * @return whether the column header is rollovered.  
     */
    protected boolean isHeaderRollovered(final int column, final JTableHeader header) {
        return ComponentUtils.isRolloveredColumn(header, column);
    }

    private void setSortIcons(final PSortableTableModel sortableModel, final int column) {
        final Icon icon = getIcon();
        // A client icon that is not a UIResource, such as one passed in as the cell value, takes
        // priority and no sort arrow is added.
        if (icon != null && !(icon instanceof UIResource)) {
            return;
        }

        // A direction of 1 means ascending; any other value shows the down arrow.
        final boolean isAscending = (sortableModel.getSortDirection(column) == 1);
        setMargin(SORT_MARGIN);
        setIconTextGap(0);
        // A fresh HeaderIcon is built on every call; the filter flag is set on it later, in paint.
        final HeaderIcon headerIcon = new HeaderIcon();
        // Primary, secondary and tertiary sort columns are checked in that order; an unsorted
        // column gets an empty HeaderIcon with the default gap and margin.
        if (sortableModel.getSortedColumnIndex() == column) {
            headerIcon.setSortIcon(isAscending ? ARROW_UP: ARROW_DOWN);
        } else if (sortableModel.getSecondarySortedColumnIndex() == column) {
            headerIcon.setSortIcon(isAscending ? SECONDARY_ARROW_UP : SECONDARY_ARROW_DOWN);
        } else if (sortableModel.getTertiarySortedColumnIndex() == column) {
            headerIcon.setSortIcon(isAscending ? TERTIARY_ARROW_UP : TERTIARY_ARROW_DOWN);
        } else {
            headerIcon.setSortIcon(null);
            setIconTextGap(4);
            setMargin(DEFAULT_MARGIN);
        }
        setIcon(headerIcon);
    }

    private static class PaddedIcon extends CompoundIcon implements UIResource{

        public PaddedIcon(final int width, final int height, final Icon wrappedIcon) {
            super(width, height, wrappedIcon);
            setInnerIconHorizontalAlignment(SwingConstants.CENTER);
        }
    }

    class HeaderToggleButtonUI extends NetToggleButtonUI {
        protected Color getDisabledTextColor() {
        	// While the table is enabled, a header disabled only because it is not sortable keeps
        	// the normal header text colour.
        	if(myTableHeader != null && myTableHeader.getTable() != null && myTableHeader.getTable().isEnabled()) {
            	return myTableHeader.getForeground();
            }
            return super.getDisabledTextColor();
        }

        public void paint(Graphics g, JComponent c) {
            final boolean filtered = ClientPropertyUtil.booleanValue(c, "OrangeTouch.isFiltered");
            // The filter flag is set before super.paint so the icon's width, and so the layout,
            // already include the filter mark.
            if (getIcon() instanceof HeaderIcon) {
                ((HeaderIcon)getIcon()).setFiltered(filtered);
            }
            super.paint(g, c);
        }
        
        protected void paintText(final Graphics g, final AbstractButton button, final Rectangle textRect, final String text){
            super.paintText(g, button, textRect, text);
            
            if(myTableHeader != null){
                if(myTableHeader.getToolTipText() == null && 
                        // should automatically try setting tooltip -> don't override previously set tooltips  
                        Boolean.TRUE.equals(button.getClientProperty("OrangeTouch.automaticTooltipEnabled"))){

                    if(getText() != null) {
                        // The painted text differs from getText() and starts or ends with "..."
                        // only when the label was truncated; the full text then becomes the
                        // tooltip. The header's own tooltip is never overridden.
                        if(text != null && !getText().equals(text) && ( text.endsWith("...") || text.startsWith("...") )) {
                            setToolTipText(getText());
                        } else {
                            setToolTipText(null);	
                        } 
                    }
                }
            }
        }
     
        protected void paintIcon(final Graphics g,final AbstractButton b,final Rectangle iconRect){
            final Insets insets = b.getInsets();

            // The icon is pinned to the right inner edge whatever position the layout chose; with
            // a 200-pixel button, right inset 0 and a 31-pixel icon, x is 169.
            iconRect.x = (b.getWidth() - insets.right - getIcon().getIconWidth());
            
            super.paintIcon(g, b, iconRect);
        }
    }

    private static class HeaderIcon implements Icon, UIResource {
        private boolean myFiltered = false;

        private Icon mySortIcon;

        public void setSortIcon(final Icon sortIcon) {
            mySortIcon = sortIcon;
        }
        
        public void setFiltered(final boolean filtered) {
            myFiltered = filtered;
        }
        
        public void paintIcon(final Component c,final  Graphics g,final int x,final int y) {
            if (mySortIcon != null) {
                // The sort arrow is right-aligned in the icon and the filter mark is left-aligned:
                // at width 31 the arrow is drawn at x+15, and at width 16 at x.
                mySortIcon.paintIcon(c, g, x + getIconWidth() - 16, y);
            }
            if (myFiltered) {
                CommonIcons.getFilterIcon().paintIcon(c, g, x, y);
            }
        }

        public int getIconWidth() {
            if (!myFiltered && mySortIcon == null) {
                return 0;
            }
            // Width is 0 with neither part, 16 with one part and 31 with both, so the two 16-pixel
            // images overlap by one pixel.
            return (myFiltered && mySortIcon != null) ? 31 : 16;
        }

        public int getIconHeight() {
            return 16;
        }
    }
}
