/*
 * Opens a window of fixed help text on the tools, menus and shortcut keys, in a read-only
 * scrollable text area that pack sizes to fit the text.
 */
package quasaRex.adevgen.matchingchecker;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A window of short help on the tools, the menus and their keys.
 */
public class QuickHelp extends JFrame
{
    /**
     * This is plain text laid out by its own newlines and leading spaces. The keys it lists are
     * only words, not bindings, so a change to a shortcut needs a matching edit to this text.
     */
    private static final String HELP =
        "Tools (upper tool bar)\n"
        + "  Draw: choose a layer as Current, then drag on the canvas to draw a rectangle.\n"
        + "  Edit: drag a rectangle to move it, or its bottom-right corner to resize it.\n"
        + "  Cut: click a rectangle to delete it.\n"
        + "  Zoom In / Zoom Out: click the canvas to double / halve the zoom.\n\n"
        + "File\n"
        + "  New (N), Add Device (A): place a .dts device template with a click,\n"
        + "  Save (S): rectangles as text, Save As GDSII (G), Exit (Ctrl+X)\n"
        + "Option\n"
        + "  Fill Rectangles (Ctrl+R), Show Grid, Scaling Factor\n"
        + "Tools\n"
        + "  Matching Wizard (W), Read GDSII, Go To (Ctrl+G)\n"
        + "Component\n"
        + "  New Component (Ctrl+N), Move Component (Ctrl+M),\n"
        + "  Show Component (Ctrl+S), Component List (Ctrl+L)\n\n"
        + "N, A, S, G and W fire without a modifier.\n"
        + "In the Components list a double-click makes a component current,\n"
        + "and Delete removes its rectangles.";

    public QuickHelp()
    {
        super("Quick Help");
        JTextArea text = new JTextArea(HELP);
        // Non-editable text can still be selected and copied, but not changed.
        text.setEditable(false);
        add(new JScrollPane(text));
        pack();
    }
}
