/*
 * Shows a subclass-supplied component in a white scroll pane, with a single close button below it,
 * as a modal dialog. The constructor only stores the parent and title. A subclass must call
 * buildUI, which asks initContents for the component, lays out the window, sizes and centers it,
 * and shows it. Because the dialog is modal, buildUI returns only after the close button disposes
 * the dialog.
 */
package com.jalsalor.widgets.about;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

abstract class TextViewerDialog extends JDialog
{
  /**
   * Preferred viewport width and height in pixels, 600 by 450.
   */
  private final int[] DEFAULT_BOUNDS = new int[] {600, 450};

  private JButton  myCloseButton;
  private String   myDialogTitle;

  public TextViewerDialog(JDialog parentDialog, String dialogTitle)
  {
    super(parentDialog);

    myDialogTitle = dialogTitle;
  }

  protected void buildUI()
  {
    setTitle(myDialogTitle);
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    JScrollPane scroll = new JScrollPane(initContents());
    scroll.getViewport().setPreferredSize(new Dimension(DEFAULT_BOUNDS[0], DEFAULT_BOUNDS[1]));
    scroll.getViewport().setBackground(Color.white);

    contentPane.add(scroll, BorderLayout.CENTER);
    
    PPanel buttonPanel = new PPanel(new RowAlignLayout());
    buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    buttonPanel.add(createCloseButton());

    setModal(true);

    // Packing before setMinimumSize makes the packed size the floor, so the window cannot shrink
    // below its first layout.
    pack();
    setLocationRelativeTo(getParent());
    setMinimumSize(getPreferredSize());
    // myCloseButton is assigned only in createCloseButton, so that call must come first.
    myCloseButton.requestFocusInWindow();
    setVisible(true);
  }

  protected abstract Component initContents();

  private JButton createCloseButton()
  {
    myCloseButton = new JButton();
    myCloseButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        dispose();
      }
    });

    myCloseButton.setText(WidgetResources.getString("CloseAction_Text"));
    // As the root pane's default button, pressing Enter anywhere in the dialog closes it.
    getRootPane().setDefaultButton(myCloseButton);
    return myCloseButton;
  }
}
