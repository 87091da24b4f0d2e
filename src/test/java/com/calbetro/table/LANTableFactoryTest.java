/*
 * Tests LANTableFactory, which fills a VLJTable from rows of FieldStruct arrays and picks
 * renderers, editors and column filters from each field's type code. The table is placed in a
 * JScrollPane before the factory runs, so the filter fields can be found in the pane's column
 * header. Rows are built by hand, so no database is needed, and click hooks are caught by
 * overriding them in an anonymous subclass.
 */
package com.calbetro.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.find;

import com.calbetro.filters.ContainsFilter;
import com.calbetro.filters.DoNothingFilter;
import com.calbetro.filters.NumberFilter;
import com.calbetro.struct.FieldStruct;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;

class LANTableFactoryTest {

    /**
     * Every row has two fields of type code 50, a code and a description, with the given texts.
     */
    static Vector<FieldStruct[]> rows(String[][] values) {
        Vector<FieldStruct[]> rows = new Vector<>();
        for (String[] r : values) {
            rows.add(new FieldStruct[] {new FieldStruct("CodArt", false, r[0], 50, 30, "", false),
                new FieldStruct("Descrizione", false, r[1], 50, 70, "", false)});
        }
        return rows;
    }

    @Test
    void filterHeaderTextNarrowsRowsAndRowsMapToTheBase() {
        VLJTable table = new VLJTable();
        JScrollPane pane = new JScrollPane(table);
        Vector<FieldStruct[]> rows = rows(new String[][] {{"A1", "Bulloni"}, {"B2", "Dadi"}, {"A3", "Viti"}});
        // The third row's description reports yellow, to check that a cell is painted with its own
        // FieldStruct's color.
        rows.get(2)[1] = new FieldStruct("Descrizione", false, "Viti", 50, 70, "", false) {
            public Color getColor() {
                return Color.YELLOW;
            }
        };
        LANTableFactory factory = new LANTableFactory(table, rows, true);

        // One filter field per column in the header.
        List<VLJTable.FilterField> fields = find(pane.getColumnHeader(), VLJTable.FilterField.class);
        assertEquals(2, fields.size());
        // "VI" matches only "Viti", so the description filter is a contains match that ignores
        // case.
        fields.get(1).setText("VI");

        assertEquals(1, table.getRowCount());
        // getRow works on the filtered view, where row 0 is A3; getBaseRow ignores the filter,
        // where row 0 is still A1.
        assertEquals("A3", factory.getRow(0).get("CodArt"));
        assertEquals("A1", factory.getBaseRow(0).get("CodArt"));
        assertEquals(Color.YELLOW, rendered(table, 0, 1).getBackground());

        // Clearing the filter text brings all three rows back.
        fields.get(1).setText("");
        assertEquals(3, table.getRowCount());
    }

    static Component rendered(VLJTable table, int row, int column) {
        // prepareRenderer applies the table's own colouring, so the component shows the background
        // the table paints.
        return table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    }

    @Test
    void eachTypeCodeGetsItsCellsFilterAndClickHook() {
        // Codes per column: 2 a checkbox with Boolean content, 5 a button holding this JButton, 50
        // text, 52 a number with format "0.00", 54 a date with format "dd/MM/yyyy", and 99, a code
        // the factory does not handle.
        JButton open = new JButton("Dettaglio");
        Vector<FieldStruct[]> rows = new Vector<>();
        for (int r = 0; r < 2; r++) {
            rows.add(new FieldStruct[] {new FieldStruct("Scelto", false, r == 0, 2, 10, "", true),
                new FieldStruct("Apri", false, open, 5, 10, "", true),
                new FieldStruct("Nome", false, "N" + r, 50, 20, "", false),
                new FieldStruct("Prezzo", false, "1234.5", 52, 20, "0.00", true),
                new FieldStruct("Data", false, "2024/03/15", 54, 20, "dd/MM/yyyy", false),
                new FieldStruct("Altro", false, "x", 99, 20, "", false)});
        }
        List<String> clicks = new ArrayList<>();
        VLJTable table = new VLJTable();
        new JScrollPane(table);
        // The hooks record row and column of each click.
        LANTableFactory factory = new LANTableFactory(table, rows, false) {
            public void buttonClicked(int row, int col) {
                clicks.add("button " + row + "," + col);
            }

            public void checkBoxClicked(int row, int col) {
                clicks.add("check " + row + "," + col);
            }
        };

        TableColumnModel columns = table.getColumnModel();
        FilterModel model = (FilterModel) table.getModel();
        assertTrue(columns.getColumn(0).getCellEditor() instanceof CheckBoxEditor);
        assertTrue(columns.getColumn(1).getCellRenderer() instanceof ButtonRenderer);
        assertTrue(columns.getColumn(1).getCellEditor() instanceof ButtonEditor);
        assertTrue(model.getFilter(1) instanceof DoNothingFilter);
        assertTrue(model.getFilter(2) instanceof ContainsFilter);
        // A cell whose field sets no color is painted white.
        assertEquals(Color.WHITE, rendered(table, 0, 2).getBackground());
        assertTrue(columns.getColumn(3).getCellEditor() instanceof NumericEditor);
        assertTrue(model.getFilter(3) instanceof NumberFilter);
        // The expected text comes from DecimalFormat itself, so the check holds whatever the
        // default locale's decimal separator is.
        assertEquals(new DecimalFormat("0.00").format(1234.5), ((JLabel) rendered(table, 0, 3)).getText());
        assertEquals("15/03/2024", ((JLabel) rendered(table, 0, 4)).getText());
        // DateRenderer also reads the compact form "20240315".
        assertEquals("15/03/2024", ((JLabel) new DateRenderer("dd/MM/yyyy")
            .getTableCellRendererComponent(table, "20240315", false, false, 0, 4)).getText());
        // The unknown code 99 gets neither a renderer nor a filter.
        assertNull(columns.getColumn(5).getCellRenderer());
        assertNull(model.getFilter(5));

        // With no row selected the map is empty.
        assertEquals(Map.of(), factory.getSelectedRow());
        // Editing starts on row 0 and then on row 1, so only row 1's checkbox is clicked and
        // recorded as "check 1,0".
        table.editCellAt(0, 0);
        table.editCellAt(1, 0);
        ((javax.swing.JCheckBox) table.getEditorComponent()).doClick();
        table.editCellAt(0, 1);
        ((JButton) table.getEditorComponent()).doClick();
        assertEquals(List.of("check 1,0", "button 0,1"), clicks);
        // The button cell still holds the same JButton after the click.
        assertSame(open, table.getValueAt(0, 1));

        // The numeric editor refuses "abc" by not stopping, then takes "2,5" with a comma and
        // stores BigDecimal 2.5.
        table.editCellAt(0, 3);
        ((JTextField) table.getEditorComponent()).setText("abc");
        assertFalse(table.getCellEditor().stopCellEditing());
        ((JTextField) table.getEditorComponent()).setText("2,5");
        assertTrue(table.getCellEditor().stopCellEditing());
        assertEquals(new BigDecimal("2.5"), table.getValueAt(0, 3));

        // Row 1's checkbox started false and was clicked to true, so the selected row gives it as
        // "S".
        table.setRowSelectionInterval(1, 1);
        Map<?, ?> selected = factory.getSelectedRow();
        assertEquals("S", selected.get("Scelto"));
        assertEquals("N1", selected.get("Nome"));
    }
}
