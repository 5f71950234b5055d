/*
 * Installs the Net look and feel on the main thread, then builds and shows a demo window on the
 * event dispatch thread. The window has a File menu, a left-aligned form with a text field, a
 * password field and two buttons, a text area beside the form in a split pane, and a progress bar
 * along the bottom.
 */
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Installs the Net look and feel, then opens a frame with a few standard components.
 */
public class NetExample {

    public static void main(String[] args) throws Exception {
        // The look and feel goes in before the first component is created.
        UIManager.setLookAndFeel(new NetLookAndFeel());
        // Swing components are built and shown on the event dispatch thread; main returns as soon
        // as this task is queued.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Net look and feel");
            JMenuBar menuBar = new JMenuBar();
            JMenu file = new JMenu("File");
            file.add("Open");
            file.addSeparator();
            // JMenu.add(String) returns the new JMenuItem, so the listener can be attached in the
            // same expression.
            file.add("Exit").addActionListener(e -> frame.dispose());
            menuBar.add(file);
            frame.setJMenuBar(menuBar);

            JPanel form = new JPanel(new FlowLayout(FlowLayout.LEFT));
            form.add(new JTextField("Text field", 12));
            form.add(new JPasswordField("secret", 8));
            JButton ok = new JButton("OK");
            form.add(ok);
            form.add(new JButton("Cancel"));
            // Pressing Enter in a focused component of this frame fires OK.
            frame.getRootPane().setDefaultButton(ok);

            JProgressBar progress = new JProgressBar(0, 100);
            progress.setValue(40);
            // With value 40 in the range 0 to 100, the painted string is "40%".
            progress.setStringPainted(true);

            JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, form,
                    new JScrollPane(new JTextArea("A text area", 8, 20)));
            frame.add(split, BorderLayout.CENTER);
            frame.add(progress, BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            // pack gives the frame its preferred size first, and setLocationRelativeTo(null) uses
            // that size to centre it on screen.
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
