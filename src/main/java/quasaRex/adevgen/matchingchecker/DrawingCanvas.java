/*
 * Draws the document and turns mouse gestures into edits. Each press, drag and release is
 * converted from screen pixels to drawing units by toX and toY, then dispatched on
 * DocumentsHolder.canvasMode. The modes draw a rubber-band box that becomes a layer rectangle on
 * release, move or resize the rectangle found under the press, zoom, cut or select. paintComponent
 * applies the same zoom and center, draws an optional lambda grid, then has the app paint layers
 * and component names. Each drag and release reads what the preceding press stored: start point,
 * grab offset and edit mode.
 */
package quasaRex.adevgen.matchingchecker;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

/**
 * The drawing area. A point of the drawing is shown at (point + center) * zoom, so the view's top
 * left corner is (-centerX, -centerY).
 */
public class DrawingCanvas extends JPanel
{
    private DocumentsHolder app;
    /**
     * These offsets are added to every drawing point before zooming; setCenterX and setCenterY
     * change them, and the next paint uses them.
     */
    private int centerX = 0, centerY = 0;
    private double zoomX = 1, zoomY = 1;
    /**
     * Hold the press point, the grab offset inside the rectangle being moved, and isLocated's
     * result for the current Edit gesture, which is 0 when nothing was hit.
     */
    private int startX, startY, offsetX, offsetY, editMode;
    /**
     * True while a Draw gesture runs with a current layer; paintComponent then calls
     * offPaintLayers instead of paintLayers.
     */
    private boolean drawing = false;

    public DrawingCanvas(DocumentsHolder app)
    {
        this.app = app;
        setBackground(Color.WHITE);
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                pressed(toX(evt), toY(evt));
            }
            public void mouseDragged(MouseEvent evt) {
                dragged(toX(evt), toY(evt));
            }
            public void mouseReleased(MouseEvent evt) {
                released(toX(evt), toY(evt));
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    private int toX(MouseEvent evt)
    {
        // This is the inverse of the painted transform: with zoomX 2 and centerX 10, a click at
        // pixel 50 gives 50 / 2 - 10 = 15, which paints back at (15 + 10) * 2 = 50.
        return (int) Math.floor(evt.getX() / zoomX) - centerX;
    }

    private int toY(MouseEvent evt)
    {
        return (int) Math.floor(evt.getY() / zoomY) - centerY;
    }

    private void pressed(int x, int y)
    {
        startX = x;
        startY = y;
        switch (DocumentsHolder.canvasMode)
        {
            case DocumentsHolder.MODE_DRAW:
                // createCurrentObject runs even without a current layer, but drawing then stays
                // false and paint keeps calling paintLayers.
                drawing = app.getCurrentLayer() != null;
                app.createCurrentObject(x, y, 0, 0);
                break;
            case DocumentsHolder.MODE_EDIT:
                editMode = app.isLocated(x, y);
                if (editMode != 0)
                {
                    // The grab offset lets a move keep the point under the cursor fixed instead of
                    // jumping the rectangle's corner to the cursor.
                    offsetX = x - DrawingLayer.located.x;
                    offsetY = y - DrawingLayer.located.y;
                }
                break;
            case DocumentsHolder.MODE_ZOOM_IN:
                // Only the factor changes and the center is untouched, so the clicked point does
                // not stay in place on screen.
                zoomX *= 2;
                zoomY *= 2;
                app.showStatus("Zoom Factor: " + zoomX + "x" + zoomY);
                break;
            case DocumentsHolder.MODE_ZOOM_OUT:
                zoomX /= 2;
                zoomY /= 2;
                app.showStatus("Zoom Factor: " + zoomX + "x" + zoomY);
                break;
            case DocumentsHolder.MODE_CUT:
                app.deleteObject(x, y);
                break;
            case DocumentsHolder.MODE_SELECT_POINT:
                app.addObjects(x, y);
                break;
        }
        repaint();
    }

    private void dragged(int x, int y)
    {
        if (DocumentsHolder.canvasMode == DocumentsHolder.MODE_DRAW)
        {
            // min and abs normalise the box so that dragging up or left from the press still gives
            // a positive size, e.g. press (10, 10) and drag to (4, 15) gives 4, 10, 6, 5.
            app.changeCurrentObjectsPosition(Math.min(x, startX), Math.min(y, startY), Math.abs(x - startX), Math.abs(y - startY));
        }
        else if (DocumentsHolder.canvasMode == DocumentsHolder.MODE_EDIT && editMode != 0)
        {
            DrawingObject dobj = DrawingLayer.located;
            if (editMode == DrawingLayer.LOCATED_CORNER)
            {
                // A corner drag keeps the top left fixed and clamps width and height to at least
                // 1, so dragging past the corner cannot flip the rectangle.
                dobj.changePosition(dobj.x, dobj.y, Math.max(1, x - dobj.x), Math.max(1, y - dobj.y));
            }
            else
            {
                dobj.changePosition(x - offsetX, y - offsetY, dobj.w, dobj.h);
            }
        }
        repaint();
    }

    private void released(int x, int y)
    {
        if (DocumentsHolder.canvasMode == DocumentsHolder.MODE_DRAW)
        {
            // A rectangle is added only when the release differs from the press on both axes, so a
            // click or a purely horizontal or vertical drag adds nothing; the rubber band is
            // destroyed either way.
            if (x != startX && y != startY)
            {
                app.addObjectToLayer(Math.min(x, startX), Math.min(y, startY), Math.abs(x - startX), Math.abs(y - startY));
            }
            app.destroyCurrentObject();
            drawing = false;
        }
        else if (DocumentsHolder.canvasMode == DocumentsHolder.MODE_EDIT && editMode != 0)
        {
            editMode = 0;
            // The moved rectangle may belong to any component, so every bounding box is recomputed
            // once, when the drag ends.
            for (int i = 0; i < app.vComp.size(); i++)
            {
                app.vComp.get(i).bounds();
            }
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale(zoomX, zoomY);
        g2.translate(centerX, centerY);
        double lambda = DocumentsHolder.lambda;
        // The grid is skipped when one lambda would be under 2 pixels on screen, e.g. lambda 1.5
        // at zoom 1.
        if (DocumentsHolder.isGridVisible && lambda * zoomX >= 2)
        {
            // Thin lines at the exact multiples of lambda, which need not be whole.
            Graphics2D grid = (Graphics2D) g2.create();
            grid.setColor(new Color(225, 225, 225));
            grid.setStroke(new BasicStroke(0));
            int x0 = -centerX, y0 = -centerY;
            // This is the visible region in drawing units: the panel's size divided by the zoom,
            // starting at the view's top left corner.
            int x1 = x0 + (int) (getWidth() / zoomX), y1 = y0 + (int) (getHeight() / zoomY);
            // Subtracting the remainder moves the start to a multiple of lambda: x0 = 7 with
            // lambda 3 starts at 6, so lines fall at 6, 9, 12 and so on.
            for (double x = x0 - x0 % lambda; x <= x1; x += lambda)
            {
                grid.draw(new Line2D.Double(x, y0, x, y1));
            }
            for (double y = y0 - y0 % lambda; y <= y1; y += lambda)
            {
                grid.draw(new Line2D.Double(x0, y, x1, y));
            }
            grid.dispose();
        }
        if (drawing)
        {
            app.offPaintLayers(g2);
        }
        else
        {
            app.paintLayers(g2);
        }
        app.paintComponentNames(g2);
        g2.dispose();
    }

    public void setCenterX(int centerX)
    {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY)
    {
        this.centerY = centerY;
    }

    public int getCenterX()
    {
        return centerX;
    }

    public int getCenterY()
    {
        return centerY;
    }

    public double getZoomX()
    {
        return zoomX;
    }

    public double getZoomY()
    {
        return zoomY;
    }
}
