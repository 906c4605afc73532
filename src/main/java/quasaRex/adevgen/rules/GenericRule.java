package quasaRex.adevgen.rules;

/**
 * Defines a function to master design rule checking and enforcement.
 * @param <T> type of the element being checked
 */
public interface GenericRule<T> {
            
     /**
      * Generic function that defines what operation needs to be performed while
      * enforcing the design rule.
      * @param dn element to check
      * @return result of the check
      */
     String check(T dn);
}
