/*
 * Holds a fixed table of design rules as a vector of Rule objects and answers lookups by layer
 * pair and rule type. The constructor fills the table from the shared layer manager, so
 * DataManager must already hold its layers. Each lookup scans the vector in order and returns the
 * first Rule whose isEquals accepts the query.
 */
package quasaRex.adevgen.rules;

import quasaRex.adevgen.datastructure.DataManager;
import quasaRex.adevgen.datastructure.LayerManager;
import quasaRex.adevgen.graph.DeviceNode;

import java.util.Vector;

/**
 * Repository and Factory class for the set of rules used in the current tool.
 * Needs a rule file read option.
 */
public class RuleCollection extends Vector<Rule> {

    
    
    public RuleCollection(){
        loadRules();
    }
    
    /**
     * Adds twelve rules: types 1 to 3 for each of layers 0, 6 and 8 paired with itself, plus type
     * 4 for the pairs 0–6, 0–8 and 6–8. Calling it again appends duplicates, which lookups never
     * reach because the first match wins.
     */
    public void loadRules(){
        LayerManager lm = DataManager.getLm();
        this.add(new Rule(lm.get(0),lm.get(0),1,6));
        this.add(new Rule(lm.get(0),lm.get(0),2,9));
        this.add(new Rule(lm.get(0),lm.get(0),3,7));
        this.add(new Rule(lm.get(6),lm.get(6),1,6));
        this.add(new Rule(lm.get(6),lm.get(6),2,9));
        this.add(new Rule(lm.get(6),lm.get(6),3,7));
        this.add(new Rule(lm.get(8),lm.get(8),1,6));
        this.add(new Rule(lm.get(8),lm.get(8),2,9));
        this.add(new Rule(lm.get(8),lm.get(8),3,7));
        this.add(new Rule(lm.get(0),lm.get(6),4,6));
        this.add(new Rule(lm.get(0),lm.get(8),4,9));
        this.add(new Rule(lm.get(6),lm.get(8),4,7));
        
    }
    
    
    public int getValue(int l1, int l2, int type){
        for (int i = 0; i < size(); i++) {
            if(get(i).isEquals(l1, l2, type)){
                return get(i).getExp().getValue();
            }
        }
        // -1 means no rule matched.
        return -1;
    }
    
    public Rule getRule(int l1, int l2, int type){
        for (int i = 0; i < size(); i++) {
            if(get(i).isEquals(l1, l2, type)){
                return get(i);
            }
        }
        // Callers must handle null when no rule matches.
        return null;
    }
    
    public Rule getRule(DeviceNode d1, DeviceNode d2){
        int l1 = d1.getLayerID();
        int l2 =  d2.getLayerID();
        // The nodes are reduced to their layer IDs plus a type from Rule.getType, then matched
        // like the integer overload.
        int ruleType = Rule.getType(d1, d2);
        for (int i = 0; i < size(); i++) {
            if(get(i).isEquals(l1, l2, ruleType)){
                return get(i);
            }
        }
        return null;
    }
    
    public int getType(DeviceNode d1, DeviceNode d2){
        return Rule.getType(d1,d2);
    }
    
    
    /**
     * Each call builds a new collection and reloads the rules from the current layer manager.
     */
    public static RuleCollection getRc() {
        return new RuleCollection();
    }
    
    
}
