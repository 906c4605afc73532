/*
 * Writes a two-structure library to a temporary file and checks a few fixed bytes of the output.
 * It then reads the file back and compares the names, the layer and the boundary's points.
 */
package quasaRex.adevgen.objecthiererkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import quasaRex.adevgen.matchingchecker.DrawingObject;
import quasaRex.adevgen.matchingchecker.Gui;

import java.awt.Color;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

public class GDSFileTest
{
    @Test
    public void writeThenReadGivesBackNamesLayersAndPoints() throws Exception
    {
        DrawingObject metal = new DrawingObject("Metal 1", Color.BLUE, "---", true, 12);
        // A 30 by 40 rectangle at 10, 20 gives the closed outline 10,20 40,20 40,60 10,60 and back
        // to 10,20.
        Boundary boundary = Boundary.decode(new DrawingObject(10, 20, 30, 40, metal));
        boundary.setLayer(12);
        // Names of three and four letters send both an odd and an even length through the writer
        // and the reader; the second structure has no elements.
        Structure odd = new Structure();
        odd.setStructurename("odd");
        odd.setV_element(new Vector<Element>(java.util.List.of(boundary)));
        Structure empty = new Structure();
        empty.setStructurename("even");
        GDSFile gds = new GDSFile();
        gds.setV_Structure(new Vector<Structure>(java.util.List.of(odd, empty)));
        File file = Gui.temp(".gds", "");
        gds.write(file);

        ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        assertEquals(0x00060002, bytes.getInt(0));
        // The offset depends on the temp file's name, whose length is rounded up to even: 13
        // letters count as 14.
        int units = 6 + 28 + 4 + (file.getName().length() + 1) / 2 * 2;
        assertEquals(0x00140305, bytes.getInt(units));
        // The shift drops the lowest of the eight bytes read, so only the top seven are compared.
        assertEquals(0x3E4189374BC6A7L, bytes.getLong(units + 4) >>> 8);

        GDSFile read = GDSFile.read(file);
        assertEquals(2, read.getV_Structure().size());
        Structure first = read.getV_Structure().get(0);
        assertEquals("odd", first.getStructurename());
        assertEquals("even", read.getV_Structure().get(1).getStructurename());
        assertEquals(12, first.getV_element().get(0).getLayer());
        assertArrayEquals(new int[]{10, 20, 40, 20, 40, 60, 10, 60, 10, 20}, ((Boundary) first.getV_element().get(0)).getXy());
    }
}
