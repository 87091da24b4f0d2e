/*
 * Builds the main window: a menu tree on the left, filled from a query and filtered by per-user
 * authorization, and an HTML help page on the right for the selected entry. The constructor stores
 * itself in wTreeMenu, sets up close handling, then opens a modal login dialog and exits unless
 * wUserID has been changed from -1. Selecting a node stores its ProgramInfo in activeProgram and
 * loads its help page. A double click passes control to executeClass, which creates the program's
 * dialog by reflection or shows it again, recording each open dialog in the static instanceVector
 * that instanceClose prunes.
 */
package core;

import com.calbetro.struct.InstanceInfo;
import com.calbetro.utils.ConnectionManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.lobobrowser.html.HtmlRendererContext;
import org.lobobrowser.html.UserAgentContext;
import org.lobobrowser.html.gui.HtmlPanel;
import org.lobobrowser.html.parser.DocumentBuilderImpl;
import org.lobobrowser.html.parser.InputSourceImpl;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TreeMenu extends JFrame implements TreeSelectionListener {
        /**
         * Public so that other classes can reach the menu tree directly.
         */
        public JTree tree;
        private HtmlPanel htmlPane;
        /**
         * Set by valueChanged to the selected node's ProgramInfo, reset to null for branch nodes,
         * and read by executeClass to decide what to open.
         */
        private ProgramInfo activeProgram;
        /**
         * Static and shared by every instance; -1 means nobody has logged in, and the values -10
         * and -99 make checkAuth allow every menu row without querying.
         */
        public static int           wUserID = -1;
        public static String        wUser = "";
        /**
         * Points to the most recently constructed TreeMenu, assigned as the first step of the
         * constructor.
         */
        public static TreeMenu     wTreeMenu = null;
        /**
         * executeClass sets this to true before creating a dialog and checks it afterwards; when
         * it is false the new dialog is neither positioned, shown nor added to instanceVector.
         */
        public static boolean       wOpenPanel = true;
        /**
         * Holds one InstanceInfo per dialog opened by executeClass; its size also sets the cascade
         * offset of the next dialog.
         */
        public static Vector        instanceVector = new Vector();
        public final static String  wUSuper = "Superuser";
        public final static String  wUPassw = "<SUPERUSER_PASSWORD>";
        /**
         * Used as the login dialog title, the root node's label and the frame title.
         */
        private String appTitle = "Alturas";
        
        //Constructor
        public TreeMenu() {
                // Assigned before initialize and the login dialog, so the static reference is
                // already set while the login dialog is open.
                wTreeMenu = this;
                initialize();

                // Show Login Dialog
                // ******************************************************************
                LoginDialog aLoginDialog = new LoginDialog(this, true, appTitle);
                // The dialog is created modal, so this call blocks until it closes and the check
                // below sees the wUserID it left behind.
                aLoginDialog.setVisible(true);

                // A value still at its initial -1 means no login was recorded, so the whole JVM
                // ends here and no menu is built.
                if (wUserID == -1) {
                        System.exit(0);
                } else {

                        // Build main menu
                        // **************************************************************
                        DefaultMutableTreeNode top = new DefaultMutableTreeNode(new ProgramInfo(appTitle, null, null, false));
                        // The root holds a ProgramInfo with no help page and no class, so
                        // double-clicking it opens nothing; "Main" is the MenuCode of the
                        // top-level rows.
                        buildMenuTree(top, "Main");

                        // Create the tree
                        // **************************************************************
                        tree = new JTree(top);
                        // Single selection makes getLastSelectedPathComponent in valueChanged
                        // return the one node the user picked.
                        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
                        // Tooltips appear on tree rows only once the tree is registered with the
                        // shared manager.
                        ToolTipManager.sharedInstance().registerComponent(tree);

                        //Use custom renderer to get custom icons etc
                        // **************************************************************
                        ImageIcon programsIcon = createImageIcon("/resources/loghi/ico_mini.png");
                        // createImageIcon returns null when the resource is missing, and that null
                        // is what the renderer then receives.
                        tree.setCellRenderer(new MyRenderer(programsIcon));

                        //Listen for selection events
                        tree.addTreeSelectionListener(this);
                        JScrollPane treeView = new JScrollPane(tree);

                        // Create the HTML object and pane
                        htmlPane = new HtmlPanel();
                        // The help page panel is wrapped in a scroll pane so long pages can scroll
                        // independently of the tree.
                        JScrollPane htmlView = new JScrollPane(htmlPane);

                        //Add the split pane to this panel
                        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                        splitPane.setTopComponent(treeView);
                        splitPane.setBottomComponent(htmlView);

                        //Minimum size for both sides of the split
                        htmlView.setMinimumSize(new Dimension(300, 300));
                        // Both sides get the same 300x300 minimum, matching the 300-pixel initial
                        // divider position.
                        treeView.setMinimumSize(new Dimension(300, 300));

                        //Configure initial divider location
                        splitPane.setDividerLocation(300);

                        this.add (splitPane);

                        //Set the title, then display it all
                        setTitle(appTitle);
                        // A null URL makes displayURL load the default main menu help page.
                        this.displayURL(null);
                        // The frame opens maximized; the 310-pixel cascade start in executeClass
                        // lies just right of the 300-pixel divider.
                        this.setExtendedState(JFrame.MAXIMIZED_BOTH);

                        // The first click of a double click already selected the row, so
                        // valueChanged has set activeProgram before executeClass runs;
                        // executeClass acts on activeProgram rather than on the path it receives.
                        MouseListener ml = new MouseAdapter() {
                             @Override
                             public void mousePressed(MouseEvent e) {
                                 int selRow = tree.getRowForLocation(e.getX(), e.getY());
                                 TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
                                 // getRowForLocation returns -1 when the press is below the last
                                 // row or otherwise outside every row, so such presses are
                                 // ignored.
                                 if(selRow != -1) {
                                     if(e.getClickCount() == 2 ) {
                                            executeClass(selPath);
                                     }
                                 }
                             }
                         };
                         tree.addMouseListener(ml);
                }

        };
        
        /**
         * Dynamic Recursive build of the menu tree. aNode (javax.swing.tree.DefaultMutableTreeNode) is
         * the root node and aMenuCode (java.lang.String) is the code of the menu that must be created.
         * 
         * @param aNode
         * @param aMenuCode
         */
        private void buildMenuTree (DefaultMutableTreeNode aNode, String aMenuCode) {
                // Each recursive call opens its own statement on the connection while the caller's
                // result set is still being read.
                try (Statement aStatement = ConnectionManager.getConnection().createStatement()) {

                        // Every row has a NULL SubMenu and a class name, so with this text each
                        // row becomes a leaf and no recursion happens; UNION without ORDER BY
                        // leaves the row order, and so the node order, to the database.
                        String aSQLStmt = "SELECT 'Main' AS MenuCode, 1 AS MenuLevel, 20 AS Progressive, 'Import Articoli' AS Description, 'core.importOnda.Import_Articoli' AS Class, NULL AS SubMenu, NULL AS HelpFile, NULL AS Icon UNION "
                   						+ "SELECT 'Main' AS MenuCode, 1 AS MenuLevel, 40 AS Progressive, 'Import Clienti' AS Description, 'core.importOnda.Import_Clienti' AS Class, NULL AS SubMenu, NULL AS HelpFile, NULL AS Icon UNION "
                						+ "SELECT 'Main' AS MenuCode, 1 AS MenuLevel, 60 AS Progressive, 'Import Fornitori' AS Description, 'core.importOnda.Import_Fornitori' AS Class, NULL AS SubMenu, NULL AS HelpFile, NULL AS Icon";

                        ResultSet aResultSet = aStatement.executeQuery (aSQLStmt);

                        // The statement, and with it the result set, is closed when the try ends.
                        // An exception partway through leaves the nodes already added in place.
                        // Rows the user is not authorized for are left out of the menu.
                        while (aResultSet.next()) {
                                // A menu row is identified by the triple MenuCode, MenuLevel and
                                // Progressive, which is the key checkAuth looks up.
                                if (!checkAuth(aResultSet.getString("MenuCode"), aResultSet.getInt("MenuLevel"), aResultSet.getInt("Progressive"))) continue;

                                // A row with no SubMenu is a runnable leaf that carries its class
                                // name; otherwise it becomes a branch with no class.
                                if (aResultSet.getString("SubMenu") == null) {
                                        String dexiMenu = aResultSet.getString ("Description");

                                                        DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(new ProgramInfo(dexiMenu,
                                                        aResultSet.getString ("HelpFile"),
                                                        aResultSet.getString ("Class"),
                                                        false));
                                                        aNode.add(tempNode);
                                }
                                else {
                                        String dexiMenu = aResultSet.getString ("Description");

                                                        DefaultMutableTreeNode  tempNode = new DefaultMutableTreeNode(new ProgramInfo(dexiMenu,
                                                        aResultSet.getString ("HelpFile"),
                                                        null,
                                                        false));
                                                        aNode.add(tempNode);
                                                        // Depth first: the submenu's rows are added under
                                                        // the new branch before the next sibling row is
                                                        // read, with SubMenu used as the next MenuCode.
                                                        buildMenuTree (tempNode, aResultSet.getString ("SubMenu"));
                                }

                        }
                }
                catch (SQLException _SQLE) {
                        // A failure is only printed, so the window opens with whatever part of the
                        // tree was built.
                        _SQLE.printStackTrace();
                }
        }

        /**
         * Check authorizations. Returns a boolean true if the user is authorized
         * to execute the function called by the menu row thad was selected. The three
         * arguments define a menu row (menuCode, menuLvl, progressive). aMenuCode
         * (java.lang.String) is the menu code, aMenuLvl (int) is the menu
         * level (1, 2, ...) and aProg (int) is the progressive value of that
         * row.
         * 
         * @param aMenuCode
         * @param aMenuLvl
         * @param aProg
         * @return
         */
        private boolean checkAuth(String aMenuCode, int aMenuLvl, int aProg) {

                // Stays false unless a matching row is found, so a query error denies the row.
                boolean aReturnValue = false;

                // These two user IDs see every menu row without touching LAN_UserAuth.
                if ((wUserID == -10) || (wUserID == -99)) {
                        return true;
                }
                else {
                        try {
                                String aSQLStmt = "SELECT * FROM LAN_UserAuth WHERE (UserID = ?) AND "
                                                                + "(MenuCode = ?) AND "
                                                                + "(MenuLevel = ?) AND "
                                                                + "(Progressive = ?)";

                                Connection aConnection = ConnectionManager.getConnection();
                                // Any single matching row grants access; none of its columns are
                                // read.
                                try (PreparedStatement selStatement = aConnection.prepareStatement(aSQLStmt)) {
                                        selStatement.setInt(1, wUserID);
                                        selStatement.setString(2, aMenuCode);
                                        selStatement.setInt(3, aMenuLvl);
                                        selStatement.setInt(4, aProg);

                                        ResultSet aRS = selStatement.executeQuery();

                                        if (aRS.next()) {
                                                aReturnValue = true;
                                        }

                                        aRS.close();
                                }
                        }
                        catch (SQLException _SQLEx) {
                                _SQLEx.printStackTrace();
                        }
                        return aReturnValue;
                }
        }

        /**Returns an ImageIcon, or null if the path was invalid. 
         * @param path
         * @return 
         */
        public static ImageIcon createImageIcon(String path) {
                // The leading slash makes the path resolve from the classpath root instead of the
                // package of TreeMenu.
                java.net.URL imgURL = TreeMenu.class.getResource(path);
                if (imgURL != null) {
                        return new ImageIcon(imgURL);
                } else {
                        System.err.println("Couldn't find file: " + path);
                        return null;
                }
        }

        /**
         * Execute program Class corresponding to selected TreeNode. Only if the program is
         * instantiable. If the program is already open, its dialog is shown again.
         * 
         * @param selPath
         */
        @SuppressWarnings("unchecked")
        private void executeClass(TreePath selPath) {

                // The wait cursor is cleared at the end of the method, which is reached after
                // every exception type listed below because each one is caught and printed.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                wOpenPanel = true;

                // No program is selected, or the node is a branch or the root, so nothing is
                // opened and only the cursor is restored.
                if ((activeProgram == null) || (activeProgram.programClass == null)) {
                }
                else {
                        try {
                                Class aClass = Class.forName (activeProgram.programClass);
                                Constructor<JDialog> aConstructor = null;

                                // The class must have a public constructor taking (JFrame,
                                // boolean); otherwise NoSuchMethodException is thrown and printed.
                                aConstructor = aClass.getConstructor(new Class[] {JFrame.class, Boolean.TYPE});

                                // Check if an instance of this class has already been opened
                                boolean found = false;

                                for (int i = 0; i < instanceVector.size(); i++) {
                                        InstanceInfo anInstance = (InstanceInfo) instanceVector.elementAt(i);
                                        // A constructor's name is its declaring class's name, so
                                        // this compares class names case-insensitively and allows
                                        // one open dialog per program class.
                                        if (anInstance.getConstructor().getName().equalsIgnoreCase(aConstructor.getName())) {
                                                // An already open dialog is packed and shown again
                                                // instead of being created a second time.
                                                anInstance.getPointer().pack();
                                                anInstance.getPointer().setVisible(true);
                                                found = true;
                                                break;
                                        }
                                }

                                // If the instance has not yet been opened
                                if (!found) {
                                        JDialog instancePointer = null;
                                        // The new dialog receives this frame and false as its two
                                        // constructor arguments.
                                        instancePointer = aConstructor.newInstance(new Object[] {this, Boolean.FALSE});

                                        if (wOpenPanel) {
                                                instancePointer.setTitle(activeProgram.programName);
                                                instancePointer.repaint();

                                                //Center the window
                                                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                                                // This centering is replaced by one of the two
                                                // setLocation calls further down.
                                                instancePointer.setLocation((screenSize.width - instancePointer.getWidth()) / 2, (screenSize.height - instancePointer.getHeight()) / 2);

                                                Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

                                                // Cascaded dialog location next to the menu
                                                int normalPosition = 310 + instanceVector.size() * 35;

                                                // Right-aligned location, used when the cascaded one would overflow the screen
                                                int lowResPosition = (int) (screenDim.getWidth() - instancePointer.getWidth());

                                                // Example: with two dialogs open the cascaded x is
                                                // 310 + 2*35 = 380; a 1000-pixel dialog on a
                                                // 1280-pixel screen would reach 1380, so it goes to
                                                // x = 1280 - 1000 - 10 = 270, y = 5.
                                                if ((normalPosition + instancePointer.getWidth()) > screenDim.getWidth()) {
                                                        instancePointer.setLocation(lowResPosition - 10, 5);
                                                } else {
                                                        // Example: with two dialogs already open this is x =
                                                        // 380, y = 30 + 2*35 = 100, so each new dialog steps
                                                        // 35 pixels right and down.
                                                        instancePointer.setLocation(normalPosition, 30 + instanceVector.size() * 35);
                                                }

                                                // The widths used for positioning above are those
                                                // the dialog had before this pack.
                                                instancePointer.pack();
                                                instancePointer.setVisible(true);

                                                // Only dialogs shown here are recorded, together
                                                // with the program's exclusive flag.
                                                instanceVector.addElement(new InstanceInfo(aConstructor, instancePointer, activeProgram.exclusive));
                                        }
                                }
                        }
                        catch (ClassNotFoundException _Ex) {
                                _Ex.printStackTrace();
                        }
                        catch (NoSuchMethodException _Ex) {
                                _Ex.printStackTrace();
                        }
                        catch (SecurityException _Ex) {
                                _Ex.printStackTrace();
                        }
                        catch (InstantiationException _Ex) {
                                _Ex.printStackTrace();
                        }
                        catch (IllegalAccessException _Ex) {
                                _Ex.printStackTrace();
                        }
                        catch (IllegalArgumentException _Ex) {
                                _Ex.printStackTrace();
                        }
                        catch (InvocationTargetException _Ex) {
                                _Ex.printStackTrace();
                        }
                        catch (HeadlessException _Ex) {
                                _Ex.printStackTrace();
                        }
                } // if aClass not null
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } //executeClass()
        
        /** Closes an instance ( specified object ) */
        public void instanceClose(Object anObject) {
                // Remove closed instance from instance vector
                for (int i = instanceVector.size() - 1; i >= 0; i--) {
                        // Walking from the end keeps the not-yet-visited indices stable when an
                        // element is removed.
                        InstanceInfo anInstance = (InstanceInfo) instanceVector.elementAt(i);

                        // Matching uses reference identity, so only the exact dialog object passed
                        // in is removed.
                        if (anInstance.getPointer() == anObject) {
                                instanceVector.remove(i);
                        }
                        // This runs on every pass while the vector is non-empty, so focus ends on
                        // the last recorded dialog.
                        if (instanceVector.size() > 0) {
                                ((InstanceInfo) instanceVector.elementAt(instanceVector.size() - 1)).getPointer().requestFocus();
                        }
                }
        }

        /**
         * Required by TreeSelectionListener interface. Called when the tree's selection is changed,
         * in this case the HTML page is set to reflect the currently selected leaf.
         * 
         * @param e
         */
        public void valueChanged(TreeSelectionEvent e) {
                // Returns null when the selection is cleared, which the next check skips.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

                if (node == null) return;

                Object nodeInfo = node.getUserObject();
                // Every node built by this class holds a ProgramInfo, so the cast holds for nodes
                // built here.
                activeProgram = (ProgramInfo) nodeInfo;
                // Branch nodes load their help page too; only afterwards is activeProgram cleared
                // for them.
                this.displayURL(activeProgram.programURL); // change help page

                //The leaf nodes are the ones that have actual class implementations
                if (!node.isLeaf()) {
                        // A null activeProgram makes executeClass open nothing when a branch is
                        // double-clicked.
                        activeProgram = null;
                }
        }

        /**
         * Change the HTML page in the window on the right side.
         * 
         * @param url
         */
        private void displayURL(URL url) {
                try {

                        if (url != null) {
                                URLConnection connection = url.openConnection();
                                InputStream in = connection.getInputStream();
                                Reader reader = new InputStreamReader(in, "UTF-8");
                                // The URL string becomes the document's system ID, which the
                                // parser can use as the base for relative links.
                                InputSource is = new InputSourceImpl(reader, url.toString());

                                UserAgentContext ucontext = new LocalUserAgentContext();
                                HtmlRendererContext rendererContext = new LocalHtmlRendererContext(htmlPane, ucontext);
                                DocumentBuilderImpl builder = new DocumentBuilderImpl(rendererContext.getUserAgentContext(), rendererContext);
                                Document document = builder.parse(is);

                                // The stream is closed after parsing, so the whole page has been
                                // read by this point.
                                in.close();
                                htmlPane.setDocument(document, rendererContext);
                        }
                        else {
                                // If the help folder is not on the classpath, getResource returns
                                // null and the text becomes "null/Main Menu.htm", which fails as a
                                // MalformedURLException caught below as an IOException.
                                URL anUrl = new URL(TreeMenu.class.getResource("/resources/help") + "/Main Menu.htm");

                                URLConnection connection = anUrl.openConnection();
                                InputStream in = connection.getInputStream();
                                Reader reader = new InputStreamReader(in, "UTF-8");
                                InputSource is = new InputSourceImpl(reader, anUrl.toString());

                                UserAgentContext ucontext = new LocalUserAgentContext();
                                ucontext.isScriptingEnabled();

                                HtmlRendererContext rendererContext = new LocalHtmlRendererContext(htmlPane, ucontext);
                                DocumentBuilderImpl builder = new DocumentBuilderImpl(rendererContext.getUserAgentContext(), rendererContext);
                                Document document = builder.parse(is);

                                in.close();
                                // The default page is rendered exactly like a selected one,
                                // through a new user agent and renderer context.
                                htmlPane.setDocument(document, rendererContext);
                        }
                }
                catch (IOException _Ex) {
                        _Ex.printStackTrace();
                }
                catch (SAXException _Ex) {
                        _Ex.printStackTrace();
                }
        }

        private void exitProgram(WindowEvent evt) {
        }

        private void initialize() {
                // Closing the frame terminates the JVM, which also ends every open program dialog.
                this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

                this.addWindowListener(new WindowAdapter(){
                        public void windowClosed(WindowEvent evt) {
                                // Runs exitProgram with the close event once the window reports it
                                // has closed.
                                exitProgram(evt);
                        }
                });
        }
        /**
         * Set User ID (int userID) and Username (String username) of Login
         * User.
         */
        public void setUserID(int userID, String user) {
                // Writes static fields shared by all instances; the constructor reads wUserID
                // after the login dialog closes to decide between exiting and building the menu.
                wUserID = userID;
                wUser = user;
        }
}
