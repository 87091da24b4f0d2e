/*
 * Tests DataBrowser, the pick-list a caller window opens with its seek button. login starts the
 * program as the demo user and adds one LAN_CrossProgramsReference row that ties a JDialog
 * caller's "bCerca" button to Import_Articoli with a title; the Associated program button is
 * visible only when the caller class and seek button name match such a row. All window work runs
 * on the Swing thread through onEdt, and after each test the opened programs and the caller are
 * closed.
 */
package com.calbetro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.*;

import com.calbetro.struct.InstanceInfo;
import com.calbetro.table.VLJTable;

import core.TreeMenu;
import core.importOnda.Import_Articoli;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The pick-list, called from a window of the running program. */
class DataBrowserTest {
    /**
     * The query returns only the demo user, so the list has one row.
     */
    static final String QUERY = "SELECT UserID, UserName FROM LAN_Users WHERE UserID = 1";
    @TempDir
    static Path dir;
    /**
     * Set by browse and disposed after each test.
     */
    JDialog caller;

    @BeforeAll
    static void login() throws Exception {
        startProgramAsDemo(dir);
        sql("INSERT INTO LAN_CrossProgramsReference (Caller, SeekButton, Class, Title) VALUES (?, ?, ?, ?)",
            JDialog.class.getName(), "bCerca", Import_Articoli.class.getName(), "Articoli collegati");
    }

    @AfterAll
    static void close() throws Exception {
        sql("DELETE FROM LAN_CrossProgramsReference");
        closeMenu();
    }

    @AfterEach
    void closeWindows() {
        closePrograms();
        onEdt(caller::dispose);
    }

    /** A showing window of the program with its seek button, and the pick-list it opens. */
    DataBrowser browse(String seekName, HashMap<String, String> selection) {
        // Uses the running program's menu frame as owner.
        return browse(TreeMenu.wTreeMenu, seekName, selection);
    }

    /**
     * The caller is shown before the browser, both on the Swing thread; the one-element array
     * carries the browser out of the lambda.
     */
    DataBrowser browse(JFrame owner, String seekName, HashMap<String, String> selection) {
        JButton seek = new JButton("...");
        seek.setName(seekName);
        DataBrowser[] browser = new DataBrowser[1];
        onEdt(() -> {
            caller = new JDialog(owner);
            caller.add(seek);
            caller.pack();
            caller.setVisible(true);
            browser[0] = new DataBrowser(caller, "Utenti", false, QUERY, 200, selection, seek);
            browser[0].setVisible(true);
        });
        return browser[0];
    }

    static JButton associated(DataBrowser browser) {
        // get() throws if the browser has no button named "bAssociated".
        return find(browser, JButton.class).stream().filter(b -> "bAssociated".equals(b.getName())).findFirst().get();
    }

    @Test
    void aClickOnARowFillsTheCallersMapAndCloses() {
        HashMap<String, String> selection = new HashMap<>();
        // No reference row names "bNessuno", so the associated button stays hidden.
        DataBrowser browser = browse("bNessuno", selection);
        assertFalse(associated(browser).isVisible());

        VLJTable table = find(browser, VLJTable.class).get(0);
        Rectangle cell = table.getCellRect(0, 1, true);
        // A press and release on cell (0, 1), a single click, is enough to pick the row.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            MouseEvent click = new MouseEvent(table, id, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1);
            onEdt(() -> table.dispatchEvent(click));
        }

        // The caller's map receives every column of the row as text, and the browser is disposed.
        assertEquals(Map.of("UserID", "1", "UserName", "demo"), selection);
        assertFalse(browser.isDisplayable());
    }

    @Test
    void theAssociatedProgramButtonOpensTheProgramOfTheCrossReference() {
        DataBrowser browser = browse("bCerca", new HashMap<>());
        JButton associated = associated(browser);
        assertTrue(associated.isVisible());

        // The program opened is the last one registered in instanceVector, titled from the
        // reference row, and the browser closes.
        onEdt(associated::doClick);
        JDialog opened = ((InstanceInfo) TreeMenu.instanceVector.lastElement()).getPointer();
        assertTrue(opened instanceof Import_Articoli && opened.isShowing());
        assertEquals("Articoli collegati", opened.getTitle());
        assertFalse(browser.isDisplayable());
    }

    @Test
    void outsideTheMenuTheAssociatedProgramOpensModalOwnedByTheCallersFrame() throws Exception {
        TreeMenu menu = TreeMenu.wTreeMenu;
        JFrame frame = new JFrame();
        // Without a menu frame the program opens modal, owned by the caller's frame; since a modal
        // window blocks the click, the click runs on another thread and the test disposes the
        // window to release it.
        TreeMenu.wTreeMenu = null;
        try {
            DataBrowser browser = browse(frame, "bCerca", new HashMap<>());
            JButton associated = associated(browser);
            Thread click = start(() -> onEdt(associated::doClick));

            Import_Articoli opened = waitForWindow(Import_Articoli.class);
            onEdt(opened::dispose);
            click.join(20000);
            assertTrue(opened.getOwner() == frame && opened.isModal());
            assertEquals("Articoli collegati", opened.getTitle());
        } finally {
            // Restores the menu and clears the registered instances so later tests start from the
            // same state.
            TreeMenu.wTreeMenu = menu;
            TreeMenu.instanceVector.clear();
            onEdt(frame::dispose);
        }
    }
}
