/*
 * Holds a structure's name and its ordered elements for GDSII reading, writing and the tree view,
 * which walks the element vector by index.
 */
package quasaRex.adevgen.objecthiererkey;

import java.util.Vector;

/**
 * A GDSII structure: a name and its elements. x, y is the component's middle, kept here only, as
 * GDSII has no record for it.
 */
public class Structure
{
    private String structurename;
    private int x, y;
    private Vector<Element> v_element = new Vector<Element>();

    public String getStructurename()
    {
        return structurename;
    }

    public void setStructurename(String structurename)
    {
        this.structurename = structurename;
    }

    public void setXy(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the vector itself, not a copy, so changes made by a caller show up in this
     * structure.
     */
    public Vector<Element> getV_element()
    {
        return v_element;
    }

    public void setV_element(Vector<Element> v_element)
    {
        this.v_element = v_element;
    }
}
