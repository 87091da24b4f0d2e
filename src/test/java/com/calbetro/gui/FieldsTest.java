/*
 * Tests the typed input components by building each one directly, feeding it text, focus or key
 * events, and checking the text and the database form it gives back. The field helper configures
 * every JDataField the same way before init, so each case differs only in type, size and required
 * flag. Helpers call the focus and key listeners themselves, so no window or real focus is needed.
 * Only the combo test touches the database, through TestSupport, because LComboBox fills itself
 * from an SQL query on LAN_Users.
 */
package com.calbetro.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

import support.TestSupport;

/** The typed fields and combos: JDataField, LTextField, LComboBox, JDataCombo. */
class FieldsTest {

    /**
     * Builds a JDataField with every EXT setting applied before init(). Decimals are fixed at 2
     * for all callers, which is why "1,5" later comes back as "1.50".
     */
    static JDataField field(int type, int size, boolean required) {
        JDataField f = new JDataField();
        f.setEXTType(type);
        f.setEXTMaxSize(size);
        f.setEXTDecimals(2);
        f.setEXTRequired(required);
        f.init();
        return f;
    }

    @Test
    void formalControlRejectsTheEmptyFormOfARequiredField() {
        // One valid text per type code. Map.of has no fixed iteration order, so the failure
        // messages name the type code instead of relying on position.
        Map<Integer, String> filled = Map.of(JDataField.STRING, "x", JDataField.DATE, "15/03/2024",
            JDataField.HOUR, "10:30", JDataField.MASKEDSTRING, "AB12", JDataField.NUMERIC, "7",
            JDataField.DECIMAL, "1,5", JDataField.MONEY, "2",
            JDataField.NUMERICNOZERO, "3", JDataField.NUMERICSTRING, "12");
        for (Map.Entry<Integer, String> e : filled.entrySet()) {
            JDataField required = field(e.getKey(), 4, true);
            // With no text typed, a required field must fail. The message shows the raw text,
            // which for masked types is the empty mask rather than "", as the DATE case "  /  /
            // " shows.
            assertFalse(required.formalControl(), "empty type " + e.getKey() + ": [" + required.getText() + "]");
            required.setText(e.getValue());
            assertTrue(required.formalControl(), "type " + e.getKey() + ": [" + required.getText() + "]");
            // A field of the same type that is not required passes even while empty.
            assertTrue(field(e.getKey(), 4, false).formalControl());
        }
    }

    @Test
    void textIsFormattedForTheTypeAndGivenBackInDatabaseForm() {
        // "1,5" in a size 10 field with 2 decimals is given back for the database with a dot and
        // two decimals: "1.50".
        JDataField decimal = field(JDataField.DECIMAL, 10, false);
        decimal.setText("1,5");
        assertEquals("1.50", decimal.getDbValue());
        // "123456789,5" with two decimals does not fit in size 10, so the field falls back to
        // "0.00" instead of keeping a cut value.
        decimal.setText("123456789,5");
        assertEquals("0.00", decimal.getText());

        JDataField money = field(JDataField.MONEY, 10, false);
        money.setText("1234.5");
        // Money keeps the comma and is quoted, while DECIMAL above is given back unquoted with a
        // dot.
        assertEquals("'1234,50'", money.getDbValue());

        JDataField text = field(JDataField.STRING, 20, false);
        text.setText("L'Aquila");
        // The apostrophe is doubled and the value wrapped in quotes, so it can go straight into an
        // SQL literal.
        assertEquals("'L''Aquila'", text.getDbValue());

        JDataField number = field(JDataField.NUMERICSTRING, 5, false);
        number.setText("12a");
        // A single non-digit drops the whole text, not just the letter.
        assertEquals("", number.getText());

        JDataField date = field(JDataField.DATE, 10, false);
        date.setText("31/02/2024");
        // An impossible date such as 31 February leaves the empty mask.
        assertEquals("  /  /    ", date.getText());
    }

    @Test
    void aDateFromTheDatabaseIsShownAndGivenBack() {
        // fillWithDbData reads the map entry named by EXTDbField; the stored "2024/03/15" is shown
        // as "15/03/2024" and given back quoted in stored form.
        JDataField date = field(JDataField.DATE, 10, false);
        date.setEXTDbField("DataDoc");
        date.fillWithDbData(new HashMap<>(Map.of("DataDoc", "2024/03/15")));
        assertEquals("15/03/2024", date.getText());
        assertEquals("'2024/03/15'", date.getDbValue());

        // With an empty EXTDbField no entry is read and the field ends as the empty mask, not the
        // date it held before.
        date.setEXTDbField("");
        date.fillWithDbData(new HashMap<>(Map.of("DataDoc", "2024/03/15")));
        assertEquals("  /  /    ", date.getText());
    }

    @Test
    void inputFiltersRefuseWhatTheTypeDoesNotAllow() throws BadLocationException {
        // Each row holds the type code as text, a string the filter accepts and one it refuses.
        // STRING refuses "abcdef" only because six characters exceed the size of 5.
        String[][] cases = { // type, accepted, refused
            {"" + JDataField.ONLYSTRING, "ab c", "ab1"}, {"" + JDataField.ALPHANUMERICSTRING, "a1 b", "a-1"},
            {"" + JDataField.NUMERIC, "123", "1.2"}, {"" + JDataField.DECIMAL, "-1,5", "1e5"},
            {"" + JDataField.MONEY, "-1,5", "1.5"}, {"" + JDataField.STRING, "a-1!", "abcdef"}};
        for (String[] c : cases) {
            JDataField f = field(Integer.parseInt(c[0]), 5, false);
            // The document is cleared first so the refused insert can be checked against an empty
            // text: a refusal drops the whole insert, not only the bad characters.
            f.getDocument().remove(0, f.getDocument().getLength());
            f.getDocument().insertString(0, c[2], null);
            assertEquals("", f.getDocument().getText(0, f.getDocument().getLength()), "type " + c[0]);
            f.getDocument().insertString(0, c[1], null);
            assertEquals(c[1], f.getDocument().getText(0, f.getDocument().getLength()), "type " + c[0]);
        }
    }

    /**
     * Calls every focus listener with a FOCUS_LOST event and returns the text as reformatted on
     * leaving.
     */
    static String focusLost(int type, int length, String typed) {
        LTextField f = new LTextField(length, type);
        f.setText(typed);
        for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        return f.getText();
    }

    @Test
    void textFieldTakesItsFormWhenLeft() {
        // ZONED pads with leading zeros to the field length: "42" in length 5 gives "00042"; an
        // empty field stays empty.
        assertEquals("00042", focusLost(LTextField.TYPE_ZONED, 5, "42"));
        assertEquals("", focusLost(LTextField.TYPE_ZONED, 5, ""));
        // Short years are expanded: "150324" gives 2024, "15-03-75" gives 1975. A day that does
        // not exist in the month, 31 April, clears the field.
        assertEquals("15/03/2024", focusLost(LTextField.TYPE_DATE, 10, "150324"));
        assertEquals("15/03/1975", focusLost(LTextField.TYPE_DATE, 10, "15-03-75"));
        assertEquals("15/03/2024", focusLost(LTextField.TYPE_DATE, 10, "15032024"));
        assertEquals("", focusLost(LTextField.TYPE_DATE, 10, "31/04/2024"));
        // Money always gets two decimals, even from ",5"; CAPSALL trims and upper-cases, CAPSFIRST
        // raises only the first letter, and an empty NUMERIC becomes "0".
        assertEquals("5,00", focusLost(LTextField.TYPE_MONEY, 10, "5"));
        assertEquals("0,50", focusLost(LTextField.TYPE_MONEY, 10, ",5"));
        assertEquals("ABC", focusLost(LTextField.TYPE_ALPHANUMERIC_CAPSALL, 10, " abc "));
        assertEquals("Mario rossi", focusLost(LTextField.TYPE_ALPHANUMERIC_CAPSFIRST, 20, "mario rossi"));
        assertEquals("0", focusLost(LTextField.TYPE_NUMERIC, 5, ""));
    }

    /**
     * Sends a press and then a typed event for the character to each key listener; a refused key
     * shows up as the KEY_TYPED event being consumed.
     */
    static boolean keyRefused(LTextField f, char c) {
        KeyEvent press = new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, c);
        KeyEvent typed = new KeyEvent(f, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
        for (KeyListener l : f.getKeyListeners()) {
            l.keyPressed(press);
            l.keyTyped(typed);
        }
        return typed.isConsumed();
    }

    @Test
    void aNumericFieldTakesDigitsUpToItsLength() {
        // Length 1: an empty field takes '5', but once it holds "5" a second digit is refused.
        LTextField one = new LTextField(1, LTextField.TYPE_NUMERIC);
        assertFalse(keyRefused(one, '5'));
        one.setText("5");
        assertTrue(keyRefused(one, '6'));
    }

    @Test
    void comboLoadsIdsAndItemsFromItsQuery() throws Exception {
        // Prepares the test database, where user 1 is named "demo".
        TestSupport.db();
        LComboBox combo = new LComboBox();
        combo.setEXTQuery("SELECT UserID, UserName FROM LAN_Users WHERE UserID = 1");
        combo.setEXTRequired(true);
        combo.init();
        // The query returns one row yet the combo holds two items; with nothing chosen, the
        // required combo fails its check.
        assertEquals(2, combo.getItemCount());
        assertFalse(combo.formalControl());

        // Selecting by id shows the UserName as the item and gives the id back quoted for the
        // database.
        combo.setSelectedId("1");
        assertEquals("demo", combo.getSelectedItem());
        assertEquals("1", combo.getSelectedId());
        assertEquals("'1'", combo.getDbValue());
        assertTrue(combo.formalControl());

        // Ids and items are added in step, so the i-th id belongs to the i-th item; selecting the
        // empty id makes getSelectedId return null.
        JDataCombo dataCombo = new JDataCombo();
        for (String id : new String[] {"", "A", "B"}) {
            dataCombo.addId(id);
            dataCombo.addItem("voce " + id);
        }
        dataCombo.setSelectedId("B");
        assertEquals("voce B", dataCombo.getSelectedItem());
        assertEquals("B", dataCombo.getSelectedId());
        dataCombo.setSelectedId("");
        assertNull(dataCombo.getSelectedId());
    }
}
