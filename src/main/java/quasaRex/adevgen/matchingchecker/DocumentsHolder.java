/*
 * Main window of a layout editor that draws rectangles on layers and groups them into named
 * components. The constructor builds the Swing widgets, then the canvas, then one template per
 * layer type, then one DrawingLayer per template, so createObjects must run before
 * addLayersToPanel. State the canvas and other windows read is kept in statics: canvasMode,
 * isFill, lambda, isGridVisible and defaultApp. Adding a device parses a .dts file into vRect and
 * switches to MODE_SELECT_POINT; a later call to addObjects(x, y) places those rectangles, scaled
 * by lambda, and returns to draw mode. Drawings can be written out as a plain text list of
 * rectangles or as a GDSII file with one structure per non-empty component.
 */
package quasaRex.adevgen.matchingchecker;

import quasaRex.adevgen.automatch.wizard.Wizard;
import quasaRex.adevgen.matchingchecker.DTSScript.ComplexRect;
import quasaRex.adevgen.matchingchecker.DTSScript.DTSParser;
import quasaRex.adevgen.objecthiererkey.Boundary;
import quasaRex.adevgen.objecthiererkey.Element;
import quasaRex.adevgen.objecthiererkey.GDSFile;
import quasaRex.adevgen.objecthiererkey.Structure;
import quasaRex.adevgen.starter.GDSIIView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

public class DocumentsHolder extends JFrame
{
    /**
     * Values held in canvasMode. The toolbar toggles set DRAW, EDIT, CUT, ZOOM_IN and ZOOM_OUT,
     * and mnuAddDevice sets SELECT_POINT while a parsed device waits to be placed.
     */
    public static final int MODE_DRAW = 1;
    public static final int MODE_EDIT = 2;
    public static final int MODE_ZOOM_IN = 3;
    public static final int MODE_ZOOM_OUT = 4;
    public static final int MODE_LEFT = 5;
    public static final int MODE_POINT = 6;
    public static final int MODE_SELECT_POINT = 7;
    public static final int MODE_CUT=8;
    /**
     * Static, so every reader sees one mode for the whole program. It is set here and cleared back
     * to MODE_DRAW by the draw toggle, which addObjects clicks.
     */
    public static int canvasMode;
    /**
     * Mirrors the "Fill Rectangles" check box and is updated in mnuFillActionPerformed.
     */
    public static boolean isFill = false;
    /**
     * Pixels per lambda unit. It starts at 10, and addObjects multiplies every parsed coordinate
     * by it, so a change only affects devices placed afterwards.
     */
    public static double lambda;
    /**
     * Mirrors the "Show Grid" check box, which starts selected to match this true value.
     */
    public static boolean isGridVisible = true;
    /**
     * Layer that new rectangles go to. It is null until setCurrentLayer is called, and both
     * createCurrentObject and the four-argument addObjectToLayer do nothing useful while it is
     * null.
     */
    private DrawingLayer currentLayer = null;
    public DrawingLayer[] layers = null;
    public DrawingCanvas canvas;
    /**
     * One DrawingObject template per layer, indexed the same as layers. It is built once by
     * createObjects.
     */
    public DrawingObject[] types = null;
    /**
     * Rectangle being dragged out on the canvas, or null. It is created by createCurrentObject,
     * moved by changeCurrentObjectsPosition and cleared by destroyCurrentObject.
     */
    private DrawingObject currentObject = null;
    private JRadioButton[] rdoTypes;
    /**
     * Rectangles of the last parsed .dts device. They wait here until addObjects places them, and
     * addObjects shifts their coordinates in place.
     */
    private Vector<ComplexRect> vRect;
    /**
     * Every component in list order. It is the backing store for ListModel, so its order is the
     * order shown in lstComponents.
     */
    public Vector<DrawingComponent> vComp;
    public DrawingComponent currentComponent;
    /**
     * The most recently constructed window, set first thing in the constructor so code reached
     * during construction can already find it.
     */
    public static DocumentsHolder defaultApp;
    /**
     * Device size given to the .dts parser. Both stay 0 until autoGenerate sets them, and 0 width
     * means only the file path is passed.
     */
    private int size_w, size_h;
    public ListModel list;
    /**
     * Reads vComp directly on every call and fires no change events, so code that changes vComp
     * calls lstComponents.updateUI afterwards to make the list redraw.
     */
    class ListModel extends AbstractListModel
    {
        @Override
        public int getSize()
        {
            return vComp.size();
        }

        @Override
        public Object getElementAt(int index)
        {
            return vComp.get(index);
        }
    }

    /**
     * Construction order matters: widgets first so pnMiddle and lstComponents exist, then the
     * canvas, then the types, then the layers built from them, and the component list before
     * defaultComponent adds to it.
     */
    public DocumentsHolder()
    {
        super("FS VLSI Layout Drawing");
        defaultApp = this;
        //make GUIs
        initComponents();
        //set canvas mode/status at start
        canvasMode = MODE_DRAW;
        lambda = 10;
        //make Canvas
        canvas = new DrawingCanvas(this);
        //make DrawingObject types and Drawing Layers
        createObjects();
        // One layer per type template; this reads types.length and so needs createObjects to have
        // run.
        addLayersToPanel(types.length);
        //add canvas in middle panel
        pnMiddle.add(canvas, BorderLayout.CENTER);
        // vComp and the list model must exist before defaultComponent, which adds to vComp and
        // refreshes the list.
        vComp = new Vector<DrawingComponent>();
        list = new ListModel();
        lstComponents.setModel(list);
        //set default DrawingComponent
        defaultComponent();

        setSize(900, 712);
        setVisible(true);
    }

    /**
     * Adds a component named "Default", makes it current and refreshes the list. The constructor
     * and newDocuments call it so a current component always exists after startup or a reset.
     */
    public void defaultComponent()
    {
        DrawingComponent curComp = new DrawingComponent("Default");
        vComp.add(curComp);
        setCurrentComponent(curComp);
        lstComponents.updateUI();
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        // Creates every widget first, then sets each one up and wires it. Each anonymous listener
        // just forwards to a private handler method further down.
        fileOpen = new JFileChooser();
        bgLayers = new ButtonGroup();
        bgTypes = new ButtonGroup();
        bgEditTools = new ButtonGroup();
        toolUpper = new JToolBar();
        tglDrawRect = new JToggleButton();
        tglEditRect = new JToggleButton();
        tglCut= new JToggleButton();
        tglZoomIn = new JToggleButton();
        tglZoomOut = new JToggleButton();
        toolLeft = new JToolBar();
        jPanel1 = new JPanel();
        pnLayers = new JPanel();
        pnTypes = new JPanel();
        jToolBar2 = new JToolBar();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        lstComponents = new JList();
        lblSelectedComponent = new JLabel();
        pnStatus = new JPanel();
        lblStatus = new JLabel();
        pnMiddle = new JPanel();
        jscVertical = new JScrollBar();
        jscHorizontal = new JScrollBar();
        jMenuBar2 = new JMenuBar();
        mnuFile = new JMenu();
        mnuNewFile = new JMenuItem();
        mnuAddDevice = new JMenuItem();
        mnuSaveFile = new JMenuItem();
        mnuSaveGDSII = new JMenuItem();
        jSeparator2 = new JSeparator();
        mnuExit = new JMenuItem();
        mnuOption = new JMenu();
        mnuFill = new JCheckBoxMenuItem();
        mnuGrid = new JCheckBoxMenuItem();
        mnuScaling = new JMenuItem();
        mnuTools = new JMenu();
        mnuWizard = new JMenuItem();
        mnuReadGDSII = new JMenuItem();
        jSeparator1 = new JSeparator();
        mnuGoto = new JMenuItem();
        mnuComponent = new JMenu();
        mnuNewComponent = new JMenuItem();
        mnuMove = new JMenuItem();
        mnuShowComponent = new JMenuItem();
        mnuComponentList = new JMenuItem();
        mnuHelp = new JMenu();
        mnuQuickHelp = new JMenuItem();
        jSeparator3 = new JSeparator();
        mnuAbout = new JMenuItem();

        setTitle("F~ CompSynth: VLSI Component Synthesizer and Distributor");
        setIconImage(getIconImage());

        // The five tool toggles share bgEditTools, so selecting one deselects the others. Draw
        // starts selected to match the MODE_DRAW the constructor sets.
        bgEditTools.add(tglDrawRect);

        tglDrawRect.setIcon(new ImageIcon(getClass().getResource("/quasaRex/adevgen/matchingchecker/images/Draw.gif"))); // NOI18N
        tglDrawRect.setSelected(true);
        tglDrawRect.setToolTipText("Draw Rectangle");
        tglDrawRect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tglDrawRectActionPerformed(evt);
            }
        });
        toolUpper.add(tglDrawRect);

        bgEditTools.add(tglEditRect);

        tglEditRect.setIcon(new ImageIcon(getClass().getResource("/quasaRex/adevgen/matchingchecker/images/Edit.gif"))); // NOI18N
        tglEditRect.setToolTipText("Edit Rectangle");
        tglEditRect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tglEditRectActionPerformed(evt);
            }
        });
        toolUpper.add(tglEditRect);

        bgEditTools.add(tglCut);

        tglCut.setIcon(new ImageIcon(getClass().getResource("/quasaRex/adevgen/matchingchecker/images/Cut.gif")));
        tglCut.setToolTipText("Cut Rectangle");
        tglCut.setFocusable(false);
        tglCut.setHorizontalTextPosition(SwingConstants.CENTER);
        tglCut.setVerticalTextPosition(SwingConstants.BOTTOM);
        tglCut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tglCutActionPerformed(evt);
            }
        });
        toolUpper.add(tglCut);

        bgEditTools.add(tglZoomIn);

        tglZoomIn.setIcon(new ImageIcon(getClass().getResource("/quasaRex/adevgen/matchingchecker/images/ZoomIn.gif"))); // NOI18N
        tglZoomIn.setToolTipText("Zoom In");
        tglZoomIn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tglZoomInActionPerformed(evt);
            }
        });
        toolUpper.add(tglZoomIn);

        bgEditTools.add(tglZoomOut);

        tglZoomOut.setIcon(new ImageIcon(getClass().getResource("/quasaRex/adevgen/matchingchecker/images/ZoomOut.gif"))); // NOI18N
        tglZoomOut.setToolTipText("Zoom Out");
        tglZoomOut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tglZoomOutActionPerformed(evt);
            }
        });
        toolUpper.add(tglZoomOut);

        getContentPane().add(toolUpper, BorderLayout.NORTH);

        // The left bar holds the layer grid above the types panel, followed by the component list
        // and the label naming the current component.
        toolLeft.setOrientation(SwingConstants.VERTICAL);
        toolLeft.setRollover(true);

        jPanel1.setLayout(new BorderLayout());

        pnLayers.setLayout(new GridLayout(1, 0));
        jPanel1.add(pnLayers, BorderLayout.NORTH);

        pnTypes.setLayout(new GridLayout(1, 0));
        jPanel1.add(pnTypes, BorderLayout.SOUTH);
        toolLeft.add(jPanel1);

        jToolBar2.setOrientation(SwingConstants.VERTICAL);
        jToolBar2.setRollover(true);

        jLabel1.setText("Components");
        jToolBar2.add(jLabel1);

        lstComponents.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lstComponentsMouseClicked(evt);
            }
        });
        lstComponents.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                lstComponentsKeyReleased(evt);
            }
        });
        jScrollPane2.setViewportView(lstComponents);

        jToolBar2.add(jScrollPane2);

        lblSelectedComponent.setBackground(new Color(255, 255, 255));
        lblSelectedComponent.setText("Default");
        jToolBar2.add(lblSelectedComponent);

        toolLeft.add(jToolBar2);

        getContentPane().add(toolLeft, BorderLayout.LINE_START);

        pnStatus.setLayout(new BorderLayout());

        lblStatus.setText("Status :");
        pnStatus.add(lblStatus, BorderLayout.CENTER);

        getContentPane().add(pnStatus, BorderLayout.PAGE_END);

        pnMiddle.setLayout(new BorderLayout());

        // Both bars run from 0 to 100000. Their handlers negate the value into the canvas centre,
        // so scrolling right or down moves the view centre that way.
        jscVertical.setMaximum(100000);
        jscVertical.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                jscVerticalAdjustmentValueChanged(evt);
            }
        });
        pnMiddle.add(jscVertical, BorderLayout.LINE_END);

        jscHorizontal.setMaximum(100000);
        jscHorizontal.setOrientation(JScrollBar.HORIZONTAL);
        jscHorizontal.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jscHorizontalMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jscHorizontalMouseReleased(evt);
            }
        });
        jscHorizontal.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                jscHorizontalAdjustmentValueChanged(evt);
            }
        });
        pnMiddle.add(jscHorizontal, BorderLayout.PAGE_END);

        getContentPane().add(pnMiddle, BorderLayout.CENTER);

        mnuFile.setMnemonic('F');
        mnuFile.setText("File");
        mnuFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuFileActionPerformed(evt);
            }
        });

        // These File accelerators have no modifier, so the plain N, A, S and G keys trigger them,
        // unlike the Ctrl shortcuts in the other menus.
        mnuNewFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0));
        mnuNewFile.setMnemonic('N');
        mnuNewFile.setText("New");
        mnuNewFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuNewFileActionPerformed(evt);
            }
        });
        mnuFile.add(mnuNewFile);

        mnuAddDevice.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0));
        mnuAddDevice.setMnemonic('A');
        mnuAddDevice.setText("Add Device");
        mnuAddDevice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuAddDeviceActionPerformed(evt);
            }
        });
        mnuFile.add(mnuAddDevice);

        mnuSaveFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0));
        mnuSaveFile.setMnemonic('S');
        mnuSaveFile.setText("Save");
        mnuSaveFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSaveFileActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSaveFile);

        mnuSaveGDSII.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, 0));
        mnuSaveGDSII.setMnemonic('G');
        mnuSaveGDSII.setText("Save As GDSII");
        mnuSaveGDSII.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSaveGDSIIActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSaveGDSII);
        mnuFile.add(jSeparator2);

        mnuExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        mnuExit.setMnemonic('x');
        mnuExit.setText("Exit");
        mnuExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuExitActionPerformed(evt);
            }
        });
        mnuFile.add(mnuExit);

        jMenuBar2.add(mnuFile);

        mnuOption.setMnemonic('O');
        mnuOption.setText("Option");

        mnuFill.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        mnuFill.setText("Fill Rectangles");
        mnuFill.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuFillActionPerformed(evt);
            }
        });
        mnuOption.add(mnuFill);

        mnuGrid.setSelected(true);
        mnuGrid.setText("Show Grid");
        mnuGrid.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuGridActionPerformed(evt);
            }
        });
        mnuOption.add(mnuGrid);

        mnuScaling.setText("Scaling Factor");
        mnuScaling.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuScalingActionPerformed(evt);
            }
        });
        mnuOption.add(mnuScaling);

        jMenuBar2.add(mnuOption);

        mnuTools.setMnemonic('T');
        mnuTools.setText("Tools");

        mnuWizard.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, 0));
        mnuWizard.setMnemonic('W');
        mnuWizard.setText("Matching Wizard");
        mnuWizard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuWizardActionPerformed(evt);
            }
        });
        mnuTools.add(mnuWizard);

        mnuReadGDSII.setText("Read GDSII");
        mnuReadGDSII.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuReadGDSIIActionPerformed(evt);
            }
        });
        mnuTools.add(mnuReadGDSII);
        mnuTools.add(jSeparator1);

        // Ctrl+G opens Go To, while plain G (set above) saves as GDSII.
        mnuGoto.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK));
        mnuGoto.setText("Go To");
        mnuGoto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuGotoActionPerformed(evt);
            }
        });
        mnuTools.add(mnuGoto);

        jMenuBar2.add(mnuTools);

        mnuComponent.setMnemonic('C');
        mnuComponent.setText("Component");

        mnuNewComponent.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        mnuNewComponent.setText("New Component");
        mnuNewComponent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuNewComponentActionPerformed(evt);
            }
        });
        mnuComponent.add(mnuNewComponent);

        mnuMove.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK));
        mnuMove.setText("Move Component");
        mnuMove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuMoveActionPerformed(evt);
            }
        });
        mnuComponent.add(mnuMove);

        mnuShowComponent.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        mnuShowComponent.setText("Show Component");
        mnuShowComponent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuShowComponentActionPerformed(evt);
            }
        });
        mnuComponent.add(mnuShowComponent);

        mnuComponentList.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
        mnuComponentList.setText("Component List");
        mnuComponentList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuComponentListActionPerformed(evt);
            }
        });
        mnuComponent.add(mnuComponentList);

        jMenuBar2.add(mnuComponent);

        mnuHelp.setText("Help");

        mnuQuickHelp.setText("Quick Help");
        mnuQuickHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuQuickHelpActionPerformed(evt);
            }
        });
        mnuHelp.add(mnuQuickHelp);
        mnuHelp.add(jSeparator3);

        mnuAbout.setText("About");
        mnuAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuAboutActionPerformed(evt);
            }
        });
        mnuHelp.add(mnuAbout);

        jMenuBar2.add(mnuHelp);

        setJMenuBar(jMenuBar2);
    }

    /**
     * Shows the modal About dialog later on the event queue. The dialog's owner is a new JFrame
     * that is never made visible.
     */
    private void mnuAboutActionPerformed(ActionEvent evt)
    {
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                About dialog = new About(new JFrame(), true);
                dialog.setVisible(true);
            }
        });
    }

    private void mnuQuickHelpActionPerformed(ActionEvent evt)
    {
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                new QuickHelp().setVisible(true);
            }
        });
    }

    /**
     * Opens the MoveComponent dialog in its go-to mode with this window as the target.
     */
    private void mnuGotoActionPerformed(ActionEvent evt)
    {
        new MoveComponent(this, MoveComponent.MODE_GOTO).setVisible(true);
    }

    /**
     * Scrolls so the current component's left and top sit 2 units in from the view centre origin.
     * For example, left 100 and top 50 give centre (-98, -48), and the status line shows 98 and
     * 48. Needs currentComponent to be non-null.
     */
    private void mnuShowComponentActionPerformed(ActionEvent evt)
    {
        if (canvas != null)
        {
            canvas.setCenterX(-currentComponent.left + 2);
            canvas.setCenterY(-currentComponent.top + 2);
            canvas.repaint();
            showStatus("Center X:" + (-canvas.getCenterX()) + "   Center Y:" + (-canvas.getCenterY()));
        }
    }

    private void mnuMoveActionPerformed(ActionEvent evt)
    {
        new MoveComponent(this, MoveComponent.MODE_MOVE).setVisible(true);
    }

    private void mnuExitActionPerformed(ActionEvent evt)
    {
        System.exit(0);
    }

    /**
     * Starts the matching wizard through its main method, passing null for the arguments.
     */
    private void mnuWizardActionPerformed(ActionEvent evt)
    {

        Wizard.main(null);
    }


    /**
     * Starts the GDSII viewer the same way, through its main method with null arguments.
     */
    private void mnuReadGDSIIActionPerformed(ActionEvent evt)
    {
        GDSIIView.main(null);
    }

    /**
     * Builds a ComponentList window for this editor; the object is not kept.
     */
    private void mnuComponentListActionPerformed(ActionEvent evt)
    {
        new ComponentList(this);
    }

    private void tglCutActionPerformed(ActionEvent evt)
    {
        canvasMode = MODE_CUT;
    }

    private void lstComponentsMouseClicked(MouseEvent evt)
    {
        // Only a double-click on a selected entry changes the current component. A single click
        // just selects the entry.
        if (evt.getClickCount() == 2 && lstComponents.getSelectedValue() != null)
        {
            setCurrentComponent((DrawingComponent) lstComponents.getSelectedValue());
        }
    }

    /**
     * A cancelled dialog returns null and nothing changes. An empty name uses the no-argument
     * DrawingComponent constructor. The new component becomes current and is added to the end of
     * the list.
     */
    private void mnuNewComponentActionPerformed(ActionEvent evt)
    {
        String componentName = JOptionPane.showInputDialog("Enter the component name");
        if (componentName == null)
        {
            return;
        }
        if (componentName.equals(""))
        {
            setCurrentComponent(new DrawingComponent());
        }
        else
        {
            setCurrentComponent(new DrawingComponent(componentName));
        }
        vComp.add(currentComponent);
        lstComponents.updateUI();
    }

    /**
     * Removes each of dc's rectangles from whichever layer holds it, then calls dc.destroy. It
     * does not take dc out of vComp; callers do that themselves.
     */
    public void deleteComponent(DrawingComponent dc)
    {
        for (int i = 0; i < dc.element.size(); i++)
        {
            deleteObject(dc.element.get(i));
        }
        dc.destroy();
    }

    /**
     * Empties the component list and its selection. currentComponent is not changed.
     */
    public void deleteAllComponent()
    {
        vComp.removeAllElements();
        lstComponents.clearSelection();
    }

    /**
     * On Delete, empties the selected component. For an entry past the first, the previous entry
     * becomes current and the selected entry is removed from vComp. At index 0 the emptied entry
     * stays listed.
     */
    private void lstComponentsKeyReleased(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE)
        {
            int ind = lstComponents.getSelectedIndex();
            if (ind < 0)
            {
                return;
            }
            DrawingComponent dc = vComp.get(ind);
            deleteComponent(dc);
            if (ind > 0)
            {
                setCurrentComponent(vComp.get(ind - 1));
                vComp.remove(ind);
                lstComponents.clearSelection();
            }
            lstComponents.updateUI();
            canvas.repaint();
        }
    }

    /**
     * Exports a GDSII file. Cancelling the dialog returns without writing. Any exception is only
     * printed, and the success dialog appears only when write returns normally.
     */
    private void mnuSaveGDSIIActionPerformed(ActionEvent evt)
    {
        JFileChooser fileSaveGDSII = new JFileChooser();
        FileFilter fileFilter = new FileFilter()
        {
            @Override
            public boolean accept(File f)
            {
                // The filter only affects what the chooser lists; the chosen name is used exactly
                // as typed, with no extension added.
                String fname = f.getName();
                // Matches folders and any name ending in "gds", with or without a dot before it.
                if (f.isDirectory() || fname.endsWith("gds"))
                {
                    return true;
                }
                return false;
            }

            @Override
            public String getDescription()
            {
                return "GDSII File(*.gds)";
            }
        };
        fileSaveGDSII.setFileFilter(fileFilter);
        fileSaveGDSII.showSaveDialog(this);
        if (fileSaveGDSII.getSelectedFile() == null)
        {
            return;
        }
        try
        {
            // The structure vector is given to the GDSFile first and filled afterwards, so the
            // file sees every structure added in the loop.
            GDSFile gdsII = new GDSFile();
            Vector<Structure> structure = new Vector<Structure>();
            gdsII.setV_Structure(structure);
            for (int i = 0; i < vComp.size(); i++)
            {
                DrawingComponent dc = vComp.get(i);
                // Components with no rectangles produce no structure at all.
                if (dc.element.size() == 0)
                {
                    continue;
                }
                Structure struct = new Structure();
                struct.setStructurename(dc.getName());
                // Each structure is placed at its component's horizontal and vertical middle.
                struct.setXy(dc.getHorizontalMiddle(), dc.getVerticalMiddle());
                Vector<Element> v_element = new Vector<Element>();
                for (int j = 0; j < dc.element.size(); j++)
                {
                    DrawingObject dobj = dc.element.get(j);
                    // Each rectangle becomes one Element through Boundary.decode, tagged with its
                    // own GDSII layer number.
                    Element elem = Boundary.decode(dobj);
                    elem.setLayer(dobj.getGdsII());
                    v_element.add(elem);
                }
                struct.setV_element(v_element);
                structure.add(struct);
            }
            gdsII.write(fileSaveGDSII.getSelectedFile());
            JOptionPane.showMessageDialog(this, "Saved as GDSII file", "GDSII Export", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies the check box state into the static flag, then repaints the canvas and the list.
     */
    private void mnuGridActionPerformed(ActionEvent evt)
    {
        isGridVisible = mnuGrid.isSelected();
        refresh();
    }

    private void mnuScalingActionPerformed(ActionEvent evt)
    {
        try
        {
            // Asks for lambda per pixel and keeps the inverse, pixels per lambda. Entering 0.1
            // gives lambda 10, and 2 gives 0.5. A cancelled or non-numeric entry throws inside
            // parseDouble and lambda stays as it was.
            double l = Double.parseDouble(JOptionPane.showInputDialog("1 Pixel = ? lambda \n(Current 1 Pixel = " + (1.0 / lambda) + " lambda )"));
            lambda = 1.0 / l;
            showStatus("The change will be effective with next device addition.");
        } catch (Exception e)
        {
        }
    }

    private void mnuFillActionPerformed(ActionEvent evt)
    {
        isFill = mnuFill.isSelected();
        refresh();
    }

    /**
     * Writes one text line per rectangle, going through layers in array order and each layer's
     * objects in stored order, for example "GDSII Layers No:12  X:40  Y:20  W:30  H:10". Failures
     * are only printed.
     */
    private void mnuSaveFileActionPerformed(ActionEvent evt)
    {
        if (fileOpen != null)
        {
            fileOpen = new JFileChooser();
        }
        FileFilter fileFilter = new FileFilter()
        {
            @Override
            public boolean accept(File f)
            {
                String fname = f.getName();
                if (f.isDirectory() || fname.endsWith("txt"))
                {
                    return true;
                }
                return false;
            }

            @Override
            public String getDescription()
            {
                return "Text File(*.txt)";
            }
        };
        fileOpen.setSelectedFile(null);
        fileOpen.setFileFilter(fileFilter);
        fileOpen.showSaveDialog(this);
        if (fileOpen.getSelectedFile() == null)
        {
            return;
        }
        try
        {
            // Mode "rws" opens the file for reading and writing and writes content and metadata
            // synchronously. It creates the file if it is missing.
            RandomAccessFile ras = new RandomAccessFile(fileOpen.getSelectedFile(), "rws");
            // drop old content when overwriting an existing file
            ras.setLength(0);
            for (int i = 0; i < layers.length; i++)
            {
                for (int j = 0; j < layers[i].vcObjects.size(); j++)
                {
                    DrawingObject dobj = layers[i].vcObjects.get(j);
                    String str = "GDSII Layers No:" + dobj.getGdsII() + "  X:" + dobj.x + "  Y:" + dobj.y + "  W:" + dobj.w + "  H:" + dobj.h + "\n";
                    // getBytes uses the platform default charset.
                    ras.write(str.getBytes());
                }
            }
            ras.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jscHorizontalMouseReleased(MouseEvent evt)
    {
    }

    private void jscHorizontalMousePressed(MouseEvent evt)
    {
    }

    private void mnuFileActionPerformed(ActionEvent evt)
    {
    }

    /**
     * A scroll value v sets the canvas centre Y to -v, so the status line shows v again. For
     * example, 300 gives centre -300 and "Center Y:300".
     */
    private void jscVerticalAdjustmentValueChanged(AdjustmentEvent evt)
    {
        if (canvas != null)
        {
            canvas.setCenterY(-jscVertical.getValue());
            canvas.repaint();
            showStatus("Center X:" + (-canvas.getCenterX()) + "   Center Y:" + (-canvas.getCenterY()));
        }
    }

    /**
     * Same mapping as the vertical bar, applied to the centre X.
     */
    private void jscHorizontalAdjustmentValueChanged(AdjustmentEvent evt)
    {
        if (canvas != null)
        {
            canvas.setCenterX(-jscHorizontal.getValue());
            canvas.repaint();
            showStatus("Center X:" + (-canvas.getCenterX()) + "   Center Y:" + (-canvas.getCenterY()));
        }
    }

    /**
     * Loads a .dts device. A new component named after the file is made current before parsing.
     * When the parse yields any rectangles, the canvas enters MODE_SELECT_POINT so the next click
     * can place them, and the component is added to the list.
     */
    private void mnuAddDeviceActionPerformed(ActionEvent evt)
    {
        if (fileOpen != null)
        {
            fileOpen = new JFileChooser();
        }
        FileFilter fileFilter = new FileFilter()
        {
            @Override
            public boolean accept(File f)
            {
                String fname = f.getName();
                if (f.isDirectory() || fname.endsWith("dts"))
                {
                    return true;
                }
                return false;
            }

            @Override
            public String getDescription()
            {
                return "Device Template Script File(*.dts)";
            }
        };
        fileOpen.setFileFilter(fileFilter);
        fileOpen.showOpenDialog(this);
        if (fileOpen.getSelectedFile() == null)
        {
            return;
        }
        vRect = new Vector<ComplexRect>();
        DTSParser dts = new DTSParser();
        File file = fileOpen.getSelectedFile();
        try
        {
            setCurrentComponent(new DrawingComponent(file.getName()));
            // With size_w still 0 only the path is passed. After autoGenerate the width and height
            // follow it as extra string arguments.
            if (size_w == 0)
            {
                vRect = dts.getParsed(new String[]{file.getCanonicalPath()});
            }
            else
            {
                vRect = dts.getParsed(new String[]{file.getCanonicalPath(), size_w + "", size_h + ""});
            }
            // An empty result leaves the mode unchanged, so no placement click is awaited.
            if (vRect.size() > 0)
            {
                canvasMode = MODE_SELECT_POINT;
                showStatus("Please select a position to place.", "alert");
                vComp.add(currentComponent);
                lstComponents.updateUI();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears every layer's objects and then the component list, and starts again with the
     * "Default" component.
     */
    public void newDocuments()
    {
        for (int i = 0; i < layers.length; i++)
        {
            layers[i].deleteAll();
        }
        deleteAllComponent();
        defaultComponent();
        canvas.repaint();
    }

    /**
     * Clears all drawing through newDocuments.
     */
    private void mnuNewFileActionPerformed(ActionEvent evt)
    {
        newDocuments();
    }

    /**
     * The zoom itself happens on the canvas in this mode. Here only the mode changes and the
     * current factor is shown as "XxY".
     */
    private void tglZoomOutActionPerformed(ActionEvent evt)
    {
        canvasMode = MODE_ZOOM_OUT;
        showStatus("Zoom Factor: " + canvas.getZoomX() + "x" + canvas.getZoomY());
    }

    private void tglZoomInActionPerformed(ActionEvent evt)
    {
        canvasMode = MODE_ZOOM_IN;
        showStatus("Zoom Factor: " + canvas.getZoomX() + "x" + canvas.getZoomY());
    }

    private void tglEditRectActionPerformed(ActionEvent evt)
    {
        canvasMode = MODE_EDIT;
    }

    private void tglDrawRectActionPerformed(ActionEvent evt)
    {
        canvasMode = MODE_DRAW;
    }

    /**
     * dc must be non-null because its toString goes straight into the label text.
     */
    private void setCurrentComponent(DrawingComponent dc)
    {
        currentComponent = dc;
        lblSelectedComponent.setText("Selected: " + currentComponent.toString());
    }

    /**
     * Places the parsed rectangles with their top-left corner at (x, y). The minimum left and top
     * are shifted to 0, then every value is scaled by lambda, rounded and offset. Example: lefts 3
     * and 5, tops 2 and 4, lambda 10 and a click at (100, 50) give x 100 and 120, y 50 and 70.
     * vRect must be non-empty.
     */
    public void addObjects(int x, int y)
    {
        //move them in 0,0 place
        double left = vRect.get(0).left;
        double top = vRect.get(0).top;
        int i;
        for (i = 1; i < vRect.size(); i++)
        {
            if (left > vRect.get(i).left)
            {
                left = vRect.get(i).left;
            }
            if (top > vRect.get(i).top)
            {
                top = vRect.get(i).top;
            }
        }
        // Negating turns the minimums into offsets, so adding them moves the smallest left and top
        // to 0. The loop below changes vRect's rectangles in place.
        left = -left;
        top = -top;
        for (i = 0; i < vRect.size(); i++)
        {
            vRect.get(i).left += left;
            vRect.get(i).right += left;
            vRect.get(i).top += top;
            vRect.get(i).bottom += top;
        }
        //add them to the layers using that vector of rectangles
        for (i = 0; i < vRect.size(); i++)
        {
            // Width in pixels comes from getLength and height from getWidth. The rectangle goes to
            // each layer whose GDSII number equals its layer id, and to none if nothing matches.
            addObjectToLayer(vRect.get(i).layer, (int) Math.round(vRect.get(i).left * lambda) + x, (int) Math.round(vRect.get(i).top * lambda) + y, (int) Math.round(vRect.get(i).getLength() * lambda), (int) Math.round(vRect.get(i).getWidth() * lambda));
        }
        // Clicking the toggle runs its listener, which puts the canvas back into MODE_DRAW.
        tglDrawRect.doClick();
    }

    /**
     * Searches layers from last to first, so the layer painted on top is hit first. It stops after
     * the first layer that removes an object at the point, after taking that object out of the
     * components.
     */
    public void deleteObject(int x, int y)
    {
        showStatus("Deleting (" + x + ", " + y + ")");
        for (int i = layers.length - 1; i >= 0; i--)
        {
            DrawingObject dobj = layers[i].delete(x, y);
            if (dobj == null)
            {
                continue;
            }
            // remove the deleted object from whichever component holds it
            for (i = 0; i < vComp.size(); i++)
            {
                vComp.get(i).delete(dobj);
            }
            return;
        }
    }

    /**
     * Builds the 13 layer templates only once; later calls return at once. Most fills use alpha
     * 100 of 255 so overlapping layers show through, while TextRef is opaque and Contact uses 230.
     */
    public void createObjects()
    {
        if (types != null)
        {
            return;
        }
        types = new DrawingObject[13];
        types[0] = new DrawingObject("TextRef", new Color(0, 0, 0), " / ", true, 0);
        types[1] = new DrawingObject("Oxide", new Color(0, 255, 255, 100), " \\ ", true, 1);
        types[2] = new DrawingObject("PWell", new Color(255, 255, 0, 100), " - ", true, 2);
        types[3] = new DrawingObject("Via", new Color(155, 0, 255, 100), " . ", true, 3);
        types[4] = new DrawingObject("Metal 2", new Color(255, 0, 155, 100), " H ", true, 4);
        types[5] = new DrawingObject("Polysilicon 2", new Color(255, 150, 0, 100), " * ", true, 5);
        types[6] = new DrawingObject("Metal 3", new Color(150, 255, 0, 100), "\\/  ", true, 6);
        types[7] = new DrawingObject("Polysilicon 1", new Color(255, 0, 0, 100), " / ", true, 7);
        types[8] = new DrawingObject("Layer 8", new Color(255, 0, 0, 100), " / ", true, 8);
        types[9] = new DrawingObject("N Implant", new Color(255, 0, 255, 100), " | ", true, 9);
        types[10] = new DrawingObject("Layer 10", new Color(255, 0, 0, 100), " / ", true, 10);
        types[11] = new DrawingObject("Contact", new Color(140, 0, 0, 230), ".  ", true, 11);
        types[12] = new DrawingObject("Metal 1", new Color(0, 0, 255, 100), "---", true, 12);
    }

    /**
     * Returns the first template whose name equals str exactly, or null when none does.
     */
    public DrawingObject getType(String str)
    {
        for (int i = 0; i < types.length; i++)
        {
            if (types[i].getName().equals(str))
            {
                return types[i];
            }
        }
        return null;
    }

    /**
     * Builds the layer array and its panel only once. The panel becomes a grid of n + 1 rows and 3
     * columns, with the first row filled by the Layer, Current and Visible headers. Each layer
     * takes its name and type from types[i] and registers with bgLayers.
     */
    public void addLayersToPanel(int n)
    {
        if (layers != null)
        {
            return;
        }
        layers = new DrawingLayer[n];
        pnLayers.setLayout(new GridLayout(n + 1, 3));

        JLabel lblLayer = new JLabel("Layer");
        lblLayer.setFont(new Font("Arial", Font.BOLD, 12));
        pnLayers.add(lblLayer);
        JLabel lblCurrent = new JLabel("Current");
        lblCurrent.setFont(new Font("Arial", Font.BOLD, 12));
        pnLayers.add(lblCurrent);
        JLabel lblVisible = new JLabel("Visible");
        lblVisible.setFont(new Font("Arial", Font.BOLD, 12));
        pnLayers.add(lblVisible);
        for (int i = 0; i < n; i++)
        {
            layers[i] = new DrawingLayer(types[i].getName(), this, types[i]);
            layers[i].addToButtonGroup(bgLayers);
            layers[i].addToPanel(pnLayers);
        }
    }

    /**
     * Starts a new rectangle of the current layer's type. With no current layer it only prompts on
     * the status line, and currentObject keeps its previous value.
     */
    public void createCurrentObject(int x, int y, int w, int h)
    {
        if (currentLayer != null)
        {
            currentObject = new DrawingObject(x, y, w, h, currentLayer.getType());
        }
        else
        {
            lblStatus.setText("Select Object Type");
        }
    }

    /**
     * Resizes or moves the rectangle being dragged out; it only prompts on the status line when
     * none exists.
     */
    public void changeCurrentObjectsPosition(int x, int y, int w, int h)
    {
        if (currentObject != null)
        {
            currentObject.changePosition(x, y, w, h);
        }
        else
        {
            lblStatus.setText("Select Object Type");
        }
    }

    public void destroyCurrentObject()
    {
        currentObject = null;
    }

    public void setCurrentLayer(DrawingLayer layer)
    {
        this.currentLayer = layer;
    }

    /**
     * Lets each component draw itself, in list order.
     */
    public void paintComponentNames(Graphics g)
    {
        for (int i = 0; i < vComp.size(); i++)
        {
            vComp.get(i).draw(g);
        }
    }

    /**
     * Paints layers in index order, so later layers cover earlier ones; deleteObject and isLocated
     * search in the reverse order to match.
     */
    public void paintLayers(Graphics g)
    {
        for (int i = 0; i < layers.length; i++)
        {
            layers[i].paint(g);
        }
    }

    /**
     * Paints like paintLayers, then draws currentObject over everything. currentObject must be
     * non-null here, meaning createCurrentObject has run since the last destroyCurrentObject.
     */
    public void offPaintLayers(Graphics g)
    {
        for (int i = 0; i < layers.length; i++)
        {
            layers[i].paint(g);
        }
        currentObject.paint(g, false);

    }

    /**
     * Asks layers from the top down and returns the first non-zero mode a layer reports, or 0 when
     * no layer has anything at (x, y).
     */
    public int isLocated(int x, int y)
    {
        for (int i = layers.length - 1; i >= 0; i--)
        {
            int mode = layers[i].isLocated(x, y);
            if (mode != 0)
            {
                return mode;
            }
        }
        return 0;
    }

    public DrawingLayer getCurrentLayer()
    {
        return currentLayer;
    }

    /**
     * Adds to the current layer; with none set it only prints a console message.
     */
    public void addObjectToLayer(int x, int y, int w, int h)
    {
        if (currentLayer != null)
        {
            currentLayer.addObject(x, y, w, h);
        }
        else
        {
            System.out.println("No Current Layer");
        }
    }

    /**
     * Stops at the first layer that reports it removed dobj, so dobj is taken out of one layer at
     * most.
     */
    public void deleteObject(DrawingObject dobj)
    {
        for (int i = 0; i < layers.length; i++)
        {
            if (layers[i].delete(dobj))
            {
                return;
            }
        }
    }

    /**
     * Matches by the template's GDSII number rather than by array index.
     */
    public void addObjectToLayer(int layerid, int x, int y, int w, int h)
    {
        for (int i = 0; i < layers.length; i++)
        {
            if (layers[i].getType().getGdsII() == layerid)
            {
                layers[i].addObject(x, y, w, h);
            }
        }
    }

    /**
     * Stores the device size used by mnuAddDevice, then clicks Add Device type times, and each
     * click opens its own file dialog. A type of 0 or less only stores the size.
     */
    public void autoGenerate(int[][] matrix, int type, int w, int h)
    {
        size_w = w;
        size_h = h;
        for (int i = 0; i < type; i++)
        {
            mnuAddDevice.doClick();
        }
    }

    /**
     * Repaints the canvas and forces the component list to redraw from vComp.
     */
    public void refresh()
    {
        canvas.repaint();
        lstComponents.updateUI();
    }

    /**
     * Clearing opacity hides any red background left by an "alert" message, so plain messages
     * appear normal again.
     */
    public void showStatus(String s)
    {
        lblStatus.setOpaque(false);
        lblStatus.setText(s);
    }

    /**
     * Only "alert" turns the label red and opaque. Any other mode just sets the text and keeps the
     * current look. mode must be non-null.
     */
    public void showStatus(String s, String mode)
    {
        if (mode.equals("alert"))
        {
            lblStatus.setOpaque(true);
            lblStatus.setBackground(Color.RED);
        }
        lblStatus.setText(s);
    }

    /**
     * Returns the last window constructed, or null before the first one.
     */
    public static DocumentsHolder getDefaultApp()
    {
        return defaultApp;
    }

    /**
     * Builds the window on the event queue. The constructor already shows it, and the
     * exit-on-close setting is applied right after.
     */
    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                new DocumentsHolder().setDefaultCloseOperation(EXIT_ON_CLOSE);
            }
        });
    }
    private ButtonGroup bgEditTools;
    private ButtonGroup bgLayers;
    private ButtonGroup bgTypes;
    private JFileChooser fileOpen;
    private JLabel jLabel1;
    private JMenu mnuHelp;
    private JMenuBar jMenuBar2;
    private JMenuItem mnuQuickHelp;
    private JMenuItem mnuAbout;
    private JPanel jPanel1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JToolBar jToolBar2;
    /**
     * The two scroll bars and the draw toggle are public, so other classes can reach them
     * directly.
     */
    public JScrollBar jscHorizontal;
    public JScrollBar jscVertical;
    private JLabel lblSelectedComponent;
    private JLabel lblStatus;
    private JList lstComponents;
    private JMenuItem mnuAddDevice;
    private JMenu mnuComponent;
    private JMenuItem mnuComponentList;
    private JMenuItem mnuExit;
    private JMenu mnuFile;
    private JCheckBoxMenuItem mnuFill;
    private JMenuItem mnuGoto;
    private JCheckBoxMenuItem mnuGrid;
    private JMenuItem mnuMove;
    private JMenuItem mnuNewComponent;
    private JMenuItem mnuNewFile;
    private JMenu mnuOption;
    private JMenuItem mnuReadGDSII;
    private JMenuItem mnuSaveFile;
    private JMenuItem mnuSaveGDSII;
    private JMenuItem mnuScaling;
    private JMenuItem mnuShowComponent;
    private JMenu mnuTools;
    private JMenuItem mnuWizard;
    private JPanel pnLayers;
    private JPanel pnMiddle;
    private JPanel pnStatus;
    private JPanel pnTypes;
    private JToggleButton tglCut;
    public JToggleButton tglDrawRect;
    private JToggleButton tglEditRect;
    private JToggleButton tglZoomIn;
    private JToggleButton tglZoomOut;
    private JToolBar toolLeft;
    private JToolBar toolUpper;
}
