/*
 * Represents one layer as a list of rectangles that share a type, plus a label, a Current radio
 * button and a Visible check box that addToPanel places in a panel. Choosing Current makes the app
 * set this layer as current, and toggling Visible refreshes the app; paint skips the whole layer
 * while it is hidden. New rectangles go both into the layer and into the app's current component,
 * so each rectangle sits in two lists. Hit tests walk the list from its end, which holds the
 * rectangle painted last and therefore on top.
 */
package quasaRex.adevgen.matchingchecker;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * One layer of the drawing: its rectangles, all of one type, and its row in the layer panel.
 */
public class DrawingLayer
{
    public static final int LOCATED_INSIDE = 1;
    public static final int LOCATED_CORNER = 2;
    /**
     * The rectangle found by the last isLocated hit, kept for the Edit tool's drag.
     */
    public static DrawingObject located;
    public Vector<DrawingObject> vcObjects = new Vector<DrawingObject>();
    private DrawingObject type;
    private DocumentsHolder app;
    private JLabel lblName;
    private JRadioButton rdoCurrent;
    private JCheckBox chkVisible;

    public DrawingLayer(String name, DocumentsHolder app, DrawingObject type)
    {
        this.app = app;
        this.type = type;
        lblName = new JLabel(name);
        rdoCurrent = new JRadioButton("Current");
        // The check box starts from the type's visible flag; after that, only the check box
        // decides whether paint draws the layer.
        chkVisible = new JCheckBox("Visible", type.isVisible());
        rdoCurrent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DrawingLayer.this.app.setCurrentLayer(DrawingLayer.this);
            }
        });
        chkVisible.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DrawingLayer.this.app.refresh();
            }
        });
    }

    public void addToButtonGroup(ButtonGroup group)
    {
        group.add(rdoCurrent);
    }

    public void addToPanel(JPanel panel)
    {
        panel.add(lblName);
        panel.add(rdoCurrent);
        panel.add(chkVisible);
    }

    public DrawingObject getType()
    {
        return type;
    }

    public void addObject(int x, int y, int w, int h)
    {
        DrawingObject dobj = new DrawingObject(x, y, w, h, type);
        vcObjects.add(dobj);
        // app.currentComponent must be set before this call, since the new rectangle is also added
        // to it.
        app.currentComponent.addObject(dobj);
    }

    public void paint(Graphics g)
    {
        if (!chkVisible.isSelected())
        {
            return;
        }
        for (int i = 0; i < vcObjects.size(); i++)
        {
            vcObjects.get(i).paint(g, DocumentsHolder.isFill);
        }
    }

    /**
     * 0 when no rectangle is under the point, LOCATED_CORNER within 3 units of a rectangle's
     * bottom-right corner, LOCATED_INSIDE elsewhere inside it. The topmost rectangle wins.
     */
    public int isLocated(int x, int y)
    {
        for (int i = vcObjects.size() - 1; i >= 0; i--)
        {
            DrawingObject dobj = vcObjects.get(i);
            // The corner is tested before the inside, and its 3-unit zone reaches outside the
            // rectangle: for a rectangle at 10, 10 sized 20 by 20, a press at 32, 31 is a corner
            // hit though it lies outside.
            if (Math.abs(x - dobj.x - dobj.w) <= 3 && Math.abs(y - dobj.y - dobj.h) <= 3)
            {
                located = dobj;
                return LOCATED_CORNER;
            }
            if (contains(dobj, x, y))
            {
                located = dobj;
                return LOCATED_INSIDE;
            }
        }
        return 0;
    }

    private boolean contains(DrawingObject dobj, int x, int y)
    {
        // Edges count as inside, so a rectangle at x 0 with width 5 contains x from 0 to 5.
        return x >= dobj.x && x <= dobj.x + dobj.w && y >= dobj.y && y <= dobj.y + dobj.h;
    }

    public boolean delete(DrawingObject dobj)
    {
        // This removes the rectangle from this layer only; it stays in any component that holds
        // it.
        return vcObjects.remove(dobj);
    }

    /**
     * Removes and gives the topmost rectangle under the point, or null.
     */
    public DrawingObject delete(int x, int y)
    {
        for (int i = vcObjects.size() - 1; i >= 0; i--)
        {
            DrawingObject dobj = vcObjects.get(i);
            if (contains(dobj, x, y))
            {
                // The rectangle is returned, still held by any component it was added to.
                vcObjects.remove(i);
                return dobj;
            }
        }
        return null;
    }

    public void deleteAll()
    {
        vcObjects.removeAllElements();
    }
}
