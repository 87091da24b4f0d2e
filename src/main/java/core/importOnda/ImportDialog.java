/*
 * Dialog that asks for a spreadsheet file and hands it to Utils_Import, choosing the import
 * routine from the record type given at construction. The button runs doImport, which gets the
 * path, shows a wait cursor while runImport works and then reports success or the returned error
 * text using messages from the core/Lang bundle. The insert check box and the trimmed database
 * field go straight into the import call; the ID check box is read, and shown, only when a record
 * type was given. When the window is closed the dialog reports itself to the tree menu through
 * instanceClose.
 */
package core.importOnda;

import core.TreeMenu;
import core.utils.Utils_File;
import core.utils.Utils_Import;

import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Dialog di import di un foglio Excel: database di destinazione, inserimento sul database o
 * salvataggio dell'SQL in un file, bottone di import. Senza tipo di anagrafica importa gli
 * articoli, altrimenti le anagrafiche del tipo indicato (clienti o fornitori).
 */
public class ImportDialog extends javax.swing.JDialog {
    /** Tipo di anagrafica (nomi di campo e di tabella), null per gli articoli */
    private final String wType1;
    /** Prefisso delle colonne della tabella specifica dell'anagrafica */
    private final String wType2;

    // Variables declaration - do not modify
    private javax.swing.JButton bImport;
    public javax.swing.JCheckBox cbGenerateId;
    public javax.swing.JCheckBox cbInsert;
    private javax.swing.JLabel lDatabase;
    public com.calbetro.gui.JDataField txtDatabase;
    // End of variables declaration

    /**
     * Costruttore.
     *
     * @param parent Finestra del menu
     * @param modal Se Dialog deve essere modale o no
     * @param aType1 Tipo di anagrafica, null per gli articoli
     * @param aType2 Prefisso delle colonne della tabella specifica dell'anagrafica
     */
    protected ImportDialog(JFrame parent, boolean modal, String aType1, String aType2) {
        super(parent, modal);
        this.wType1 = aType1;
        this.wType2 = aType2;
        // The type fields are assigned before initComponents because it reads wType1 to decide
        // whether the ID check box is visible.
        initComponents();
    }

    /**
     * Chiede il foglio e lo importa, poi dice all'utente com'e' andata.
     */
    private void doImport() {
        String aPath = Utils_File.getFileForImport();
        // A null path ends the import before the cursor changes or any message appears.
        if (aPath == null) return;

        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        String aResult;
        // The finally block puts the default cursor back even if the import throws, so the wait
        // cursor does not stay on after an exception.
        try {
            // The database name is trimmed, so blanks typed around it do not reach the import
            // call.
            aResult = this.runImport(aPath, this.cbInsert.isSelected(), this.txtDatabase.getText().trim());
        } finally {
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        ResourceBundle bundle = ResourceBundle.getBundle("core/Lang");
        // The result picks the message: null shows nothing, an empty string means success, and any
        // other text is the error list shown under the bundle's error heading.
        if (aResult == null) {
            return;
        } else if (aResult.equals("")) {
            JOptionPane.showMessageDialog(this, bundle.getString("IMPORT COMPLETATO."), this.getTitle(),
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this, bundle.getString("ERRORI DURANTE L'IMPORT:") + "\n" + aResult,
                    bundle.getString("ERRORE!"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private String runImport(String aPath, boolean doInsert, String aDBName) {
        // Without a record type the articles import runs and the ID check box is ignored; with
        // one, the check box picks importClientiFornitoriNoID over importClientiFornitori, both
        // given the two type strings.
        if (this.wType1 == null) {
            return Utils_Import.importArticoli(aPath, doInsert, aDBName);
        } else if (this.cbGenerateId.isSelected()) {
            return Utils_Import.importClientiFornitoriNoID(aPath, this.wType1, this.wType2, doInsert, aDBName);
        } else {
            return Utils_Import.importClientiFornitori(aPath, this.wType1, this.wType2, doInsert, aDBName);
        }
    }

    /**
     * Inizializza i componenti visuali del dialog.
     */
    private void initComponents() {
        this.lDatabase    = new javax.swing.JLabel();
        this.txtDatabase  = new com.calbetro.gui.JDataField();
        this.cbInsert     = new javax.swing.JCheckBox();
        this.cbGenerateId = new javax.swing.JCheckBox();
        this.bImport      = new javax.swing.JButton();

        // DISPOSE_ON_CLOSE is what makes windowClosed fire, which the listener below needs in
        // order to notify the tree menu.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setMinimumSize(new java.awt.Dimension(420, 160));
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        ResourceBundle bundle = ResourceBundle.getBundle("core/Lang");
        this.lDatabase.setText(bundle.getString("ImportDialog.lDatabase.text")); // NOI18N

        this.txtDatabase.setEXTType(com.calbetro.gui.JDataField.STRING);
        this.txtDatabase.setEXTMaxSize(100);
        this.txtDatabase.init();

        this.cbInsert.setText(bundle.getString("ImportDialog.cbInsert.text")); // NOI18N
        // Insert starts selected, so by default doImport passes true as doInsert.
        this.cbInsert.setSelected(true);

        this.cbGenerateId.setText(bundle.getString("ImportDialog.cbGenerateId.text")); // NOI18N
        // Shown only for record types, since runImport reads it only in that case.
        this.cbGenerateId.setVisible(this.wType1 != null);

        this.bImport.setText(bundle.getString("ImportDialog.bImport.text")); // NOI18N
        this.bImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bImportActionPerformed(evt);
            }
        });

        final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // Horizontally: a 100-pixel label beside a database field that stretches, then the check
        // boxes and a full-width button, all 10 pixels from the left edge.
        layout.setHorizontalGroup(
            layout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout
                    .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(this.lDatabase, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(this.txtDatabase, javax.swing.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE))
                    .addComponent(this.cbInsert)
                    .addComponent(this.cbGenerateId)
                    .addComponent(this.bImport, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout
                    .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.lDatabase)
                    .addComponent(this.txtDatabase, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.cbInsert)
                .addComponent(this.cbGenerateId)
                .addGap(10, 10, 10)
                .addComponent(this.bImport, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // pack sizes the dialog to the layout's preferred size, enlarged where needed to the 420
        // by 160 minimum set above.
        this.pack();
    }

    private void bImportActionPerformed(java.awt.event.ActionEvent evt) {
        this.doImport();
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        // Skipped when TreeMenu.wTreeMenu is null, so the dialog still closes without a menu
        // window.
        if (TreeMenu.wTreeMenu != null) TreeMenu.wTreeMenu.instanceClose(this);
    }
}
