/*
 * Builds a dialog that lists the JRE, locale, CPU architecture, OS, OS patch level and working
 * directory as caption/value label pairs, with the values read once from the SystemInfo singleton
 * during construction. The close button and the Esc key pass hide requests to the
 * SystemInfoController, and the copy button asks the controller to copy. getInfo turns the same
 * labels into plain text for that copy. buildUI must run before anything touches myCloseButton or
 * the labels, because it is where they are created.
 */
package com.jalsalor.widgets.systeminfo;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Modal dialog showing system information.
 */
public class SystemInfoView extends JDialog {

    /**
     * Width then height in pixels, applied through setSize before the components are added; the
     * pack() calls that follow size the dialog to its contents.
     */
    private static final int[] DEFAULT_BOUNDS = {
			400, 300
		};

    /* Labels */
    private PLabel myJavaLabel;
    /**
     * Each PLabel caption below pairs with the PStaticLabel value declared after it, and getInfo
     * reads the pairs in this same order.
     */
    private PStaticLabel myJavaValueLabel;
    private PLabel myLocaleLabel;
    private PStaticLabel myLocaleValueLabel;
    private PLabel myCpuLabel;
    private PStaticLabel myCpuValueLabel;
    private PLabel myOSLabel;
    private PStaticLabel myOSValueLabel;
    private PLabel myPatchLabel;
    private PStaticLabel myPatchValueLabel;
    private PLabel myPathLabel;
    private PStaticLabel myPathValueLabel;
    
    /**
     * Receives hide and copy requests from the close button, the copy button and the Esc action.
     */
    private SystemInfoController myController;
    private JButton myCloseButton;
    /**
     * Used by setPlace to center the dialog over this frame; it may be null, in which case the
     * dialog is centered on the screen.
     */
    private JFrame myParentFrame;


    /**
     * Create new SystemInfoView
     */
    public SystemInfoView(SystemInfoController parentCtrl, JFrame parentFrame) {
        super(parentFrame);
        myController = parentCtrl;
        myParentFrame = parentFrame;
		buildUI();
		// This is only valid after buildUI, because createCloseButton is what assigns
		// myCloseButton.
		myCloseButton.requestFocus();
		pack();
    }



    /**
     * Part of construction, creates UI parts.
     */
    private void buildUI() {
        // Get content pane.
        Container contentPane = getContentPane();

		// Remove the previous buttons if they exists.
		contentPane.removeAll();

		// Create new content pane layout.
		contentPane.setLayout(new GridBagLayout());
		// One constraints object is reused for both rows. Here the upper panel spans the full
		// width and takes all extra space (weights 1.0, fill BOTH); the button row later changes
		// these values.
		GridBagConstraints contentPaneConstraints = new GridBagConstraints();

		contentPaneConstraints.gridx = 0;
		contentPaneConstraints.gridy = 0;
		contentPaneConstraints.gridwidth = GridBagConstraints.REMAINDER;
		contentPaneConstraints.gridheight = 1;
		contentPaneConstraints.weightx = 1.0;
		contentPaneConstraints.weighty = 1.0;
		contentPaneConstraints.fill = GridBagConstraints.BOTH;

		// Create panel which has all other components in it.
		PPanel upperPanel = new PPanel(new PVerticalLayout(4, 0, 0, 0));
		upperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		upperPanel.setVisibleLowerEdge(true);
		contentPane.add(upperPanel, contentPaneConstraints);

		// Set dialog sizes.
		setSize(new Dimension(DEFAULT_BOUNDS[0], DEFAULT_BOUNDS[1]));

		setResizable(false);

		// Set title
		setTitle(WidgetResources.getString("PSystemInfo.Title_Text"));

		// Create panel which contains list components.
        PPanel listPanel = new PPanel(new GridBagLayout());
		upperPanel.add(listPanel);

		// Create button panel as lower border for dialog.
		PPanel buttonPanel = new PPanel(new RowAlignLayout());
		buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		contentPaneConstraints.weightx = 1.0;
		contentPaneConstraints.weighty = 0.0;
		// RELATIVE puts the button panel in the row after the upper panel, and weighty 0.0 keeps
		// it at its preferred height.
		contentPaneConstraints.gridy = GridBagConstraints.RELATIVE;
		contentPaneConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(buttonPanel, contentPaneConstraints);
        
        // Create and add close and copy -buttons
        buttonPanel.add(createCloseButton());
        buttonPanel.add(createCopyButton(), "West");

        // Create labels
        
        SystemInfo systemInfo = SystemInfo.getInstance();

        // Each value is fetched once here, so the dialog shows the state at construction and does
        // not refresh afterwards.
        myJavaLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.Jre_Text"));
        myJavaValueLabel = new PStaticLabel(systemInfo.getJre());
        
        myLocaleLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.LocaleLabel_Text"));
        myLocaleValueLabel = new PStaticLabel(systemInfo.getLocale());

        myCpuLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.CPULabel_Text"));
        myCpuValueLabel = new PStaticLabel(systemInfo.getCpuString());

        myOSLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.OSLabel_Text"));
        myOSValueLabel = new PStaticLabel(systemInfo.getOperatingSystem());
               
        myPatchLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.PatchLabel_Text"));
        myPatchValueLabel = new PStaticLabel(systemInfo.getPatch());
              
        myPathLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.CurrentPathLabel_Text"));
        myPathValueLabel = new PStaticLabel(systemInfo.getInstallationPath());
        
        
        // listPanel with gridbagLayout and constraints
        GridBagConstraints c = new GridBagConstraints();
        
        // Two-column grid: captions go in column 0 and values in column 1, rows 0 to 5, all
        // anchored top-left. Row 0 gets a 12-pixel top inset and row 5 a 12-pixel bottom inset;
        // the other rows keep a 5-pixel bottom gap.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.insets = new Insets(12,12,5,12);
        c.gridx = 0;
        c.gridy = 0;
        listPanel.add(myJavaLabel, c);
        
        c.gridy = 1;
        c.insets = new Insets(0,12,5,12);
        listPanel.add(myLocaleLabel, c);
        
        c.gridy = 2;
        listPanel.add(myCpuLabel, c);
        
        c.gridy = 3;
        listPanel.add(myOSLabel, c);
        
        c.gridy = 4;
        listPanel.add(myPatchLabel, c);
        
        c.gridy = 5;
        c.insets = new Insets(0,12,12,12);
        listPanel.add(myPathLabel, c);
        
        // The value column uses a left inset of 0, because the caption's right inset of 12 already
        // separates each caption from its value.
        c.gridx = 1;
        c.gridy = 0;
        c.insets = new Insets(12,0,5,12);
        listPanel.add(myJavaValueLabel, c);
        
        c.gridy = 1;
        c.insets = new Insets(0,0,5,12);
        listPanel.add(myLocaleValueLabel, c);
        
        c.gridy = 2;
        listPanel.add(myCpuValueLabel, c);
        
        c.gridy = 3;
        listPanel.add(myOSValueLabel, c);
        
        c.gridy = 4;
        listPanel.add(myPatchValueLabel, c);
        
        c.gridy = 5;
        c.insets = new Insets(0,0,12,12);
        listPanel.add(myPathValueLabel, c);
        
        
		// Create exit function to the ESCape key.
		upperPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"EXIT");
		// The WHEN_IN_FOCUSED_WINDOW map above makes Esc fire this action whichever component in
		// the dialog holds focus.
		upperPanel.getActionMap().put(
				"EXIT",
				new ExitAction());

		// pack() before setPlace(), so the dialog is centered for its packed size.
		pack();
		// Set place for the dialog.
		setPlace();
		// Once the dialog is modal, a later setVisible(true) blocks its caller until the dialog is
		// hidden.
		setModal(true);
    }


    /**
     * Creates copy button.
     * Returns copy button
     */
    private JButton createCopyButton() {
        JButton copyButton = new JButton();
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The copy is delegated to the controller, which can call getInfo to build the
                // text.
                myController.copyToClipboardRequest();
            }
        });
        copyButton.setText(WidgetResources.getString("CopyAction_Text"));
        copyButton.setMnemonic(WidgetResources.getMnemonic("CopyAction_Mnemonic"));
        return copyButton;
    }


    /**
     * Creates close button.
     * Returns close button
     */
    private JButton createCloseButton() {
        myCloseButton = new JButton();
        myCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The controller is told first, then the dialog hides itself directly.
                myController.hideRequest();
                setVisible(false);
            }
        });
        myCloseButton.setText(WidgetResources.getString("CloseAction_Text"));
        // As the root pane's default button, the close button is also triggered by Enter.
        getRootPane().setDefaultButton(myCloseButton);
        return myCloseButton;
    }


    /**
     * Set place for the dialog. Dialog will come in the
     * middle of the parent frame.
     */
    private void setPlace() {
        Rectangle parentBounds = null;
        // Find parent frame size
        if (myParentFrame != null) {
            parentBounds = myParentFrame.getBounds();
            Dimension size = getSize();
            // Compute center location
            int x = (parentBounds.width - size.width) / 2 + parentBounds.x;
            int y = (parentBounds.height - size.height) / 2 + parentBounds.y;
            setLocation(x, y);
        } else {
            // With no parent frame, a null argument to setLocationRelativeTo centers the dialog on
            // the screen.
            setLocationRelativeTo(null);
        }
    }


    /**
     * Builds and returns all system information in text form
     * Used when text is copied to clipboard.
     */
    public String getInfo() {
        // Builds one line per caption/value pair, with a space between caption and value, joined
        // by the platform line separator; there is no separator after the last line.
        StringBuffer sb = new StringBuffer();
        sb.append(myJavaLabel.getText());
        sb.append(" ");
        sb.append(myJavaValueLabel.getText());
        sb.append(System.getProperty("line.separator"));
        sb.append(myLocaleLabel.getText());
        sb.append(" ");
        sb.append(myLocaleValueLabel.getText());
        sb.append(System.getProperty("line.separator"));
        sb.append(myCpuLabel.getText());
        sb.append(" ");
        sb.append(myCpuValueLabel.getText());
        sb.append(System.getProperty("line.separator"));
        sb.append(myOSLabel.getText());
        sb.append(" ");
        sb.append(myOSValueLabel.getText());
        sb.append(System.getProperty("line.separator"));
        sb.append(myPatchLabel.getText());
        sb.append(" ");
        sb.append(myPatchValueLabel.getText());
        sb.append(System.getProperty("line.separator"));
        sb.append(myPathLabel.getText());
        sb.append(" ");
        sb.append(myPathValueLabel.getText());

        return sb.toString();
    }


    /**
     * Class for responding <code>Esc</code> key stroke.
     * Requests the controller to hide the dialog.
     */
    private class ExitAction extends AbstractAction {
        public ExitAction() {
        }


        /**
         * Esc only passes the hide request to the controller; unlike the close button, it does not
         * call setVisible(false) itself.
         */
        public void actionPerformed(ActionEvent e) {
            myController.hideRequest();
        }
    }

}
