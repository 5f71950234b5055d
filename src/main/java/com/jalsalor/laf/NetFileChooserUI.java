package com.jalsalor.laf;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.table.PTableHeaderRenderer;
import com.jalsalor.widgets.text.PMandatoryStateHandler;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ScaleUtils;
import com.jalsalor.widgets.util.SystemUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * OrangeTouch look and feel for the <code>javax.swing.JFileChooser</code>.
 * 
 */
public class NetFileChooserUI extends MetalFileChooserUI implements PropertyChangeListener {

    protected JPanel myButtonPanel;
    protected JPanel myControlButtonPanel;
    private JTextField myTextField;
    private JList myFileList;
    private JTable myTable;
    private static boolean theUseBackupFileSystemView = false;

    static {
        String osName = System.getProperty("os.name");
        // The check is a case-insensitive match on both "win" and "2000" in the OS name, so other
        // Windows versions never take the fallback.
        if (osName != null && osName.toLowerCase().contains("win") && osName.toLowerCase().contains("2000")) {
            // On Windows 2000, fall back to a backup file system view if querying the default one fails
            try {
                // The return value is unused; the call only probes whether the default view throws
                // on this system.
                FileSystemView.getFileSystemView().getDefaultDirectory();
            } catch (Exception exc) {
                theUseBackupFileSystemView = true;
            }
        }
    }

    /**
     * Constructs the UI object.
     * 
     * @param aFileChooser the file chooser.
     */
    protected NetFileChooserUI(JFileChooser aFileChooser) {
        super(aFileChooser);
    }

    /**
     * Creates the UI object for the file chooser.
     * 
     * @param c the file chooser for which the UI is created.
     * @return the UI object for the <code>c</code>.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NetFileChooserUI((JFileChooser) c);
    }

    /**
     * Installs the UI to the given file chooser.
     * 
     * @param fc the file chooser.
     */
    @Override
    public void installComponents(JFileChooser fc) {
        // The file system view must be replaced before super.installComponents, which builds its
        // combo and lists from the chooser's current view.
        if (theUseBackupFileSystemView) {
            // use the backup FileSystemView and disable shell folders
            fc.setFileSystemView(new BackupFileSystemView());
            fc.putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
        }
        super.installComponents(fc);
        Component[] c = fc.getComponents();
        // Only the first two children of the chooser get a left inset of 12, and only the first
        // also gets a right inset of 12; this assumes the chooser has at least two children after
        // super.installComponents.
        for (int i = 0; i < 2; i++) {
            if (c[i] instanceof JPanel) {
                ((JPanel)c[i]).setBorder(BorderFactory.createEmptyBorder(0, 12, 0, i == 0 ? 12 : 0));
            }
        }

        // changeLabel runs after the components exist, because it walks the built tree to find the
        // file name field and flag the labels.
        changeLabel(fc);
        this.getBottomPanel().setBorder(new EmptyBorder(1, 12, 12, 12));
        this.getButtonPanel().setLayout(new PButtonRowLayout());
        fc.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));

        JButton approveButton = getApproveButton(fc);
        approveButton.putClientProperty("OrangeTouch.defaultButton", Boolean.TRUE);
        // Any mnemonic set by the superclass is overwritten here, and later dialog type or
        // selection changes reset it again.
        approveButton.setMnemonic(getApproveButtonMnemonic(fc));

        // myFileList is set by createList, which super.installComponents calls, so by now it is
        // normally present.
        if (myFileList != null) {
            myFileList.setLayoutOrientation(JList.VERTICAL);
        }
    }

    /**
     * Creates a directory combo-box model which leaves out shortcuts.
     * 
     * @param fc the file chooser.
     * @return a patched directory combo-box model.
     */
    @Override
    protected DirectoryComboBoxModel createDirectoryComboBoxModel(JFileChooser fc) {
        return new PatchedDirectoryComboBoxModel();
    }

    /**
     * Installs the listeners to the given file chooser.
     * 
     * @param fc the file chooser.
     */
    @Override
    protected void installListeners(JFileChooser fc) {
        super.installListeners(fc);
        // Escape triggers cancelSelection
        InputMap inputMap = fc.getInputMap(JFileChooser.WHEN_IN_FOCUSED_WINDOW);
        // The binding is in the focused-window map, so Escape cancels from any component in the
        // dialog.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelSelection");

        if (myFileList != null) {
            // This listener lets propertyChange force the list back to vertical whenever something
            // else changes its orientation.
            myFileList.addPropertyChangeListener(this);
        }
    }

    /**
     * Uninstalls the listeners from the given file chooser.
     * 
     * @param fc the file chooser.
     */
    @Override
    protected void uninstallListeners(JFileChooser fc) {
        super.uninstallListeners(fc);
        if (myFileList != null) {
            myFileList.removePropertyChangeListener(this);
        }
    }

    /**
     * Creates the details view inside the given file chooser.
     * 
     * @param fc the file chooser.
     * @return the panel of the details view.
     */
    @Override
    protected JPanel createDetailsView(JFileChooser fc) {
        JPanel panel = super.createDetailsView(fc);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        configureDetailsTable(panel);
        return panel;
    }

    /**
     * Creates the list view inside the given file chooser.
     * 
     * @param fc the file chooser.
     * @return the panel of the list view.
     */
    @Override
    protected JPanel createList(JFileChooser fc) {
        JPanel panel = super.createList(fc);
        // Only the first child is checked for a scroll pane; if the layout differs, myFileList
        // stays null and orientation is never enforced.
        if (panel.getComponentCount() > 0 && panel.getComponent(0) instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane)panel.getComponent(0);
            Component view = scroll.getViewport().getView();
            if (view instanceof JList) {
                myFileList = (JList)view;
                myFileList.setLayoutOrientation(JList.VERTICAL);
            }
        }

        panel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        return panel;
    }

    @Override
    protected void addControlButtons() {
        // Bottom panel and button row are stacked vertically in one wrapper placed at the
        // chooser's south edge.
        myControlButtonPanel = new JPanel();
        myControlButtonPanel.setLayout(new BoxLayout(myControlButtonPanel, BoxLayout.Y_AXIS));
        myControlButtonPanel.add(this.getBottomPanel());
        myControlButtonPanel.add(this.getButtonPanel());
        getFileChooser().add(myControlButtonPanel, BorderLayout.SOUTH);
    }

    @Override
    protected void removeControlButtons() {
        if (myControlButtonPanel != null) {
            // Only the button row is removed; the bottom panel stays in the wrapper.
            myControlButtonPanel.remove(this.getButtonPanel());
        }
    }

    @Override
    public JPanel getButtonPanel() {
        // The panel is created lazily once and reused, so every caller gets the same instance.
        if (myButtonPanel == null) {
            myButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 5));
            myButtonPanel.setBorder(PBorderFactory.getButtonBarBorder());
            myButtonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        }
        return myButtonPanel;
    }

    /**
     * The PropertyChangeListener that listens to model changes.
     * 
     * @param fc the JFileChooser for which this listens.
     * @return a <code>PropertyChangeListener</code>, which listens to model changes.
     */
    @Override
    public PropertyChangeListener createPropertyChangeListener(JFileChooser fc) {
        PropertyChangeListener origListener = super.createPropertyChangeListener(fc);
        // The original listener is wrapped so approve button state and mnemonic are adjusted
        // before the default handling runs.
        return new PropertyChangeDecorator(origListener);
    }

    /**
     * Handles property changes.
     * 
     * @param evt the PropertyChangeEvent.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("requiredButMissing".equals(evt.getPropertyName())) {
            // A field flagged as required but missing disables approval; any other value,
            // including null, enables it.
            getApproveButton(getFileChooser()).setEnabled(!Boolean.TRUE.equals(evt.getNewValue()));
        } else if (evt.getSource() == myFileList && "layoutOrientation".equals(evt.getPropertyName())) {
            // The listener is removed during the reset so the resulting layoutOrientation event
            // does not re-enter this branch.
            myFileList.removePropertyChangeListener(this);
            myFileList.setLayoutOrientation(JList.VERTICAL);
            myFileList.addPropertyChangeListener(this);
        } else if (evt.getSource() == myTable && "ancestor".equals(evt.getPropertyName()) && evt.getNewValue() != null && myTable != null) {
            // The row height is scaled once the table gets an ancestor, i.e. when it is added to a
            // visible hierarchy.
            myTable.setRowHeight(ScaleUtils.scale(19));
        }
    }

    private class PropertyChangeDecorator implements PropertyChangeListener {
        PropertyChangeListener myOrigListener;

        public PropertyChangeDecorator(PropertyChangeListener orig) {
            myOrigListener = orig;
        }

        public void propertyChange(PropertyChangeEvent e) {
            JButton approveButton = NetFileChooserUI.this.getApproveButton((JFileChooser)e.getSource());
            // With no file name field found, missing is false and the approve button is only
            // enabled, never disabled, here.
            boolean missing = myTextField != null && Boolean.TRUE.equals(myTextField.getClientProperty("requiredButMissing"));

            if (e.getPropertyName().equals("DialogTypeChangedProperty")) {
                approveButton.setMnemonic(NetFileChooserUI.this.getApproveButtonMnemonic((JFileChooser)e.getSource()));
            }

            if (e.getPropertyName().equals("SelectedFileChangedProperty")) {
                approveButton.setMnemonic(NetFileChooserUI.this.getApproveButtonMnemonic((JFileChooser)e.getSource()));
                // a selected directory enables the approve button even if the file name is missing
                NetFileChooserUI.this.getApproveButton(NetFileChooserUI.this.getFileChooser()).setEnabled(
                        NetFileChooserUI.this.isDirectorySelected() || !missing);
            }

            if (e.getPropertyName().equals("directoryChanged")) {
                approveButton.setEnabled(NetFileChooserUI.this.isDirectorySelected() || !missing);
                // The directory-selected flag is cleared after a directory change, once it has
                // been used for the button state.
                NetFileChooserUI.this.setDirectorySelected(false);
            }

            // The original listener always runs last, even for properties handled above.
            myOrigListener.propertyChange(e);
        }
    }

    /**
     * Finds the JTable in a panel and configures it.
     * 
     * @param cont a container.
     */
    protected void configureDetailsTable(Container cont) {
        // This is a depth-first search that stops at the first JTable found; later tables are left
        // unconfigured.
        for (int idx = 0; idx < cont.getComponentCount(); idx++) {
            Component comp = cont.getComponent(idx);
            if (comp instanceof JTable) {
                myTable = (JTable)comp;
                myTable.addPropertyChangeListener(this);
                myTable.putClientProperty("OrangeTouch.emptyText", WidgetResources.getString("FileChooser.EmptyText"));

                if (SystemUtils.isAfterJava15()) {
                    myTable.putClientProperty("OrangeTouch.tableSortableLook", Boolean.TRUE);
                }

                myTable.setShowHorizontalLines(true);

                TableCellRenderer renderer = myTable.getDefaultRenderer(Object.class);
                if (renderer instanceof JComponent) {
                    ((JComponent)renderer).setPreferredSize(new Dimension(10000, 10000));
                    if (SystemUtils.isAfterJava15()) {
                        myTable.setDefaultRenderer(Object.class, new DelegateFileRenderer(renderer));
                    }
                }

                PTableHeaderRenderer headerRenderer = new PTableHeaderRenderer();
                headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
                // This assumes the table has at least two columns; column 1 gets a right-aligned
                // header.
                myTable.getColumnModel().getColumn(1).setHeaderRenderer(headerRenderer);

                TableCellEditor editor = myTable.getDefaultEditor(File.class);
                if (editor instanceof DefaultCellEditor &&
                        ((DefaultCellEditor)editor).getComponent() instanceof JComponent) {
                    JComponent editorComp = (JComponent)((DefaultCellEditor)editor).getComponent();
                    editorComp.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
                }

                myTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

                myTable.setRowMargin(1);
                myTable.setShowVerticalLines(true);
                // This assumes the table already sits in a parent, such as a viewport; a null
                // background makes the parent inherit its own parent's color.
                myTable.getParent().setBackground(null);
                return;
            } else if (comp instanceof Container) {
                configureDetailsTable((Container)comp);
            }
        }
    }

    // change appropriate JLabels to use proper client property
    private void changeLabel(Container lc) {
        Component[] c = lc.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JLabel) {
                ((JLabel)c[i]).putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
            } else if (c[i] instanceof JTextField) {
                // If several text fields exist, the last one found in traversal order becomes
                // myTextField.
                myTextField = (JTextField)c[i];
                new PMandatoryStateHandler(myTextField);
                myTextField.putClientProperty("mandatoryEntry", Boolean.TRUE);
                myTextField.addPropertyChangeListener(this);
                // The approve button state is set right away from the field's current flag, before
                // any change event arrives.
                getApproveButton(getFileChooser()).setEnabled(
                        !Boolean.TRUE.equals(myTextField.getClientProperty("requiredButMissing")));
            } else if (c[i] instanceof JComboBox) {
                ((JComboBox)c[i]).putClientProperty("JComboBox.isFileChooserCombo", Boolean.TRUE);
            } else if (c[i] instanceof Container) {
                changeLabel((Container)c[i]);
            }

        }

    }

    private static class DelegateFileRenderer implements TableCellRenderer {

        private TableCellRenderer myOriginalRenderer;

        public DelegateFileRenderer(TableCellRenderer renderer) {
            myOriginalRenderer = renderer;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            if (myOriginalRenderer instanceof JComponent) {
                ((JComponent)myOriginalRenderer).putClientProperty("OrangeTouch.isFileChooserRenderer", Boolean.TRUE);
                // The tooltip property is refreshed on every render, so only the cell under the
                // rollover gets the automatic tooltip.
                Boolean b = ComponentUtils.isRolloveredCell(table, row, column);
                ((JComponent)myOriginalRenderer).putClientProperty("OrangeTouch.automaticTooltipEnabled", b);
            }
            return myOriginalRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
        }
    }

    /**
     * Patched model for the combo-box in the file chooser bar, so that no shortcuts (Windows *.lnk files) appear in this combo-box model.
     */
    private final class PatchedDirectoryComboBoxModel extends DirectoryComboBoxModel {
        @Override
        public int getSize() {
            // The filtered list is rebuilt on every call, so the cost is linear in the base model
            // size each time.
            return getElementsWithoutShortcuts().size();
        }

        @Override
        public Object getElementAt(int index) {
            return getElementsWithoutShortcuts().get(index);
        }

        /**
         * Convenient method which collects all the elements of the original model, but filtering out the "unwanted" ones (the shortcuts).
         * 
         * @return the list of the filtered elements in the original model.
         */
        private List<Object> getElementsWithoutShortcuts() {
            List<Object> elementsWithoutShortcuts = new ArrayList<Object>();
            // super refers to the unfiltered base model, so indexes here are the original ones.
            for (int i = 0; i < super.getSize(); i++) {
                Object element = super.getElementAt(i);
                // Shell folders are recognised by class name only, because their type is not
                // public API.
                if (element != null &&
                        element.getClass().getSimpleName().contains("ShellFolder")) {
                    // Use reflection to invoke isLink on the shell folder and skip the element if it is a shortcut.
                    try {
                        Method linkGetter = element.getClass().getMethod("isLink");
                        // setAccessible is needed because the class may not be public even when
                        // the method is.
                        linkGetter.setAccessible(true);
                        Object isLink = linkGetter.invoke(element);
                        if (!Boolean.TRUE.equals(isLink)) {
                            elementsWithoutShortcuts.add(element);
                        }
                    } catch (Exception e) {
                        // Link state unknown, keep the element.
                        elementsWithoutShortcuts.add(element);
                    }
                } else {
                    // Not a shell folder, therefore not a shortcut.
                    elementsWithoutShortcuts.add(element);
                }
            }
            return elementsWithoutShortcuts;
        }

    }

}
