package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * DatePicker component editor retrieves the selected date as {@link #getItem()}.
 */

@SuppressWarnings("serial")
public class DatePickerEditor extends BasicComboBoxEditor 
	implements PValidationListener, DocumentListener {
	
	private DatePicker myParent;
	
	public DatePickerEditor() {
		super();
		editor = new PTextField("", 9) {
			public void setText(String s) {
                // Skipping equal text avoids the remove and insert document events that setText
                // fires, which would rerun changedUpdate.
                if (getText().equals(s)) {
                    return;
                }
                super.setText(s);
            }
		};
		editor.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
		((PTextField) editor).setHorizontalAlignment(JTextField.TRAILING);
		((PTextField) editor).setValidateOnFocusLost(true);
		((PTextField) editor).addValidationListener(this);
		((PTextField) editor).addDocumentListener(this);
	}

	/**
	 * {@inheritDoc}
	 */	
	public Component getEditorComponent() {
		
		//PTextField uses its own alignment modifications, so it needs to be
		//set explicitly here. Using UIManager does not have any effect
		Integer alignment = ClientPropertyUtil.integerValue(myParent, "Combobox.horizontalAlignment");		
		// The alignment is applied only when the parent has the client property set.
		if(!ClientProperties.UNKNOWN_VALUE.equals(alignment)) {
			editor.setHorizontalAlignment(alignment);
		}	
		return super.getEditorComponent();
	}	
	
	/**
	 * Sets the parent component. Must be called when the editor is created.
	 * 
	 * @param parent the date picker owning this editor
	 */	
	void setParent(DatePicker parent) {
		// Must be called before any editing, since changedUpdate and validate read the date format
		// through it.
		myParent = parent;
	}	   	
	
	private String getDateString() {
		// A null item becomes an empty string, which validate accepts.
		return (getItem() != null) ? getItem().toString() : "";
	}		
	
	//DocumentListener methods
    public void insertUpdate(DocumentEvent e) {
    	// Inserts and removals go through the same check as attribute changes.
    	changedUpdate(e);
    }
    
    public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
    
    public void changedUpdate(DocumentEvent e) {
    	//Check the date format while editing. If date is given is
    	//valid format, set the date to the popup also
    	String dateStr = getDateString();    	
    	try {            						
        	// Parsed first, so a string that can't be parsed never reaches setDateToPopup, which
        	// stores the text in the model before it parses.
        	myParent.getDateFormat().parse(dateStr);
        	myParent.setDateToPopup(dateStr);
        }
        catch(Exception ex) {
        	//Invalid or partial date strings are ignored while typing
        }
	}        

	/**
	 * {@inheritDoc}
	 */
	public void validate(PValidationEvent e) throws PValidationException {
		String date = getDateString();
		
		try {
			//An empty date string is accepted without parsing
			if(date.length() > 0) {
				myParent.getDateFormat().parse(date);
			}        	
        }
        catch(Exception ex) {
            throw new PValidationException();
        }
	}
}
