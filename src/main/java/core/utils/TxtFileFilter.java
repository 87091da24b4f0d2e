package core.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Filtro del file chooser per i file di testo. */
public class TxtFileFilter extends FileFilter {

    @Override
    public boolean accept(File aFile) {
        // Directories always pass so the chooser can open them. The case-insensitive match also
        // takes .TXT.
        return aFile.isDirectory() || aFile.getName().toLowerCase().endsWith(".txt");
    }

    @Override
    public String getDescription() {
        return "File di testo (*.txt)";
    }
}
