/*
 * Holds a polygon as a flat array of alternating x and y coordinates. decode turns a drawing
 * rectangle into five points: top left, top right, bottom right, bottom left, then top left again.
 * For example, x 2, y 3, w 4, h 5 gives 2,3 6,3 6,8 2,8 2,3.
 */
package quasaRex.adevgen.objecthiererkey;

import quasaRex.adevgen.matchingchecker.DrawingObject;

/**
 * A GDSII BOUNDARY element: a closed polygon, its last point the same as its first.
 */
public class Boundary extends Element
{
    private int[] xy;

    public Boundary(int[] xy)
    {
        this.xy = xy;
    }

    /**
     * The points as x0, y0, x1, y1, ...
     */
    public int[] getXy()
    {
        return xy;
    }

    public static Boundary decode(DrawingObject dobj)
    {
        int x = dobj.x, y = dobj.y, w = dobj.w, h = dobj.h;
        // decode leaves the layer at 0, and callers set it with setLayer.
        return new Boundary(new int[]{x, y, x + w, y, x + w, y + h, x, y + h, x, y});
    }
}
