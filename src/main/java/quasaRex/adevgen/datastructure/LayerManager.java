/*
 * Fills itself with the Integers 0 to 12 in order, so as built, index and stored value are equal,
 * e.g. get(5) is 5.
 */
package quasaRex.adevgen.datastructure;

import java.util.Vector;

/**
 * The program's layers, by id: get(i) is the layer whose id is i, for the thirteen GDSII layer
 * numbers 0 to 12.
 */
public class LayerManager extends Vector<Integer>
{
    public LayerManager()
    {
        for (int i = 0; i < 13; i++)
        {
            add(i);
        }
    }
}
