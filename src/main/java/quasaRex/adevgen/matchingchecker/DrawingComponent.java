/*
 * Keeps a named list of rectangles and the bounding box of their positions. addObject, delete,
 * destroy and move all end in bounds(), so left and top are current after those calls. Rectangles
 * changed directly, as the canvas's Edit tool does, need bounds() called afterwards. draw labels
 * the box with the name just above its top left corner.
 */
package quasaRex.adevgen.matchingchecker;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A named group of rectangles: a placed device or a component of the user's. left and top are the
 * corner of the rectangles' bounding box.
 */
public class DrawingComponent
{
    /**
     * This counter is shared by all components, and only the no-argument constructor increments
     * it, so the first unnamed component is Component1 even if named ones were made earlier.
     */
    private static int count = 0;
    public Vector<DrawingObject> element = new Vector<DrawingObject>();
    public int left, top;
    private int right, bottom;
    private String name;

    public DrawingComponent(String name)
    {
        this.name = name;
    }

    public DrawingComponent()
    {
        this("Component" + (++count));
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public void addObject(DrawingObject dobj)
    {
        element.add(dobj);
        bounds();
    }

    public void delete(DrawingObject dobj)
    {
        element.remove(dobj);
        bounds();
    }

    public void destroy()
    {
        element.removeAllElements();
        bounds();
    }

    /**
     * Moves every rectangle by dx, dy.
     */
    public void move(int dx, int dy)
    {
        for (int i = 0; i < element.size(); i++)
        {
            DrawingObject dobj = element.get(i);
            dobj.changePosition(dobj.x + dx, dobj.y + dy, dobj.w, dobj.h);
        }
        bounds();
    }

    /**
     * Recomputes the bounding box from the rectangles; 0, 0, 0, 0 when there are none.
     */
    public void bounds()
    {
        // Example: rectangles at 10, 20 sized 5 by 5 and at 0, 30 sized 4 by 4 give left 0, top
        // 20, right 15, bottom 34. The i == 0 tests seed the box from the first rectangle, so the
        // reset zeros don't stretch it.
        left = top = right = bottom = 0;
        for (int i = 0; i < element.size(); i++)
        {
            DrawingObject dobj = element.get(i);
            if (i == 0 || dobj.x < left)
            {
                left = dobj.x;
            }
            if (i == 0 || dobj.y < top)
            {
                top = dobj.y;
            }
            if (i == 0 || dobj.x + dobj.w > right)
            {
                right = dobj.x + dobj.w;
            }
            if (i == 0 || dobj.y + dobj.h > bottom)
            {
                bottom = dobj.y + dobj.h;
            }
        }
    }

    public int getHorizontalMiddle()
    {
        // Integer division rounds toward zero, so left 0 and right 15 give 7.
        return (left + right) / 2;
    }

    public int getVerticalMiddle()
    {
        return (top + bottom) / 2;
    }

    public void draw(Graphics g)
    {
        // An empty component draws no label, since its box is all zeros.
        if (element.size() > 0)
        {
            g.setColor(Color.DARK_GRAY);
            g.drawString(name, left, top - 2);
        }
    }
}
