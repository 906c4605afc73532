/*
 * Holds one LayerManager, created when the class loads, which every caller of getLm shares.
 */
package quasaRex.adevgen.datastructure;

/**
 * Holds the program's shared data.
 */
public class DataManager
{
    private static LayerManager lm = new LayerManager();

    public static LayerManager getLm()
    {
        return lm;
    }
}
