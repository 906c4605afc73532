/*
 * Ties a device node to one layer id, which is fixed when the node is constructed and only read
 * afterwards.
 */
package quasaRex.adevgen.graph;

/**
 * A node of a device on one layer.
 */
public class DeviceNode
{
    private int layerID;

    public DeviceNode(int layerID)
    {
        this.layerID = layerID;
    }

    public int getLayerID()
    {
        return layerID;
    }
}
