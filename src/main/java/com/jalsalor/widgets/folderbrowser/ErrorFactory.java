package com.jalsalor.widgets.folderbrowser;

import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Error messages of the folder browser, shown as modal error dialogs over the given component.
 */
public final class ErrorFactory
{
    /**
     * The class only holds static helpers and is never instantiated.
     */
    private ErrorFactory()
    {
    }

    /**
     * Tells the user that the selected folder could not be deleted.
     * @param parent the component the dialog is shown over
     */
    public static void showDeleteErrorGeneralFault(Component parent)
    {
        showError(parent, "FolderBrowser.Delete.Error_text");    //$NON-NLS-1$
    }

    /**
     * Tells the user that a new folder could not be created.
     * @param parent the component the dialog is shown over
     */
    public static void showCreateErrorGeneralFault(Component parent)
    {
        showError(parent, "FolderBrowser.Create.Error_text");    //$NON-NLS-1$
    }

    /**
     * Tells the user that the folder could not be renamed.
     * @param parent the component the dialog is shown over
     */
    public static void showRenameErrorGeneralFault(Component parent)
    {
        showError(parent, "FolderBrowser.Rename.Error_text");    //$NON-NLS-1$
    }

    private static void showError(Component parent, String textKey)
    {
        // The dialog is modal and returns only once the user closes it. Both texts come from
        // WidgetResources by key.
        JOptionPane.showMessageDialog(parent, WidgetResources.getString(textKey),
                WidgetResources.getString("FolderBrowser.Error_title"), JOptionPane.ERROR_MESSAGE);    //$NON-NLS-1$
    }
}
