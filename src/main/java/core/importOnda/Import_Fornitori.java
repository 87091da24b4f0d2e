package core.importOnda;

import javax.swing.JFrame;

/**
 * Import delle anagrafiche fornitori da un foglio Excel: le colonne For_ vanno in
 * STDAnagraficaFornitori.
 */
public class Import_Fornitori extends ImportDialog {

    public Import_Fornitori(JFrame parent, boolean modal) {
        // For matches the For_ column prefix named in the class comment. Fornitor is passed as it
        // stands.
        super(parent, modal, "Fornitor", "For");
    }
}
