/*
 * Provides a sliding button strip with an approve and a cancel button, both reporting to one
 * caller-supplied ActionListener, which tells them apart by source. showBar enables both buttons,
 * slides the panel in and makes the stored default button the root pane's default. hideBar
 * disables the buttons and slides the panel out. The override of actionPerformed disables the
 * buttons at one inherited panel state before the inherited handling runs.
 */
package com.jalsalor.widgets.approvalbar;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class ApprovalBar extends SlidingPanel
{
  protected PButton         myApproveButton;
  protected PButton         myCancelButton;
  protected ActionListener myActionListener;
  protected PButton         myDefaultButton;

  /**
   * Takes the button texts and mnemonics from WidgetResources. If the cancel mnemonic read there
   * equals VK_ESCAPE, buildUI binds Escape instead of a mnemonic.
   */
  public ApprovalBar(ActionListener actionListener)
  {
    setLayout(new BorderLayout());

    myActionListener = actionListener;

    String applyText = WidgetResources.getString("ApproveAction");
    int applyMnemonic = WidgetResources.getMnemonic("ApproveAction_Mnemonic");

    String cancelText = WidgetResources.getString("CancelAction");
    int cancelMnemonic = WidgetResources.getMnemonic("CancelAction_Mnemonic");

    buildUI(applyText, applyMnemonic, cancelText, cancelMnemonic);
  }

  /**
   * Passes VK_ESCAPE as the cancel mnemonic, so Escape anywhere in the focused window clicks
   * cancel.
   */
  public ApprovalBar(ActionListener actionListener, String applyText, int applyMnemonic, String cancelText)
  {
    setLayout(new BorderLayout());
    myActionListener = actionListener;
    buildUI(applyText, applyMnemonic, cancelText, KeyEvent.VK_ESCAPE);
  }

  public ApprovalBar(ActionListener actionListener, String applyText, int applyMnemonic, String cancelText, int cancelMnemonic)
  {
    setLayout(new BorderLayout());
    myActionListener = actionListener;
    buildUI(applyText, applyMnemonic, cancelText, cancelMnemonic);
  }

  /**
   * Resets myDefaultButton to the approve button, so any earlier setDefaultButton choice is
   * dropped.
   */
  protected void buildUI(String applyText, int applyMnemonic, String cancelText, int cancelMnemonic)
  {
    RowAlignLayout layout = new RowAlignLayout();
    layout.setHMargin(12);
    layout.setVMargin(12);
    setLayout(layout);

    setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    setVisibleUpperEdge(true);
    setOpaque(true);

    myApproveButton = new PButton();
    myDefaultButton = myApproveButton;
    myApproveButton.setText(applyText);
    myApproveButton.setMnemonic(applyMnemonic);
    myApproveButton.addActionListener(myActionListener);
    add(myApproveButton, "Center");

    myCancelButton = new PButton();
    myCancelButton.setText(cancelText);

    // For example, VK_C becomes an ordinary mnemonic. VK_ESCAPE instead takes the branch below.
    if (cancelMnemonic != KeyEvent.VK_ESCAPE)
    {
      myCancelButton.setMnemonic(cancelMnemonic);
    }
    else
    {
      // Escape is bound window-wide to clicking the cancel button instead of being a mnemonic
      myCancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(cancelMnemonic, 0), "escaped");

      AbstractAction cancelAction = new AbstractAction()
      {
        @Override
        public void actionPerformed(ActionEvent event)
        {
          // doClick delivers a normal action event to myActionListener, so Escape and a mouse
          // click reach the listener the same way.
          myCancelButton.doClick();
        }
      };

      myCancelButton.getActionMap().put("escaped", cancelAction);
    }

    myCancelButton.addActionListener(myActionListener);
    add(myCancelButton, "Center");
  }

  public PButton getApplyButton()
  {
    return myApproveButton;
  }

  public PButton getCancelButton()
  {
    return myCancelButton;
  }

  /**
   * Only stores the button. It becomes the root pane's default at the next showBar.
   */
  public void setDefaultButton(PButton button)
  {
    myDefaultButton = button;
  }

  public void showBar()
  {
    myApproveButton.setEnabled(true);
    myCancelButton.setEnabled(true);

    super.showPanel();

    JRootPane root = getRootPane();

    // Before the bar is in a window there is no root pane, so no default button is set.
    if (root != null)
    {
      root.setDefaultButton(myDefaultButton);
    }
  }

  public void hideBar()
  {
    // Disabling both buttons before hiding keeps them from firing while the panel slides out.
    myApproveButton.setEnabled(false);
    myCancelButton.setEnabled(false);
    super.hidePanel();
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    // When the inherited myState equals 2 and approve is still enabled, both buttons are disabled.
    // The inherited handler runs in every case.
    if (myState == 2)
    {
      if (myApproveButton.isEnabled())
      {
        myApproveButton.setEnabled(false);
        myCancelButton.setEnabled(false);
      }
    }

    super.actionPerformed(event);
  }

  public boolean isBarVisible()
  {
    return super.isPanelVisible();
  }
}
