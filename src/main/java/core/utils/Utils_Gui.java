/*
 * Helpers for Swing forms: two recursive walks reset input fields, one method loads an SQL query
 * into a JTable, and two set or restore button borders. cleanContainer and initContainer visit the
 * direct children of a container and call themselves on nested JPanel, JRootPane and JLayeredPane
 * instances; children inside other container types are not visited. fillGrid reads a query through
 * ConnectionManager, builds a DefaultTableModel of strings and sizes columns as percentages of the
 * table width. setNoBorderButton flattens buttons, and restoreBurderButton turns one back to the
 * look-and-feel appearance.
 */
package core.utils;

import com.calbetro.gui.JDataField;
import com.calbetro.gui.LComboBox;
import com.calbetro.table.TableUtil;
import com.calbetro.utils.ConnectionManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

public class Utils_Gui {
    
    public static void cleanContainer(Container container) {

        for (int i=0;i<container.getComponentCount();i++) {
            
            Component component = container.getComponent(i);
            
            if(component instanceof JTextField) {
                
                // This branch sees only components that are also JTextFields, so a JDataField gets
                // its own clean instead of the plain setText reset below.
                if(component instanceof JDataField) {

                    JDataField dataField = (JDataField)container.getComponent(i);
                    dataField.clean();
                }
                else {
                                    
                    JTextField textField = (JTextField)container.getComponent(i);
                    textField.setText("");
                    // The component name is reset as well as the text.
                    textField.setName("");
                }                
            }             
            else if(component instanceof LComboBox) {

                LComboBox comboBox = (LComboBox)container.getComponent(i);
                if(comboBox != null) { comboBox.clean(); };
            }            
            else if(component instanceof JCheckBox) {
            
                JCheckBox checkBox = (JCheckBox)container.getComponent(i);
                checkBox.setSelected(false);
            }            
            else if(component instanceof JPanel) {
                
                // Nested panels are cleared by recursion, so fields at any depth of panels are
                // reached.
                JPanel panel = (JPanel)container.getComponent(i);
                cleanContainer(panel);
            }
            else if(component instanceof JRootPane) {
                
                JRootPane rootPane = (JRootPane)container.getComponent(i);
                cleanContainer(rootPane);
            }
            else if(component instanceof JLayeredPane) {
                
                JLayeredPane layeredPane = (JLayeredPane)container.getComponent(i);
                cleanContainer(layeredPane);
            }
            else if(component instanceof JTextArea) {

                JTextArea textArea = (JTextArea)container.getComponent(i);
                textArea.setText("");
            }            
        } 
    }    
    
    /**
     * Unlike cleanContainer, plain JTextFields and JTextAreas are left as they are; only
     * JDataField and LComboBox are initialised and checkboxes are cleared.
     */
    public static void initContainer(Container container) {

        for (int i=0;i<container.getComponentCount();i++) {
            
            Component component = container.getComponent(i);
            
            if(component instanceof JTextField) {
                
                if(component instanceof JDataField) {

                    JDataField dataField = (JDataField)container.getComponent(i);
                    // A field already formatted only has its content cleared; any other field goes
                    // through init instead.
                    if(dataField.isAlreadyFormatted()) {
                        
                        dataField.clean();
                    }
                    else {
                    
                        dataField.init();
                    }
                }
            }             
            else if(component instanceof LComboBox) {

                LComboBox comboBox = (LComboBox)container.getComponent(i);
                comboBox.init();
            }            
            else if(component instanceof JCheckBox) {
            
                JCheckBox checkBox = (JCheckBox)container.getComponent(i);
                checkBox.setSelected(false);
            }
            else if(component instanceof JRootPane) {
                
                JRootPane rootPane = (JRootPane)container.getComponent(i);
                initContainer(rootPane);
            }            
            else if(component instanceof JPanel) {
                
                JPanel panel = (JPanel)container.getComponent(i);
                initContainer(panel);
            }
            else if(component instanceof JLayeredPane) {
                
                JLayeredPane layeredPane = (JLayeredPane)container.getComponent(i);
                initContainer(layeredPane);
            }
        }
    }
        
    /**
     * Fills table with the rows of sql, every value read as a string, while parent shows a wait
     * cursor. colHeads become the column names, and colSize, when not null, gives each column in
     * order a percentage of the table width.
     */
    public static void fillGrid(String sql, JTable table, String[] colHeads, int[] colSize, Component parent) {

        Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR); 
        parent.setCursor(waitCursor);

        try (Statement statement = ConnectionManager.getConnection().createStatement()) {
            // The column count comes from metadata that ConnectionManager fetches for the same
            // sql, so it has to match the columns the query returns.
            ResultSetMetaData md = ConnectionManager.getInstance().getRSMetaData(sql);
            int numberOfColumns = md.getColumnCount();
            ResultSet results = statement.executeQuery(sql);

            Vector rows = new Vector();
            while (results.next()) {
                // getString counts columns from 1, hence i+1; a SQL NULL stays null in the row.
                String[] row = new String[numberOfColumns];
                for (int i=0; i<numberOfColumns; i++) {
                    row[i] = results.getString(i+1);
                }
                rows.addElement(row);
            }

            // The Vector gathers rows while their number is unknown; they are then copied into the
            // rectangular array the model constructor takes.
            String[][] tableData = new String[rows.size()][numberOfColumns];
            for (int i=0; i<rows.size(); i++) {
                System.arraycopy((String[])rows.elementAt(i), 0, tableData[i], 0, numberOfColumns);
            }

            // DefaultTableModel takes its column count from colHeads, so with fewer headers than
            // query columns the extra values are dropped, and with more headers the rows are
            // padded with null.
            DefaultTableModel model = new DefaultTableModel(tableData, colHeads);
            table.setModel(model);

            if(colSize != null) {

                // The width is read once, after the new model is set; colSize entries map to
                // column positions 0, 1, 2 and so on.
                int tableWidth = table.getWidth();

                for(int i=0;i<colSize.length;i++) {
                    
                    BigDecimal userSize = new BigDecimal(colSize[i]);
                    // An int divided by 100 has at most two decimals, so setScale(2) needs no
                    // rounding: 25 becomes 0.25.
                    BigDecimal percent = userSize.divide(new BigDecimal(100)).setScale(2);                              
                    
                    // Rounding is up, so 33% of a 500-pixel table gives 165, and 0.1
                    // pixels would still round up to 1. Only a 0% entry, or a table with width 0
                    // before layout, yields 0 and hides the column.
                    BigDecimal columnPix = percent.multiply(new BigDecimal(tableWidth)).setScale(0, RoundingMode.UP);
                    int x = columnPix.intValue(); 

                    if(x == 0) {

                        TableUtil.hideColumn(table, i);
                    }
                    else {

                        // Only the preferred width is set; the table's resize mode still decides
                        // the width shown.
                        table.getColumnModel().getColumn(i).setPreferredWidth(x);
                    }
                }
            }

            table.repaint();
            // The statement, and with it the result set, is closed when the try ends; the cursor
            // reset below still runs after an SQLException, but any other exception skips it.
            results.close();
        }
        catch (SQLException e) {

            e.printStackTrace();
        }    

        Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        parent.setCursor(defaultCursor);
    }

    /**
     * Undoes setNoBorderButton for one button: fills the content area, paints focus again and
     * takes the border from the current look and feel.
     */
    public static void restoreBurderButton(JButton button) {
        
        button.setContentAreaFilled(true);
        button.setFocusPainted(true);                           
        button.setBorder(UIManager.getBorder("Button.border"));
    }
    
    public static void setNoBorderButton(Container container) {

        // A button passed directly is flattened on its own. Any other container is walked,
        // entering nested JPanel, JRootPane, JTabbedPane and JLayeredPane instances, so buttons
        // inside tabs are reached here even though cleanContainer does not enter tabs.
        if(container instanceof JButton) {
            
            JButton button = (JButton)container;
            // Without fill, focus painting or a visible border, the button draws no background or
            // outline of its own.
            button.setContentAreaFilled(false);
            button.setFocusPainted(false);                           
            button.setBorder(BorderFactory.createEmptyBorder());
        }
        else {

            for (int i=0;i<container.getComponentCount();i++) {

                Component component = container.getComponent(i);

                if(component instanceof JButton) {

                    JButton button = (JButton)container.getComponent(i);

                    button.setContentAreaFilled(false);
                    button.setFocusPainted(false);                           
                    button.setBorder(BorderFactory.createEmptyBorder());
                }
                else if(component instanceof JPanel) {

                    JPanel panel = (JPanel)container.getComponent(i);
                    setNoBorderButton(panel);
                }
                else if(component instanceof JRootPane) {

                    JRootPane rootPane = (JRootPane)container.getComponent(i);
                    setNoBorderButton(rootPane);
                }
                else if(component instanceof JTabbedPane) {

                    JTabbedPane tabbedPane = (JTabbedPane)container.getComponent(i);
                    setNoBorderButton(tabbedPane);
                }
                else if(component instanceof JLayeredPane) {

                    JLayeredPane layeredPane = (JLayeredPane)container.getComponent(i);
                    setNoBorderButton(layeredPane);
                }
            }
        }
    }
}
