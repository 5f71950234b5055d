/*
 * Hands out shared Swing icons through static getters, each of which passes a fixed key to one
 * private lookup. That lookup keeps a static map from key to icon, so the first request for a key
 * loads it through WidgetResources and later requests return the same cached instance. The class
 * cannot be instantiated, and the map is never cleared.
 */
package com.jalsalor.widgets.icons;

import com.jalsalor.widgets.util.WidgetResources;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * 
 * Getter for common Swing icons.
 *
 */
public class CommonIcons {

    //--------------------------------------------------------------------------
    // Public methods
    //==========================================================================

    public static ImageIcon getAboutIcon() {
        // Like every getter here, this returns the cached object itself rather than a copy, so any
        // change a caller makes to it, such as setImage, is seen by every other user of this key.
        return getIcon("ABOUT");
    }

    public static ImageIcon getCancelIcon() {
        return getIcon("CANCEL");
    }

    /**
     * In the collapse, expand, error, help, home, reset and stopped families, the getter without a
     * numeral uses the key ending in _16, and the numbered getters use the key with the same
     * numeral.
     */
    public static ImageIcon getCollapseAllIcon() {
        return getIcon("COLLAPSE_ALL_16");
    }

    public static ImageIcon getCollapseAll20Icon() {
        return getIcon("COLLAPSE_ALL_20");
    }

    public static ImageIcon getCollapseAll32Icon() {
        return getIcon("COLLAPSE_ALL_32");
    }

    public static ImageIcon getDeleteIcon() {
        return getIcon("DELETE");
    }

    public static ImageIcon getDetailsIcon() {
        return getIcon("DETAILS");
    }

    public static ImageIcon getEditIcon() {
        return getIcon("EDIT");
    }

    /**
     * Takes the _16 key, while getError32Icon below takes ERROR_32; the two are separate cache
     * entries.
     */
    public static ImageIcon getErrorIcon() {
        return getIcon("ERROR_16");
    }

    public static ImageIcon getError32Icon() {
        return getIcon("ERROR_32");
    }

    public static ImageIcon getExpandAllIcon() {
        return getIcon("EXPAND_ALL_16");
    }

    public static ImageIcon getExpandAll20Icon() {
        return getIcon("EXPAND_ALL_20");
    }

    public static ImageIcon getExpandAll32Icon() {
        return getIcon("EXPAND_ALL_32");
    }

    public static ImageIcon getExportIcon() {
        return getIcon("EXPORT");
    }

    public static ImageIcon getFailedIcon() {
        return getIcon("FAILED");
    }

    public static ImageIcon getFilterIcon() {
        return getIcon("FILTER");
    }
    
    public static ImageIcon getFolderOpenIcon() {
        return getIcon("FOLDER_OPEN");
    }
    
    public static ImageIcon getFolderClosedIcon() {
        return getIcon("FOLDER_CLOSED");
    }

    /**
     * Three help getters exist, using the _48, _24 and _16 keys.
     */
    public static ImageIcon getHelp48Icon() {
        return getIcon("HELP_48");
    }

    public static ImageIcon getHelp24Icon() {
        return getIcon("HELP_24");
    }

    public static ImageIcon getHelpIcon() {
        return getIcon("HELP_16");
    }

    public static ImageIcon getHomeIcon() {
        return getIcon("HOME_16");
    }

    public static ImageIcon getHome24Icon() {
        return getIcon("HOME_24");
    }
    
    public static ImageIcon getIdleIcon() {
        return getIcon("IDLE");
    }

    public static ImageIcon getImportIcon() {
        return getIcon("IMPORT");
    }

    public static ImageIcon getInfo32Icon() {
        return getIcon("INFO_32");
    }

    public static ImageIcon getInfoIcon() {
        return getIcon("INFO_16");
    }

    public static ImageIcon getLicenceInfoIcon() {
        return getIcon("LICENCE_INFO");
    }

    public static ImageIcon getLogoutIcon() {
        return getIcon("LOGOUT");
    }

    public static ImageIcon getOkIcon() {
        return getIcon("OK");
    }

    public static ImageIcon getPartlyOkIcon() {
        return getIcon("PARTLY_OK");
    }

    public static ImageIcon getPrint32Icon() {
        return getIcon("PRINT_32");
    }
    
    /**
     * Works like the other getters; only the brace placement differs.
     */
    public static ImageIcon getPrint20Icon()
    {
        return getIcon("PRINT_20");
    }

    public static ImageIcon getPrintIcon() {
        return getIcon("PRINT_16");
    }

    /**
     * Both print-orientation keys end in _17, unlike the _16/_20/_32 keys used elsewhere.
     */
    public static ImageIcon getPrintPortraitIcon() {
        return getIcon("PRINT_PORTRAIT_17");
    }

    public static ImageIcon getPrintLandscapeIcon() {
        return getIcon("PRINT_LANDSCAPE_17");
    }

    public static ImageIcon getReset32Icon() {
        return getIcon("RESET_32");
    }

    public static ImageIcon getReset20Icon() {
        return getIcon("RESET_20");
    }

    public static ImageIcon getResetIcon() {
        return getIcon("RESET_16");
    }

    public static ImageIcon getProgressCompletedWithErrorsIcon() {
        return getIcon("PROGRESS_COMPLETED_WITH_ERRORS");
    }

    /**
     * The key is PROGRESS_COMPLETED_FAILED, not the PROGRESS_FAILED the method name suggests, so
     * the resource must exist under that longer name.
     */
    public static ImageIcon getProgressFailedIcon() {
        return getIcon("PROGRESS_COMPLETED_FAILED");
    }

    public static ImageIcon getProgressOngoingIcon() {
        return getIcon("PROGRESS_ONGOING");
    }

    public static ImageIcon getProgressSkippedIcon() {
        return getIcon("PROGRESS_SKIPPED");
    }

    public static ImageIcon getProgressSuccessIcon() {
        return getIcon("PROGRESS_SUCCESS");
    }

    public static ImageIcon getProgressUpcomingIcon() {
        return getIcon("PROGRESS_UPCOMING");
    }
    
    public static ImageIcon getRedoIcon() {
        return getIcon("REDO");
    }
    
    public static ImageIcon getRefreshIcon() {
        return getIcon("REFRESH");
    }

    public static ImageIcon getStopped32Icon() {
        return getIcon("STOPPED_32");
    }

    public static ImageIcon getStopped20Icon() {
        return getIcon("STOPPED_20");
    }

    /**
     * Four stopped getters exist (_32, _20, _16 and _12), and the one without a numeral maps to
     * _16.
     */
    public static ImageIcon getStoppedIcon() {
        return getIcon("STOPPED_16");
    }

    public static ImageIcon getStopped12Icon() {
        return getIcon("STOPPED_12");
    }

    public static ImageIcon getUndoIcon() {
        return getIcon("UNDO");
    }

    public static ImageIcon getWarningIcon() {
        return getIcon("WARNING");
    }

    public static ImageIcon getWarning32Icon() {
        return getIcon("WARNING_32");
    }

    public static ImageIcon getExitIcon() {
        return getIcon("EXIT");
    }

    public static ImageIcon getExit32Icon() {
        return getIcon("EXIT_32");
    }

    public static ImageIcon getConnectedIcon() {
        return getIcon("CONNECTED");
    }
    
    public static ImageIcon getNotConnectedIcon() {
        return getIcon("NOT_CONNECTED");
    }

    public static ImageIcon getMoveUpIcon() {
        return getIcon("MOVE_UP");
    }

    public static ImageIcon getMoveDownIcon() {
        return getIcon("MOVE_DOWN");
    }

    public static ImageIcon getSaveAsIcon() {
        return getIcon("SAVE_AS");
    }
    
    /**
     * This getter and the two below it still use the same cached lookup.
     */
    public static ImageIcon getSaveIcon() {
    	return getIcon("SAVE");
    }
    
    public static ImageIcon getCopyIcon() {
    	return getIcon("COPY");
    }
    
    public static ImageIcon getClearFilterIcon() {
    	return getIcon("CLEAR_FILTER");
    }

    //--------------------------------------------------------------------------
    // Private fields
    //==========================================================================
    
    /**
     * Cache for icons 
     */
    private static Map<String, ImageIcon> theIconCache = new HashMap<String, ImageIcon>();

    //--------------------------------------------------------------------------
    // Private methods
    //==========================================================================

    /**
     * Retrieve icon and if not found store, create with name and store to cache map
     * @param key
     * @return the icon
     */
    private static ImageIcon getIcon(final String key)
    {
    	// A HashMap lookup for a key not yet loaded yields null, which sends control to the load
    	// branch below.
    	ImageIcon imageIcon = theIconCache.get(key);
    	
        // A null value stored earlier also counts as a miss here, so a key whose load returned
        // null is asked of WidgetResources again on every call.
        if (imageIcon == null)
        {
        	// The key string passes to WidgetResources unchanged; how it is resolved to an image
        	// lies there.
        	imageIcon = WidgetResources.getImageIcon(key);
        	// Stores the loaded result, even a null one, so the next call for a key that loaded
        	// successfully skips WidgetResources.
        	theIconCache.put(key, imageIcon);
        }
        
        // Either the cached instance or the one just loaded; for a key that has loaded
        // successfully, repeated calls return the identical object.
        return imageIcon;
    }

    //--------------------------------------------------------------------------
    // Constructor
    //==========================================================================

    private CommonIcons() {

    }

}
