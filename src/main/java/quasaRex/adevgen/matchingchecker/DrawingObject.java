/*
 * Serves two roles, decided by the constructor used. A layer type carries a name, a colour, a
 * pattern, visibility and a GDSII number. A rectangle carries position, size and a reference to
 * its type, and takes its GDSII number and paint colour from that type.
 */
package quasaRex.adevgen.matchingchecker;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Either a layer type (name, colour, pattern, GDSII number) or a rectangle drawn on a layer of
 * such a type.
 */
public class DrawingObject
{
    public int x, y, w, h;
    private String name;
    private Color color;
    private String pattern;
    private boolean visible;
    private int gdsII;
    private DrawingObject type;

    public DrawingObject(String name, Color color, String pattern, boolean visible, int gdsII)
    {
        this.name = name;
        this.color = color;
        this.pattern = pattern;
        this.visible = visible;
        this.gdsII = gdsII;
    }

    public DrawingObject(int x, int y, int w, int h, DrawingObject type)
    {
        this.type = type;
        changePosition(x, y, w, h);
    }

    public String getName()
    {
        return name;
    }

    public boolean isVisible()
    {
        return visible;
    }

    /**
     * A rectangle gives the GDSII number of its type.
     */
    public int getGdsII()
    {
        // Example: a rectangle whose type was built with gdsII 5 answers 5, whatever its own field
        // holds.
        if (type != null)
        {
            return type.getGdsII();
        }
        return gdsII;
    }

    public void changePosition(int x, int y, int w, int h)
    {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public void paint(Graphics g, boolean fill)
    {
        // The colour is read from the type, which only the rectangle constructor sets, so paint
        // applies to rectangles; with fill on, the outline is drawn over the filled area in the
        // same colour.
        g.setColor(type.color);
        if (fill)
        {
            g.fillRect(x, y, w, h);
        }
        g.drawRect(x, y, w, h);
    }
}
