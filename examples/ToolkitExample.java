// Example of the toolkit: on the database of dump.pro in the working folder, a DataBrowser pick-list
// and a ResultDialog over the same query, printing the row picked in each.

import com.calbetro.gui.ResultDialog;
import com.calbetro.gui.ResultDialogFactory;
import com.calbetro.utils.ConnectionManager;
import com.calbetro.utils.DataBrowser;

import core.utils.Utils_File;

import java.util.HashMap;

import javax.swing.JFrame;

public class ToolkitExample {
    static final String QUERY = "SELECT UserID, UserName, SuperUser FROM LAN_Users";

    public static void main(String[] args) throws Exception {
        // The property file dump.pro in the working folder must be set before the four database
        // keys are read from it.
        Utils_File.setPropertyFile("dump", System.getProperty("user.dir"), ".pro");
        ConnectionManager.getConnection(Utils_File.getPropertyFile("DBURL"), Utils_File.getPropertyFile("DBNAME"),
            Utils_File.getPropertyFile("DBUSER"), Utils_File.getPropertyFile("DBPSW"));

        JFrame frame = new JFrame("Esempio del toolkit");
        frame.setSize(640, 480);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

        HashMap picked = new HashMap();
        // picked goes in empty and is printed only after setVisible returns.
        new DataBrowser(frame, "DataBrowser: scegliere un utente", true, QUERY, 200, picked).setVisible(true);
        System.out.println("DataBrowser: " + picked);

        ResultDialog result = ResultDialogFactory.getResultDialog(frame, 0, 0, true, "ResultDialog: doppio clic su un utente");
        result.fillData(ConnectionManager.getConnection().createStatement().executeQuery(QUERY), null);
        System.out.println("ResultDialog: " + result.getSelectedRow());
        // The frame is still open, so the program has to end the JVM itself.
        System.exit(0);
    }
}
