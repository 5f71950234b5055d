/*
 * Shows a drop-down month calendar under a DatePicker combo: a header with previous and next
 * arrows around the month name, a six-week grid of days, and a Today button. The popup keeps three
 * calendars: the month on display, the selected date and a fixed "today". redrawCalendar refills
 * the grid from the displayed month and highlights the selected date. Clicking a day or Today
 * stores the new date, passes it to the DatePicker's dateChanged and hides the popup. hide() is
 * ignored while myAcceptHide is false, and hide(true) reopens that gate. setCalendar with a
 * non-null calendar builds the model, table and components, so it must run before show, setDate or
 * setDateFormat.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Registers itself as its own popup menu listener in buildUI, to reset the rollover cell on
 * opening and give focus back to the combo on closing.
 */
public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener  {
	/**
	 * Four or more M letters give the full month name in the default locale, so the label reads
	 * like "March 2024".
	 */
	private final SimpleDateFormat MONTH_YEAR_FORMAT = new SimpleDateFormat("MMMMM yyyy");
    /**
     * Both sizes are derived from the font in the constructor and fix the grid's pixel size for
     * the popup's lifetime.
     */
    private int ROW_HEIGHT;
    private Dimension TABLE_SIZE;
    private static final Color THIS_MONTH_FG = Color.BLACK;
    private static final Color OTHER_MONTH_FG = Color.GRAY;
    private static final Color HEADER_FG = UIManager.getColor("Label.titleForeground");   
    private static final Color WORK_DAY_BG = Color.WHITE;
    private static final Color WEEK_END_BG = new Color(242, 242, 242);

    /**
     * A copy of the calendar passed to setCalendar, not the clock, so "today" is whatever time
     * that calendar held then.
     */
    private Calendar TODAY = null ;   
    private static final int DAYS_IN_WEEK = 7 ;
    private static final int WEEKS_IN_MONTH = 6;
    
    private PLabel myCurrentMonthLabel = null;
    private MonthTableModel myTableModel = null;
    private MonthTableCellRenderer myTableRenderer = null;        
    private MonthTable myTable = null;
    /**
     * Only the month and year of this calendar choose the grid; its day can drift when the arrow
     * buttons add months, and nothing reads it for display.
     */
    private Calendar myMainMonth = null;
    private Calendar mySelectedDate = null;
    /**
     * Source of the first day of the week, which sets the weekday names and column order and which
     * columns get weekend shading.
     */
    private Calendar myCalendar = null;
    private JButton  myTodayButton;
    /**
     * While false, the no-argument hide() does nothing; mouse presses on the grid and the Today
     * button clear it, and hide(true) sets it again.
     */
    private boolean myAcceptHide = true;
    
    private static Border POPUP_BORDER = new LineBorder(NetTheme.COLOR_BLUE_5, 1);
    
	public DatePickerPopup(DatePicker parent) {
		super(parent);
		// Scales everything from a 12-point base: a 12-point font gives rows of 16 pixels and a
		// grid of 174 by 96.
		float scale = ( float ) getFont().getSize() / 12f;
		ROW_HEIGHT = Math.round(scale*16f);
		// Small fonts get extra width: a 9-point font gives scale 0.75 and factor 1.25, so the
		// width is round(163.125) = 163 with 12-pixel rows.
		int tableWidth = Math.round( scale*174f*(scale < 0.9 ?  2f - scale : 1f) );
		int tableHeight = WEEKS_IN_MONTH*ROW_HEIGHT;
        TABLE_SIZE = new Dimension(tableWidth, tableHeight);
			
		comboBox = parent;		
		// A null calendar here leaves the model, table and components unbuilt.
		setCalendar(parent.getCalendar());
		
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent k)
			{
				// Goes through hide(true) so Escape closes the popup even while a mouse
				// interaction has closed the gate.
				if ( k.getKeyCode() == KeyEvent.VK_ESCAPE )
				{
						hide(true);
				}
			}
		});
	}
	
	/**
	 * Null input changes nothing; otherwise the display and selection restart at the given
	 * calendar's date and a new model, renderer and table are created.
	 */
	public void setCalendar(Calendar cal)
	{
		if (cal != null)
		{
			myCalendar = cal;
			// Clones keep the popup's navigation and selection from moving the caller's calendar.
			TODAY = (Calendar) cal.clone();
			mySelectedDate = (Calendar) cal.clone();
					
			myMainMonth = (Calendar) cal.clone();
			myTableModel = new MonthTableModel();
			myTableRenderer = new MonthTableCellRenderer();
			myTable = new MonthTable(myTableModel);
			// buildUI reads myTable and ends with redrawCalendar, so the model, renderer and table
			// must exist first.
			buildUI();
		}
	}

	protected void configurePopup() {
           super.configurePopup();
           // Replaces the border set by the base configuration with the one-pixel line border.
           setBorder(POPUP_BORDER);
       }	
	
    public void show() {
    	// Calculate correct place for popup    
        Dimension popupSize = getPreferredSize();
        // Aligns the popup's right side near the combo's right edge: a 200-pixel combo with a
        // 174-pixel table gives x = 22.
        int x = comboBox.getWidth()  - TABLE_SIZE.width - 4;

        Rectangle popupBounds = computePopupBounds(x, comboBox.getBounds().height,  popupSize.width, popupSize.height);
        Point popupLocation = popupBounds.getLocation();  
                   
		// Show correct month/year if opened
        if(mySelectedDate.get(Calendar.MONTH) != myMainMonth.get(Calendar.MONTH)
                || mySelectedDate.get(Calendar.YEAR) != myMainMonth.get(Calendar.YEAR)){
            // Arrow navigation may have left another month showing; reopening returns to the month
            // of the selected date.
            myMainMonth = (Calendar) mySelectedDate.clone();
            redrawCalendar();
        }
        
        // Raised one pixel so the popup border overlaps the combo's bottom edge.
        show(comboBox, popupLocation.x, popupLocation.y - 1);
    }	
	
	public void setDate( Date date) {
		// Moves both the selection and the displayed month to the given date, then rebuilds the
		// grid.
		mySelectedDate.setTime(date);
		myMainMonth = ( Calendar ) mySelectedDate.clone();
		redrawCalendar();
	}
	
    public void hide() {
    	// Gate for every no-argument hide request.
    	if ( myAcceptHide == true ) 
    		super.hide();
    }    	
    
    public void hide( boolean b )
    {
    	// The argument is ignored; calling this form always reopens the gate, then hides.
    	myAcceptHide = true;
    	hide();
    }
    
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Hands keyboard focus back to the combo as the popup closes.
        comboBox.requestFocus();
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // A point outside the grid, so no cell keeps the rollover border from the previous time
        // the popup was open.
        myTable.putClientProperty("BlueTouch.rolloveredCell", new Point(-1, -1));
    }
    
    void redrawCalendar() {
        myCurrentMonthLabel.setText(MONTH_YEAR_FORMAT.format(myMainMonth.getTime()));
        // The model refills its array in place; pack and repaint below make the table size and
        // paint the new cells.
        myTableModel.setCalendar();
        myTable.setSelection();
        pack();
        repaint();
    }    
    
    private void todayButtonPressed() {
        // A copy, so later changes to the selection leave TODAY as it was.
        mySelectedDate = (Calendar) TODAY.clone();
        if (mySelectedDate.get(Calendar.MONTH) != myMainMonth.get(Calendar.MONTH)
                || mySelectedDate.get(Calendar.YEAR) != myMainMonth.get(Calendar.YEAR)) {
            myMainMonth = (Calendar) TODAY.clone();
            redrawCalendar();
        } else {
            // Same month on display: only the highlighted cell has to move.
            myTable.setSelection();
        }

        ((DatePicker) comboBox).dateChanged(mySelectedDate);
        // Reopens the gate that the Today action closed before calling this method.
        hide( true );
    }
    
    /**
     * Turns a grid cell into a full date relative to the displayed month and passes it to the
     * DatePicker without redrawing.
     */
    void changeDate(DateValue value) {
        mySelectedDate = (Calendar)myMainMonth.clone();
        // The month is added before the day is set. With April on display and the cell (31, -1),
        // this gives March and then March 31. Setting the day first would roll April 31 over to
        // May 1 and give April 1.
        mySelectedDate.add(Calendar.MONTH, value.getMonth());
        mySelectedDate.set(Calendar.DAY_OF_MONTH, value.getDate());
        ((DatePicker) comboBox).dateChanged(mySelectedDate);
    }
    
    private void buildUI() {
        setLayout(new BorderLayout());
        ((BorderLayout)getLayout()).setVgap(0);
        ((BorderLayout)getLayout()).setHgap(0);
        setOpaque(true);
        
        // Done here, so every build registers this listener once more.
        addPopupMenuListener(this);
        
        PPanel header = new PPanel();
        header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
        header.setOpaque(true);

        header.add(createArrowButton(true, -1));
        myCurrentMonthLabel = new PLabel("", SwingConstants.CENTER);
        header.add(Box.createHorizontalGlue());
        header.add(myCurrentMonthLabel);
        header.add(Box.createHorizontalGlue());
        header.add(createArrowButton(false, 1));
        add("North", header);

        JPanel tablePanel = new JPanel(new BorderLayout());
        // The table is not inside a scroll pane, so its header is not shown unless it is added to
        // the panel by hand.
        JTableHeader tableHeader = myTable.getTableHeader();
        tableHeader.setPreferredSize(new Dimension(TABLE_SIZE.width, ROW_HEIGHT));
        tablePanel.add("North", tableHeader);
        // South gives the table its preferred height, which is fixed to TABLE_SIZE.
        tablePanel.add("South", myTable);
        
        add(tablePanel);
        tablePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, NetTheme.COLOR_BLUE_5));
        
        myTodayButton = new JButton();
        Action todayButtonAction =
            new AbstractAction(WidgetResources.getString("DatePicker.Today_Text")) {
                public void actionPerformed(ActionEvent e) {                    
                    // Keeps any hide request during the update from closing the popup;
                    // todayButtonPressed ends with hide(true).
                    myAcceptHide = false;
                    todayButtonPressed();
                }
        };
        myTodayButton.setAction(todayButtonAction);
        myTodayButton.addMouseListener( new MouseAdapter(){
            
            // Mouse interaction with the Today button blocks popup hiding until an explicit
            // hide(true) or until the pointer leaves the button. A release that clicked the
            // button comes after the action has hidden the popup, and leaves hiding enabled.
            public void mouseReleased(MouseEvent e) {if (isVisible()) myAcceptHide = false;}
            public void mousePressed(MouseEvent e) {myAcceptHide = false;}
            public void mouseEntered (MouseEvent myE)    {myAcceptHide = false;}
            public void mouseExited(MouseEvent myE)    {myAcceptHide = true;}
            
        });
       
        PPanel todayPanel = new PPanel();
        todayPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        todayPanel.setVisibleUpperEdge(true);
        ((FlowLayout)todayPanel.getLayout()).setVgap(5);
        todayPanel.add(myTodayButton);
        add("South", todayPanel);

        // One-pixel side margins between the popup border and the grid.
        PPanel fillerWest = new PPanel(null);
        fillerWest.add(Box.createHorizontalStrut(1));

        PPanel fillerEast = new PPanel(null);
        fillerEast.add(Box.createHorizontalStrut(1));
        add("West", fillerWest);
        add("East", fillerEast);
        
        // Must come after the month label is created, since redrawCalendar writes to it.
        redrawCalendar();
    }
    
    /**
     * Only the Today button's tooltip uses the format, showing TODAY's date; the button exists
     * only after buildUI has run.
     */
    public void setDateFormat(DateFormat dateFormat) {
        myTodayButton.setToolTipText(dateFormat.format(TODAY.getTime()));
    }
    
    /**
     * Returns an icon button that moves the displayed month by amount, -1 for the left arrow and
     * +1 for the right.
     */
    private PToolButton createArrowButton(boolean left, final int amount) {
    	PToolButton label = new PToolButton();
        if (left) {
            label.setToolTipText(WidgetResources.getString("DatePicker.Previous_Text"));
            label.setPressedIcon(WidgetResources.getImageIcon("DatePicker.LeftArrowPressedIcon"));
            label.setIcon(WidgetResources.getImageIcon("DatePicker.LeftArrowEnabledIcon"));
        } else {
            label.setToolTipText(WidgetResources.getString("DatePicker.Next_Text"));
            label.setPressedIcon(WidgetResources.getImageIcon("DatePicker.RightArrowPressedIcon"));
            label.setIcon(WidgetResources.getImageIcon("DatePicker.RightArrowEnabledIcon"));
        }
        
        label.setPreferredSize(new Dimension(20,20));
        
        label.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Calendar.add clamps the day: January 31 plus one month becomes February 28 or
                // 29, and only the month and year are read afterwards.
                myMainMonth.add(Calendar.MONTH, amount);
                redrawCalendar();
            }
        });
        return label;
    }
    
    private final class MonthTable extends JTable {
        public MonthTable(TableModel dataModel) {
            super(dataModel);
            
            // A custom header gives centered, shaded weekday cells.
            setTableHeader(new MonthTableHeader(getColumnModel()));
            // Every size hint is pinned so layout and pack cannot stretch or shrink the grid.
            setPreferredSize(TABLE_SIZE);
            setSize(TABLE_SIZE);
            setMinimumSize(TABLE_SIZE);
            setMaximumSize(TABLE_SIZE);
            setPreferredScrollableViewportSize(TABLE_SIZE);
            // The header takes its preferred width from the columns, so they share TABLE_SIZE.width.
            for (int col = 0; col < DAYS_IN_WEEK; col++) {
                // Spreads the remainder of width/7 over the columns: with 174 pixels the widths
                // are 24, 25, 25, 25, 25, 25, 25, which add up to exactly 174.
                getColumnModel().getColumn(col).setPreferredWidth(
                        (col + 1) * TABLE_SIZE.width / DAYS_IN_WEEK - col * TABLE_SIZE.width / DAYS_IN_WEEK);
            }
                        
            setIntercellSpacing(new Dimension(0, 0));
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setCellSelectionEnabled(true);
            setFocusable(false);
            setRowHeight(ROW_HEIGHT);
            setShowGrid(false);
            setBorder(BorderFactory.createEmptyBorder());
            
            addMouseListener(new MonthTableMouseAdapter());
        }
        
        /**
         * Every cell shares one renderer, which reads DateValue from the model.
         */
        public TableCellRenderer getCellRenderer(int row, int column) {
            return myTableRenderer;
        }                
        
        /**
         * Highlights the cell for mySelectedDate, or clears the highlight when that date lies
         * outside the grid.
         */
        public void setSelection() {
            // With toggle set, this unselects the currently selected cell.
            changeSelection ( getSelectedRow(), getSelectedColumn(), true, false );
            
            // Difference in months between the selected and displayed months: January 2024
            // selected against December 2023 displayed is 24288 - 24287 = 1.
            int month = ( mySelectedDate.get( Calendar.YEAR ) * 12 + mySelectedDate.get( Calendar.MONTH )) -
                ( myMainMonth.get( Calendar.YEAR ) * 12 + myMainMonth.get( Calendar.MONTH ));                      
            int date = mySelectedDate.get(Calendar.DAY_OF_MONTH);                      

            if (month < -1 || month > 1) // Not in current display
                return;
            
            // Scans for the first cell with the matching month offset and day and selects it.
            for (int row = 0; row < WEEKS_IN_MONTH; row++)
                for (int col = 0; col < DAYS_IN_WEEK; col++) {                    
                    DateValue value = (DateValue)getValueAt(row, col);
                    if (value.getMonth() == month  && value.getDate() == date ) {
                        changeSelection(row, col, false, false);
                        return;
                    }
                }
        }
        
        private final class MonthTableMouseAdapter extends MouseAdapter {
            public void mouseReleased(MouseEvent e) {

            	// Uses the selection that JTable's own press handling made, not the point of the
            	// release.
            	changeDate((DateValue) getValueAt(
                		getSelectedRow(), getSelectedColumn()));
                DatePickerPopup.this.hide( true );
            }
            
            /**
             * From press until release, hide requests are ignored; the release ends with
             * hide(true).
             */
            public void mousePressed(MouseEvent e) {myAcceptHide = false;}
        }                
    }

    private final class MonthTableModel extends AbstractTableModel {
        /**
         * Weekday labels for the header, in column order starting at the calendar's first day of
         * the week.
         */
        final String WEEK_DAYS[] = new String[DAYS_IN_WEEK];
        
        /**
         * Grid of DateValue cells, rewritten in place by setCalendar.
         */
        Object data[][] = new Object[WEEKS_IN_MONTH][DAYS_IN_WEEK];
        
        public MonthTableModel() {            
            SimpleDateFormat formatter = new SimpleDateFormat("EEE");
            Calendar calendar = (Calendar)myCalendar.clone();
            // Moves the copy to the first day of its week, so the seven days that follow fill the
            // columns in order.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());            
            
            String format ;
            for (int i = 0; i < 7; ) {
                format = formatter.format(calendar.getTime());
				// Uses the first two letters of the short weekday name, or the whole name when it
				// has only one character.
				if (format.length() > 1)
					WEEK_DAYS[i++] = format.substring(0, 2);
				else
					WEEK_DAYS[i++] = format.substring(0, 1);
                                
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        
        /**
         * Fills the 42 cells from the week that contains the 1st of the displayed month.
         */
        MonthTableModel setCalendar() {
            Calendar cal = (Calendar) myMainMonth.clone();
            cal.set( Calendar.DAY_OF_MONTH, 1 );
            // Reading a field makes the calendar resolve the 1st before DAY_OF_WEEK is set, so the
            // next set moves within the week of the 1st.
            cal.get( Calendar.DAY_OF_MONTH );
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());                                    
            // When the month starts on the first day of the week, the grid steps back a week, so
            // row one always begins in the previous month. September 2024 with Sunday first starts
            // on August 25; March 2024 starts on February 25 without a step back.
            if (cal.get(Calendar.DAY_OF_MONTH) == 1)
                cal.add(Calendar.WEEK_OF_MONTH, -1);
            
            int month = -1;
            // Year offset from the displayed month: -1 only while the leading cells are in the
            // previous December.
            int year = cal.get( Calendar.MONTH ) == 11 ? -1 : 0;
            for (int i = 0; i < WEEKS_IN_MONTH; i++) {
                for (int j = 0; j < DAYS_IN_WEEK;) {
                    int date = cal.get( Calendar.DAY_OF_MONTH );
                    // The first cell is never a 1st, so the offset is -1 there, becomes 0 at the
                    // displayed month's 1st and 1 at the next month's 1st.
                    if (date == 1) {                     
                        // Update month 
                        month++;
                        
                        // And year from this point 
                        if ( year == -1 ) {
                            year = 0;    
                        } else {
                            // Crossing from December on display into January of the following year
                            // marks the trailing cells as year +1.
                            if ( cal.get( Calendar.MONTH ) == 0 && month == 1 ) {
                                year = 1;
                            }
                        }
                    }
                                       
                    DateValue value = new DateValue( date, month, year );
                    // Marks the cell whose day, month and year all match TODAY.
                    value.setToday( TODAY.get( Calendar.DAY_OF_MONTH ) == cal.get( Calendar.DAY_OF_MONTH ) && 
                        TODAY.get( Calendar.MONTH ) == cal.get( Calendar.MONTH ) && 
                        TODAY.get( Calendar.YEAR ) == cal.get( Calendar.YEAR ) );                    
                    data[i][j++] = value;
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            
            return this;
        }
        
        public int getColumnCount() {
            return DAYS_IN_WEEK;
        }

        public int getRowCount() {
            return WEEKS_IN_MONTH;
        }        
        
        public Object getValueAt(int row, int col) {
           return data[row][col];
        }
        
        public String getColumnName(int col) {
            return WEEK_DAYS[col];
        }
    }
    
    /**
     * Shades the two columns that fall on Saturday and Sunday, whichever weekday starts the week;
     * with Monday first these are columns 5 and 6.
     */
    private Color getBackgroundColor(int column) {
        Color c = null ;
        int i = myCalendar.getFirstDayOfWeek() ;
        switch( i ) {
            case Calendar.SUNDAY :                 
                c = ( column == 0 || column == 6 ? WEEK_END_BG : WORK_DAY_BG );
                break;
            case Calendar.MONDAY :
                c = ( column > 4 ? WEEK_END_BG : WORK_DAY_BG);
                break;
            case Calendar.TUESDAY :
                c = ( column == 4 || column == 5 ? WEEK_END_BG : WORK_DAY_BG );
                break;
            case Calendar.WEDNESDAY :
                c = ( column == 3 || column == 4 ? WEEK_END_BG : WORK_DAY_BG );
                break;
            case Calendar.THURSDAY  :
                c = ( column == 2 || column == 3 ? WEEK_END_BG : WORK_DAY_BG );
                break;
            case Calendar.FRIDAY :
                c = ( column == 1 || column == 2 ? WEEK_END_BG : WORK_DAY_BG );
                break;
            case Calendar.SATURDAY :
                c = ( column > 1 ? WORK_DAY_BG : WEEK_END_BG );
                break;
        }
        
        return c;
    }

    private final class MonthTableHeader extends JTableHeader {
        public MonthTableHeader(TableColumnModel model) {
            super(model);
            
            setDefaultRenderer(new DefaultTableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table,
                        Object value, boolean isSelected, boolean hasFocus,
                        int row, int column) {
                    Component rend = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    
                    setHorizontalAlignment(SwingConstants.CENTER);
                    setForeground(HEADER_FG);
                    
                    setBackground( getBackgroundColor(column));                                            
                    return rend;
                }
            });
            
            // Fixed columns keep the column index equal to the weekday position that WEEK_DAYS and
            // getBackgroundColor rely on.
            setReorderingAllowed(false);
            setResizingAllowed(false);
        }
    }
    
    private final class MonthTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * Outlines today's cell unless the pointer is over it.
         */
        private  Border todayBorder = BorderFactory.createLineBorder(new Color(187, 214, 252));
        private  Border rolloverBorder = new RolloverBorder();
        
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {            
            // The base renderer sets the text from DateValue.toString, the day number, and the
            // default selection colors and border.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            setHorizontalAlignment(SwingConstants.CENTER);
            
            DateValue dateValue = (DateValue) value;
            // The rollover border wins over the today border; other cells keep the border set by
            // the base renderer.
            if (ComponentUtils.isRolloveredCell(table, row, column))
                setBorder(rolloverBorder);
            else if (dateValue.isToday()) 
                setBorder(todayBorder);                                        

            // Selected cells keep the selection colors; other cells get weekday shading, and days
            // of the displayed month are black while the rest are gray.
            if (!isSelected) {                 
                setBackground (getBackgroundColor(column ));                
                setForeground( dateValue.getMonth() == 0 ? THIS_MONTH_FG : OTHER_MONTH_FG );
            }            
            
            return this;
        }
    }
    
    /**
     * A two-line hover border whose colors come from the UIManager.
     */
    private final static class RolloverBorder extends LineBorder {
        public RolloverBorder() {
            // The thickness of 2 gives the border 2-pixel insets to match the two nested
            // rectangles; the red passed here is never drawn, because paintBorder uses its own
            // colors.
            super(Color.red, 2, false);
        }
        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Color oldColor = g.getColor();
            
            // Draw outer border first
            Color outerColor = UIManager.getColor("Button.rolloverColor");
            Color innerColor = UIManager.getColor("Button.rolloverColor2");
            g.setColor(outerColor);
            g.drawRect(0, 0, width - 1, height - 1);    
            
            // Draw inner border 
            g.setColor(innerColor);
            g.drawRect(1, 1, width - 3, height - 3);
            
            g.setColor(oldColor);
        }
    }
    
    /**
     * One grid cell: the day of the month, plus month and year offsets of -1, 0 or 1 from the
     * displayed month, and whether it is today.
     */
    private final static class DateValue {    	
        private int myDate = 0;
        private int myMonth = 0;
        private int myYear = 0;
        private boolean myIsToday = false;
    	
        DateValue( int date, int month, int year)
        {
        	myDate = date;
        	myMonth = month;
        	myYear = year;        	        
        }
        
        void setToday( boolean flag ) { myIsToday = flag; }
        
        int getDate() { 
        	return myDate; 
        }
        
        int getMonth() {
        	return myMonth;
        }
        
        int getYear() { 
        	return myYear; 
        }
        
        boolean isToday() { 
        	return myIsToday; 
        }
        
    	public String toString()
    	{
    		// The renderer shows this text, so a cell displays only its day number.
    		return Integer.toString(myDate);
    	}
    }        
}
