/*
 * Turns the first sheet of an Excel workbook, read with the jxl library, into SQL INSERT
 * statements. Each row's statements are either run through the connection from ConnectionManager
 * or written to a UTF-8 text file at the path returned by Utils_File.getPathForSave. Every import
 * treats row 0 as per-column maximum lengths, row 1 as column names and rows from index 3 on as
 * data, and a column-name prefix sends a column to a second table. Cell values pass through
 * replaceSpecialChar and quote doubling, and header names pass through quoteIdentifier. Each
 * method returns the collected error text, or null when no output path is obtained.
 */
package core.utils;

import com.calbetro.utils.ConnectionManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class Utils_Import {
    
    /**
     * Index of the sheet row whose cells give the column names; they become the INSERT column
     * lists, and their prefixes decide which table each column feeds.
     */
    private static int TITLE_ROW = 1;
    /**
     * Index of the sheet row holding, per column, an integer maximum length; in the non-key
     * columns a zero length means the value is copied untruncated with commas turned into dots,
     * and a blank cell becomes '0' instead of NULL.
     */
    private static int LENGTH_ROW = 0;
    
    /**
     * Applies a fixed chain of literal replacements from left to right, so each step sees the
     * output of the earlier ones: for example Â£ becomes L at its own step, before the lone £ is
     * deleted further down. Symbols such as ^, |, backslash, $, ?, +, # and the euro and pound
     * signs are removed outright. A null argument throws NullPointerException.
     */
    public static String replaceSpecialChar(String aLine){
        return  aLine.replace("Â°", "")
                     .replace("Â§", "")
                     .replace("Â£", "L")
                     .replace("Ã§", "c")
                     .replace("^", "")
                     .replace("|", "")
                     .replace("€", "")
                     .replace("\\", "")
                     .replace("£", "")
                     .replace("$", "")
                     .replace("?", "")
                     .replace("+", "")
                     .replace("ç", "")
                     .replace("§", "")
                     .replace("°", "")
                     .replace("#", "")
                     .replace("Ã²", "o")
                     .replace("Ã\u00a0", "a")
                     .replace("Ã¨", "e")
                     .replace("Ã©", "e")
                     .replace("Ã¬", "i")
                     .replace("Ã¹", "u")
                     .replace("\u00e2\u201a\u00ac", "E")
                     ;
    }
    
    /**
     * Builds a bracket-delimited identifier, doubling any closing bracket inside the name so it
     * cannot end the delimiter early; for example a]b becomes [a]]b].
     */
    private static String quoteIdentifier(String aName){
        return "[" + aName.replace("]", "]]") + "]";
    }
    
    /**
     * Importa i dati sulle anagrafiche articoli contenuti in un file excel.
     * 
     * @param aExcelPath Path del file excel da leggere.
     * @param doInsert true se voglio inserire direttamente i dati sul db, false se voglio generare un file.
     * @param aDBName Eventuale database in cui voglio lavorare.
     * @return Stringhe di eventuali errori.
     */
    
    public static String importArticoli(String aExcelPath, boolean doInsert, String aDBName){
        // Collects one message per failed row and is returned as is, so empty text means no row
        // failed.
        String errorMessage = "";
        String aTxtPath = null;
        // In file mode the output path comes from Utils_File.getPathForSave; in insert mode an
        // empty placeholder lets the later null check pass.
        if (!doInsert){
            aTxtPath = Utils_File.getPathForSave(new TxtFileFilter());
        }else{
            aTxtPath = "";
        }
        // The statement heads already name TipoArticolo and Provenienza, whose values are the
        // literal 0 in the matching VALUES heads; aDBName is prepended verbatim to each table
        // name, so any qualifier must already end with its separator.
        String anArtInsert = "INSERT INTO " + aDBName + "MAGAnagraficaArticoli (" + "TipoArticolo, ";
        String anArtField1 = "";
        String anArtValues = ") VALUES (0, ";
        String anArtField2 = "";
        String aMAGArticoliProduzioneInsert = "INSERT INTO " + aDBName + "MAGArticoliProduzione (" + "Provenienza, ";
        String aMAGArticoliProduzioneField1 = "";
        String aMAGArticoliProduzioneValues = ") VALUES (0, ";
        String aMAGArticoliProduzioneField2 = "";
        // MAGArticoliInfo receives only the article code; the constant tail fixes its two
        // attachment names to empty strings and its two attachment ids to NULL.
        String aMAGArticoliInfoInsert = "INSERT INTO " + aDBName + "MAGArticoliInfo (" + "CodArt, " + "NomeAllegato1, " + "NomeAllegato2, " + "IdAllegato1, " + "IdAllegato2" + ") VALUES (";
        String aMAGArticoliInfoValues = "";
        String aMAGArticoliInfoField2 = "'', '', NULL, NULL);";
        // A null path skips the reading entirely, and the method then returns null instead of an
        // error string.
        if (aTxtPath != null) {
            PrintWriter writer = null;
            try {
                if (!doInsert){
                    // The writer exists only in file mode; the insert branch never touches it, so
                    // it stays null there.
                    writer = new PrintWriter(aTxtPath, "UTF-8");
                }
                final File inputWorkbook = new File(aExcelPath);
                final Workbook w;

                w = Workbook.getWorkbook(inputWorkbook);
                // Get the first sheet
                Sheet sheet = w.getSheet(0);
                // Builds the column lists once from the title row. CodArt, matched
                // case-insensitively, goes to both MAGAnagraficaArticoli and
                // MAGArticoliProduzione, a column named ArtProd_X goes only to
                // MAGArticoliProduzione as [X], and every other column goes to
                // MAGAnagraficaArticoli. Each name carries a leading comma and space that
                // replaceFirst strips later.
                for (int j = 0; j < sheet.getColumns(); j++) {
                    if(sheet.getCell(j, TITLE_ROW).getContents().equalsIgnoreCase("CodArt")){
                        anArtField1 += ", " + quoteIdentifier(sheet.getCell(j, TITLE_ROW).getContents());
                        aMAGArticoliProduzioneField1 += ", " + quoteIdentifier(sheet.getCell(j, TITLE_ROW).getContents());
                    }else if(sheet.getCell(j, TITLE_ROW).getContents().startsWith("ArtProd_")){
                        aMAGArticoliProduzioneField1 += ", " + quoteIdentifier(sheet.getCell(j, TITLE_ROW).getContents().replaceFirst("ArtProd_", ""));
                    }else{
                        anArtField1 += ", " + quoteIdentifier(sheet.getCell(j, TITLE_ROW).getContents());
                    }
                }
                // Data starts at row index 3, so row 2 is never read; each pass clears the per-row
                // value lists and then walks the columns in the same order as the header loop.
                for (int j = 3; j < sheet.getRows(); j++) {
                    anArtField2 = "";
                    aMAGArticoliInfoValues = "";
                    aMAGArticoliProduzioneField2 = "";
                    for (int i = 0; i < sheet.getColumns(); i++) {
                        // Prints the row and column index of every cell to standard output.
                        System.out.println(j + " - " + i);
                        // A length cell that is not an integer makes Integer.valueOf throw
                        // NumberFormatException, which no catch block here handles, so it
                        // propagates to the caller.
                        int aSize = Integer.valueOf(sheet.getCell(i, LENGTH_ROW).getContents());
                        // Values are trimmed and cleaned by replaceSpecialChar before any length
                        // check, so truncation counts characters after cleaning.
                        String aValue = replaceSpecialChar(sheet.getCell(i, j).getContents().trim());
                        if(sheet.getCell(i, TITLE_ROW).getContents().equalsIgnoreCase("CodArt")){
                            // The code is assigned rather than appended, which replaces anything
                            // collected for earlier columns of this row, and it ends with a comma
                            // and space instead of starting with one. Example: code A1 followed by
                            // a column x gives 'A1', , 'x', and the later replaceFirst removes the
                            // first comma pair to yield 'A1', 'x'. Truncation happens before quote
                            // doubling, so with length 4 the value AB'CDE becomes 'AB''C'.
                            anArtField2 = "'" + ((aValue.length() <= aSize) ? aValue.replaceAll("'", "''") : aValue.substring(0, aSize).replaceAll("'", "''")) + "', ";
                            // The same code starts the MAGArticoliInfo values, which the constant
                            // tail completes as 'A1', '', '', NULL, NULL);.
                            aMAGArticoliInfoValues = "'" + ((aValue.length() <= aSize) ? aValue.replaceAll("'", "''") : aValue.substring(0, aSize).replaceAll("'", "''")) + "', ";
                            aMAGArticoliProduzioneField2 = "'" + ((aValue.length() <= aSize) ? aValue.replaceAll("'", "''") : aValue.substring(0, aSize).replaceAll("'", "''")) + "', ";
                        }else if(sheet.getCell(i, TITLE_ROW).getContents().startsWith("ArtProd_")){
                            // A blank cell or a literal NULL becomes SQL NULL when the column has
                            // a length, or the string '0' when its length is zero.
                            if((aValue.trim().equalsIgnoreCase("NULL")) || (aValue.trim().equalsIgnoreCase(""))){
                                if(aSize != 0){
                                    aMAGArticoliProduzioneField2 += ", NULL";
                                }else{
                                    aMAGArticoliProduzioneField2 += ", '0'";
                                }
                            }else{
                                if(aSize != 0){
                                    // With a length set, longer text is cut: length 4 turns ABCDEF
                                    // into 'ABCD'.
                                    aMAGArticoliProduzioneField2 += ", '" + ((aValue.length() <= aSize) ? aValue.replaceAll("'", "''") : aValue.substring(0, aSize).replaceAll("'", "''")) + "'";
                                }else{
                                    // A zero length copies the value in full and turns every comma
                                    // into a dot, so 3,5 is written as '3.5'.
                                    aMAGArticoliProduzioneField2 += ", '" + aValue.replaceAll("'", "''").replaceAll(",", ".") + "'";
                                }  
                            }
                        }else{
                            // Columns without the ArtProd_ prefix follow the same NULL, '0',
                            // truncation and comma rules, but feed MAGAnagraficaArticoli.
                            if((aValue.trim().equalsIgnoreCase("NULL")) || (aValue.trim().equalsIgnoreCase(""))){
                                if(aSize != 0){
                                    anArtField2 += ", NULL";
                                }else{
                                    anArtField2 += ", '0'";
                                }
                            }else{
                                if(aSize != 0){
                                    anArtField2 += ", '" + ((aValue.length() <= aSize) ? aValue.replaceAll("'", "''") : aValue.substring(0, aSize).replaceAll("'", "''")) + "'";
                                }else{
                                    anArtField2 += ", '" + aValue.replaceAll("'", "''").replaceAll(",", ".") + "'";
                                }
                            }
                        }
                    }
                    // An empty code cell leaves the list starting with '', so the row is only
                    // reported and produces no statements.
                    if (anArtField2.startsWith("NULL, ") || anArtField2.startsWith("'', ")) {
                        errorMessage += "Errore durante il salvataggio della riga n° " + j + ".\n";
                    } else {
                        // replaceFirst drops the leading comma and space from each list; it takes
                        // a regular expression, but this pattern holds no special characters.
                        String insertMagArticoli = anArtInsert + anArtField1.replaceFirst(", ", "") + anArtValues + anArtField2.replaceFirst(", ", "") + ");";
                        String insertMagArticoliProd = aMAGArticoliProduzioneInsert + aMAGArticoliProduzioneField1.replaceFirst(", ", "") + aMAGArticoliProduzioneValues + aMAGArticoliProduzioneField2.replaceFirst(", ", "") + ");";
                        if (doInsert) {
                            // Each row gets its own Statement, closed by try-with-resources. The
                            // three inserts run in order, so a failure skips the rest of that row,
                            // records its row number and continues with the next row.
                            try (Statement aSTMT = ConnectionManager.getConnection().createStatement()) {
                                aSTMT.execute(insertMagArticoli);
                                aSTMT.execute(aMAGArticoliInfoInsert + aMAGArticoliInfoValues + aMAGArticoliInfoField2);
                                aSTMT.execute(insertMagArticoliProd);
                            } catch (SQLException ex) {
                                errorMessage += "Errore durante il salvataggio della riga n° " + j + ".\n";
                                Logger.getLogger(Utils_Import.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } else {
                                // File mode writes the same three statements, one per line, in the
                                // same order.
                                writer.println(insertMagArticoli);
                                writer.println(aMAGArticoliInfoInsert + aMAGArticoliInfoValues + aMAGArticoliInfoField2);
                                writer.println(insertMagArticoliProd);
                        }
                    }
                }
                // Closes the file once all rows are written; the finally block closes it again,
                // which has no further effect on a PrintWriter.
                if (!doInsert){
                    writer.close();
                }
            }catch (BiffException ex) {
                // An unreadable workbook or a failed file open appends one read-error message to
                // any row errors already collected, and no further rows are processed.
                errorMessage += "Errore durante durante la lettura del file!";
                Logger.getLogger(Utils_Import.class.getName()).log(Level.SEVERE, null, ex);
            }catch (IOException ex) {
                errorMessage += "Errore durante durante la lettura del file!";
                Logger.getLogger(Utils_Import.class.getName()).log(Level.SEVERE, null, ex);
            }finally{
                if (writer != null){
                    writer.close();
                }
            }
        } else {
            errorMessage = null;
        }
        return errorMessage;
    }
  
    /**
     * Importa i dati sulle anagrafiche clienti/fornitori contenuti in un file excel.
     * 
     * @param aExcelPath Path del file excel da leggere.
     * @param aType1 Tipo di anagrafica, usato per comporre i nomi di campo e di tabella.
     * @param aType2 Prefisso delle colonne destinate alla tabella specifica dell'anagrafica.
     * @param doInsert true se voglio inserire direttamente i dati sul db, false se voglio generare un file.
     * @param aDBName Eventuale database in cui voglio lavorare.
     * @return Stringhe di eventuali errori.
     */
    
    public static String importClientiFornitori(String aExcelPath, String aType1, String aType2, boolean doInsert, String aDBName){
        String errorMessage = "";
        String aTxtPath = null;
        if (!doInsert){
            aTxtPath = Utils_File.getPathForSave(new TxtFileFilter());
        }else{
            aTxtPath = "";
        }
        // STDAnagrafiche
        String anAnagInsert = "INSERT INTO " + aDBName + "STDAnagrafiche (" + aType1 + "e, CodDivisa, ";
        String anAnagField = "";
        // STDAnagrafiche gets two fixed leading values: '1' for the column named aType1 followed
        // by e, and 'EUR' for CodDivisa. For aType1 X the column is Xe and the second table is
        // STDAnagraficaXi.
        String anAnagValues1 = ") VALUES ('" + "1" + "', 'EUR', ";
        String anAnagValues2 = "";
        // STDAnagrafica<aType1>i
        String anAnagCliForInsert = "INSERT INTO " + aDBName + "STDAnagrafica" + aType1 + "i (";
        String anAnagCliForField = "";
        String anAnagCliForValues1 = ") VALUES (";
        String anAnagCliForValues2 = "";
        if (aTxtPath != null) {
            PrintWriter writer = null;
            try {
                if (!doInsert){
                    writer = new PrintWriter(aTxtPath, "UTF-8");
                }
                final File inputWorkbook = new File(aExcelPath);
                final Workbook w;

                w = Workbook.getWorkbook(inputWorkbook);
                // Get the first sheet
                Sheet sheet = w.getSheet(0);
                // IdAnagrafica goes to both tables, a column prefixed with aType2 and an
                // underscore goes only to the second table with the prefix removed, and every
                // other column goes to STDAnagrafiche. replaceFirst treats that prefix as a
                // regular expression, so aType2 should contain no regex metacharacters.
                for (int j = 0; j < sheet.getColumns(); j++) {
                    if(sheet.getCell(j, TITLE_ROW).getContents().equalsIgnoreCase("IdAnagrafica")){
                        anAnagCliForField += ", " + quoteIdentifier(sheet.getCell(j, TITLE_ROW).getContents());
                        anAnagField += ", " + quoteIdentifier(sheet.getCell(j, TITLE_ROW).getContents());
                    }else if(sheet.getCell(j, TITLE_ROW).getContents().startsWith(aType2 + "_")){
                        anAnagCliForField += ", " + quoteIdentifier(sheet.getCell(j, TITLE_ROW).getContents().replaceFirst(aType2 + "_", ""));
                    }else{
                        anAnagField += ", " + quoteIdentifier(sheet.getCell(j, TITLE_ROW).getContents());
                    }
                }
                // Reads rows from index 3 on, clearing both value lists at the start of each row.
                for (int j = 3; j < sheet.getRows(); j++) {
                    anAnagValues2 = "";
                    anAnagCliForValues2 = "";
                    for (int i = 0; i < sheet.getColumns(); i++) {
                        int aSize = Integer.valueOf(sheet.getCell(i, LENGTH_ROW).getContents());
                        String aValue = replaceSpecialChar(sheet.getCell(i, j).getContents().trim());
                        if(sheet.getCell(i, TITLE_ROW).getContents().equalsIgnoreCase("IdAnagrafica")){
                            // Unlike the code column in importArticoli, IdAnagrafica is appended
                            // with a leading comma, and it is never truncated or turned into NULL
                            // or '0'.
                            anAnagValues2 += ", '" + aValue.replaceAll("'", "''") + "'";
                            anAnagCliForValues2 += ", '" + aValue.replaceAll("'", "''") + "'";
                        }else if(sheet.getCell(i, TITLE_ROW).getContents().startsWith(aType2 + "_")){
                            // A prefixed column that is blank or holds NULL gets SQL NULL if it
                            // has a length, or '0' if its length is zero.
                            if((aValue.trim().equalsIgnoreCase("NULL")) || (aValue.trim().equalsIgnoreCase(""))){
                                if(aSize != 0){
                                    anAnagCliForValues2 += ", NULL";
                                }else{
                                    anAnagCliForValues2 += ", '0'";
                                }
                            }else{
                                if(aSize != 0){
                                    anAnagCliForValues2 += ", '" + ((aValue.length() <= aSize) ? aValue.replaceAll("'", "''") : aValue.substring(0, aSize).replaceAll("'", "''")) + "'";
                                }else{
                                    anAnagCliForValues2 += ", '" + aValue.replaceAll("'", "''").replaceAll(",", ".") + "'";
                                }
                            }
                        }else if((aValue.trim().equalsIgnoreCase("NULL")) || (aValue.trim().equalsIgnoreCase(""))){
                            // Blank or NULL cells in STDAnagrafiche columns follow the same rule:
                            // NULL when a length is set, '0' otherwise.
                            if(aSize != 0){
                                anAnagValues2 += ", NULL";
                            }else{
                                anAnagValues2 += ", '0'";
                            }
                        }else{
                            if(aSize != 0){
                                anAnagValues2 += ", '" + ((aValue.length() <= aSize) ? aValue.replaceAll("'", "''") : aValue.substring(0, aSize).replaceAll("'", "''")) + "'";
                            }else{
                                anAnagValues2 += ", '" + aValue.replaceAll("'", "''").replaceAll(",", ".") + "'";
                            }
                        }
                    }
                    // The list can start with , '', only when its first entry is an empty
                    // IdAnagrafica, because other blank cells become NULL or '0'; such rows are
                    // reported and skipped.
                    if (anAnagValues2.startsWith(", '', ")) {
                        errorMessage += "Errore durante il salvataggio della riga n° " + j + ".\n";
                    } else {
                        String insertAnag1 = anAnagInsert + anAnagField.replaceFirst(", ", "") + anAnagValues1 + anAnagValues2.replaceFirst(", ", "") + ");";
                        String insertAnag2 = anAnagCliForInsert + anAnagCliForField.replaceFirst(", ", "") + anAnagCliForValues1 + anAnagCliForValues2.replaceFirst(", ", "") + ");";
                        if (doInsert) {
                            try (Statement aSTMT = ConnectionManager.getConnection().createStatement()) {
                                // Both inserts are sent in a single execute call joined by a
                                // space; a failure records the row number and the loop continues.
                                aSTMT.execute(insertAnag1 + " " + insertAnag2);
                            } catch (SQLException ex) {
                                errorMessage += "Errore durante il salvataggio della riga n° " + j + ".\n";
                                Logger.getLogger(Utils_Import.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } else {
                            // File mode writes the two statements on separate lines in the same
                            // order.
                            writer.println(insertAnag1);
                            writer.println(insertAnag2);
                        }
                    }
                }
                if (!doInsert){
                    writer.close();
                }
            } catch (BiffException ex) {
                errorMessage += "Errore durante durante la lettura del file!";
                Logger.getLogger(Utils_Import.class.getName()).log(Level.SEVERE, null, ex);
            }catch (IOException ex) {
                errorMessage += "Errore durante durante la lettura del file!";
                Logger.getLogger(Utils_Import.class.getName()).log(Level.SEVERE, null, ex);
            }finally{
                if (writer != null){
                    writer.close();
                }
            }
        } else {
            errorMessage = null;
        }
        return errorMessage;
    }
    
    /**
     * Importa i dati sulle anagrafiche contenuti in un file excel, generando l'IdAnagrafica come MAX(IdAnagrafica) + 1.
     * 
     * @param aExcelPath Path del file excel da leggere.
     * @param aType1 Tipo di anagrafica, usato per comporre i nomi di campo e di tabella.
     * @param aType2 Prefisso delle colonne destinate alla tabella specifica dell'anagrafica.
     * @param doInsert true se voglio inserire direttamente i dati sul db, false se voglio generare un file.
     * @param aDBName Eventuale database in cui voglio lavorare.
     * @return Stringhe di eventuali errori.
     */
    
    public static String importClientiFornitoriNoID(String aExcelPath, String aType1, String aType2, boolean doInsert, String aDBName){
        String errorMessage = "";
        String aTxtPath = null;
        if (!doInsert){
            aTxtPath = Utils_File.getPathForSave(new TxtFileFilter());
        }else{
            aTxtPath = "";
        }
        // STDAnagrafiche
        String anAnagInsert = "INSERT INTO " + aDBName + "STDAnagrafiche (IdAnagrafica, " + aType1 + "e, CodDivisa, ";
        String anAnagField = "";
        // Uses INSERT ... SELECT over STDAnagrafiche. The aggregate returns exactly one row, whose
        // id is the current maximum plus one, or 1 on an empty table, and the other selected
        // values are constants taken from the sheet.
        String anAnagSelect = ") SELECT ISNULL(MAX(IdAnagrafica), 0) +1, '" + "1" + "', 'EUR', ";
        String anAnagValues = "";
        // STDAnagrafica<aType1>i
        String anAnagCliForInsert = "INSERT INTO " + aDBName + "STDAnagrafica" + aType1 + "i (IdAnagrafica, ";
        String anAnagCliForField = "";
        // The second insert reads the maximum again without adding one, so it picks up the id the
        // first insert has just created and must run after it. Example: with a highest id of 41,
        // the first insert writes 42 and the second also uses 42.
        String anAnagCliForSelect = ") SELECT ISNULL(MAX(IdAnagrafica), 0), ";
        String anAnagCliForValues = "";
        if (aTxtPath != null) {
            PrintWriter writer = null;
            try {
                if (!doInsert){
                    writer = new PrintWriter(aTxtPath, "UTF-8");
                }
                final File inputWorkbook = new File(aExcelPath);
                final Workbook w;

                w = Workbook.getWorkbook(inputWorkbook);
                // Get the first sheet
                Sheet sheet = w.getSheet(0);
                // IdAnagrafica columns are left out entirely because the id comes from the SELECT;
                // the remaining columns are split by the aType2 prefix as in
                // importClientiFornitori.
                for (int j = 0; j < sheet.getColumns(); j++) {
                        if (!sheet.getCell(j, TITLE_ROW).getContents().equalsIgnoreCase("IdAnagrafica")){
                        if (sheet.getCell(j, TITLE_ROW).getContents().startsWith(aType2 + "_")) {
                            anAnagCliForField += ", " + quoteIdentifier(sheet.getCell(j, TITLE_ROW).getContents().replaceFirst(aType2 + "_", ""));
                        } else {
                            anAnagField += ", " + quoteIdentifier(sheet.getCell(j, TITLE_ROW).getContents());
                        }
                    }
                }
                // This method has no empty-row check, so every data row from index 3 produces both
                // statements.
                for (int j = 3; j < sheet.getRows(); j++) {
                    anAnagValues = "";
                    anAnagCliForValues = "";

                    for (int i = 0; i < sheet.getColumns(); i++) {
                        // Skipping IdAnagrafica here as well keeps the value lists in step with
                        // the column lists built above.
                        if (!sheet.getCell(i, TITLE_ROW).getContents().equalsIgnoreCase("IdAnagrafica")) {
                            int aSize = Integer.valueOf(sheet.getCell(i, LENGTH_ROW).getContents());
                            String aValue = replaceSpecialChar(sheet.getCell(i, j).getContents().trim());
                            if ((aValue.trim().equalsIgnoreCase("NULL")) || (aValue.trim().equalsIgnoreCase(""))) {
                                if (sheet.getCell(i, TITLE_ROW).getContents().startsWith(aType2 + "_")){
                                    if (aSize != 0) {
                                        anAnagCliForValues += ", NULL";
                                    } else {
                                        anAnagCliForValues += ", '0'";
                                    }
                                }else{
                                    if (aSize != 0) {
                                        anAnagValues += ", NULL";
                                    } else {
                                        anAnagValues += ", '0'";
                                    }
                                }
                            } else {
                                if (sheet.getCell(i, TITLE_ROW).getContents().startsWith(aType2 + "_")) {
                                    if (aSize != 0) {
                                        anAnagCliForValues += ", '" + ((aValue.length() <= aSize) ? aValue.replaceAll("'", "''") : aValue.substring(0, aSize).replaceAll("'", "''")) + "'";
                                    } else {
                                        anAnagCliForValues += ", '" + aValue.replaceAll("'", "''").replaceAll(",", ".") + "'";
                                    }
                                } else {
                                    if (aSize != 0) {
                                        anAnagValues += ", '" + ((aValue.length() <= aSize) ? aValue.replaceAll("'", "''") : aValue.substring(0, aSize).replaceAll("'", "''")) + "'";
                                    } else {
                                        anAnagValues += ", '" + aValue.replaceAll("'", "''").replaceAll(",", ".") + "'";
                                    }
                                }
                            }
                        }
                    }
                    // Each statement ends with FROM on STDAnagrafiche, which is the table the MAX
                    // aggregate reads.
                    String insertAnag1 = anAnagInsert + anAnagField.replaceFirst(", ", "") + anAnagSelect + anAnagValues.replaceFirst(", ", "") + " FROM " + aDBName + "STDAnagrafiche;";
                    String insertAnag2 = anAnagCliForInsert + anAnagCliForField.replaceFirst(", ", "") + anAnagCliForSelect + anAnagCliForValues.replaceFirst(", ", "") + " FROM " + aDBName + "STDAnagrafiche;";
                    if (doInsert) {
                        try (Statement aSTMT = ConnectionManager.getConnection().createStatement()) {
                            // Both statements go in one execute call in order, so the second runs
                            // after the first has inserted its row; a failure records the row
                            // number and the loop continues.
                            aSTMT.execute(insertAnag1 + " " + insertAnag2);
                        } catch (SQLException ex) {
                            errorMessage += "Errore durante il salvataggio della riga n° " + j + ".\n";
                            Logger.getLogger(Utils_Import.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else {
                        writer.println(insertAnag1);
                        writer.println(insertAnag2);
                    }
                }
                if (!doInsert){
                    writer.close();
                }
            } catch (BiffException ex) {
                // A workbook or file error appends one read-error message, and no further rows are
                // processed.
                errorMessage += "Errore durante durante la lettura del file!";
                Logger.getLogger(Utils_Import.class.getName()).log(Level.SEVERE, null, ex);
            }catch (IOException ex) {
                errorMessage += "Errore durante durante la lettura del file!";
                Logger.getLogger(Utils_Import.class.getName()).log(Level.SEVERE, null, ex);
            }finally{
                if (writer != null){
                    writer.close();
                }
            }
        } else {
            errorMessage = null;
        }
        return errorMessage;
    }
  
    
}
