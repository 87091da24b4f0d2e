/*
 * Tests BrowserExchange, which walks a window's components, nested panels included, to read a form
 * into FieldStructs, write a record back into it, and check and paint required fields. Components
 * are matched by their accessible name, set through named, and the forms are JDialogs that are
 * never shown. Required fields are built both as JDataField with EXTRequired and as LTextField
 * with setMandatory, placed at different depths.
 */
package com.calbetro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetro.gui.JDataField;
import com.calbetro.gui.LComboBox;
import com.calbetro.gui.LTextField;
import com.calbetro.struct.FieldStruct;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import support.TestSupport;

class BrowserExchangeTest {

    /**
     * The accessible name is the key under which the component is read and written.
     */
    static <T extends JComponent> T named(T c, String name) {
        c.getAccessibleContext().setAccessibleName(name);
        return c;
    }

    static JDialog form(Component... components) {
        JDialog dialog = new JDialog();
        dialog.getContentPane().setLayout(new FlowLayout());
        for (Component c : components) dialog.getContentPane().add(c);
        return dialog;
    }

    static JPanel panel(Component... components) {
        JPanel panel = new JPanel();
        for (Component c : components) panel.add(c);
        return panel;
    }

    static Map<String, String> read(JDialog dialog) {
        Map<String, String> values = new TreeMap<>();
        // Keys join name and type code, so each component's type is checked along with its value.
        for (FieldStruct fs : BrowserExchange.getVideoElements(dialog)) values.put(fs.getName() + "/" + fs.getType(), (String) fs.getContent());
        return values;
    }

    static JDataField required(int type) {
        JDataField f = new JDataField();
        f.setEXTType(type);
        f.setEXTMaxSize(10);
        f.setEXTRequired(true);
        f.init();
        return f;
    }

    @Test
    void aFormIsReadAndARecordPutBack() throws Exception {
        // The combo below needs the test database for its query.
        TestSupport.db();
        LComboBox user = named(new LComboBox(), "Utente");
        user.setEXTQuery("SELECT UserID, UserName FROM LAN_Users WHERE UserID = 1");
        user.init();
        user.setSelectedId("1");
        JCheckBox active = named(new JCheckBox(), "Attivo");
        active.setSelected(true);
        JDialog dialog = form(named(new JTextField("A1"), "Codice"), active, user,
            named(new JRadioButton(), "Urgente"), named(new JTextArea("nota"), "Note"),
            panel(named(new JTextField("Roma"), "Citta"), named(new JCheckBox(), "Estero")));

        // Type codes: text field 1, checkbox 2, combo 3, radio 6, text area 7. Check and radio
        // give "S" or "N", the combo gives the selected id "1", and fields inside the panel are
        // read too.
        assertEquals(Map.of("Codice/1", "A1", "Attivo/2", "S", "Utente/3", "1", "Urgente/6", "N", "Note/7", "nota",
            "Citta/1", "Roma", "Estero/2", "N"), read(dialog));

        HashMap<String, String> record = new HashMap<>(Map.of("Codice", "B2", "Attivo", "N", "Urgente", "S",
            "Note", "altra", "Citta", "Milano", "Estero", "S", "Utente", ""));
        // An empty Utente value clears the combo's selection, which then reads back as "".
        BrowserExchange.moveDataFromDB(dialog, record, BrowserExchange.getVideoElements(dialog));

        assertEquals(Map.of("Codice/1", "B2", "Attivo/2", "N", "Utente/3", "", "Urgente/6", "S", "Note/7", "altra",
            "Citta/1", "Milano", "Estero/2", "S"), read(dialog));
    }

    @Test
    void requiredFieldsAreCheckedAndPaintedAtEveryDepth() {
        JDataField code = required(JDataField.STRING);
        JDataField date = required(JDataField.DATE);
        LTextField note = new LTextField(10, LTextField.TYPE_STRING);
        note.setMandatory(true);
        JDataField optional = new JDataField();
        JPanel inner = panel(date, note);
        JDialog dialog = form(code, panel(inner, optional));

        date.setText("15/03/2024");
        note.setText("x");
        // code is still empty, so the whole form fails; once it holds "C1" the form passes.
        assertFalse(BrowserExchange.checkMandatory(dialog));
        code.setText("C1");
        assertTrue(BrowserExchange.checkMandatory(dialog));

        note.setText("");
        // Checks the inner panel alone; an empty note fails it.
        assertFalse(BrowserExchange.checkMandatoryPanel(inner));
        note.setText("x");
        date.setText("");
        // The emptied date shows the mask but still counts as empty, failing both the panel and
        // the form.
        assertEquals("  /  /    ", date.getText());
        assertFalse(BrowserExchange.checkMandatoryPanel(inner));
        assertFalse(BrowserExchange.checkMandatory(dialog));

        Color before = optional.getBackground();
        // All three required components turn yellow, even code and note, which hold text; the
        // optional field keeps its background.
        BrowserExchange.paintMandatory(dialog);
        for (Component c : new Component[] {code, date, note}) assertEquals(new Color(255, 255, 0), c.getBackground());
        assertEquals(before, optional.getBackground());
    }
}
