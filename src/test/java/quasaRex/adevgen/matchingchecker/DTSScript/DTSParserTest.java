/*
 * Checks that DTSParser evaluates a device script's names and arithmetic into rectangles, and that
 * it refuses a bad line with a message naming the file and the line.
 */
package quasaRex.adevgen.matchingchecker.DTSScript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import quasaRex.adevgen.matchingchecker.Gui;

import java.util.Vector;

import org.junit.Test;

public class DTSParserTest
{
    private static final String SCRIPT = "# a device\n\nW = 4\nH = 2\nG = (W + 2) / 2   # 3\nrect 7, 0, -1, W, H + 1\nrect 11, G, 0, G * 2, H\n";

    private static String path(String text) throws Exception
    {
        return Gui.temp(".dts", text).getPath();
    }

    private static String rects(Vector<ComplexRect> v)
    {
        String s = "";
        for (ComplexRect r : v)
        {
            s += r.layer + ":" + r.left + "," + r.top + "," + r.getLength() + "," + r.getWidth() + " ";
        }
        return s;
    }

    @Test
    public void namesAndRectsUseTheScriptsSize() throws Exception
    {
        // The expected values fit rect's last two numbers being the right and bottom edges. With W
        // = 4 and H + 1 = 3 the first gives 4 − 0 = 4 and 3 − (−1) = 4; with G = 3 the second
        // gives 6 − 3 = 3 and 2 − 0 = 2.
        assertEquals("7:0.0,-1.0,4.0,4.0 11:3.0,0.0,3.0,2.0 ", rects(new DTSParser().getParsed(new String[]{path(SCRIPT)})));
    }

    private static void assertRefused(String text, String line) throws Exception
    {
        String path = path(text);
        try
        {
            new DTSParser().getParsed(new String[]{path});
            fail("parsed " + text);
        } catch (Exception e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith(path + ", line " + line + ":"));
        }
    }

    @Test
    public void faultsNameTheFileAndLine() throws Exception
    {
        assertRefused("W = 1\nbox 1, 2\n", "2");
        assertRefused("W = 1\n\nrect 7, 0, 0, W, Q\n", "3");
        assertRefused("rect 7, 0, 0, 1, 1, 1\n", "1");
    }
}
