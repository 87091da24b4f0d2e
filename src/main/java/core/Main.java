/*
 * Startup entry point: main creates a Main, whose constructor reads connection and look-and-feel
 * settings from a property file in the working directory. It then opens the global database
 * connection, applies the saved look and feel and shows a TreeMenu. If a required setting is
 * missing, an error dialog lists it and nothing more starts; if the connection is still null, the
 * process exits.
 */
package core;

import com.calbetro.utils.ConnectionManager;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public final class Main {

    public TreeMenu wTreeMenu = null;
    public static Main wMain = null;
    public static String erroreParam="";
    public static String wDBUrl;
    public static String wDBName;
    public static String wDBUser;
    public static String wDBPsw;
    public static String wLAF;
    public static int lafXOffset;
    public static int lafYOffset;

    /**
     * Costruttore. Legge la configurazione, apre la connessione e avvia il menu.
     */
    public Main() {
        // getPath must run first, because it fills the static fields used by the connection and
        // UIManager calls that follow.
        if (this.getPath()) {
            ConnectionManager.getConnection(wDBUrl, wDBName, wDBUser, wDBPsw);
            try {
                // If the look-and-feel class cannot be set, the error is ignored and Swing keeps
                // its current look.
                UIManager.setLookAndFeel(wLAF);
            } catch (javax.swing.UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException | IllegalAccessException _Ex) {
            }
            if (ConnectionManager.wGlobalConn != null) {
                new TreeMenu().setVisible(true);
            } else { System.exit(0); }
        }
    }

    public boolean getPath() {
        boolean paramOK=true;
        // read property file...
        core.utils.Utils_File.setPropertyFile("dump", System.getProperties().getProperty("user.dir"), ".pro");
        this.wDBUrl=core.utils.Utils_File.getPropertyFile("DBURL");
        // Each missing required key appends "\nKEY"; for example, missing DBURL and DBPSW give
        // "\nDBURL\nDBPSW", shown one per line after the dialog text.
        if (this.wDBUrl==null) { this.erroreParam = this.erroreParam + "\nDBURL"; }
        this.wDBName=core.utils.Utils_File.getPropertyFile("DBNAME");
        if (this.wDBName==null) { this.erroreParam = this.erroreParam + "\nDBNAME"; }
        this.wDBUser=core.utils.Utils_File.getPropertyFile("DBUSER");
        if (this.wDBUser==null) { this.erroreParam = this.erroreParam + "\nDBUSER"; }
        this.wDBPsw=core.utils.Utils_File.getPropertyFile("DBPSW");
        if (this.wDBPsw==null) { this.erroreParam = this.erroreParam + "\nDBPSW"; }
        this.wLAF=core.utils.Utils_File.getPropertyFile("LAF");
        if (this.wLAF==null) { this.wLAF = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel"; }
        this.lafXOffset=0;            // intialize system variable with a default value
        try {
            // A missing or non-numeric value makes parseInt throw, and the exception is swallowed,
            // leaving the offset at 0.
            this.lafXOffset=Integer.parseInt(core.utils.Utils_File.getPropertyFile("LAF_X_OFFSET"));
        } catch (Exception _Ex) { }
        this.lafYOffset=0;            // intialize system variable with a default value
        try {
            this.lafYOffset=Integer.parseInt(core.utils.Utils_File.getPropertyFile("LAF_Y_OFFSET"));
        } catch (Exception _Ex) { }
        // Manage error...
        if (!this.erroreParam.equals("")) {
            paramOK=false;
            JOptionPane.showMessageDialog(this.wTreeMenu, java.util.ResourceBundle.getBundle("core/Lang").getString("CONTROLLARE IL FILE DI CONFIGURAZIONE. MANCANO I SEGUENTI PARAMENTRI :")+this.erroreParam, java.util.ResourceBundle.getBundle("core/Lang").getString("ERRORE!"), JOptionPane.ERROR_MESSAGE);
        }
        // Close Property-File
        core.utils.Utils_File.closePropertyFile();
        return paramOK;
    }

    /**
     * Main.
     */
    public static void main(String[] args) {
        Main.wMain = new Main();
    }
}
