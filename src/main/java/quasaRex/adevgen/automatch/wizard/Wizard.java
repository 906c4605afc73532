/*
 * Collects the device count, the device width and height and an arrangement matrix from a small
 * form, then passes them to DocumentsHolder.getDefaultApp().autoGenerate. Nothing happens until
 * Generate is pressed. btnGenerateActionPerformed parses all four inputs first. Only when every
 * one is a whole number does it close the form and start the generation, so a bad entry leaves the
 * form open with what was typed.
 */
package quasaRex.adevgen.automatch.wizard;

import quasaRex.adevgen.matchingchecker.DocumentsHolder;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Asks for the number of device types, their width and height in lambda and the arrangement
 * matrix, and hands them on to DocumentsHolder.autoGenerate.
 */
public class Wizard extends JFrame
{
    private JTextField txtNumber = new JTextField();
    private JTextField txtWidth = new JTextField();
    private JTextField txtHeight = new JTextField();
    /**
     * Four rows by twenty columns is only the starting size; the scroll pane lets the matrix grow
     * past it.
     */
    private JTextArea txtMatrix = new JTextArea(4, 20);

    public Wizard()
    {
        super("Matching Wizard");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel pnFields = new JPanel(new GridLayout(4, 2));
        pnFields.add(new JLabel("Number of devices"));
        pnFields.add(txtNumber);
        pnFields.add(new JLabel("Device width (lambda)"));
        pnFields.add(txtWidth);
        pnFields.add(new JLabel("Device height (lambda)"));
        pnFields.add(txtHeight);
        pnFields.add(new JLabel("Matrix (a row a line):"));
        add(pnFields, BorderLayout.NORTH);
        add(new JScrollPane(txtMatrix), BorderLayout.CENTER);
        JButton btnGenerate = new JButton("Generate");
        btnGenerate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGenerateActionPerformed(evt);
            }
        });
        add(btnGenerate, BorderLayout.SOUTH);
        pack();
    }

    private void btnGenerateActionPerformed(ActionEvent evt)
    {
        int number, width, height;
        int[][] matrix;
        try
        {
            number = Integer.parseInt(txtNumber.getText().trim());
            width = Integer.parseInt(txtWidth.getText().trim());
            height = Integer.parseInt(txtHeight.getText().trim());
            // The text is trimmed, then split on line breaks together with the whitespace around
            // them, so rows carry no outer spaces and blank lines between rows vanish; rows may
            // differ in length, giving a jagged array, e.g. "1 2\n3" gives {{1, 2}, {3}}.
            String[] rows = txtMatrix.getText().trim().split("\\s*\\n\\s*");
            matrix = new int[rows.length][];
            for (int i = 0; i < rows.length; i++)
            {
                String[] cells = rows[i].split("\\s+");
                matrix[i] = new int[cells.length];
                for (int j = 0; j < cells.length; j++)
                {
                    matrix[i][j] = Integer.parseInt(cells[j]);
                }
            }
        } catch (NumberFormatException e)
        {
            // An empty matrix also ends up here, because it leaves one empty cell that parseInt
            // rejects.
            JOptionPane.showMessageDialog(this, "Each field must hold whole numbers", getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The form is closed first, and autoGenerate then runs on the event thread with the parsed
        // values.
        dispose();
        DocumentsHolder.getDefaultApp().autoGenerate(matrix, number, width, height);
    }

    /**
     * Opens the form by itself, without the main window.
     */
    public static void main(String[] args)
    {
        new Wizard().setVisible(true);
    }
}
