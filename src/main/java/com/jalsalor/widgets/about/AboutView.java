package com.jalsalor.widgets.about;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class AboutView extends PPanel {

    protected Font myBigFont;
    protected Font myMediumFont;
    protected Font mySmallFont;
    protected AboutBoxModel myModel;

    /**
     * handleFontSize must run before buildUI, or the labels would get null fonts.
     */
    public AboutView(AboutBoxController controller) {
        myModel = controller.getModel();
        handleFontSize(NetLookAndFeel.getFontSizeIncrement());
        buildUI();
    }

    protected void buildUI() {
        setLayout(new GridBagLayout());
        setPanelType(ClientProperties.PANEL_USER_FOREGROUND);

        PLabel myBackgroundLabel = new PLabel(WidgetResources.getImageIcon("Background_Icon"));
        myBackgroundLabel.setVerticalAlignment(PLabel.BOTTOM);
        myBackgroundLabel.setHorizontalAlignment(PLabel.RIGHT);
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The data panel and the background label share cell (0,0). The data panel is added first,
        // so it is painted on top, and because it is non-opaque the image shows through.
        add(buildDataPanel(), gbc);
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        add(myBackgroundLabel, gbc);
        gbc.gridy++;
        add(buildApplicationPanel(), gbc);
        setFocusable(true);
    }

    protected PPanel buildDataPanel() {
        PPanel dataPanel = new PPanel(new GridBagLayout());
        dataPanel.setOpaque(false);
        PLabel logoLabel = new PLabel();
        logoLabel.setOpaque(false);
        // With no COMPANY_LOGO key, the logo falls back to the bundled CompanyLogo_Icon resource.
        if (myModel.hasProperty(AboutBoxModel.COMPANY_LOGO)) {
            logoLabel.setIcon((Icon) myModel.getProperty(AboutBoxModel.COMPANY_LOGO));
        } else {
            logoLabel.setIcon(WidgetResources.getImageIcon("CompanyLogo_Icon"));
        }

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(24, 0, 0, 24);
        dataPanel.add(logoLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        // Column 0 spans rows 1 to 10, and the 184-pixel horizontal and vertical struts in that
        // cell keep the icon area at least 184 by 184.
        gbc.gridheight = 10;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        dataPanel.add(Box.createHorizontalStrut(184), gbc);
        dataPanel.add(Box.createVerticalStrut(184), gbc);
        if (myModel.hasProperty(AboutBoxModel.APPLICATION_ICON)) {
            PLabel icon = new PLabel((Icon) myModel.getProperty(AboutBoxModel.APPLICATION_ICON));
            icon.setVerticalAlignment(PLabel.BOTTOM);
            gbc.insets = new Insets(0, 24, 24, 24);
            dataPanel.add(icon, gbc);
        }

        // An empty label with weight 1 at (1,1) takes all extra space and pushes the text rows to
        // the bottom. The weights are reset right after, so only this filler grows.
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.insets = new Insets(0, 0, 0, 24);
        dataPanel.add(new JLabel(), gbc);
        gbc.weighty = 0;
        gbc.weightx = 0;
        if (myModel.hasProperty(AboutBoxModel.PRODUCT_FAMILY)) {
            PLabel familyLabel = new PLabel((String) myModel.getProperty(AboutBoxModel.PRODUCT_FAMILY));
            familyLabel.setFont(myMediumFont);
            familyLabel.setForeground(NetTheme.COLOR_GRAY_3);
            // Each optional row increments gridy, so missing rows leave no gaps; the most rows
            // used are 2 to 6, inside the icon's span.
            gbc.gridy++;
            dataPanel.add(familyLabel, gbc);
        }
        if (myModel.hasProperty(AboutBoxModel.APPLICATION_NAME)) {
            String applicationName = (String) myModel.getProperty(AboutBoxModel.APPLICATION_NAME);
            PLabel applicationLabel = new PLabel(applicationName);
            applicationLabel.setFont(myBigFont);
            applicationLabel.setForeground(NetTheme.COLOR_GRAY_3);
            gbc.gridy++;
            dataPanel.add(applicationLabel, gbc);
        }
        if (myModel.hasProperty(AboutBoxModel.VERSION)) {

            StringBuffer version = new StringBuffer();
            // With version 2.1 and build 345, the formatted version text is followed by " (345)".
            // A null or empty build number adds nothing, and a non-String build number fails the
            // cast.
            Object[] arguments = {myModel.getProperty(AboutBoxModel.VERSION)};
            version.append(MessageFormat.format(WidgetResources.getString("AboutBox.Version_Text"), arguments));
            if (myModel.hasProperty(AboutBoxModel.BUILD_NUMBER) && myModel.getProperty(AboutBoxModel.BUILD_NUMBER) != null && !((String) myModel.getProperty(AboutBoxModel.BUILD_NUMBER)).equals("")) {
                version.append(" (").append((String) myModel.getProperty(AboutBoxModel.BUILD_NUMBER)).append(")");
            }

            PLabel versionLabel = new PLabel(version.toString());
            versionLabel.setFont(mySmallFont);
            versionLabel.setForeground(NetTheme.COLOR_GRAY_3);
            gbc.gridy++;
            dataPanel.add(versionLabel, gbc);
        }
        if (myModel.hasProperty(AboutBoxModel.COPYRIGHT_TEXT)) {
            PLabel symbol = new PLabel(WidgetResources.getString("AboutBox.Copyright_Symbol") + " ");
            symbol.setForeground(NetTheme.COLOR_GRAY_6);
            symbol.setFont(myMediumFont);
            // String concatenation turns a missing year or company into the text null.
            String text = myModel.getProperty(AboutBoxModel.COPYRIGHT_YEAR) + " " + myModel.getProperty(AboutBoxModel.COPYRIGHT_COMPANY);
            PLabel copyYearAndCompany = new PLabel(text);
            copyYearAndCompany.setForeground(NetTheme.COLOR_GRAY_6);
            copyYearAndCompany.setFont(mySmallFont);

            PPanel copyRight = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            copyRight.setOpaque(false);
            copyRight.add(symbol);
            copyRight.add(copyYearAndCompany);
            gbc.gridy++;
            gbc.insets = new Insets(24, 0, 0, 24);
            dataPanel.add(copyRight, gbc);

            PLabel copyRights = new PLabel((String) myModel.getProperty(AboutBoxModel.COPYRIGHT_TEXT));
            copyRights.setHorizontalAlignment(PLabel.LEFT);
            copyRights.setFont(mySmallFont);
            copyRights.setForeground(NetTheme.COLOR_GRAY_6);
            gbc.gridy++;
            gbc.insets = new Insets(0, 0, 21, 24);
            dataPanel.add(copyRights, gbc);
        }
        return dataPanel;
    }

    protected Component buildApplicationPanel() {


        // DEVELOPER_MODE must be present and true; a null value throws on unboxing. PLUGINS must
        // then hold a non-null List, and an empty list falls through to the strut.
        if (myModel.hasProperty(AboutBoxModel.DEVELOPER_MODE) && (Boolean) myModel.getProperty(AboutBoxModel.DEVELOPER_MODE) && !((List) myModel.getProperty(AboutBoxModel.PLUGINS)).isEmpty()) {
            PPanel applicationDetailsArea = new PPanel(new GridBagLayout());
            applicationDetailsArea.setPanelType(ClientProperties.PANEL_USER_FOREGROUND);

            GridBagConstraints detailsGbc = new GridBagConstraints();
            detailsGbc.gridx = 0;
            detailsGbc.gridy = 0;
            detailsGbc.insets = new Insets(8, 12, 6, 24);

            List pluginList = ((List) myModel.getProperty(AboutBoxModel.PLUGINS));
            // Each plugin fills one row with its name, its version, and its release date
            // right-aligned in parentheses. Rows start at gridy 1, and only the first row gets the
            // 8-pixel top inset.
            for (int i = 0; i < pluginList.size(); i++) {
                Map pluginDesc = (Map) pluginList.get(i);
                detailsGbc.gridy++;
                detailsGbc.gridx = 0;
                detailsGbc.anchor = GridBagConstraints.NORTHWEST;
                detailsGbc.weightx = 0.33;
                applicationDetailsArea.add(PLabel.createValueText((String) pluginDesc.get(AboutBoxModel.APPLICATION_NAME)), detailsGbc);
                detailsGbc.gridx = 1;
                applicationDetailsArea.add(PLabel.createValueText((String) pluginDesc.get(AboutBoxModel.VERSION)), detailsGbc);
                detailsGbc.gridx = 2;
                detailsGbc.anchor = GridBagConstraints.NORTHEAST;
                applicationDetailsArea.add(PLabel.createValueText("(" + pluginDesc.get(AboutBoxModel.RELEASE_DATE) + ")"), detailsGbc);
                detailsGbc.insets = new Insets(0, 12, 6, 24);
            }
            final JScrollPane pane = new JScrollPane(applicationDetailsArea);
            pane.setBackground(Color.black);
            pane.setViewportBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));

            // The width matches the 500-pixel strut in the else branch, so the panel width is the
            // same either way.
            pane.setPreferredSize(new Dimension(500, 75));

            return pane;
        } else {
            return Box.createHorizontalStrut(500);
        }
    }

    protected void handleFontSize(int fontSizeIncrement) {
        Font defaultFont = NetLookAndFeel.getUserTextFont();
        myBigFont = defaultFont.deriveFont(Font.BOLD, 18 + fontSizeIncrement);
        myMediumFont = defaultFont.deriveFont(Font.PLAIN, 12 + fontSizeIncrement);
        mySmallFont = defaultFont.deriveFont(Font.PLAIN, 10 + fontSizeIncrement);
    }

}
