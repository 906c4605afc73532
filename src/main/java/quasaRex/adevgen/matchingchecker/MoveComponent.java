/*
 * A small dialog with X and Y fields, shared by two commands chosen by mode. MODE_MOVE shifts the
 * app's current component so that its bounding box's left and top land at X, Y. MODE_GOTO sets the
 * app's horizontal and vertical scroll bars to X and Y. Either way the app is refreshed and the
 * dialog closes, while invalid input shows an error and keeps the dialog open.
 */
package quasaRex.adevgen.matchingchecker;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Asks for X and Y. Mode 1 moves the current component so that its left and top come there; mode
 * 2 scrolls the view there.
 */
public class MoveComponent extends JDialog
{
    public static final int MODE_MOVE = 1;
    public static final int MODE_GOTO = 2;
    private DocumentsHolder app;
    private int mode;
    private JTextField txtX = new JTextField();
    private JTextField txtY = new JTextField();

    public MoveComponent(DocumentsHolder app, int mode)
    {
        // Any mode other than MODE_MOVE gets the Go To title and, in btnOkActionPerformed, the
        // scroll-bar behaviour.
        super(app, mode == MODE_MOVE ? "Move Component" : "Go To");
        this.app = app;
        this.mode = mode;
        setLayout(new GridLayout(3, 2));
        add(new JLabel("X"));
        add(txtX);
        add(new JLabel("Y"));
        add(txtY);
        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        add(btnOk);
        // Pressing Enter in either field presses OK.
        getRootPane().setDefaultButton(btnOk);
        pack();
        setLocationRelativeTo(app);
    }

    private void btnOkActionPerformed(ActionEvent evt)
    {
        int x, y;
        try
        {
            x = Integer.parseInt(txtX.getText().trim());
            y = Integer.parseInt(txtY.getText().trim());
        } catch (NumberFormatException e)
        {
            JOptionPane.showMessageDialog(this, "X and Y must be whole numbers", getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (mode == MODE_MOVE)
        {
            // The target becomes a shift: with left 10 and top 20, entering 50, 60 moves every
            // rectangle by 40, 40 through move, which also recomputes the bounds.
            app.currentComponent.move(x - app.currentComponent.left, y - app.currentComponent.top);
        }
        else
        {
            app.jscHorizontal.setValue(x);
            app.jscVertical.setValue(y);
        }
        app.refresh();
        dispose();
    }
}
