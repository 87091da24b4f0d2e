/*
 * Login dialog that checks a user name and password against the LAN_Users table and lets the user
 * pick a Swing look and feel before going on. The constructor builds the widgets, centers and
 * titles the window, fills the look-and-feel combo from a name-to-class map, and reapplies the
 * choice saved under DEXLAF. Enter in either text field, or the button, runs doLogin, which asks
 * checkUser for an ID. On success doLogin hands the ID to the owning TreeMenu, saves the
 * look-and-feel class (LAF) and its display name (DEXLAF), and disposes the dialog. Closing the
 * window, by either path, reports back through instanceClose.
 */
package core;

import com.calbetro.utils.ConnectionManager;

import core.utils.StringEncrypt;
import core.utils.Utils_File;
import core.utils.Utils_Sql;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Dialog di login.
 */
public class LoginDialog extends javax.swing.JDialog {
    /** Finestra applicativa che ha attivato il Dialog di login */
    private final TreeMenu wTreeMenu;
    /** Titolo da visualizzare */
    private String wTitle = "";
    /** HashMap che mantiene l'associazione fra il nome e la classe del LookAndFeel */
    private HashMap<String, String> wLAF;

    // Variables declaration - do not modify
    private javax.swing.JButton bLogin;
    /**
     * After fillLAF this holds the wLAF display names, not class names; each selection change
     * reaches setLAF through the item listener.
     */
    private javax.swing.JComboBox cbLAF;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel logPasLabel;
    private javax.swing.JLabel logUseLabel;
    private javax.swing.JPasswordField txtPassword;
    public com.calbetro.gui.JDataField txtUser;
    // End of variables declaration

    /**
     * Costruttore.
     *
     * @param parent Componente parent
     * @param modal Se Dialog deve essere modale o no
     * @param myTitle Title della form
     */
    public LoginDialog(java.awt.Frame parent, boolean modal, String myTitle) {
        super(parent, modal);

        // The parent must be a TreeMenu or this cast throws ClassCastException; the reference is
        // later used for setUserID on login and for instanceClose when the window closes.
        this.wTreeMenu = (TreeMenu)parent;

        this.wTitle = myTitle;

        // initComponents must run first: it calls pack, and initComponentsExtra centers the dialog
        // using that packed size and then overwrites the title set here.
        initComponents();
        this.initComponentsExtra();

        this.txtUser.requestFocus();
        this.txtUser.requestFocusInWindow();

        // fillLAF clears the designer's class-name entries from the combo and adds display names;
        // because the item listener is already attached, the first item added becomes selected and
        // its look and feel is applied at once.
        this.fillLAF();

        // The display name saved by an earlier successful login is reapplied; setSelectedItem then
        // syncs the combo, which fires the listener and applies it a second time.
        String aSelLAF = Utils_File.getPropertyFile("DEXLAF");
        if (aSelLAF != null) {
            this.setLAF(aSelLAF);
            this.cbLAF.setSelectedItem(aSelLAF);
        }

        if (
                (System.getProperty("user.name").trim().equalsIgnoreCase("devuser"))
                && (java.lang.management.ManagementFactory.getRuntimeMXBean().getName().contains("@workstation.example"))
        ) {
            this.txtUser.setText("Superuser");
            this.txtPassword.setText("<SUPERUSER_PASSWORD>");
            this.bLogin.requestFocus();
            this.bLogin.requestFocusInWindow();
        }
    }

    /**
     * Riempie la HashMap dei LookAndFeel.
     */
    private void fillLAF() {
        // Keys are the names shown in the combo and values the class names passed to UIManager; at
        // login the class is saved under LAF, which Main applies at the next startup.
        this.wLAF = new HashMap<String, String>();
        this.wLAF.put("Standard", "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        this.wLAF.put("Motif", "com.sun.java.swing.plaf.motif.MotifLookAndFeel");
        this.wLAF.put("Acrilico", "com.jtattoo.plaf.acryl.AcrylLookAndFeel");
        this.wLAF.put("Aero", "com.jtattoo.plaf.aero.AeroLookAndFeel");
        this.wLAF.put("Alluminio", "com.jtattoo.plaf.aluminium.AluminiumLookAndFeel");
        this.wLAF.put("Bernstein", "com.jtattoo.plaf.bernstein.BernsteinLookAndFeel");
        this.wLAF.put("Fast", "com.jtattoo.plaf.fast.FastLookAndFeel");
        this.wLAF.put("Grafite", "com.jtattoo.plaf.graphite.GraphiteLookAndFeel");
        this.wLAF.put("Hi Fi", "com.jtattoo.plaf.hifi.HiFiLookAndFeel");
        this.wLAF.put("Luna", "com.jtattoo.plaf.luna.LunaLookAndFeel");
        this.wLAF.put("M.C.", "com.jtattoo.plaf.mcwin.McWinLookAndFeel");
        this.wLAF.put("Menta", "com.jtattoo.plaf.mint.MintLookAndFeel");
        this.wLAF.put("Noire", "com.jtattoo.plaf.noire.NoireLookAndFeel");
        this.wLAF.put("Smart", "com.jtattoo.plaf.smart.SmartLookAndFeel");
        this.wLAF.put("Texture", "com.jtattoo.plaf.texture.TextureLookAndFeel");
        
        this.cbLAF.removeAllItems();
        // HashMap does not keep insertion order, so the combo lists the names in the map's
        // iteration order rather than in the order they are put above.
        Object[] comboSet = this.wLAF.keySet().toArray();
        for (int i=0; i<comboSet.length; i++)
            this.cbLAF.addItem((String)comboSet[i]);
    }

    /**
     * Completa l'inizializzazione dei componenti visuali del dialog di login.
     */
    private void initComponentsExtra() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = this.getSize();
        // Centers on the screen from the packed size; for example, a 1920x1080 screen and a
        // 400x230 dialog give the location (760, 425).
        setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
        // Replaces the temporary title from initComponents with the caller's title, " - " and the
        // localized LOGIN string.
        this.setTitle(this.wTitle + " - " + ResourceBundle.getBundle("core/Lang").getString("LOGIN"));
    }

    /**
     * Esegue il login dell'utente.
     */
    private void doLogin() {
        // -1 means no matching row or a failed query, -10 a row whose SuperUser column is "S", and
        // any other value is that row's UserID.
        int userID = this.checkUser();

        if ((userID != -1) && (this.txtUser.getText().trim().equalsIgnoreCase("Superuser"))
            && (String.valueOf(this.txtPassword.getPassword()).equalsIgnoreCase("<SUPERUSER_PASSWORD>"))
        ) userID = -99;

        // The ID and trimmed name go to TreeMenu first, then both look-and-feel keys are saved;
        // dispose then fires windowClosed and so formWindowClosed.
        if (userID != -1) {
            this.wTreeMenu.setUserID(userID, this.txtUser.getText().trim());
            Utils_File.setPropertyFieldFile("LAF", this.wLAF.get((String)cbLAF.getSelectedItem()).trim());
            Utils_File.setPropertyFieldFile("DEXLAF", (String)cbLAF.getSelectedItem());
            this.dispose();
        } else {
            // The same message covers wrong credentials and database errors, because checkUser
            // returns -1 for both.
            JOptionPane.showMessageDialog(
                this,
                ResourceBundle.getBundle("core/Lang").getString("UTENTE O PASSWORD NON RICONOSCIUTI!"),
                ResourceBundle.getBundle("core/Lang").getString("ATTENZIONE!"),
                JOptionPane.ERROR_MESSAGE
            );
            this.txtUser.requestFocus();
        }
    }

    /**
     * Controlla l'utente reale.
     *
     * @return Identificatore univoco dell'utente
     */
    private int checkUser() {
        // Stays -1 unless a row matches, so an exception anywhere below also yields -1.
        int          aReturnValue = -1;
        
        try {
            // Name and password are bound as statement parameters, so quotes typed in either field
            // reach the database as plain values.
            String       mySelect = "SELECT * FROM LAN_Users WHERE (UserName = ?) AND (Password = ?)";
            String       aPassword;
            // The parameter is compared as a string, character by character: "04.00.00_000" and
            // "03.99.00_000" pass, so the typed password goes through StringEncrypt.encrypt before
            // the lookup, while "03.10.00_000" fails and the plain text is sent. The Password
            // column must match whichever form is sent.
            if (Utils_Sql.getParameters("Alturas.UmVsZWFzZQ==").compareTo("03.99.00_000") >= 0) {
                aPassword = StringEncrypt.encrypt(String.valueOf(this.txtPassword.getPassword()));
            } else {
                aPassword = String.valueOf(this.txtPassword.getPassword());
            }

            Connection        myConnection = ConnectionManager.getConnection();
            // try-with-resources closes the statement and, with it, its ResultSet; the connection
            // from ConnectionManager is left open.
            try (PreparedStatement st = myConnection.prepareStatement(mySelect)) {
                st.setString(1, this.txtUser.getText().trim());
                st.setString(2, aPassword);
                ResultSet         rs = st.executeQuery();

                // Only the first matching row is read; a SuperUser value of "S" returns -10 in
                // place of the UserID.
                if (rs.next()) {
                    if (rs.getString("SuperUser").equals("S")) {
                        aReturnValue = -10;
                    } else {
                        aReturnValue = rs.getInt("UserID");
                    }
                }
            }
        } catch (Exception _Ex) {
            // The error is only printed; the caller sees -1, exactly as for a wrong password.
            _Ex.printStackTrace();
        }
        
        return aReturnValue;
    }

    /**
     * Esegue il cambio del LookAndFeel.
     */
    private void chooseLF() {
        // Needed because removeAllItems in fillLAF clears the selection while the listener is
        // attached, which would otherwise pass null to setLAF.
        if (this.cbLAF.getSelectedItem() != null) {
            this.setLAF((String)this.cbLAF.getSelectedItem());
        }
    }

    /**
     * Cambia il LookAndFeel .
     * 
     * @param aLAF LookAndFeel da utilizzare
     */
    private void setLAF(String aLAF) {
        try {
            // The display name is mapped back to its class name; updateComponentTreeUI refreshes
            // only this dialog and its children, not other open windows.
            UIManager.setLookAndFeel(this.wLAF.get(aLAF).trim());
            SwingUtilities.updateComponentTreeUI(this);            
        }
        catch (UnsupportedLookAndFeelException e) { e.printStackTrace(); }
        catch (ClassNotFoundException e) { e.printStackTrace(); }
        catch (InstantiationException e) { e.printStackTrace(); }
        catch (IllegalAccessException e) { e.printStackTrace(); }
    }

    /**
     * Inizializza i componenti visuali del dialog di login.
     *
     * WARNING: DO NOT MODIFY THIS CODE.
     */
    private void initComponents() {
        this.jLabel1      = new javax.swing.JLabel();
        this.jLabel4      = new javax.swing.JLabel();
        this.cbLAF        = new javax.swing.JComboBox();
        this.logUseLabel  = new javax.swing.JLabel();
        this.txtUser      = new com.calbetro.gui.JDataField();
        this.logPasLabel  = new javax.swing.JLabel();
        this.txtPassword  = new javax.swing.JPasswordField();
        this.jLabel2      = new javax.swing.JLabel();
        this.bLogin       = new javax.swing.JButton();
        
        // DISPOSE_ON_CLOSE makes the close button fire windowClosed, so formWindowClosed runs both
        // when the user closes the dialog and after dispose in doLogin.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        ResourceBundle bundle = ResourceBundle.getBundle("core/Lang");
        // Temporary title; initComponentsExtra replaces it once the caller's title is known.
        this.setTitle(bundle.getString("LoginDialog.title")); // NOI18N
        // The fixed minimum size and the disabled resizing keep the fixed widths of the layout
        // below in proportion.
        this.setMinimumSize(new java.awt.Dimension(400, 230));
        this.setResizable(false);
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        
        this.jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/loghi/logo_login.png"))); // NOI18N
        
        this.jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        this.jLabel4.setText(bundle.getString("LoginDialog.jLabel4.text")); // NOI18N
        
        // These class-name entries never reach the user: fillLAF removes them and adds display
        // names while the constructor runs.
        this.cbLAF.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "com.sun.java.swing.plaf.windows.WindowsLookAndFeel", "com.sun.java.swing.plaf.motif.MotifLookAndFeel", "com.jtattoo.plaf.acryl.AcrylLookAndFeel        ", "com.jtattoo.plaf.aero.AeroLookAndFeel        ", "com.jtattoo.plaf.aluminium.AluminiumLookAndFeel        ", "com.jtattoo.plaf.bernstein.BernsteinLookAndFeel        ", "com.jtattoo.plaf.fast.FastLookAndFeel        ", "com.jtattoo.plaf.graphite.GraphiteLookAndFeel        ", "com.jtattoo.plaf.hifi.HiFiLookAndFeel        ", "com.jtattoo.plaf.luna.LunaLookAndFeel        ", "com.jtattoo.plaf.mcwin.McWinLookAndFeel        ", "com.jtattoo.plaf.mint.MintLookAndFeel        ", "com.jtattoo.plaf.noire.NoireLookAndFeel", "com.jtattoo.plaf.smart.SmartLookAndFeel", "com.jtattoo.plaf.texture.TextureLookAndFeel" }));
        this.cbLAF.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbLAFItemStateChanged(evt);
            }
        });
        
        this.logUseLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        this.logUseLabel.setText(bundle.getString("LoginDialog.logUseLabel.text")); // NOI18N
        
        this.txtUser.setEXTMaxSize(30);
        this.txtUser.setEXTType(com.calbetro.gui.JDataField.STRING);
        // Selecting all on focus lets a newly typed name replace the old one; the password field
        // does the same.
        this.txtUser.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtUserFocusGained(evt);
            }
        });
        // Enter in the user field submits straight away, just like the button and Enter in the
        // password field.
        this.txtUser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtUserActionPerformed(evt);
            }
        });
        
        this.logPasLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        this.logPasLabel.setText(bundle.getString("LoginDialog.logPasLabel.text")); // NOI18N
        
        this.txtPassword.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtPasswordFocusGained(evt);
            }
        });
        this.txtPassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPasswordActionPerformed(evt);
            }
        });
        
        this.jLabel2.setText(bundle.getString("LoginDialog.jLabel2.text")); // NOI18N
        
        this.bLogin.setText(bundle.getString("LoginDialog.bLogin.text")); // NOI18N
        this.bLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bLoginActionPerformed(evt);
            }
        });
        
        final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // Horizontally the labels are fixed at 100 px and the combo and text fields stretch to
        // fill the row; the logo is 374 px between gaps of 10 and 11 px.
        layout.setHorizontalGroup(
            layout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(this.jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 374, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11))
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout
                    .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(this.jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(this.bLogin, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(this.jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(9, 9, 9)
                        .addComponent(this.cbLAF, 0, 0, Short.MAX_VALUE))
                     .addGroup(layout.createSequentialGroup()
                        .addComponent(this.logUseLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(this.txtUser, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                     .addGroup(layout.createSequentialGroup()
                        .addComponent(this.logPasLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(this.txtPassword)))
                .addContainerGap())
        );
        // Top to bottom: logo 80 px high, then the look-and-feel row, user row, password row,
        // jLabel2, and a 25 px login button.
        layout.setVerticalGroup(
            layout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(this.jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout
                    .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(this.jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.cbLAF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout
                    .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(this.logUseLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.txtUser, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout
                    .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(this.logPasLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.txtPassword, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addComponent(this.jLabel2)
                .addGap(10, 10, 10)
                .addComponent(this.bLogin, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // pack computes the dialog size from this layout; initComponentsExtra reads that size to
        // center the window.
        this.pack();
    }

    private void txtPasswordActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes null as the event, which bLoginActionPerformed does not read.
        this.bLoginActionPerformed(null);
    }

    private void txtUserFocusGained(java.awt.event.FocusEvent evt) {
        this.txtUser.selectAll();
    }

    private void cbLAFItemStateChanged(java.awt.event.ItemEvent evt) {
        this.chooseLF();
    }

    private void txtUserActionPerformed(java.awt.event.ActionEvent evt) {
        this.bLoginActionPerformed(null);
    }

    private void bLoginActionPerformed(java.awt.event.ActionEvent evt) {
        this.doLogin();
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        // Tells the owning TreeMenu that this dialog is gone, whether the user closed it or
        // doLogin disposed it.
        this.wTreeMenu.instanceClose(this);
    }

    private void txtPasswordFocusGained(java.awt.event.FocusEvent evt) {
        this.txtPassword.selectAll();
    }
}
