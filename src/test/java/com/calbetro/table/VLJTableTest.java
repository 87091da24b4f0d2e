package com.calbetro.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.find;
import static support.TestSupport.onEdt;

import com.calbetro.filters.RegExpFilter;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class VLJTableTest {

    static VLJTable table(String... names) {
        DefaultTableModel model = new DefaultTableModel(new String[] {"Nome", "Codice"}, 0);
        for (int i = 0; i < names.length; i++) model.addRow(new Object[] {names[i], "C" + i});
        VLJTable table = new VLJTable();
        table.setModel(model);
        return table;
    }

    static void type(VLJTable table, String text) {
        for (char c : text.toCharArray()) {
            KeyEvent e = new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
            for (KeyListener l : table.getKeyListeners()) l.keyTyped(e);
        }
    }

    static void escape(VLJTable table) {
        KeyEvent e = new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : table.getKeyListeners()) l.keyPressed(e);
    }

    @Test
    void popUpSelectorSelectsTheFirstRowStartingWithTheTypedText() {
        VLJTable table = table("Alfa", "beta", "Beta2", "gamma");
        type(table, "b");
        assertEquals(-1, table.getSelectedRow());

        table.setPopUpSelectorEnabled(true);
        table.getPopUpSelector().setCaseSensitive(false);
        type(table, "BE");
        assertEquals(1, table.getSelectedRow());
        type(table, "x");
        assertEquals(1, table.getSelectedRow());

        escape(table);
        table.getPopUpSelector().setCaseSensitive(true);
        type(table, "B");
        assertEquals(2, table.getSelectedRow());

        escape(table);
        table.setColumnSelectionInterval(1, 1);
        type(table, "C3");
        assertEquals(3, table.getSelectedRow());
    }

    @Test
    void filterHeaderRunsTheColumnFilterUntilFilteringIsOff() {
        VLJTable table = table("beta", "Alfa [b]", "Beta2");
        JScrollPane pane = new JScrollPane(table);
        table.installFilter(0, new RegExpFilter(true));
        table.setFilterHeaderVisible(true);
        List<VLJTable.FilterField> fields = find(pane.getColumnHeader(), VLJTable.FilterField.class);

        fields.get(0).setText("^b");
        assertEquals(2, table.getRowCount());
        fields.get(0).setText("[b");
        assertEquals(1, table.getRowCount());
        assertEquals("Alfa [b]", table.getValueAt(0, 0));
        fields.get(1).setText("zzz");
        assertEquals(1, table.getRowCount());

        table.setFilteringEnabled(false);
        assertEquals(3, table.getRowCount());
        table.setFilteringEnabled(true);
        assertEquals(1, table.getRowCount());

        table.setModel(table.getBaseModel());
        assertEquals(3, table.getRowCount());

        JFrame frame = new JFrame();
        onEdt(() -> {
            TableUtil.hideColumn(table, 1);
            frame.add(pane);
            frame.pack();
        });
        fields = find(pane.getColumnHeader(), VLJTable.FilterField.class);
        assertTrue(fields.get(0).isVisible());
        assertFalse(fields.get(1).isVisible());
        assertEquals(table.getColumnModel().getColumn(0).getWidth(), fields.get(0).getWidth());

        table.setFilterHeaderVisible(false);
        assertTrue(find(pane.getColumnHeader(), VLJTable.FilterField.class).isEmpty());
        onEdt(frame::dispose);
    }
}
