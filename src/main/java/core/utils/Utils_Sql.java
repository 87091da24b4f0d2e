/*
 * Reads settings from the LAN_SYS_Parametri table through the connection from ConnectionManager,
 * and computes the next integer id for a table column. For entries whose name starts with a fixed
 * prefix, the rest of the name and the value are passed through StringEncrypt.decrypt before use.
 */
package core.utils;

import com.calbetro.utils.ConnectionManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Utils_Sql {
    /**
     * Loads every row into a raw HashMap keyed by parameter name. Any exception, including one
     * thrown by decrypt, discards the partial map and returns null.
     */
    public static HashMap getConfigurationSettings(){
        HashMap hmParametri = new HashMap();
        boolean connectionError = false;
        try (Statement aST = ConnectionManager.getConnection().createStatement()) {
            ResultSet rs = aST.executeQuery("SELECT * FROM LAN_SYS_Parametri ORDER BY Parametro");
            while(rs.next()){
                String aParam = rs.getString("Parametro");
                String aValues = rs.getString("Valore");

                // Only the part after the prefix is decrypted; the prefix itself stays in the key.
                if (aParam.startsWith("Alturas.")){
                    aParam = "Alturas." + StringEncrypt.decrypt(aParam.replace("Alturas.", ""));
                    aValues = StringEncrypt.decrypt(aValues);
                }
                hmParametri.put(aParam,aValues);
                 
            }
        } catch (Exception ex) {
            Logger.getLogger(Utils_Sql.class.getName()).log(Level.SEVERE, null, ex);
            connectionError = true;
        }
        
        return (!connectionError) ? hmParametri: null;
    }
    
    public static String getParameters(String aParameters){
        // Binds the name as a query parameter and returns the value of the first matching row,
        // decrypted for prefixed names. It returns null when no row matches or when any exception
        // occurs.
        try (PreparedStatement aST = ConnectionManager.getConnection().prepareStatement("SELECT * FROM LAN_SYS_Parametri WHERE Parametro = ?")) {
            aST.setString(1, aParameters);
            ResultSet rs = aST.executeQuery();
            if(rs.next()){
                String aParam = rs.getString("Parametro");
                String aValues = rs.getString("Valore");

                if (aParam.startsWith("Alturas.")){
                    aParam = "Alturas." + StringEncrypt.decrypt(aParam.replace("Alturas.", ""));
                    aValues = StringEncrypt.decrypt(aValues);
                }
                return aValues;
            }else{
                return null;
            }
        } catch (Exception ex) {
            Logger.getLogger(Utils_Sql.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    /**
     * Delegates with an empty condition, so the maximum is taken over the whole table.
     */
    public static int selectMaxID(String column, String table){
        return selectMaxID(column, table, "");   
    }
    
    /**
     * Returns MAX(column)+1 from table, or 1 when the table is empty or an SQLException occurs.
     * whereCond is appended verbatim after the table name, so it must include the WHERE keyword
     * itself. Example: a maximum of 7 gives 8.
     */
    public static int selectMaxID(String column, String table, String whereCond){
        int count = 1;
        try (Statement aStatement = ConnectionManager.getConnection().createStatement()) {
            ResultSet aResultSet = aStatement.executeQuery("SELECT " + "ISNULL(MAX( " + column + ") +1, 1) " + "FROM " + ""+ table + " " + "" + whereCond);
            if (aResultSet.next()) {
                count = aResultSet.getInt(1);
                // A result of 0, which comes from a maximum of -1, is also raised to 1.
                if (count == 0){
                    count = 1;
                }
            } else {
                count = 1;
            }
        } catch (SQLException ex) {
            Logger.getLogger(Utils_Sql.class.getName()).log(Level.SEVERE, null, ex);
        }
        return count;
    }
}
