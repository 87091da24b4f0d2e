package com.calbetro.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static support.TestSupport.find;

import com.calbetro.struct.FieldStruct;

import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

class LANTableFactoryTest {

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
        LANTableFactory factory = new LANTableFactory(table,
            rows(new String[][] {{"A1", "Bulloni"}, {"B2", "Dadi"}, {"A3", "Viti"}}), true);

        List<VLJTable.FilterField> fields = find(pane.getColumnHeader(), VLJTable.FilterField.class);
        assertEquals(2, fields.size());
        fields.get(1).setText("VI");

        assertEquals(1, table.getRowCount());
        assertEquals("A3", factory.getRow(0).get("CodArt"));
        assertEquals("A1", factory.getBaseRow(0).get("CodArt"));

        fields.get(1).setText("");
        assertEquals(3, table.getRowCount());
    }
}
