/*
 * Checks how Utils_Sql reads LAN_SYS_Parametri and how it computes the next free id. Two rows are
 * added for the class and removed afterwards: one with an encrypted name after the prefix and an
 * encrypted value, and one stored in plain text.
 */
package core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static support.TestSupport.db;
import static support.TestSupport.sql;

import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UtilsSqlTest {
    /** The prefix of the coded parameter rows, as Utils_Sql reads it. */
    static final String PREFIX = "Alturas.";
    /**
     * The row name is the prefix followed by the encrypted key, and its value is encrypted too.
     */
    static final String CODED = PREFIX + StringEncrypt.encrypt("Lingua");

    @BeforeAll
    static void parameters() throws Exception {
        db();
        sql("INSERT INTO LAN_SYS_Parametri (Parametro, Valore) VALUES (?, ?)", CODED, StringEncrypt.encrypt("IT"));
        sql("INSERT INTO LAN_SYS_Parametri (Parametro, Valore) VALUES (?, ?)", "Stampante", "PDF");
    }

    @AfterAll
    static void removeParameters() throws Exception {
        sql("DELETE FROM LAN_SYS_Parametri WHERE Parametro IN (?, ?)", CODED, "Stampante");
    }

    @Test
    void settingsDecodeOnlyThePrefixedEntries() {
        HashMap settings = Utils_Sql.getConfigurationSettings();
        // In the settings map the prefixed entry is keyed by the prefix plus the decoded key and
        // holds the decoded value, while the plain row is left as stored.
        assertEquals("IT", settings.get(PREFIX + "Lingua"));
        assertEquals("PDF", settings.get("Stampante"));

        // getParameters takes the name as stored and returns the decoded value, and a name with no
        // row gives null.
        assertEquals("IT", Utils_Sql.getParameters(CODED));
        assertEquals("PDF", Utils_Sql.getParameters("Stampante"));
        assertNull(Utils_Sql.getParameters("Assente"));
    }

    @Test
    void maxIdIsOneAboveTheHighestOrOneOnAnEmptySet() throws Exception {
        int next = Utils_Sql.selectMaxID("UserID", "LAN_Users");
        sql("INSERT INTO LAN_Users (UserID, UserName, Password) VALUES (?, ?, ?)", next, "nuovo", "");
        // After inserting the suggested id, the next suggestion is one above it.
        assertEquals(next + 1, Utils_Sql.selectMaxID("UserID", "LAN_Users"));
        // The condition matches no rows, so the result falls back to 1.
        assertEquals(1, Utils_Sql.selectMaxID("UserID", "LAN_Users", "WHERE UserID < 0"));
        sql("DELETE FROM LAN_Users WHERE UserID = ?", next);
    }
}
