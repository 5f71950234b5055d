package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.PComboBox;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
 * DatePicker is text field component that user can input a date string and also
 * select the date from popup calendar.
 * 
 * DatePicker component contains DatePickerEditor component that is used to
 * edits the date string value and provide a simple validation, and also
 * DatePickerPopup component that provides graphical calendar on popup panel.
 */
@SuppressWarnings("serial")
public class DatePicker extends PComboBox {
	
	private static final String uiClassID = "DatePickerUI";
    
	/**
	 * Kept per instance, because setLenient below changes the object's state.
	 */
	private DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.LONG);
	private Date myDate; // Date object corresponding to the selected date in the text field
	private Calendar myCalendar = null;
	
    static {
        UIManager.put(uiClassID, DatePickerUI.class.getName());
    }	
	
	public DatePicker() {
		this(null, null);
	}
	
	/**
	 * Creates DatePicker object.
	 * 
	 * @param dateFormat Date format used to format the date string. 
	 * If parameter is <code>null</code> the default date format is used.
	 */
	public DatePicker(DateFormat dateFormat) {
		this(dateFormat, null);
	}
	
	/**
	 * Creates DatePicker object.
	 * 
	 * @param calendar Calendar object that is used to store date information.
	 * If calendar is <code>null</code> the current system time will be used.
	 */
	public DatePicker(Calendar calendar) {
		this(null, calendar);
	}
	
	/**
	 * Creates DatePicker object.
	 * 
	 * @param dateFormat Date format used to format the date string. 
	 * If parameter is <code>null</code> the default date format is used.
	 * @param calendar Calendar object that is used to store date information.
	 * If calendar is <code>null</code> the current system time will be used.
	 */	
	public DatePicker(DateFormat dateFormat, Calendar calendar) {
		
		if(calendar != null) {
			// Cloned, so date changes made in the picker don't reach the caller's calendar.
			myCalendar = (Calendar) calendar.clone();
		}
		else {
			myCalendar = Calendar.getInstance();
			// A non-lenient calendar rejects out-of-range fields, such as day 32, instead of
			// rolling them over.
			myCalendar.setLenient(false);			
		}
		// Applies only to the default format. A format passed in replaces it afterwards and keeps
		// its own leniency.
		DATE_FORMAT.setLenient(false);
		if(dateFormat != null) {
			DATE_FORMAT = dateFormat;
		}		
		// The model's constructor formats myCalendar with DATE_FORMAT, so both must be set before
		// this.
		setModel(new MyModel());		
		((DatePickerUI) getUI()).getPopup().setCalendar(myCalendar);
		((DatePickerUI) getUI()).getPopup().setDateFormat(DATE_FORMAT);		
		setEditable(true);
    }	
	
    /**
     * {@inheritDoc}
     */    
    public String getUIClassID() {
        return uiClassID;
    }    
    
    /**
     * {@inheritDoc}
     */     
    public void updateUI() {
    	setUI((DatePickerUI) UIManager.getUI(this));
    } 
    
	/**
	 * Gets the Calendar in the date picker.
	 * 
	 * @return Calendar object.
	 */	
	public Calendar getCalendar() {    	
		return myCalendar;
    }	        
    
	/**
	 * Returns the display date as a Date object.
	 * 
	 * The date is parsed from string to date using
	 * {@link DateFormat#parse(String)} method.
	 * 
	 * @return Date object if the string can be parsed successfully without a
	 * {@link ParseException}. Null otherwise.
	 */
	public Date getSelectedDate() {
		// parse(String) may stop before the end of the text, so trailing characters after a valid
		// date don't make this return null.
		String s = getSelectedItem().toString();
		try {
			return DATE_FORMAT.parse(s);
		}
		catch(ParseException ex) {
			return null;
		}
	}    
    
	/**
	 * Returns the current DateFormat object.
	 * 
	 * @return DateFormat object.
	 */
	 public DateFormat getDateFormat() {    	
		return DATE_FORMAT;
	}
	
	protected void setDateToPopup(String dateStr) throws ParseException {
		// The model takes the string first, so the text is kept even when parsing throws and the
		// popup is left unchanged.
		dataModel.setSelectedItem(dateStr);
		
		//Set the date to the popup if parsing the string to date object does not cause ParseException
		myDate = DATE_FORMAT.parse(dateStr);
		((DatePickerUI) getUI()).getPopup().setDate(myDate);
	}	
	
	/**
	 * Notify the date picker that the date has changed
	 */
	protected void dateChanged(Calendar cal) {	
		//Set the date to the editor component.
		//The date must always be valid after changed from the popup component.
		myDate = cal.getTime();
		// The editor shows the formatted, canonical form of the popup's date.
		String s = DATE_FORMAT.format(myDate);
		dataModel.setSelectedItem(s);
		// Set on the model directly and then through the combo box as well.
		setSelectedItem(s);
	}		
	
	//Single-item model holding the date string shown in the editor
	private class MyModel extends AbstractListModel implements ComboBoxModel {
		private String item;
		
		public MyModel() {
			item = DATE_FORMAT.format(myCalendar.getTime());
		}
		
	    public void setSelectedItem(Object anItem) {
	    	// anItem must not be null.
	    	item = anItem.toString();
	        fireContentsChanged(this, 0, 1);
	    }
	    
	    public Object getSelectedItem() {
	        return item;
	    }
	    
	    public int getSize() {
	        // Always exactly one element: the current date string.
	        return 1;
	    }
	    
	    public Object getElementAt(int index) {
	        return item;
	    }
	}
}
