package com.jalsalor.widgets.hyperlink;

import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Default Hyperlink implementation
 * 
 */
public class Hyperlink extends JButton implements ActionListener {

	private static final Border DEFAULT_ICON_BORDER = BorderFactory.createEmptyBorder(2,2,3,2);
	private static final Border DEFAULT_BORDER = BorderFactory.createEmptyBorder();
	private static final String uiClassID = "LinkUI";
	private boolean myIsVisitsRemembered = false;	
	private boolean myLinkVisited = false;
	private URL myURL = null;
	
	static {
	    // Registers the UI class under the ID returned by getUIClassID, so UIManager.getUI(this)
	    // in updateUI resolves to HyperlinkUI. This runs once at class load, before any
	    // constructor can call updateUI.
	    UIManager.put(uiClassID, HyperlinkUI.class.getName());
	}

	/**
	 * Constructor
	 */
	public Hyperlink(){
		// The cast selects the String constructor; a bare null would be ambiguous with the Action
		// constructor.
		this((String) null);
	}

	/**
	 * Constructor
	 * @param action
	 */
	public Hyperlink(Action action){
		this((String) null);
		setAction(action);
	}

	/**
	 * Constructor
	 * @param text
	 * @param URL
	 */
	public Hyperlink(String text, URL URL){
		this(text);
		setURL(URL);
	}

	/**
	 * Constructor
	 * @param text
	 */
	public Hyperlink(String text){
		// The JButton constructor already installs the UI through updateUI. The settings below
		// then override the defaults it applied.
		super(text);
		setIconTextGap(3);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setForeground(Color.BLUE);
		setDefaultCapable(false);
		setBorder(DEFAULT_BORDER);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setRolloverEnabled(true);
		// The link listens to its own clicks, so every click marks it visited and opens the URL.
		addActionListener(this);
	}

	/**
	 * Constructor
	 * @param text
	 * @param icon
	 */
	public Hyperlink(String text, Icon icon){
		this(text);
		setIcon(icon);
	}

	public void setUI(HyperlinkUI newUI){
	    super.setUI(newUI);
	}

	public String getUIClassID(){
		return uiClassID;
	}

	/**
	 * This method sets link's Look&Feel. 
	 * It will be necessary to use in the case 
	 * that dynamical Look&Feel changes will happen.
	 */
	public void updateUI(){
	    setUI((HyperlinkUI)UIManager.getUI(this));
	}
	
	/**
	 * Sets Page/File URL
	 * @param URL
	 */
	public void setURL(URL URL)
	{
		URL oldURL = myURL;
		myURL = URL;
		// Listeners are told only when a URL was set before. The first setURL after null fires
		// nothing, and an equal old and new URL still fires.
		if (oldURL != null){

			PropertyChangeEvent pce =
				new PropertyChangeEvent(
					this,
					"url changed",
					oldURL,
					URL);
			PropertyChangeListener[] changeListeners = getPropertyChangeListeners();
			for (int i = 0; i < changeListeners.length; i++){
				changeListeners[i].propertyChange(pce);
			}
		}
	}
	
	/**
	 * Returns saved URL
	 * @return
	 */
	public URL getURL(){
		return myURL;
	}

	/**
	 * Opens current URL in the Web Browser
	 * @return
	 */
	public boolean openURL()
	{
		// With no URL nothing is opened and the visited flag is left unchanged.
		if (myURL==null) return false;
		
		boolean state = false;
		
		state = SystemUtils.openInBrowser(myURL);
		
		if (state){
		   // Visited is set only when the browser call reports success.
		   myLinkVisited = true;
		}
		return state;
	}

	
	/**
	 *Enables of disables remmbering from user 
	 *of already visited link
	 */
	public void setVisitsRemembered(boolean remember) {
		myIsVisitsRemembered = remember;
		if (remember == false){
			// Turning remembering off resets the colour at once. Turning it on changes nothing
			// until the next click.
			setForeground(Color.BLUE);
		}
	}

	/**
	 * Returns true if remember function is enabled
	 */
	public boolean isVisitsRemembered() {
		return myIsVisitsRemembered;
	}
	
	/**
	 *Sets the "link visited" property
	 */
	public void setLinkVisited(boolean aFlag){
		// This does not repaint or recolour; the colour changes only in actionPerformed or
		// setVisitsRemembered.
		myLinkVisited = aFlag;
	}
    
	/**
	 * Checks if this Link was already visited by user
	 */
    public boolean isLinkVisited(){
    	return myLinkVisited;
    }
	
	/**
	 * Adjust border depending to its intention
	 * @param action
	 */
	protected void configurePropertiesFromAction(Action action) {
		super.configurePropertiesFromAction(action);
		
		//Adjust border depending to its intention
		Border currentBorder = getBorder();
		// EmptyBorder equality is identity, so only the two shared defaults get replaced. A border
		// set by the caller is kept.
		if (!DEFAULT_BORDER.equals(currentBorder) && !DEFAULT_ICON_BORDER.equals(currentBorder)) {
			return;
		}
		
		if (action != null && action.getValue(Action.SMALL_ICON) != null) {
			setBorder(DEFAULT_ICON_BORDER);

		} else {
			setBorder(DEFAULT_BORDER);
		}
	}

	/**
	 * Notified, when the link is clicked
	 * @param event
	 */
	public void actionPerformed(ActionEvent event){
	
		// The flag is set before the test, so the colour here depends only on whether visits are
		// remembered.
		myLinkVisited = true;
		
		//Verify, if the visit was already done. If yes, so color the link differently.
		if (myIsVisitsRemembered && myLinkVisited){
			setForeground(Color.DARK_GRAY);
		} else {
			setForeground(Color.BLUE);
		}	
		
		//Open links URL, if defined
		if (myURL != null){
			// openURL sets the visited flag again only if the browser call succeeds.
			openURL();
		}		
	}
}
