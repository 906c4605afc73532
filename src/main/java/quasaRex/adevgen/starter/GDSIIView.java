/*
 * Lets the user pick a .gds file, reads it through GDSFile and shows one tree with the file name
 * as root and a child per structure. Under each structure sits one line per element, giving its
 * layer and coordinate pairs. A cancelled chooser or a read failure ends main before any window
 * opens.
 */
package quasaRex.adevgen.starter;

import quasaRex.adevgen.objecthiererkey.Boundary;
import quasaRex.adevgen.objecthiererkey.Element;
import quasaRex.adevgen.objecthiererkey.GDSFile;
import quasaRex.adevgen.objecthiererkey.Structure;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Shows the hierarchy of a GDSII file as a tree: its structures and, under each, its boundaries
 * with their layers and points.
 */
public class GDSIIView
{
    public static void main(String[] args)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("GDSII File(*.gds)", "gds"));
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        File file = chooser.getSelectedFile();
        GDSFile gds;
        try
        {
            gds = GDSFile.read(file);
        } catch (IOException e)
        {
            JOptionPane.showMessageDialog(null, "Cannot read " + file.getName() + ": " + e.getMessage(), "Read GDSII", JOptionPane.ERROR_MESSAGE);
            return;
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(file.getName());
        for (int i = 0; i < gds.getV_Structure().size(); i++)
        {
            Structure struct = gds.getV_Structure().get(i);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(struct.getStructurename());
            for (int j = 0; j < struct.getV_element().size(); j++)
            {
                Element elem = struct.getV_element().get(j);
                // Every element is read as a Boundary to get its flat x, y array.
                int[] xy = ((Boundary) elem).getXy();
                StringBuilder text = new StringBuilder("Boundary layer " + elem.getLayer() + ":");
                // Values pair up as x then y, and the k + 1 bound skips a lone trailing value; a
                // closed five-point boundary of ten values prints five pairs.
                for (int k = 0; k + 1 < xy.length; k += 2)
                {
                    text.append(" (" + xy[k] + ", " + xy[k + 1] + ")");
                }
                node.add(new DefaultMutableTreeNode(text.toString()));
            }
            root.add(node);
        }
        JTree tree = new JTree(root);
        // getRowCount is read again on each pass, so rows that expandRow reveals are expanded too
        // and the whole tree opens.
        for (int i = 0; i < tree.getRowCount(); i++)
        {
            tree.expandRow(i);
        }
        JFrame frame = new JFrame("GDSII View: " + file.getName());
        // Closing the view disposes only this frame rather than ending the program.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.add(new JScrollPane(tree));
        frame.setSize(500, 400);
        frame.setVisible(true);
    }
}
