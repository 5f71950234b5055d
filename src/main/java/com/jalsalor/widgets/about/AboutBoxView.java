/*
 * Shows the about information in a modal, non-resizable dialog centered over its parent frame. The
 * shared AboutView panel sits above a button row, and the model decides which of the system info,
 * license and readme buttons appear. A close button is always added. Clicks on the close and
 * system info buttons, and Escape while the dialog has focus, are passed to the controller as
 * closeRequest or sysInfoRequest. The constructor registers an application-wide key listener and a
 * look-and-feel property listener, and the window listener removes both when the dialog is closing
 * or closed. License and readme text open in nested TextViewerDialog subclasses.
 */
package com.jalsalor.widgets.about;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.util.SystemUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This class is not thread safe and should be constructed and used from AWT Event Dispatch Thread
 */
public class AboutBoxView extends JDialog implements PropertyChangeListener, AWTEventListener, View {
    /**
     * Taken from the controller in the constructor, before buildUI, which reads it to choose the
     * title and the buttons.
     */
    protected AboutBoxModel myModel;
    /**
     * The anonymous listeners read this field when clicked, not when built, so a controller given
     * later through setController receives their requests.
     */
    protected AboutBoxController myController;
    /**
     * Read only by setPlace; with a null parent the dialog is not centered.
     */
    protected JFrame myParentFrame;
    protected Font myBigFont;
    protected Font myMediumFont;
    protected Font mySmallFont;
    private AboutView myView;
    /**
     * Kept in a field so the window listener can move focus to it each time the dialog is
     * activated.
     */
    private JButton myAboutCloseButton;

    /**
     * The order matters: myModel must be set before buildUI, because buildUI and the button
     * factories read it. The listeners are registered only after the UI exists.
     */
    public AboutBoxView(JFrame frame, AboutBoxController controller) {
        super(frame);
        myParentFrame = frame;
        myController = controller;
        myModel = myController.getModel();

        // Must exist before buildUI, which adds it as row 0 of the main panel.
        myView = new AboutView(controller);

        buildUI();

        // Receives key events from every window in the application, which is why eventDispatched
        // first checks focus.
        getToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
        NetLookAndFeel.addPropertyChangeListener(this);
        // Without this listener, the toolkit and look-and-feel registrations above would keep
        // delivering events after the dialog closes.
        addWindowListener(new WindowListener());
        handleFontSize(NetLookAndFeel.getFontSizeIncrement());
    }

    public void setController(AboutBoxController controller) {
        myController = controller;
    }

    protected void buildUI() {
        PPanel mainPanel = new PPanel(new GridBagLayout());
        mainPanel.setPanelType(ClientProperties.PANEL_USER_FOREGROUND);

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        mainPanel.add(myView, gbc);
        RowAlignLayout aboutBoxLayout = new RowAlignLayout();
        aboutBoxLayout.setComponentScaled(false);
        aboutBoxLayout.setGap(12);
        PPanel buttonPanel = new PPanel(aboutBoxLayout);
        buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setVisibleUpperEdge(true);

        // The title is set only when the name key is present; the resource pattern is formatted
        // with the name as its single argument.
        if (myModel.hasProperty(AboutBoxModel.APPLICATION_NAME)) {
            String applicationName = (String) myModel.getProperty(AboutBoxModel.APPLICATION_NAME);
            setTitle(MessageFormat.format(WidgetResources.getString("AboutBox.Tittle_Text"), new String[]{applicationName}));
        }

        // Boolean.TRUE.equals treats a missing, null or non-Boolean value as false, so only an
        // explicit TRUE adds the button.
        if (Boolean.TRUE.equals(myModel.getProperty(AboutBoxModel.SHOW_SYSTEM_INFO))) {
            buttonPanel.add(makeSystemInfoButton(), BorderLayout.WEST);
        }

        // Tests the value for non-null rather than the key for presence, so a key mapped to null
        // adds no button; a non-String value fails the cast.
        if (myModel.getProperty(AboutBoxModel.LICENSE_AGREEMENT) != null) {
            buttonPanel.add(makelicenseAgreementButton((String) myModel.getProperty(AboutBoxModel.LICENSE_AGREEMENT)), BorderLayout.WEST);
        }

        // Tests presence only, so a README key mapped to null still adds a button, and
        // makeReadmeButton then disables it.
        if (myModel.hasProperty(AboutBoxModel.README)) {
            buttonPanel.add(makeReadmeButton(), BorderLayout.WEST);
        }

        myAboutCloseButton = makeCloseButton();
        buttonPanel.add(myAboutCloseButton, BorderLayout.EAST);
        // Row 1 takes all the extra weight, because row 0 was added with zero weights.
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;

        mainPanel.add(buttonPanel, gbc);
        getContentPane().add(mainPanel);
        setResizable(false);
        setModal(true);
        // pack must run before setPlace, since centering uses the packed size.
        pack();
        setPlace();
    }

    /**
     * The listener only sends closeRequest; closing the dialog is left to the controller.
     */
    protected JButton makeCloseButton() {
        PButton closeButton = new PButton();
        closeButton.setDefaultButton(true);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myController.closeRequest();
            }
        });
        closeButton.setText(WidgetResources.getString("OkAction_Text"));
        return closeButton;
    }

    protected JButton makeSystemInfoButton() {
        JButton sysInfoButton = new JButton();
        sysInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myController.sysInfoRequest();
            }
        });
        sysInfoButton.setText(WidgetResources.getString("AboutBox.SystemInfo_Text"));
        sysInfoButton.setMnemonic(WidgetResources.getMnemonic("AboutBox.SystemInfo_Mnemonic"));

        return sysInfoButton;
    }

    /**
     * The text is captured when the button is built, so later model changes do not reach it; each
     * click opens a new LicenseDialog owned by this dialog.
     */
    protected JButton makelicenseAgreementButton(final String licenseAgreement) {
        JButton license = new JButton();
        license.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new LicenseDialog(AboutBoxView.this, licenseAgreement);
            }
        });
        license.setText(WidgetResources.getString("AboutBox.LicenseAgreement_Text"));
        license.setMnemonic(WidgetResources.getMnemonic("AboutBox.LicenseAgreement_Mnemonic"));
        return license;
    }

    /**
     * The button is enabled only when the README value converts through its URI to a File that
     * exists. It then gets a listener that opens a ReadmeDialog. A null URL or a missing file
     * leaves it disabled with a tooltip. If the cast, the URI conversion or the File constructor
     * throws, the trace is printed and the button is returned with its text and mnemonic but no
     * enabled change and no listener.
     */
    protected JButton makeReadmeButton() {
        JButton readmeButton = new JButton();
        readmeButton.setText(WidgetResources.getString("AboutBox.Readme_Text"));
        readmeButton.setMnemonic(WidgetResources.getMnemonic("AboutBox.Readme_Mnemonic"));
        // Declared final so the anonymous listener can capture it.
        final URL readmeUrl;
        try {
            readmeUrl = (URL) myModel.getProperty(AboutBoxModel.README);
            boolean isReadmeFileExist = false;
            if (readmeUrl != null) {
                File readmeFile = new File(readmeUrl.toURI());
                isReadmeFileExist = readmeFile.exists();
            }
            readmeButton.setEnabled(isReadmeFileExist);
            if (!isReadmeFileExist) {
                readmeButton.setToolTipText(WidgetResources.getString("AboutBox.Readme_Button_TooltipText"));
            } else {
                readmeButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        new ReadmeDialog(AboutBoxView.this, readmeUrl);
                    }
                });
            }
        } catch (Exception e) {
            //urls that may be added by developers should NEVER cause exceptions, but if so - printStackTrace
            e.printStackTrace();
        }

        return readmeButton;
    }

    /**
     * Centers on the parent's bounds. For example, a parent at x 100 with width 800 and a dialog
     * 400 wide give x = (800 - 400) / 2 + 100 = 300. The y value is worked out the same way.
     */
    protected void setPlace() {
        if (myParentFrame != null) {
            Rectangle parentBounds = myParentFrame.getBounds();
            Dimension size = getSize();
            int x = (parentBounds.width - size.width) / 2 + parentBounds.x;
            int y = (parentBounds.height - size.height) / 2 + parentBounds.y;
            setLocation(x, y);
        }
    }

    /**
     * Runs from both windowClosing and windowClosed, so it may be called twice for one close.
     */
    protected void removeListeners() {
        getToolkit().removeAWTEventListener(this);
        NetLookAndFeel.removePropertyChangeListener(this);
    }

    /**
     * Sizes are 18 bold, 12 and 10 plus the increment; an increment of 2 gives 20, 14 and 12.
     */
    protected void handleFontSize(int fontSizeIncrement) {
        Font defaultFont = NetLookAndFeel.getUserTextFont();
        myBigFont = defaultFont.deriveFont(Font.BOLD, 18 + fontSizeIncrement);
        myMediumFont = defaultFont.deriveFont(Font.PLAIN, 12 + fontSizeIncrement);
        mySmallFont = defaultFont.deriveFont(Font.PLAIN, 10 + fontSizeIncrement);
    }

    /**
     * Only fontSizeIncrement events are handled, and their new value must be an Integer.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("fontSizeIncrement".equals(evt.getPropertyName())) {
            handleFontSize(((Integer) evt.getNewValue()).intValue());
            validate();
            repaint();
        }
    }

    /**
     * The cast holds because registration used KEY_EVENT_MASK. Events are ignored unless this
     * dialog is focused. Only a KEY_PRESSED of Escape is acted on.
     */
    public void eventDispatched(AWTEvent event) {
        KeyEvent keyEvent = (KeyEvent) event;
        if (!isFocused())   //handle key only when isFocused(), if didn't do this it will close window also for other opened windows
            return;
        if (keyEvent.getID() == KeyEvent.KEY_PRESSED)
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.VK_ESCAPE:
                    myController.closeRequest();
                    break;
            }
    }

    protected class WindowListener extends WindowAdapter {
        public void windowClosed(WindowEvent e) {
            removeListeners();
        }

        public void windowClosing(WindowEvent e) {
            removeListeners();
        }

        @Override
        public void windowActivated(WindowEvent e) {
            // Puts keyboard focus on the close button each time the dialog becomes active.
            myAboutCloseButton.requestFocusInWindow();
        }
    }

    /**
     * This class is TextViewer for LicenseAgreement
     */
    protected static class LicenseDialog extends TextViewerDialog {
        private String myLicenseText;

        public LicenseDialog(JDialog parentDialog, String licenseText) {
            super(parentDialog, WidgetResources.getString("AboutBox.LicenseAgreement_Text"));
            // Must be set before buildUI, because initContents reads this field.
            myLicenseText = licenseText;
            buildUI();

        }

        /**
         * Read-only text area that wraps the license at word boundaries.
         */
        protected Component initContents() {
            JTextArea textArea = new JTextArea(myLicenseText);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setEditable(false);
            return textArea;
        }
    }

    /**
     * This class is TextViewer for Readme
     */
    protected static class ReadmeDialog extends TextViewerDialog {
        private URL myReadmeLink;

        public ReadmeDialog(JDialog parentDialog, URL readmeLink) {
            super(parentDialog, WidgetResources.getString("AboutBox.Readme_Text"));
            myReadmeLink = readmeLink;
            buildUI();
        }

        /**
         * A page that fails to load prints its trace and leaves the pane empty. In activated
         * links, internal targets replace the page in this same pane, and external ones go to the
         * system browser.
         */
        protected Component initContents() {
            final JEditorPane editorPane = new JEditorPane();
            try {
                editorPane.setPage(myReadmeLink);
            } catch (IOException ioe) {
                //readmeLink should NEVER cause exceptions, but if so - printStackTrace
                ioe.printStackTrace();
            }
            editorPane.setEditable(false);
            HyperlinkListener hyperlinkListener = new HyperlinkListener() {
                /**
                 * interceptor for readme links
                 */
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    if (HyperlinkEvent.EventType.ACTIVATED == e.getEventType()) {
                        if (!isExternalURL(e.getURL())) {
                            try {
                                editorPane.setPage(e.getURL());
                            } catch (IOException ex) {
                                //readmeLink should NEVER cause exceptions, but if so - printStackTrace
                                ex.printStackTrace();
                            }
                        } else {
                            SystemUtils.openInBrowser(e.getURL());
                        }
                    }
                }

                // A URL counts as external when its text contains an http or https scheme, unless
                // it contains the readme URL followed by "#". So with readme R, a link R#intro
                // stays in the pane, and a link with no http text also stays.
                private boolean isExternalURL(URL urlLink) {
                    //http(s) links are external, except anchors within the readme itself,
                    //which are displayed in the dialog
                    return (urlLink.toString().contains("http://") || urlLink.toString().contains("https://")) && !urlLink.toString().contains(myReadmeLink.toString() + "#");
                }

            };
            editorPane.addHyperlinkListener(hyperlinkListener);
            return editorPane;
        }
    }
}
