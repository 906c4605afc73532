/*
 * Holds one template rectangle as edges in lambda plus a GDSII layer number. getLength is the
 * horizontal extent right - left and getWidth is the vertical extent bottom - top, so edges 1, 2,
 * 5, 3 give a length of 4 and a width of 1.
 */
package quasaRex.adevgen.matchingchecker.DTSScript;

/**
 * A rectangle of a device template, in lambda, on the layer of that GDSII number.
 */
public class ComplexRect
{
    public double left, top, right, bottom;
    public int layer;

    public ComplexRect(int layer, double left, double top, double right, double bottom)
    {
        this.layer = layer;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public double getLength()
    {
        return right - left;
    }

    public double getWidth()
    {
        return bottom - top;
    }
}
