package core.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Filtro del file chooser per i fogli Excel. */
public class ExcelFileFilter extends FileFilter {

    @Override
    public boolean accept(File aFile) {
        // Directories always pass so the chooser can open them. The case-insensitive match takes
        // .XLS, but not .xlsx.
        return aFile.isDirectory() || aFile.getName().toLowerCase().endsWith(".xls");
    }

    @Override
    public String getDescription() {
        return "Foglio Excel (*.xls)";
    }
}
