/*
 * Exercises the editor's canvas through Gui. It covers the opening window, drawing, editing and
 * cutting rectangles, and zoom and scroll. It also checks fill, grid and layer visibility as
 * painted pixels, New, Save, and making, choosing and deleting components. Its helpers shows, only
 * and assertRect are also imported by DialogsTest.
 */
package quasaRex.adevgen.matchingchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DrawingTest
{
    private DocumentsHolder app;

    @Before
    public void setUp() throws Exception
    {
        // These fields are static, so a value left by an earlier test would carry into this one;
        // setting them before start keeps the results independent of test order.
        DocumentsHolder.isFill = false;
        DocumentsHolder.isGridVisible = true;
        app = Gui.start();
    }

    @After
    public void tearDown() throws Exception
    {
        Gui.closeAll();
    }

    static boolean shows(DocumentsHolder app, String text)
    {
        // Searches every label in the content pane, nested ones included, for an exact match.
        for (JLabel label : Gui.all(app.getContentPane(), JLabel.class))
        {
            if (text.equals(label.getText()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Fails unless the layer holds exactly one object.
     */
    static DrawingObject only(DrawingLayer layer)
    {
        assertEquals(1, layer.vcObjects.size());
        return layer.vcObjects.get(0);
    }

    static void assertRect(DrawingObject dobj, int x, int y, int w, int h)
    {
        // Comparing one joined string shows all four values when any one of them is off.
        assertEquals(x + "," + y + "," + w + "," + h, dobj.x + "," + dobj.y + "," + dobj.w + "," + dobj.h);
    }

    @Test
    public void opensTheEditor()
    {
        assertEquals("F~ CompSynth: VLSI Component Synthesizer and Distributor", app.getTitle());
        assertEquals(13, app.layers.length);
        assertEquals("Default", app.list.getElementAt(0).toString());
        assertEquals(5, app.getJMenuBar().getMenuCount());
        String tools = "";
        for (java.awt.Component tool : app.tglDrawRect.getParent().getComponents())
        {
            tools += ((JComponent) tool).getToolTipText() + "/";
        }
        // The tooltips appear in toolbar order, each followed by a slash.
        assertEquals("Draw Rectangle/Edit Rectangle/Cut Rectangle/Zoom In/Zoom Out/", tools);
    }

    @Test
    public void drawsMovesResizesAndCutsOnTextRef() throws Exception
    {
        Gui.press(app, "Current", 0);
        // Dragging up and left still gives a positive size: from 50,50 to 20,30 the corner becomes
        // 20,30 and the size 30 by 20.
        Gui.drag(app, 50, 50, 20, 30);
        DrawingObject dobj = only(app.layers[0]);
        assertRect(dobj, 20, 30, 30, 20);
        assertSame(dobj, app.vComp.get(0).element.get(0));

        Gui.press(app, "Edit Rectangle", 0);
        // Pressing inside the rectangle moves it by the drag, 100 each way, and keeps its size.
        Gui.drag(app, 25, 35, 125, 135);
        assertRect(dobj, 120, 130, 30, 20);
        // After the move, 150,150 is the bottom-right corner, so this drag resizes the rectangle
        // to 50 by 50.
        Gui.drag(app, 150, 150, 170, 180);
        assertRect(dobj, 120, 130, 50, 50);
        assertEquals(120, app.vComp.get(0).left);

        Gui.press(app, "Cut Rectangle", 0);
        // A click inside removes the rectangle from both its layer and its component.
        Gui.click(app, 130, 140);
        assertEquals(0, app.layers[0].vcObjects.size());
        assertEquals(0, app.vComp.get(0).element.size());
    }

    @Test
    public void drawingWithoutALayerAddsNothing() throws Exception
    {
        // No Current layer has been pressed, so the drag only prompts.
        Gui.drag(app, 10, 10, 60, 60);
        assertTrue(shows(app, "Select Object Type"));
        for (DrawingLayer layer : app.layers)
        {
            assertEquals(0, layer.vcObjects.size());
        }
        assertEquals(0, app.currentComponent.element.size());
    }

    @Test
    public void zoomAndScrollMapTheMouse() throws Exception
    {
        Gui.press(app, "Zoom In", 0);
        Gui.click(app, 5, 5);
        assertEquals(2.0, app.canvas.getZoomX(), 0);
        assertTrue(shows(app, "Zoom Factor: 2.0x2.0"));
        Gui.run(() -> app.jscHorizontal.setValue(100));
        assertTrue(shows(app, "Center X:100   Center Y:0"));

        Gui.press(app, "Draw Rectangle", 0);
        Gui.press(app, "Current", 12);
        Gui.drag(app, 20, 20, 40, 60);
        // At zoom 2, with the view scrolled to x 100, a screen point maps to half its value plus
        // the scroll. So x is 20/2 + 100 = 110 and y is 20/2 = 10, and the 20 by 40 drag becomes
        // 10 by 20.
        assertRect(only(app.layers[12]), 110, 10, 10, 20);

        Gui.press(app, "Zoom Out", 0);
        Gui.click(app, 5, 5);
        Gui.click(app, 5, 5);
        // Each Zoom Out click halves the zoom, from 2 to 1 to 0.5.
        assertEquals(0.5, app.canvas.getZoomY(), 0);
    }

    private int pixel(int x, int y) throws Exception
    {
        // Paints the canvas into an off-screen image on the event thread and drops the alpha byte
        // so that colours compare as plain RGB.
        return Gui.onEdt(() -> {
            BufferedImage image = new BufferedImage(app.canvas.getWidth(), app.canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
            app.canvas.paint(image.getGraphics());
            return image.getRGB(x, y) & 0xffffff;
        });
    }

    @Test
    public void fillGridAndVisibilityChangeThePainting() throws Exception
    {
        int white = Color.WHITE.getRGB() & 0xffffff;
        Gui.press(app, "Current", 12);
        Gui.drag(app, 100, 100, 200, 200);
        // Unfilled rectangles are outlines, so a point inside stays white until Fill is on, and
        // hiding layer 12 blanks it again.
        assertEquals(white, pixel(155, 155));
        Gui.menu(app, "Fill Rectangles");
        assertNotEquals(white, pixel(155, 155));
        Gui.press(app, "Visible", 12);
        assertEquals(white, pixel(155, 155));

        // This point lies outside the rectangle, so its colour comes from the grid alone.
        assertNotEquals(white, pixel(250, 255));
        Gui.menu(app, "Show Grid");
        assertEquals(white, pixel(250, 255));
    }

    @Test
    public void newStartsAgainWithTheDefaultComponent() throws Exception
    {
        Gui.press(app, "Current", 12);
        Gui.drag(app, 10, 10, 30, 30);
        Gui.menu(app, "New");
        // Lets New's queued click finish before the checks run.
        Gui.run(() -> { });
        assertEquals(0, app.layers[12].vcObjects.size());
        assertEquals(1, app.vComp.size());
        assertEquals("Default", app.vComp.get(0).getName());
        Gui.drag(app, 10, 10, 30, 30);
        assertEquals(1, app.vComp.get(0).element.size());
    }

    @Test
    public void saveWritesOneLinePerRectangle() throws Exception
    {
        Gui.press(app, "Current", 12);
        Gui.drag(app, 100, 50, 130, 70);
        Gui.press(app, "Current", 7);
        Gui.drag(app, 10, 10, 20, 20);
        File file = Gui.temp(".txt", "");
        Gui.menu(app, "Save");
        Gui.choose(file);
        // Lines come in layer order, 7 before 12, not in the order the rectangles were drawn.
        assertEquals("GDSII Layers No:7  X:10  Y:10  W:10  H:10\nGDSII Layers No:12  X:100  Y:50  W:30  H:20\n", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void componentsAreMadeChosenAndDeleted() throws Exception
    {
        Gui.menu(app, "New Component");
        Gui.answer(Gui.window(JLabel.class), "pad", "OK");
        Gui.menu(app, "New Component");
        // An empty name gets a generated one starting with Component, while Cancel adds none,
        // which leaves three components.
        Gui.answer(Gui.window(JLabel.class), "", "OK");
        Gui.menu(app, "New Component");
        Gui.answer(Gui.window(JLabel.class), null, "Cancel");
        assertEquals(3, app.vComp.size());
        assertEquals("pad", app.vComp.get(1).getName());
        assertTrue(app.vComp.get(2).getName().startsWith("Component"));
        // The newest component becomes the current one.
        assertSame(app.vComp.get(2), app.currentComponent);

        Gui.press(app, "Current", 12);
        Gui.drag(app, 10, 10, 30, 30);
        assertEquals(1, app.vComp.get(2).element.size());

        JList list = Gui.all(app.getContentPane(), JList.class).get(0);
        Gui.run(() -> {
            list.setSelectedIndex(1);
            // A double-click, with a click count of 2, makes the selected component current.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 20, 2, false, MouseEvent.BUTTON1));
        });
        assertSame(app.vComp.get(1), app.currentComponent);

        Gui.run(() -> {
            list.setSelectedIndex(2);
            // Delete on the selected row removes that component and its rectangles, and the
            // current component is then one of those left.
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        });
        assertEquals(2, app.vComp.size());
        assertEquals(0, app.layers[12].vcObjects.size());
        assertTrue(app.vComp.contains(app.currentComponent));

        // A second Delete, and a double-click that leaves nothing selected, change nothing.
        DrawingComponent current = app.currentComponent;
        Gui.run(() -> {
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
            list.clearSelection();
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 20, 2, false, MouseEvent.BUTTON1));
        });
        assertEquals(2, app.vComp.size());
        assertSame(current, app.currentComponent);

        // New leaves no stale selection for Delete.
        Gui.run(() -> list.setSelectedIndex(1));
        Gui.menu(app, "New");
        Gui.run(() -> list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(1, app.vComp.size());
    }
}
