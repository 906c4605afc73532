/*
 * Builds a read-only table from app.vComp once, at construction, showing each component's name,
 * rectangle count and bounding-box left and top.
 */
package quasaRex.adevgen.matchingchecker;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A window listing each component with its number of rectangles, its left and its top.
 */
public class ComponentList extends JFrame
{
    public ComponentList(DocumentsHolder app)
    {
        super("Component List");
        // The rows are a snapshot: components added or moved later appear only in a newly opened
        // list.
        Object[][] rows = new Object[app.vComp.size()][];
        for (int i = 0; i < rows.length; i++)
        {
            DrawingComponent dc = app.vComp.get(i);
            rows[i] = new Object[]{dc.getName(), dc.element.size(), dc.left, dc.top};
        }
        JTable table = new JTable(rows, new String[]{"Name", "Rectangles", "Left", "Top"});
        // Disabling the table stops both cell edits and selection.
        table.setEnabled(false);
        add(new JScrollPane(table));
        setSize(400, 300);
        setLocationRelativeTo(app);
        setVisible(true);
    }
}
