/*
 * Presents a modal dialog for picking a directory from a FolderBrowserTree, with optional tool
 * buttons, key bindings and a context menu for creating, deleting and renaming directories. The
 * tree's selection, expansion and cell-editor events feed setUIEnabled, which turns the four
 * shared actions on or off. Because the buttons, menu items and key bindings all share those
 * Action objects, one call updates every control. Callers build the dialog, optionally call
 * setVisibleExtendedActions and setSelectedDirectory, show it, then read isOKClicked and
 * getSelectedDirectory after it is hidden.
 */
package com.jalsalor.widgets.folderbrowser;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * The dialog is modal, so setVisible(true) blocks the caller until the OK, Cancel, Escape or
 * window-close path hides it.
 */
public class FolderBrowser extends JDialog 
{
    /**
     * Created once in buildUI and never replaced, so the listeners attached there stay valid for
     * the dialog's whole life.
     */
    private FolderBrowserTree _tree = null;
    private PToolButton _newDirButton = null;
    private PToolButton _delButton    = null;
    private PToolButton _renameButton = null;

    /**
     * Each action is a single instance shared by its tool button, its popup menu item and its key
     * binding, so enabling or disabling it changes all of them together; the OK action also
     * governs the Enter default button.
     */
    private Action _newDirAction = new NewDirectoryAction();
    private Action _delAction    = new DeleteAction();
    private Action _renameAction = new RenameAction();
    private Action _okAction     = new OKAction();

    private JButton _okButton = null;
    private JButton _cancelButton = null;
    private PHelpButton _helpButton = null;
    /**
     * Result flag read by callers after the dialog closes; only OKAction sets it to true, and
     * every other closing path sets it back to false, so a reused dialog does not keep a stale
     * true.
     */
    private boolean isOkClicked = false;
	/**
	 * Created lazily when the extended actions are first shown and set back to null when they are
	 * hidden, so a non-null value means the listener is currently attached to the tree.
	 */
	private MyPopupMenu _popupMenu  = null;

    /**
     * Constructor.
     * @param parent
     */
    public FolderBrowser (Component parent)
    {
        this(parent, WidgetResources.getString("FolderBrowser.Title"));    //$NON-NLS-1$
    }

    public FolderBrowser (Component parent, String title)
    {
        // The owner is the frame that contains parent; getFrameForComponent falls back to a shared
        // hidden frame when parent is null or has no frame ancestor.
        super(JOptionPane.getFrameForComponent(parent), title, true);
        buildUI();
        // Positioning comes after buildUI because setLocationRelativeTo centers the dialog using
        // the 400x400 size set there.
        setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
    }

    private void buildUI() 
    {
        // Row 0 holds the toolbar and tree; weights of 1.0 and fill BOTH give it all the extra
        // space, with a 12-pixel margin on every side.
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx   = 0;
        constraints.gridy   = 0;

        constraints.weightx = 1.0;
        constraints.weighty = 1.0;

        constraints.insets = new Insets(12, 12, 12, 12);
        constraints.fill   = GridBagConstraints.BOTH;

        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
        JPanel extendedButtonsPanel = new JPanel(flowLayout);

        // The three tool buttons start hidden until setVisibleExtendedActions shows them; the
        // icons and tooltips are set after setAction, so these explicit values are the ones that
        // remain.
        this._newDirButton = new PToolButton();
        this._newDirButton.setAction(this._newDirAction);
        this._newDirButton.setVisible(false);
        extendedButtonsPanel.add(this._newDirButton);

        this._delButton = new PToolButton();
        this._delButton.setAction(this._delAction);
        this._delButton.setVisible(false);
        extendedButtonsPanel.add(this._delButton);

        this._renameButton = new PToolButton();
        this._renameButton.setAction(this._renameAction);
        this._renameButton.setVisible(false);
        extendedButtonsPanel.add(this._renameButton);

        // New Folder button
        Icon newFolderDefault = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Normal");
        Icon newFolderDisabled = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Disabled");
        Icon newFolderPressed = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Pressed");
        Icon newFolderRollover = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Rollover");

        this._newDirButton.setIcon(newFolderDefault);
        this._newDirButton.setPressedIcon(newFolderPressed);
        this._newDirButton.setDisabledIcon(newFolderDisabled);
        this._newDirButton.setRolloverIcon(newFolderRollover);
        this._newDirButton.setToolTipText(
                WidgetResources.getString("FolderBrowser.Create.Tooltip"));

        // Delete button
        Icon removeDefault = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Normal");
        Icon removeDisabled = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Disabled");
        Icon removePressed = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Pressed");
        Icon removeRollover = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Rollover");

        this._delButton.setIcon(removeDefault);
        this._delButton.setPressedIcon(removePressed);
        this._delButton.setDisabledIcon(removeDisabled);
        this._delButton.setRolloverIcon(removeRollover);
        this._delButton.setToolTipText(
                WidgetResources.getString("FolderBrowser.Delete.Tooltip"));

        // Rename button
        Icon renameDefault = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Normal");
        Icon renameDisabled = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Disabled");
        Icon renamePressed = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Pressed");
        Icon renameRollover = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Rollover");

        this._renameButton.setIcon(renameDefault);
        this._renameButton.setPressedIcon(renamePressed);
        this._renameButton.setDisabledIcon(renameDisabled);
        this._renameButton.setRolloverIcon(renameRollover);
        this._renameButton.setToolTipText(
                WidgetResources.getString("FolderBrowser.Rename.Tooltip"));

        JPanel browserPanel = new JPanel(new BorderLayout ());
        
        browserPanel.add  (extendedButtonsPanel, BorderLayout.NORTH);
        
        // Every selection, expansion and in-place edit on the tree drives setUIEnabled through the
        // listeners below; the cell editor listener is what turns the actions back on after a
        // node-name edit ends.
        this._tree = new FolderBrowserTree ();
        //to monitor rename dir cancellation
        this._tree.getCellEditor().addCellEditorListener(new MyCellEditorListener());
        //to monitor file selection
        this._tree.addTreeSelectionListener(new MyTreeSelectionListener());
        //to manage UI during ExpandNode operation
        this._tree.addTreeWillExpandListener(new MyTreeWillExpandListener());
        //to manage UI during ExpandNode operation
        this._tree.addTreeExpansionListener(new MyTreeExpansionListener());

        // Escape is bound with WHEN_IN_FOCUSED_WINDOW, so it cancels from anywhere inside the
        // dialog; ClosingListener is a plain ActionListener, so setUIEnabled never disables this
        // binding.
        JScrollPane treeView = new JScrollPane (_tree);
        //closes the dialog on Escape
        this._tree.registerKeyboardAction(new ClosingListener(),KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), JComponent.WHEN_IN_FOCUSED_WINDOW );        
        //a close through the window, as the root pane's Escape does, is no OK either
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                FolderBrowser.this.isOkClicked = false;
            }
        });
        
        browserPanel.add  (treeView, BorderLayout.CENTER);
        
        mainPanel.add(browserPanel, constraints);
        
        this._okButton = new JButton();
        this._okButton.setName(WidgetResources.getString("OkAction_Text")); 
        // The visible label comes from OKAction's NAME; the value set just above is a component
        // name, not button text.
        this._okButton.setAction(_okAction);
        // Enter presses OK through the root pane's default button, so Enter does nothing while
        // setUIEnabled has the OK action disabled.
        getRootPane().setDefaultButton(_okButton);

        this._cancelButton = new JButton ();
        this._cancelButton.setText(WidgetResources.getString("CancelAction_Text"));
        // The label ends up as CancelAction's NAME, which uses the same resource string; the
        // mnemonic is set after setAction because setAction resets it from the action, which
        // defines none.
        this._cancelButton.setAction(new CancelAction ());
        this._cancelButton.setMnemonic(WidgetResources.getMnemonic("CancelAction_Mnemonic"));
        
        // Stays hidden; callers reach it through getHelpButton to configure and show it.
        this._helpButton = new PHelpButton();
        this._helpButton.setVisible(false);

        JPanel buttonPanel = new JPanel(new PButtonRowLayout());
        
        buttonPanel.add(_okButton);
        buttonPanel.add(_cancelButton);
        buttonPanel.add(_helpButton, BorderLayout.EAST);
        buttonPanel.putClientProperty
        	  ("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setBorder(PBorderFactory.getButtonBarBorder()); 
        
        // Row 1 holds the button bar: it stretches only horizontally, takes no extra space, sits
        // at the bottom and has no margin.
        constraints.anchor = GridBagConstraints.SOUTH;
        constraints.fill   = GridBagConstraints.HORIZONTAL;

        constraints.weightx = 0.0;
        constraints.weighty = 0.0;

        constraints.gridy  = 1;

        constraints.insets = new Insets(0,0,0,0);
        
        mainPanel.add(buttonPanel, constraints);
        
        getContentPane().add(mainPanel);
        
        // Fixed initial size; setModal repeats the modality already requested in the super
        // constructor.
        setSize (new Dimension (400, 400));
        setModal(true);
    }

    public PHelpButton getHelpButton() 
    {
    	return this._helpButton;
    }
    
    public FolderBrowserTree getFolderBrowserTree ()
    {
        return this._tree;
    }

    /**
     * Delegates to the tree; callers normally call it before setVisible(true), which blocks until
     * the dialog is hidden.
     */
    public void setSelectedDirectory(File dir)
    {
    	this._tree.setSelectedDirectory(dir);
    }

    /**
     * Turns the create, delete and rename features on or off as a group: the three tool buttons,
     * the F3, Delete and Ctrl+N bindings, and the right-click menu.
     */
    public void setVisibleExtendedActions(boolean aFlag)
    {
        this._newDirButton.setVisible(aFlag);
        this._delButton.setVisible(aFlag);
        this._renameButton.setVisible(aFlag);
        
        // The bindings go into the tree's WHEN_IN_FOCUSED_WINDOW map, so the keys work while focus
        // is anywhere in the dialog; Swing skips a binding whose action is disabled, so the keys
        // follow setUIEnabled as well.
        InputMap inputMap = this._tree.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this._tree.getActionMap();
        
        if(aFlag) 
        {
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "rename");
            actionMap.put("rename", this._renameAction);
            
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
            actionMap.put("delete", this._delAction);
            
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N,KeyEvent.CTRL_DOWN_MASK), "newfolder");
            actionMap.put("newfolder", this._newDirAction);
            
    		// The null check keeps a repeated true call from attaching a second listener and
    		// opening the menu twice.
    		if (_popupMenu == null)
    		{
    			_popupMenu = new MyPopupMenu();
    			this._tree.addMouseListener(_popupMenu);
    		}
        }
        else 
        {
            inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
            inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
            inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_N,KeyEvent.CTRL_DOWN_MASK));
            
            actionMap.remove("rename");
            actionMap.remove("delete");
            actionMap.remove("newfolder");
    		// If no menu was attached this passes null, which AWT ignores; clearing the field lets
    		// a later true call attach a fresh menu.
    		this._tree.removeMouseListener(this._popupMenu);
    		
    		this._popupMenu = null;
        }
        
    }

    /**
     * Reflects the tree's current selection however the dialog was closed, so callers pair it with
     * isOKClicked.
     */
    public File getSelectedDirectory()
    {
        File selectedDir =  this._tree.getSelectedDirectory();
        return selectedDir;
    }

    /**
     * True only when the dialog was last closed through OK.
     */
    public boolean isOKClicked()
    {
    	return this.isOkClicked;
    }

    // manages selectability of icons
	private void setUIEnabled (boolean enabled)
	{
		// Sets all four actions, OK included, to the same state without looking at the selection.
		this._newDirAction.setEnabled(enabled);
		this._delAction.setEnabled   (enabled);
		this._renameAction.setEnabled(enabled);
		this._okAction.setEnabled    (enabled);
	}

    /**
     * Order matters: roots are tested before isFileSystem, so a root allows New and OK even if it
     * is not a file-system object. Examples: a drive gets New and OK but not Delete or Rename; an
     * ordinary folder passes every test and gets all four; a node for which isFileSystem is false
     * gets none.
     */
    private void setUIEnabled(File dir)
    {
        // manages selectability of icons and button according to selected file

        if (dir == null)
        {
            //no directory selected
            this.setUIEnabled (false);
            return;
        }
        
        if (FolderBrowserTree.fileSystemView.isRoot(dir) == true)
        {
            this._newDirAction.setEnabled(true);
            this._delAction.setEnabled   (false);
            this._renameAction.setEnabled(false);
            this._okAction.setEnabled    (true);
            return;
        }

        if (FolderBrowserTree.fileSystemView.isFileSystem(dir) == false)
        {
            this.setUIEnabled (false);
            return;
        }

        if (FolderBrowserTree.fileSystemView.isDrive(dir) == true)
        {
            this._newDirAction.setEnabled(true);
            this._delAction.setEnabled   (false);
            this._renameAction.setEnabled(false);
            this._okAction.setEnabled    (true);
            return;
        }

        this.setUIEnabled(true);
        return;
    }

    private class MyTreeSelectionListener implements TreeSelectionListener
    {
        public void valueChanged (TreeSelectionEvent ev)
        {
            // The new lead path is the node most recently selected; a null path, as when the
            // selection is cleared, or a node that is not a DirNode leaves the action states
            // unchanged.
            TreePath newPath = ev.getNewLeadSelectionPath();
            if (newPath == null) return;
            if (newPath.getLastPathComponent() instanceof FolderBrowserTree.DirNode == false) return;
            FolderBrowserTree.DirNode node = 
                (FolderBrowserTree.DirNode) newPath.getLastPathComponent();
            File dir = node.getDir();
            FolderBrowser.this.setUIEnabled (dir);
        }
    }

    private class MyTreeWillExpandListener implements TreeWillExpandListener
    {
        public void treeWillCollapse(TreeExpansionEvent ev) throws ExpandVetoException
        {
            //do nothing
        }

        //1st thing to be done
        public void treeWillExpand(TreeExpansionEvent ev) throws ExpandVetoException
        {
            // Runs before the node expands; all actions, OK included, stay off until treeExpanded
            // recomputes them.
            FolderBrowser.this._newDirAction.setEnabled(false);
            FolderBrowser.this._delAction.setEnabled   (false);
            FolderBrowser.this._renameAction.setEnabled(false);
            FolderBrowser.this._okAction.setEnabled    (false);
        }
    }

    private class MyTreeExpansionListener implements TreeExpansionListener
    {
        public void treeCollapsed(TreeExpansionEvent ev)
        {
            //do nothing
        }

        //expand node completed
        public void treeExpanded(TreeExpansionEvent ev)
        {
            // Recomputes from the current selection rather than from the expanded node, since the
            // actions apply to the selection; with no DirNode selected the actions stay off from
            // treeWillExpand.
            if (FolderBrowser.this._tree.getLastSelectedPathComponent() 
                    instanceof FolderBrowserTree.DirNode == false) 
            {
                return;
            }

            File dir = ((FolderBrowserTree.DirNode) FolderBrowser.this._tree.getLastSelectedPathComponent()).getDir();
            FolderBrowser.this.setUIEnabled(dir);
        }
    }

	/**
	 * Context menu for the tree, built from the same action instances as the tool buttons, so its
	 * items enable and disable along with them.
	 */
	private class MyPopupMenu extends MouseAdapter
	{
        private JPopupMenu popupMenu = null;

        public MyPopupMenu()
	    {
	    	super();
            popupMenu = new JPopupMenu();
            
            JMenuItem newDirItem = new JMenuItem(_newDirAction);  // Create New
            Icon newFolderDefault = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Normal");
            Icon newFolderDisabled = WidgetResources.getImageIcon("FolderBrowser.Create.Icon.Disabled");
            newDirItem.setIcon(newFolderDefault);
            newDirItem.setDisabledIcon(newFolderDisabled);
            newDirItem.setText(WidgetResources.getString("FolderBrowser.Create.Action"));
            newDirItem.setToolTipText(WidgetResources.getString("FolderBrowser.Create.Tooltip"));
        	popupMenu.add(newDirItem);
 
        	JMenuItem deleteItem = new JMenuItem(_delAction);   // Delete
            Icon removeDefault = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Normal");
            Icon removeDisabled = WidgetResources.getImageIcon("FolderBrowser.Delete.Icon.Disabled");
            deleteItem.setIcon(removeDefault);
            deleteItem.setDisabledIcon(removeDisabled);
            deleteItem.setText(WidgetResources.getString("FolderBrowser.Delete.Action"));
            deleteItem.setToolTipText(WidgetResources.getString("FolderBrowser.Delete.Tooltip"));
        	popupMenu.add(deleteItem);
        	
           	JMenuItem renameItem = new JMenuItem(_renameAction);  // Rename
            Icon renameDefault = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Normal");
            Icon renameDisabled = WidgetResources.getImageIcon("FolderBrowser.Rename.Icon.Disabled");
           	renameItem.setIcon(renameDefault);
           	renameItem.setDisabledIcon(renameDisabled);
           	renameItem.setText(WidgetResources.getString("FolderBrowser.Rename.Action"));
           	renameItem.setToolTipText(WidgetResources.getString("FolderBrowser.Rename.Tooltip"));
        	popupMenu.add(renameItem);
	    }
        
        /**
         * Shows the menu only for a popup trigger on a tree row; a trigger on empty space, where
         * getPathForLocation returns null, shows nothing.
         */
        public void mouseReleased(MouseEvent e)
        {
        	final Point pt = e.getPoint();
        	Object object = FolderBrowser.this._tree.getComponentAt(pt);
            // getComponentAt returns null when the point lies outside the tree.
            if (object  != null && e.isPopupTrigger()) 
            {
                TreePath  path = FolderBrowser.this._tree.getPathForLocation(pt.x, pt.y);	// selected any path
                if (path != null)
                {
                	// do not change the tree selection while an operation is in process
                	if (!FolderBrowser.this._tree.createNewDirInProcess &&
                			!FolderBrowser.this._tree.nodeExpansionInProcess &&
        					!FolderBrowser.this._tree.renameDirInProcess
        					) 
					{
						// Selecting the clicked row first makes the actions target that directory
						// and lets the selection listener update their enabled states.
						FolderBrowser.this._tree.setSelectionPath(path);
					}
                    // The menu also appears when the selection was left unchanged, and its actions
                    // then apply to the existing selection.
                    this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
        
        /**
         * Popup triggers arrive on press on some platforms and on release on others, so both go
         * through one handler; the isPopupTrigger check keeps an ordinary click from opening the
         * menu.
         */
        public void mousePressed(MouseEvent e) 
        {
            mouseReleased(e);
        }

	}
	
    /**
     * Whether an edit is committed or cancelled, all four actions come back on through the boolean
     * overload, undoing the disable done by the rename and new-directory actions; the selection is
     * not consulted here.
     */
    private class MyCellEditorListener implements CellEditorListener
    {
        public void editingCanceled(ChangeEvent e)
        {    
            FolderBrowser.this.setUIEnabled(true);
        }
        
        public void editingStopped(ChangeEvent e)
        {    
            FolderBrowser.this.setUIEnabled(true);
        }
    }

    private class NewDirectoryAction extends AbstractAction
    {
        public void actionPerformed (ActionEvent event)
        {
        	// Ignores invocations that arrive while the action is disabled, for example during an
        	// expansion or an edit.
        	if (! this.isEnabled()) return;

        	// The disable is queued rather than done now, so it runs after createNewDirectory
        	// returns and overrides any states set by listeners that the call triggers
        	// synchronously.
        	SwingUtilities.invokeLater(new Runnable ()
            {
				public void run ()
				{
					FolderBrowser.this.setUIEnabled(false);
				}
            });
        	FolderBrowser.this._tree.createNewDirectory(null);
        }
    }

    private class DeleteAction extends AbstractAction
    {
    	/**
    	 * The confirmation dialog's first option: it deletes the selected directory and, when the
    	 * tree reports failure, shows a general error placed over the tree.
    	 */
    	private class DeleteButtonAction extends AbstractAction
    	{
    	    private DeleteButtonAction()
    	    {
    	        this.putValue(AbstractAction.NAME, WidgetResources.getString("FolderBrowser.Delete.Action"));  //$NON-NLS-1$
    	        int mnemonicKey = WidgetResources.getMnemonic("FolderBrowser.Delete.Mnemonic"); 
    	        this.putValue(AbstractAction.MNEMONIC_KEY,mnemonicKey);
    	    }

            public void actionPerformed(ActionEvent evt)
            {
            	boolean deleted = FolderBrowser.this._tree.deleteSelectedDirectory();
            	if (deleted == false)
            	{
            		ErrorFactory.showDeleteErrorGeneralFault(FolderBrowser.this._tree);
            	}
            }
    	}

    	/**
    	 * Second option; it only supplies the button label, since choosing it deletes nothing.
    	 */
    	private class CancelButtonAction extends AbstractAction
    	{
    	    private CancelButtonAction()
    	    {
    	        super.putValue(AbstractAction.NAME,WidgetResources.getString("CancelAction_Text"));  //$NON-NLS-1$
    	    }

            public void actionPerformed(ActionEvent evt)
            {
                // does nothing
            }
    	}

        public void actionPerformed (ActionEvent event)
        {
        	if (! this.isEnabled()) return;
        	
           	// New option actions are made on every invocation; only their NAME values reach the
           	// dialog, and deleteAction is run directly below.
           	Action cancelAction = new CancelButtonAction();
        	Action deleteAction = new DeleteButtonAction();

        	// The options are the actions' names; cancel is the initial value, so the confirmation
        	// defaults to not deleting. Choosing the first option runs deleteAction.
        	int choice = JOptionPane.showOptionDialog(
                       FolderBrowser.this._tree, 
                       	new String[] {
                           WidgetResources.getString("FolderBrowser.Delete.Confirmation_title"),        //$NON-NLS-1$
                           WidgetResources.getString("FolderBrowser.Delete.Confirmation_text")},     //$NON-NLS-1$
                       WidgetResources.getString("FolderBrowser.Delete.Action"),                 //$NON-NLS-1$
                       JOptionPane.OK_CANCEL_OPTION,
                       JOptionPane.WARNING_MESSAGE,
                       null,
                       new Object[] {deleteAction.getValue(NAME), cancelAction.getValue(NAME)},
                       cancelAction.getValue(NAME));
        	// choice is 0 only for the delete button; Cancel gives 1 and closing the confirmation
        	// window gives JOptionPane.CLOSED_OPTION (-1), so both leave the directory in place.
        	if (choice == 0) deleteAction.actionPerformed(event);
      	}
    }

    private class RenameAction extends AbstractAction
    {
        public void actionPerformed (ActionEvent event)
        {
        	if (! this.isEnabled()) return;
            
            // A null argument selects the File overload, whose null branch turns off all four
            // actions for the duration of the in-place edit; the cell editor listener turns them
            // back on when it ends.
            FolderBrowser.this.setUIEnabled(null);
            //null selects current selected file from tree
            FolderBrowser.this._tree.renameDirectory(null);
        }
    }

    private class OKAction extends AbstractAction
    {
        private OKAction ()
        {
            super.putValue(AbstractAction.NAME, WidgetResources.getString(
                    "FolderBrowser.Select.Action"));  //$NON-NLS-1$
        }

        public void actionPerformed (ActionEvent event)
        {
            // The dialog is hidden rather than disposed, which returns control to the caller
            // blocked in setVisible(true) and keeps the tree's selection readable.
            FolderBrowser.this.isOkClicked = true;
            FolderBrowser.this.setVisible(false);
        }
    }

    /**
     * Backs the Cancel button; unlike the tool actions and OK, setUIEnabled never disables it.
     */
    private class CancelAction extends AbstractAction
    {
        private CancelAction ()
        {
            super.putValue(AbstractAction.NAME,WidgetResources.getString(
                    "CancelAction_Text"));  //$NON-NLS-1$
        }

        public void actionPerformed (ActionEvent event)
        {
        	FolderBrowser.this.isOkClicked = false;
        	FolderBrowser.this.setVisible(false);
        }
    }

    /**
     * Handles the Escape binding on the tree and closes the dialog the same way Cancel does.
     */
    private class ClosingListener implements ActionListener
    {
    	
    	public void actionPerformed(ActionEvent e)
        {
    		FolderBrowser.this.isOkClicked = false;
    		FolderBrowser.this.setVisible(false);
        }
    }
}
