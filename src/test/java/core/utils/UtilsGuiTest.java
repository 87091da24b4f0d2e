/*
 * Checks Utils_Gui's walk over a container tree and its filling of a grid from a query, using
 * plain Swing components plus the library's JDataField and LComboBox placed in a dialog that is
 * never shown. Both initContainer and cleanContainer must reach the components nested inside an
 * inner panel. fillGrid reads LAN_Users from the test database.
 */
package core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.calbetro.gui.JDataField;
import com.calbetro.gui.LComboBox;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import support.TestSupport;

class UtilsGuiTest {

    @Test
    void containersAreClearedAndInitialisedThroughNestedPanels() throws Exception {
        // The combo's query runs against the database, so it must be loaded first.
        TestSupport.db();
        JTextField plain = new JTextField("testo");
        plain.setName("nome");
        JDataField amount = new JDataField();
        amount.setEXTType(JDataField.DECIMAL);
        amount.setEXTMaxSize(10);
        amount.setEXTDecimals(2);
        JCheckBox box = new JCheckBox("", true);
        JTextArea area = new JTextArea("nota");
        LComboBox combo = new LComboBox();
        combo.setEXTQuery("SELECT UserID, UserName FROM LAN_Users WHERE UserID = 1");
        JPanel inner = new JPanel();
        inner.add(amount);
        inner.add(combo);
        inner.add(area);
        JDialog dialog = new JDialog();
        dialog.getContentPane().add(plain);
        dialog.getContentPane().add(box);
        dialog.getContentPane().add(inner);

        // Init gives the decimal field a zero with two decimals, fills the combo with two items
        // from a one-row query and clears the checkbox, but leaves the text field and the text
        // area alone.
        Utils_Gui.initContainer(dialog);
        assertEquals("0.00", amount.getText());
        assertEquals(2, combo.getItemCount());
        assertFalse(box.isSelected());
        assertEquals("testo", plain.getText());
        assertEquals("nota", area.getText());

        // Input uses a decimal comma.
        amount.setText("3,5");
        combo.setSelectedIndex(1);
        box.setSelected(true);
        // Clean, unlike init, also empties the text field and the text area and even blanks the
        // field's name.
        Utils_Gui.cleanContainer(dialog);
        assertEquals("0.00", amount.getText());
        assertEquals("", combo.getSelectedId());
        assertFalse(box.isSelected());
        assertEquals("", plain.getText());
        assertEquals("", plain.getName());
        assertEquals("", area.getText());
    }

    @Test
    void gridIsFilledFromAQueryWithColumnsSizedInPercent() throws Exception {
        TestSupport.db();
        JTable table = new JTable();
        // The width is set directly, so the percentages resolve without the table being shown.
        table.setSize(400, 100);
        Utils_Gui.fillGrid("SELECT UserID, UserName, SuperUser FROM LAN_Users WHERE UserID = 1", table,
            new String[] {"Id", "Utente", "Super"}, new int[] {25, 75, 0}, new JPanel());

        assertEquals(1, table.getRowCount());
        assertEquals("Utente", table.getColumnName(1));
        // The numeric UserID is read back as the string "1".
        assertEquals("1", table.getValueAt(0, 0));
        assertEquals("demo", table.getValueAt(0, 1));
        // 25% of 400 gives 100 and 75% gives 300, while a column given 0% has its maximum width
        // set to 0, which hides it.
        assertEquals(100, table.getColumnModel().getColumn(0).getPreferredWidth());
        assertEquals(300, table.getColumnModel().getColumn(1).getPreferredWidth());
        assertEquals(0, table.getColumnModel().getColumn(2).getMaxWidth());
    }
}
