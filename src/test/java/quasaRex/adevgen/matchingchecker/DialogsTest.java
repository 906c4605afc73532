/*
 * Drives the editor's dialogs end to end through Gui: placing a device script, the scaling factor,
 * saving to and reading back GDSII, the matching wizard, and moving, showing, listing and going to
 * a component. Each test starts a fresh editor and closes every window afterwards, and most checks
 * read the resulting rectangles on the layers.
 */
package quasaRex.adevgen.matchingchecker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quasaRex.adevgen.matchingchecker.DrawingTest.assertRect;
import static quasaRex.adevgen.matchingchecker.DrawingTest.only;
import static quasaRex.adevgen.matchingchecker.DrawingTest.shows;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DialogsTest
{
    private DocumentsHolder app;

    @Before
    public void setUp() throws Exception
    {
        app = Gui.start();
    }

    @After
    public void tearDown() throws Exception
    {
        Gui.closeAll();
    }

    @Test
    public void addDevicePlacesTheTemplateScaledByLambda() throws Exception
    {
        File dts = Gui.temp(".dts", "W = 2\nH = 1\nrect 12, 0, 0, W, H\nrect 7, 1, -1, 2, H + 1\n");
        Gui.menu(app, "Add Device");
        Gui.choose(dts);
        assertTrue(shows(app, "Please select a position to place."));
        // The template becomes a new component, named after its file, at index 1 after Default,
        // before any click places it.
        assertEquals(dts.getName(), app.vComp.get(1).getName());
        Gui.click(app, 100, 100);
        // The click sets the device's top-left corner at ten pixels per unit. Layer 7's top of −1
        // lands at y 100, so layer 12's top of 0 lands at y 110, and its 2 by 1 becomes 20 by 10.
        assertRect(only(app.layers[12]), 100, 110, 20, 10);
        // Layer 7 runs from x 1 to 2 and from y −1 to 2, so it is 10 wide and 30 high at x 110.
        assertRect(only(app.layers[7]), 110, 100, 10, 30);
        assertEquals(2, app.vComp.get(1).element.size());
        assertEquals(DocumentsHolder.MODE_DRAW, DocumentsHolder.canvasMode);
    }

    @Test
    public void scalingAboveOnePixelShrinksTheNextDevice() throws Exception
    {
        Gui.menu(app, "Scaling Factor");
        Gui.answer(Gui.window(JTextField.class), "2", "OK");
        Gui.menu(app, "Add Device");
        Gui.choose(Gui.temp(".dts", "rect 12, 0, 0, 8, 4\n"));
        Gui.click(app, 100, 100);
        // With the factor 2, the 8 by 4 template comes out 4 by 2 pixels.
        assertRect(only(app.layers[12]), 100, 100, 4, 2);
    }

    @Test
    public void aTemplateWithABadLineAddsNothing() throws Exception
    {
        Gui.menu(app, "Add Device");
        // A rect with only four numbers is refused, so no component is added and the canvas never
        // leaves draw mode.
        Gui.choose(Gui.temp(".dts", "rect 12, 0, 0, 1\n"));
        assertEquals(1, app.vComp.size());
        assertEquals(DocumentsHolder.MODE_DRAW, DocumentsHolder.canvasMode);
    }

    private static List<String> rows(JTree tree)
    {
        String[] rows = new String[tree.getRowCount()];
        for (int i = 0; i < rows.length; i++)
        {
            rows[i] = tree.getPathForRow(i).getLastPathComponent().toString();
        }
        return Arrays.asList(rows);
    }

    @Test
    public void savesAsGdsIIAndReadsItBack() throws Exception
    {
        Gui.press(app, "Current", 12);
        Gui.drag(app, 10, 20, 40, 30);
        Gui.menu(app, "New Component");
        Gui.answer(Gui.window(JLabel.class), "gate", "OK");
        Gui.press(app, "Current", 7);
        Gui.drag(app, 50, 0, 60, 50);
        File gds = Gui.temp(".gds", "");
        Gui.menu(app, "Save As GDSII");
        Gui.choose(gds);
        // Saving ends with a message that must be dismissed before the file is checked.
        Gui.answer(Gui.window(JOptionPane.class), null, "OK");
        byte[] header = Arrays.copyOf(Files.readAllBytes(gds.toPath()), 6);
        // The first six bytes are compared exactly.
        assertArrayEquals(new byte[]{0, 6, 0, 2, 2, 88}, header);

        Gui.menu(app, "Read GDSII");
        Gui.choose(gds);
        Window view = Gui.window(JTree.class);
        JTree tree = Gui.all(view, JTree.class).get(0);
        // Rows read in display order once every row is expanded, and each rectangle is stored as a
        // closed boundary with its first point repeated last.
        assertEquals(Arrays.asList(gds.getName(), "Default", "Boundary layer 12: (10, 20) (40, 20) (40, 30) (10, 30) (10, 20)",
            "gate", "Boundary layer 7: (50, 0) (60, 0) (60, 50) (50, 50) (50, 0)"), rows(tree));
        Gui.run(view::dispose);

        Gui.menu(app, "Read GDSII");
        // A file that isn't GDSII must give an error message to dismiss, not a tree.
        Gui.choose(Gui.temp(".gds", "not a layout"));
        Gui.answer(Gui.window(JOptionPane.class), null, "OK");
    }

    /**
     * Fills the wizard's first three fields and its text area in one event-thread step, then
     * clicks Generate. The window is returned so that a test can check it stays open.
     */
    private Window wizard(String number, String width, String height, String matrix) throws Exception
    {
        Gui.menu(app, "Matching Wizard");
        Window wizard = Gui.window(JTextArea.class);
        Gui.run(() -> {
            List<JTextField> fields = Gui.all(wizard, JTextField.class);
            fields.get(0).setText(number);
            fields.get(1).setText(width);
            fields.get(2).setText(height);
            Gui.all(wizard, JTextArea.class).get(0).setText(matrix);
        });
        Gui.answer(wizard, null, "Generate");
        return wizard;
    }

    @Test
    public void wizardParsesEachTemplateWithItsSize() throws Exception
    {
        wizard("2", "6", "3", "1 2 2 1\n2 1 1 2");
        // This template uses W without defining it, so it parses only because the wizard supplies
        // a size; an undefined name such as Q is refused in DTSParserTest.
        Gui.choose(Gui.temp(".dts", "rect 7, 0, 0, W, 1\n"));
        File last = Gui.temp(".dts", "W = 1\nH = 1\nrect 12, 0, 0, W, H\n");
        Gui.choose(last);
        assertEquals(last.getName(), app.vComp.get(2).getName());
        Gui.click(app, 0, 0);
        // 60 by 30 is the wizard's 6 by 3 at the ten pixels per unit seen in the Add Device test.
        assertRect(only(app.layers[12]), 0, 0, 60, 30);
    }

    @Test
    public void wizardWithAnEmptyFieldOnlyWarns() throws Exception
    {
        Window wizard = wizard("2", "6", "", "1 2");
        Gui.answer(Gui.window(JOptionPane.class), null, "OK");
        assertTrue(wizard.isShowing());
        assertEquals(1, app.vComp.size());
    }

    /**
     * Draws a rectangle at 40, 40 and opens Move Component.
     */
    private Window move() throws Exception
    {
        Gui.press(app, "Current", 12);
        Gui.drag(app, 40, 40, 60, 70);
        Gui.menu(app, "Move Component");
        return Gui.window(JTextField.class);
    }

    @Test
    public void movesTheComponentShowsItAndGoesTo() throws Exception
    {
        Window move = move();
        // The second field is y; answer then fills the first field, x, and clicks OK.
        Gui.run(() -> Gui.all(move, JTextField.class).get(1).setText("120"));
        Gui.answer(move, "200", "OK");
        assertRect(only(app.layers[12]), 200, 120, 20, 30);

        Gui.menu(app, "Show Component");
        // An empty step on the event thread lets the menu's queued click finish before the centre
        // is read.
        Gui.run(() -> { });
        assertEquals(-198, app.canvas.getCenterX());
        assertEquals(-118, app.canvas.getCenterY());

        Gui.menu(app, "Component List");
        Window list = Gui.window(JTable.class);
        JTable table = Gui.all(list, JTable.class).get(0);
        // Row 0 is the moved Default component with its new x and y.
        assertEquals("Default 1 200 120", table.getValueAt(0, 0) + " " + table.getValueAt(0, 1) + " " + table.getValueAt(0, 2) + " " + table.getValueAt(0, 3));
        Gui.run(list::dispose);

        Gui.menu(app, "Go To");
        Window go = Gui.window(JTextField.class);
        Gui.run(() -> Gui.all(go, JTextField.class).get(1).setText("300"));
        Gui.answer(go, "500", "OK");
        assertTrue(shows(app, "Center X:500   Center Y:300"));
    }

    @Test
    public void moveWithAFieldThatIsNotANumberMovesNothing() throws Exception
    {
        Window move = move();
        // x1 isn't a number, so an error dialog must be dismissed; the rectangle keeps its place
        // and the dialog stays up for another try.
        Gui.answer(move, "x1", "OK");
        Gui.answer(Gui.window(JOptionPane.class), null, "OK");
        assertRect(only(app.layers[12]), 40, 40, 20, 30);
        assertTrue(move.isShowing());
    }
}
