/*
 * Runs the three import programs end to end. The demo user logs in once for the whole class, then
 * each program is opened by double-clicking its menu leaf. A small .xls sheet is written with jxl,
 * Import is pressed, the file choosers are answered, and the message and the resulting database
 * rows are read back. Each sheet holds a first row of numbers, then the table column names, then
 * captions, and the data rows follow. After every test the open program windows are closed and the
 * six tables are emptied, while the login and the menu stay up for the whole class.
 */
package core.importOnda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.*;

import com.calbetro.struct.InstanceInfo;

import core.TreeMenu;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The three import programs, opened from the menu and run through their Import button. */
class ImportTest {
    /**
     * Every table the imports write to, emptied after each test.
     */
    static final String[] TABLES = {"MAGAnagraficaArticoli", "MAGArticoliInfo", "MAGArticoliProduzione",
        "STDAnagrafiche", "STDAnagraficaClienti", "STDAnagraficaFornitori"};
    static final String DONE = ResourceBundle.getBundle("core/Lang").getString("IMPORT COMPLETATO.");
    /**
     * Unlike DONE, this text is compared literally and not taken from the bundle.
     */
    static final String READ_ERROR = "Errore durante durante la lettura del file!";
    /**
     * Static because the single login in BeforeAll needs a folder for dump.pro before any instance
     * exists.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void login() throws Exception {
        startProgramAsDemo(dir);
    }

    @AfterAll
    static void close() {
        closeMenu();
    }

    @AfterEach
    void closeProgramsAndEmptyTables() throws Exception {
        closePrograms();
        for (String table : TABLES) sql("DELETE FROM " + table);
    }

    /** Double-clicks the menu leaf of a program and gives the dialog it opened. */
    static JDialog open(String program) {
        // The row lookup runs on the event thread, and the row's bounds give the point at which
        // the double click is aimed.
        JTree tree = TreeMenu.wTreeMenu.tree;
        Rectangle[] bounds = new Rectangle[1];
        onEdt(() -> {
            for (int r = 0; r < tree.getRowCount(); r++) {
                if (tree.getPathForRow(r).getLastPathComponent().toString().equals(program)) {
                    tree.setSelectionRow(r);
                    bounds[0] = tree.getRowBounds(r);
                }
            }
        });
        // A press with a click count of 2, placed 5 pixels inside the row and dispatched straight
        // to the tree on the event thread.
        MouseEvent doubleClick = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK, bounds[0].x + 5, bounds[0].y + 5, 2, false, MouseEvent.BUTTON1);
        onEdt(() -> tree.dispatchEvent(doubleClick));
        // The dialog is taken from the last entry in TreeMenu's instanceVector, which for an
        // already open program is the existing instance.
        return ((InstanceInfo) TreeMenu.instanceVector.lastElement()).getPointer();
    }

    /** Presses Import, picks the sheet (and the .txt file when asked) and gives the message shown. */
    static String runImport(JDialog dialog, File sheet, File... txt) {
        // Import is taken to be the first JButton found in a depth-first walk of the dialog.
        JButton button = find(dialog, JButton.class).get(0);
        // invokeLater rather than invokeAndWait, because the click opens modal choosers and this
        // thread must stay free to answer them.
        SwingUtilities.invokeLater(button::doClick);
        choose(sheet);
        // The extra files answer the later chooser, which asks where to write the SQL when
        // insertion is off.
        for (File f : txt) choose(f);
        return closeMessage();
    }

    /**
     * Each String array is one sheet row, written as text cells at their column and row index.
     */
    static File sheet(String[]... rows) throws Exception {
        File file = Files.createTempFile(dir, "foglio", ".xls").toFile();
        WritableWorkbook workbook = Workbook.createWorkbook(file);
        WritableSheet sheet = workbook.createSheet("Foglio1", 0);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) sheet.addCell(new Label(c, r, rows[r][c]));
        }
        workbook.write();
        // The workbook is only complete on disk after write and close.
        workbook.close();
        return file;
    }

    /**
     * Flattens the result: values within a row are joined by commas and each row ends with a
     * semicolon, with nulls as "null", so two rows of two columns read "A1,x;A2,y;".
     */
    static String query(String select) throws Exception {
        ResultSet rs = db().createStatement().executeQuery(select);
        StringBuilder out = new StringBuilder();
        while (rs.next()) {
            for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) out.append(rs.getString(c)).append(c < rs.getMetaData().getColumnCount() ? "," : ";");
        }
        return out.toString();
    }

    @Test
    void itemsGoToTheThreeTablesAndABadRowIsNamed() throws Exception {
        File items = sheet(new String[] {"30", "80", "0", "0"},
            new String[] {"CodArt", "Descrizione", "PrezzoVendita", "ArtProd_ScortaMinima"},
            new String[] {"codice", "descrizione", "prezzo", "scorta"},
            new String[] {"A1", "Bullone 'M6'", "1,5", "10"},
            new String[] {"", "Senza codice", "2", "1"},
            new String[] {"A2", "Dado", "", "NULL"});

        String message = runImport(open("Import Articoli"), items);

        // The row with no code sits at index 4 counting from zero, and only that row is named in
        // the message.
        assertTrue(message.contains("riga n° 4.") && !message.contains("riga n° 3") && !message.contains("riga n° 5"), message);
        // The quote in the description survives, "1,5" with a decimal comma is stored as 1.5 to
        // four decimals, and the empty price becomes zero.
        assertEquals("A1,Bullone 'M6',1.5000;A2,Dado,0.0000;",
            query("SELECT CodArt, Descrizione, PrezzoVendita FROM MAGAnagraficaArticoli ORDER BY CodArt"));
        assertEquals("A1,;A2,;", query("SELECT CodArt, NomeAllegato1 FROM MAGArticoliInfo ORDER BY CodArt"));
        // Each item gets Provenienza 0, and the "NULL" stock cell becomes zero.
        assertEquals("A1,0,10.0000;A2,0,0.0000;",
            query("SELECT CodArt, Provenienza, ScortaMinima FROM MAGArticoliProduzione ORDER BY CodArt"));
    }

    @Test
    void customersKeepTheirIdsFromTheSheet() throws Exception {
        File customers = sheet(new String[] {"0", "80", "10"},
            new String[] {"IdAnagrafica", "RagioneSociale", "Cli_CodPagamento"},
            new String[] {"id", "nome", "pagamento"},
            new String[] {"7", "Rossi Srl", "RB30"},
            new String[] {"8", "Bianchi", ""});

        assertEquals(DONE, runImport(open("Import Clienti"), customers));
        // The ids come straight from the sheet, and every row is flagged as a customer and not a
        // supplier, with currency EUR.
        assertEquals("7,1,0,EUR,Rossi Srl;8,1,0,EUR,Bianchi;",
            query("SELECT IdAnagrafica, Cliente, Fornitore, CodDivisa, RagioneSociale FROM STDAnagrafiche ORDER BY 1"));
        // Here the empty payment cell is stored as a database null, not as an empty string.
        assertEquals("7,RB30;8,null;", query("SELECT IdAnagrafica, CodPagamento FROM STDAnagraficaClienti ORDER BY 1"));
    }

    @Test
    void suppliersGetIdsAfterTheHighestInTheNamedDatabase() throws Exception {
        // A row with id 40 already exists, so the generated ids must continue at 41 and 42.
        sql("INSERT INTO STDAnagrafiche (IdAnagrafica, RagioneSociale) VALUES (?, ?)", 40, "Gia presente");
        File suppliers = sheet(new String[] {"80", "0"},
            new String[] {"RagioneSociale", "For_GiorniConsegna"},
            new String[] {"nome", "giorni"},
            new String[] {"Verdi", "15"},
            new String[] {"Neri", "30"});
        ImportDialog dialog = (ImportDialog) open("Import Fornitori");
        onEdt(() -> {
            dialog.cbGenerateId.setSelected(true);
            // The text names where the highest existing id is looked up.
            dialog.txtDatabase.setText("PUBLIC.");
        });

        assertEquals(DONE, runImport(dialog, suppliers));
        // The existing row keeps Fornitore 0, and only the imported rows are flagged as suppliers.
        assertEquals("40,0;41,1;42,1;", query("SELECT IdAnagrafica, Fornitore FROM STDAnagrafiche ORDER BY 1"));
        assertEquals("41,15;42,30;", query("SELECT IdAnagrafica, GiorniConsegna FROM STDAnagraficaFornitori ORDER BY 1"));
    }

    @Test
    void withInsertionOffTheSqlGoesToTheChosenFile() throws Exception {
        File items = sheet(new String[] {"30", "80"}, new String[] {"CodArt", "Descrizione"},
            new String[] {"", ""}, new String[] {"B1", "Vite"});
        // Chosen without an extension; the program adds .txt to the name, and the file is read
        // back under that name.
        File txt = dir.resolve("articoli").toFile();
        ImportDialog dialog = (ImportDialog) open("Import Articoli");
        onEdt(() -> dialog.cbInsert.setSelected(false));

        assertEquals(DONE, runImport(dialog, items, txt));
        List<String> lines = Files.readAllLines(new File(txt.getPath() + ".txt").toPath());
        // Column names are bracketed, text is single-quoted, and the MAGArticoliInfo row gets
        // empty attachment names and NULL ids.
        assertEquals(List.of("INSERT INTO MAGAnagraficaArticoli (TipoArticolo, [CodArt], [Descrizione]) VALUES (0, 'B1', 'Vite');",
            "INSERT INTO MAGArticoliInfo (CodArt, NomeAllegato1, NomeAllegato2, IdAllegato1, IdAllegato2) VALUES ('B1', '', '', NULL, NULL);",
            "INSERT INTO MAGArticoliProduzione (Provenienza, [CodArt]) VALUES (0, 'B1');"), lines);
        // With insertion off, nothing reaches the database.
        assertEquals("", query("SELECT CodArt FROM MAGAnagraficaArticoli"));
    }

    @Test
    void aFileThatIsNotAnXlsSheetGivesTheReadError() throws Exception {
        // Text content under an .xls name, so the sheet cannot be read as a workbook.
        File notXls = Files.createTempFile(dir, "clienti", ".xls").toFile();
        Files.writeString(notXls.toPath(), "IdAnagrafica;RagioneSociale\n1;Rossi\n");
        ImportDialog dialog = (ImportDialog) open("Import Clienti");
        // Both id modes are run on the same open dialog, and each must end in the read error.
        for (boolean generate : new boolean[] {false, true}) {
            onEdt(() -> dialog.cbGenerateId.setSelected(generate));
            String message = runImport(dialog, notXls);
            assertTrue(message.contains(READ_ERROR), message);
        }
    }

    @Test
    void theMenuOpensOneInstanceAndClosingForgetsIt() throws Exception {
        JDialog first = open("Import Fornitori");
        assertTrue(first instanceof Import_Fornitori && first.isShowing());
        // A second double click brings back the same dialog and adds no second instance.
        assertSame(first, open("Import Fornitori"));
        assertEquals(1, TreeMenu.instanceVector.size());

        onEdt(first::dispose);
        // An empty task queued after dispose lets the events posted by dispose be handled before
        // instanceVector is counted.
        onEdt(() -> { });
        assertEquals(0, TreeMenu.instanceVector.size());
    }
}
