package com.calbetro.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calbetro.struct.FieldStruct;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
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

    static List<VLJTable.FilterField> filterFields(Container c) {
        List<VLJTable.FilterField> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (child instanceof VLJTable.FilterField) found.add((VLJTable.FilterField) child);
            else if (child instanceof Container) found.addAll(filterFields((Container) child));
        }
        return found;
    }

    @Test
    void filterHeaderTextNarrowsRowsAndRowsMapToTheBase() {
        VLJTable table = new VLJTable();
        JScrollPane pane = new JScrollPane(table);
        LANTableFactory factory = new LANTableFactory(table,
            rows(new String[][] {{"A1", "Bulloni"}, {"B2", "Dadi"}, {"A3", "Viti"}}), true);

        List<VLJTable.FilterField> fields = filterFields(pane.getColumnHeader());
        assertEquals(2, fields.size());
        fields.get(1).setText("VI");

        assertEquals(1, table.getRowCount());
        assertEquals("A3", factory.getRow(0).get("CodArt"));
        assertEquals("A1", factory.getBaseRow(0).get("CodArt"));

        fields.get(1).setText("");
        assertEquals(3, table.getRowCount());
    }
}
