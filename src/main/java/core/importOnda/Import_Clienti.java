package core.importOnda;

import javax.swing.JFrame;

/**
 * Import delle anagrafiche clienti da un foglio Excel: le colonne Cli_ vanno in
 * STDAnagraficaClienti.
 */
public class Import_Clienti extends ImportDialog {

    public Import_Clienti(JFrame parent, boolean modal) {
        // Cli matches the Cli_ column prefix named in the class comment. Client is passed as it
        // stands.
        super(parent, modal, "Client", "Cli");
    }
}
