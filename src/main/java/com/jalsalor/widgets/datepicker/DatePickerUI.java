package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.NetComboBoxUI;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

public class DatePickerUI extends NetComboBoxUI
{
    private DatePicker myParent = null;
    private DatePickerPopup myPopup = null;
	
	public DatePickerUI( DatePicker parent) {
		myParent = parent;
	}
	
	public static ComponentUI createUI( JComponent c ) {
		return new DatePickerUI( (DatePicker) c );
	}
	
	public ComboBoxEditor createEditor() {
		DatePickerEditor ed = new DatePickerEditor();
		ed.setParent( myParent );
		return ed;
	}
	
	public DatePickerPopup getPopup() {
		return myPopup;
	}
	
    /**
     * One popup is reused per UI instance; a new one is made only after uninstallUI clears it.
     */
    protected ComboPopup createPopup() {
        // We defer popup creation until it is really needed.
        if(myPopup == null){
            myPopup = new DatePickerPopup( myParent );
            // After a look-and-feel switch the picker is complete, so its format reaches the popup.
            if (myParent.getDateFormat() != null) {
                myPopup.setDateFormat(myParent.getDateFormat());
                // The calendar opens on the date in the field, not on the month it was built with.
                if (myParent.getSelectedDate() != null) {
                    myPopup.setDate(myParent.getSelectedDate());
                }
            }
        }
        return myPopup ;
    }
    
    
    public void uninstallUI(JComponent c) {
        // References are dropped so the picker and popup can be collected after uninstalling.
        myPopup = null;
        myParent = null;
        super.uninstallUI(c);
    }
}
