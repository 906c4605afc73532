/*
 * Carries only a GDSII layer number, 0 until setLayer is called, for subclasses such as Boundary
 * to share.
 */
package quasaRex.adevgen.objecthiererkey;

/**
 * An element of a GDSII structure, on one layer.
 */
public class Element
{
    private int layer;

    public int getLayer()
    {
        return layer;
    }

    public void setLayer(int layer)
    {
        this.layer = layer;
    }
}
