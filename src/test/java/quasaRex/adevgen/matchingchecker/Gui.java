/*
 * Acts on the live editor the way a user would, doing Swing work on the AWT event thread. Clicks
 * that may open a modal dialog are queued with invokeLater. answer and choose then run an empty
 * invokeAndWait, so the test thread waits until the click is handled or a dialog's own event loop
 * is running. window polls for that dialog so that answer, choose and button can act inside it.
 */
package quasaRex.adevgen.matchingchecker;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

/**
 * Drives the running program as a user would: menus, file choosers, dialogs and the mouse on the
 * canvas, all on the event thread.
 */
public class Gui
{
    public static DocumentsHolder start() throws Exception
    {
        // The editor is built on the event thread, as Swing requires.
        return onEdt(new Callable<DocumentsHolder>() {
            public DocumentsHolder call() {
                return new DocumentsHolder();
            }
        });
    }

    public static void closeAll() throws Exception
    {
        onEdt(new Callable<Object>() {
            public Object call() {
                // Disposes every window, dialogs included, so none is left for the next test's
                // window search.
                for (Window w : Window.getWindows())
                {
                    w.dispose();
                }
                return null;
            }
        });
    }

    public static File temp(String suffix, String text) throws Exception
    {
        File file = File.createTempFile("adevgen", suffix);
        // deleteOnExit removes the file when the JVM ends; the text is written in the platform's
        // default charset.
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    public static <T> T onEdt(Callable<T> call) throws Exception
    {
        // A FutureTask hands the callable's result, or its exception wrapped in an
        // ExecutionException, back to the test thread through get.
        FutureTask<T> task = new FutureTask<T>(call);
        // invokeAndWait throws when it is called from the event thread itself, so these helpers
        // are meant for the test thread.
        EventQueue.invokeAndWait(task);
        return task.get();
    }

    public static void run(Runnable r) throws Exception
    {
        EventQueue.invokeAndWait(r);
    }

    /**
     * Clicks a menu item later on the event thread, so that a modal dialog it opens doesn't
     * block the test.
     */
    public static void menu(DocumentsHolder app, String text)
    {
        for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++)
        {
            JMenu m = app.getJMenuBar().getMenu(i);
            for (int j = 0; j < m.getItemCount(); j++)
            {
                final JMenuItem item = m.getItem(j);
                // getItem gives null for separators, hence the null check; the first item whose
                // text matches wins.
                if (item != null && item.getText().equals(text))
                {
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            item.doClick();
                        }
                    });
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no menu item " + text);
    }

    public static <T extends Component> List<T> all(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        // The search is depth first, in each container's own order, so get(0) is the first match
        // in layout order; a match that is itself a container is searched too.
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            if (child instanceof Container)
            {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /**
     * Waits for a showing window, other than the main one, that holds a component of the type.
     */
    public static Window window(Class<? extends Component> holding) throws Exception
    {
        // 200 tries of 50 ms wait about ten seconds before failing.
        for (int tries = 0; tries < 200; tries++)
        {
            for (Window w : Window.getWindows())
            {
                // The editor's main window is skipped, since it holds most component types itself.
                if (w.isShowing() && w != DocumentsHolder.getDefaultApp() && !all(w, holding).isEmpty())
                {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window with a " + holding.getSimpleName());
    }

    public static void choose(final File file) throws Exception
    {
        final JFileChooser chooser = all(window(JFileChooser.class), JFileChooser.class).get(0);
        run(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        // Lets whatever the approval set off run before the caller continues.
        run(() -> { });
    }

    /**
     * Types the text, when not null, in the window's first field, then clicks its button, later,
     * as a modal dialog that the click opens would block.
     */
    public static void answer(final Window w, final String text, final String button) throws Exception
    {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if (text != null)
                {
                    all(w, JTextField.class).get(0).setText(text);
                }
                button(w, button).doClick();
            }
        });
        // Returns once the click has run, or once a modal dialog the click opened is pumping
        // events.
        run(() -> { });
    }

    public static AbstractButton button(Container c, String text)
    {
        for (AbstractButton b : all(c, AbstractButton.class))
        {
            if (text.equals(b.getText()))
            {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    public static void mouse(final DocumentsHolder app, final int id, final int x, final int y) throws Exception
    {
        run(new Runnable() {
            public void run() {
                // Events go straight to the canvas with the left button, no modifiers and a click
                // count of 1.
                app.canvas.dispatchEvent(new MouseEvent(app.canvas, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    public static void drag(DocumentsHolder app, int x1, int y1, int x2, int y2) throws Exception
    {
        mouse(app, MouseEvent.MOUSE_PRESSED, x1, y1);
        // A single drag event jumps to the end point, with no move events in between.
        mouse(app, MouseEvent.MOUSE_DRAGGED, x2, y2);
        mouse(app, MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    public static void click(DocumentsHolder app, int x, int y) throws Exception
    {
        // No MOUSE_CLICKED event follows, so only press and release handlers see this click.
        mouse(app, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(app, MouseEvent.MOUSE_RELEASED, x, y);
    }

    /**
     * Clicks the i-th button, in the window's order, whose text or tooltip is the given one: the
     * layers' "Current" and "Visible" or a tool.
     */
    public static void press(DocumentsHolder app, String text, int i) throws Exception
    {
        final List<AbstractButton> found = new ArrayList<AbstractButton>();
        for (AbstractButton b : all(app.getContentPane(), AbstractButton.class))
        {
            if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
            {
                found.add(b);
            }
        }
        // i counts the matches in layout order, so press(app, "Current", 12) picks the thirteenth
        // match; too few matches throws.
        run(found.get(i)::doClick);
    }
}
