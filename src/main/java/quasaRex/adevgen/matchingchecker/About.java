/*
 * Shows the program's name in a padded, centred label with a Close button under it that disposes
 * the dialog.
 */
package quasaRex.adevgen.matchingchecker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The About dialog, naming the program.
 */
public class About extends JDialog
{
    public About(JFrame parent, boolean modal)
    {
        // The caller decides through modal whether the open dialog blocks input to the parent
        // frame.
        super(parent, "About", modal);
        JLabel lblName = new JLabel("F~ CompSynth: VLSI Component Synthesizer and Distributor", SwingConstants.CENTER);
        lblName.setBorder(BorderFactory.createEmptyBorder(30, 20, 30, 20));
        add(lblName, BorderLayout.CENTER);
        JButton btnClose = new JButton("Close");
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        add(btnClose, BorderLayout.SOUTH);
        pack();
        // Passing null centres the dialog on the screen rather than on the parent.
        setLocationRelativeTo(null);
    }
}
