/*
 * Checks the lookups of the RuleCollection returned by getRc. Values and rules are keyed by two
 * layer numbers and a type, and the result does not depend on which layer comes first. A missing
 * rule gives -1 or null. The type is derived from a pair of DeviceNodes.
 */
package quasaRex.adevgen.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import quasaRex.adevgen.graph.DeviceNode;

import org.junit.Test;

public class RuleCollectionTest
{
    private final RuleCollection rc = RuleCollection.getRc();

    @Test
    public void valuesAreFoundEitherWayRound()
    {
        assertEquals(9, rc.getValue(6, 6, 2));
        // Swapping the first two arguments, 8,0 versus 0,8, must give the same value, 9.
        assertEquals(9, rc.getValue(8, 0, 4));
        assertEquals(9, rc.getValue(0, 8, 4));
        assertEquals(7, rc.getRule(8, 6, 4).getExp().getValue());
    }

    @Test
    public void aMissingRuleGivesMinusOneAndNull()
    {
        // Missing rules must return -1 from getValue and null from getRule.
        assertEquals(-1, rc.getValue(0, 1, 1));
        assertEquals(-1, rc.getValue(0, 6, 1));
        assertNull(rc.getRule(0, 0, 4));
    }

    @Test
    public void nodePairsGetTheirType()
    {
        DeviceNode poly = new DeviceNode(0);
        DeviceNode metal = new DeviceNode(6);
        assertEquals(1, rc.getType(poly, poly));
        assertEquals(6, rc.getRule(poly, poly).getExp().getValue());
        assertEquals(2, rc.getType(metal, new DeviceNode(6)));
        assertEquals(9, rc.getRule(metal, new DeviceNode(6)).getExp().getValue());
        // A mixed pair gets type 4. The rule for the reversed order, metal then poly, still
        // resolves, to value 6.
        assertEquals(4, rc.getType(poly, metal));
        assertEquals(6, rc.getRule(metal, poly).getExp().getValue());
        assertNull(rc.getRule(new DeviceNode(1), new DeviceNode(2)));
    }
}
