/*
 * Drives the whole start of the program as core.Main runs it: the dump.pro configuration, the
 * login dialog and the tree menu that follows, all against the in-memory database from
 * TestSupport. Each test writes dump.pro into a fresh temporary folder, which also becomes
 * user.dir, and starts Main on a daemon thread. It then answers the dialogs through the helpers,
 * joins that thread and reads the static TreeMenu fields. Because Main and TreeMenu keep static
 * state, it is reset before every test and the menu is disposed after each one.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.*;

import core.utils.StringEncrypt;

import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lobobrowser.html.gui.HtmlPanel;
import org.w3c.dom.Document;

/** Configuration, login and program menu, started as core.Main starts them. */
class StartTest {
    /**
     * Name of the coded parameter row that the password test overwrites and then restores.
     */
    static final String PARAM = "Alturas.UmVsZWFzZQ==";
    @TempDir
    Path dir;
    /**
     * The thread running Main, joined after each test so the next test never starts while it is
     * still running.
     */
    Thread program;

    @BeforeEach
    void reset() throws Exception {
        db();
        // These static fields outlive a test, and -1 is the user id the assertions read as nobody
        // logged in.
        Main.erroreParam = "";
        TreeMenu.wUserID = -1;
    }

    @AfterEach
    void closeWindows() throws Exception {
        // The wait is bounded, so a program stuck on an unanswered dialog cannot hang the run.
        if (program != null) program.join(20000);
        if (TreeMenu.wTreeMenu != null) closeMenu();
    }

    void startAndLogin(String user, String password) {
        program = startProgram(user, password);
    }

    @Test
    void configurationWithoutPasswordIsRefusedAndNamesIt() throws Exception {
        // dump.pro has every key except DBPSW.
        dumpPro(dir, "DBURL=" + URL, "DBNAME=anagrafiche", "DBUSER=sa");
        boolean[] ok = {true};
        program = start(() -> {
            Main.main(new String[0]);
            // The result of getPath is kept so the test can check that the refused configuration
            // reports false.
            ok[0] = Main.wMain.getPath();
        });
        // The first message must name only the missing key, and a second message follows that must
        // also be closed before Main's thread can end.
        String message = closeMessage();
        assertTrue(message.contains("DBPSW"), message);
        assertFalse(message.contains("DBURL"), message);
        closeMessage();
        program.join(20000);
        assertFalse(ok[0]);
        assertEquals(-1, TreeMenu.wUserID);
    }

    @Test
    void demoUserGetsInSeesTheMenuAndTheLookIsWrittenBack() throws Exception {
        Path dump = validDumpPro(dir);
        startAndLogin("demo", "demo");
        program.join(20000);
        assertEquals(1, TreeMenu.wUserID);

        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(dump.toFile())) {
            saved.load(in);
        }
        // After a login the look-and-feel keys LAF and DEXLAF are written back into dump.pro.
        assertNotNull(saved.getProperty("LAF"));
        assertNotNull(saved.getProperty("DEXLAF"));

        assertEquals(ALL_PROGRAMS, programs());

        // The menu's help panel opens on the main menu page.
        HtmlPanel help = find(TreeMenu.wTreeMenu, HtmlPanel.class).get(0);
        String page = ((Document) help.getRootNode()).getDocumentURI();
        assertTrue(page.endsWith("/resources/help/Main Menu.htm"), page);
    }

    static final Set<String> ALL_PROGRAMS = Set.of("Import Articoli", "Import Clienti", "Import Fornitori");

    /**
     * Names of the top-level children of the menu tree's root, collected as a set so their order
     * does not matter.
     */
    static Set<String> programs() {
        TreeNode root = (TreeNode) TreeMenu.wTreeMenu.tree.getModel().getRoot();
        Set<String> programs = new HashSet<>();
        for (int i = 0; i < root.getChildCount(); i++) programs.add(root.getChildAt(i).toString());
        return programs;
    }

    @Test
    void anOrdinaryUserSeesOnlyTheProgramsHeIsAuthorizedFor() throws Exception {
        // A plain user ('N') with an encrypted password and a single authorization row for menu
        // "Main" is expected to see only Import Clienti.
        sql("INSERT INTO LAN_Users (UserID, UserName, Password, SuperUser) VALUES (?, ?, ?, ?)",
            22, "ospite", StringEncrypt.encrypt("ospite"), "N");
        sql("INSERT INTO LAN_UserAuth (UserID, MenuCode, MenuLevel, Progressive) VALUES (?, ?, ?, ?)", 22, "Main", 1, 40);
        validDumpPro(dir);
        startAndLogin("ospite", "ospite");
        program.join(20000);
        assertEquals(Set.of("Import Clienti"), programs());
    }

    @Test
    void superUserGetsMinusTen() throws Exception {
        // A superuser ('S') ends up with user id -10 instead of its own id 20, and sees every
        // program.
        sql("INSERT INTO LAN_Users (UserID, UserName, Password, SuperUser) VALUES (?, ?, ?, ?)",
            20, "capo", StringEncrypt.encrypt("capo"), "S");
        validDumpPro(dir);
        startAndLogin("capo", "capo");
        program.join(20000);
        assertEquals(-10, TreeMenu.wUserID);
        assertEquals(ALL_PROGRAMS, programs());
    }

    @Test
    void wrongPasswordOrTheBuiltInSuperuserWithNoDatabaseUserIsWarnedAndKeptOut() throws Exception {
        validDumpPro(dir);
        startAndLogin("demo", "sbagliata");
        assertEquals(ResourceBundleText.WRONG_LOGIN, closeMessage());
        // After the warning the same login dialog stays up, and it is reused for the next
        // attempts.
        LoginDialog dialog = waitForWindow(LoginDialog.class);
        assertEquals(-1, TreeMenu.wUserID);
        // The built-in superuser name and password held in TreeMenu are refused too when no
        // database user matches them.
        login(dialog, TreeMenu.wUSuper, TreeMenu.wUPassw);
        assertEquals(ResourceBundleText.WRONG_LOGIN, closeMessage());
        assertEquals(-1, TreeMenu.wUserID);
        login(dialog, "demo", "demo");
        program.join(20000);
        assertEquals(1, TreeMenu.wUserID);
    }

    @Test
    void belowTheThresholdThePasswordIsComparedAsTyped() throws Exception {
        // Written back in finally, so the tests that follow see the parameter they run with.
        String current = StringEncrypt.encrypt("04.00.00_000");
        sql("UPDATE LAN_SYS_Parametri SET Valore = ? WHERE Parametro = ?", StringEncrypt.encrypt("03.98.00_000"), PARAM);
        // The password is stored as plain text, and with the parameter set below the threshold the
        // typed password must match it as it is.
        sql("INSERT INTO LAN_Users (UserID, UserName, Password, SuperUser) VALUES (?, ?, ?, ?)", 21, "vecchio", "chiaro", "N");
        try {
            validDumpPro(dir);
            startAndLogin("vecchio", "chiaro");
            program.join(20000);
            assertEquals(21, TreeMenu.wUserID);
        } finally {
            sql("UPDATE LAN_SYS_Parametri SET Valore = ? WHERE Parametro = ?", current, PARAM);
        }
    }

    static final class ResourceBundleText {
        /**
         * Read from the core/Lang bundle, so the comparisons follow whatever text the bundle
         * holds.
         */
        static final String WRONG_LOGIN =
            java.util.ResourceBundle.getBundle("core/Lang").getString("UTENTE O PASSWORD NON RICONOSCIUTI!");
    }
}
