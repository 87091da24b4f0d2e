package core.importOnda;

import javax.swing.JFrame;

/**
 * Import delle anagrafiche articoli da un foglio Excel.
 */
public class Import_Articoli extends ImportDialog {

    public Import_Articoli(JFrame parent, boolean modal) {
        // Both strings are null, where the customer and supplier imports pass their own pair.
        super(parent, modal, null, null);
    }
}
