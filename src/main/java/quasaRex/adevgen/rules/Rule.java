/*
 * Matches design-rule values by rule type and an unordered pair of layers, and gives the type code
 * for a pair of device nodes.
 */
package quasaRex.adevgen.rules;

import quasaRex.adevgen.graph.DeviceNode;

/**
 * A design rule: a value of one type between two layers, in either order.
 */
public class Rule
{
    private int layer1, layer2, type;
    private Exp exp;

    /**
     * A rule's value.
     */
    public static class Exp
    {
        private int value;

        public Exp(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    public Rule(int layer1, int layer2, int type, int value)
    {
        this.layer1 = layer1;
        this.layer2 = layer2;
        this.type = type;
        this.exp = new Exp(value);
    }

    public boolean isEquals(int l1, int l2, int type)
    {
        // The two layer checks make order irrelevant: a Rule(3, 5, 2, v) matches isEquals(5, 3, 2)
        // as well as isEquals(3, 5, 2).
        return this.type == type && ((layer1 == l1 && layer2 == l2) || (layer1 == l2 && layer2 == l1));
    }

    public Exp getExp()
    {
        return exp;
    }

    /**
     * 1 for a node with itself, 2 for two nodes on one layer, 4 for two nodes on different layers.
     */
    public static int getType(DeviceNode d1, DeviceNode d2)
    {
        // This compares references, so two distinct nodes on one layer give 2 even when they are
        // equal by value.
        if (d1 == d2)
        {
            return 1;
        }
        if (d1.getLayerID() == d2.getLayerID())
        {
            return 2;
        }
        return 4;
    }
}
