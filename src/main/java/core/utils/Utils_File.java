/*
 * Keeps one properties file in static state and offers Swing dialogs for picking a file to save or
 * to import, plus a delete helper. setPropertyFile must run first: it sets the shared path, the
 * open input stream and the loaded Properties. getPropertyFile then reads from that Properties
 * object and setPropertyFieldFile writes it back to the same path. closePropertyFile closes the
 * stream the load leaves open. Each dialog method loops until the user approves or cancels, and
 * returns the chosen path or null.
 */
package core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class Utils_File {
    
    /**
     * Path of the loaded file, reused by setPropertyFieldFile as its write target.
     */
    private static String filePath =  null;
    private static Properties properties = null;
    /**
     * Stays open after the load until closePropertyFile or setPropertyFieldFile closes it.
     */
    private static FileInputStream fileInputStream = null;
    
    public static void setPropertyFile(String fileName, String fileLocation, String fileExtension) {
        
        try {
            
            // The extension is appended as given, so it must carry its own dot: name config,
            // location /opt/app and extension .properties give /opt/app/config.properties. The
            // path is stored before the open, so after a failed open it already names the new file
            // while properties still holds whatever an earlier call loaded.
            filePath = fileLocation + File.separator + fileName + fileExtension;
            fileInputStream = new FileInputStream(filePath);
            
            /* Load properties */
            
            properties = new Properties();            
            properties.load(fileInputStream);
        }
        catch(Exception ex) {
            
            ex.printStackTrace();
        }        
    }
    
    public static void setPropertyFieldFile(String fileField, String fileValue) {
            
        // Opening the output stream truncates the file at once, so the file is empty until
        // store finishes; the try closes the stream also when store fails.
        try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
            
            // The value is changed in memory first, then store writes every loaded key back, not
            // only this one, with just a timestamp header because the comment is null.
            properties.setProperty(fileField, fileValue);
            properties.store(fileOutputStream, null);
            fileInputStream.close();
        }
        catch(Exception ex) {
            
            ex.printStackTrace();
        }
    }
    
    public static String getPropertyFile(String fileField) {
            
        String fileValue = null;
        
        try {
            
            // Until a setPropertyFile call succeeds, properties is null; the lookup then throws,
            // the catch prints it and null is returned, the same result as for a missing key.
            fileValue = properties.getProperty(fileField);
        }
        catch(Exception ex) {
            
            ex.printStackTrace();
        }
        
        return fileValue;
    }
    
    public static void closePropertyFile() {
            
        try {
            fileInputStream.close();
        }
        catch(Exception ex) {
            
            ex.printStackTrace();
        }        
    }
    
    public static String getPathForSave(FileFilter fileFilter) {

        boolean done = false;
        String path = null;
        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setDialogTitle("Indicare dove salvare i file");                

        do  {

            fileChooser.setFileFilter(fileFilter);
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
            fileChooser.setApproveButtonText("Salva");

            // Any status other than approve or cancel, such as a dialog error, leaves done false
            // and reopens the dialog.
            int fileChooserStatus = fileChooser.showOpenDialog(null);
            if(fileChooserStatus == JFileChooser.APPROVE_OPTION) {

                File selectedFile = fileChooser.getSelectedFile();

                // The active filter is recognised by the end of its description, so with a filter
                // described as Documents (*.pdf) the name report becomes report.pdf in the same
                // folder. Report.PDF is kept, because the check ignores case. A description
                // matching none of the four leaves the name untouched.
                if(fileChooser.getFileFilter().getDescription().endsWith("(*.pdf)")) {
                    
                    if(!selectedFile.getName().toLowerCase().endsWith(".pdf")) {

                        selectedFile = new File(selectedFile.getParent() + File.separator + selectedFile.getName() + ".pdf");
                    }
                }
                else if(fileChooser.getFileFilter().getDescription().endsWith("(*.html)")) {
                    
                    if(!selectedFile.getName().toLowerCase().endsWith(".html")) {

                        selectedFile = new File(selectedFile.getParent() + File.separator + selectedFile.getName() + ".html");
                    }                    
                }
                else if(fileChooser.getFileFilter().getDescription().endsWith("(*.txt)")) {
                    
                    if(!selectedFile.getName().toLowerCase().endsWith(".txt")) {

                        selectedFile = new File(selectedFile.getParent() + File.separator + selectedFile.getName() + ".txt");
                    }                    
                }
                else if(fileChooser.getFileFilter().getDescription().endsWith("(*.xls)")) {
                    
                    if(!selectedFile.getName().toLowerCase().endsWith(".xls")) {

                        selectedFile = new File(selectedFile.getParent() + File.separator + selectedFile.getName() + ".xls");
                    }                    
                }                

                done = true;
                path = String.valueOf(selectedFile);
            }
            else if(fileChooserStatus == JFileChooser.CANCEL_OPTION) {

                done = true;
                path = null;
            }

        } while(done == false);

        return path;
    }
    
    /**
     * Same loop as getPathForSave, but limited to ExcelFileFilter and with no extension added.
     */
    public static String getFileForImport() {
        
        boolean found = false;
        String path = null;
        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setDialogTitle("Selezionare il file per l'importazione");                

        do  {

            fileChooser.setFileFilter(new ExcelFileFilter());
            fileChooser.setAcceptAllFileFilterUsed(false); 
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
            fileChooser.setApproveButtonText("Carica");

            int fileChooserStatus = fileChooser.showOpenDialog(null);
            if(fileChooserStatus == JFileChooser.APPROVE_OPTION) {

                File selectedFile = fileChooser.getSelectedFile();
                found = true;
                path = String.valueOf(selectedFile);
            }
            else if(fileChooserStatus == JFileChooser.CANCEL_OPTION) {

                found = true;
                path = null;
            }

        } while(found == false);
                
        return path;
    }    
                
    public static void deleteFile(String file) {

        // Backslashes become forward slashes before the File is built, so C:\data\a.txt is looked
        // up as C:/data/a.txt; a path that does not exist is skipped.
        File dF = new File(file.replace("\\", "/"));
        if (dF.exists()) { dF.delete(); };
    }
}
