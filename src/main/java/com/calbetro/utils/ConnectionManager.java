/*
 * Holds one process-wide JDBC Connection in a static field, created lazily by the first
 * getConnection call that supplies a URL and credentials. The private constructor connects through
 * the jTDS driver. Later callers share that Connection through either getConnection overload, or
 * read metadata through the instance returned by getInstance. Connection failures are printed to
 * standard output rather than thrown, which leaves the connection null.
 */
package com.calbetro.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Classe che istanzia e mantiene una sola connessione al DATABASE
 */

public class ConnectionManager
{

    /**
     * Set once, by the first getConnection call with arguments; the no-argument getConnection
     * checks only that this field exists, not that a connection was opened.
     */
    private static ConnectionManager wConnectionManager = null;
    /**
     * Public and shared by every caller; it stays null when opening the connection failed.
     */
    public static Connection wGlobalConn = null;
    public final static String LOG_FILE_NAME = "log.txt";
    private static String wPropDir = null;
    
    
    /**
     * dbName is not used on this path, so the URL alone must name the database for openDBSql.
     */
    private ConnectionManager(String dbUrl, String dbName, String dbUser, String dbPsw)
    {
    	wPropDir = System.getProperty("user.dir");
    	
        openDBSql(dbUrl, dbUser, dbPsw);
    }

    /***
     * Se non ha ancora connessioni lo crea altrimenti passa la connessione esistente
     */
    public static Connection getConnection(String dbUrl, String dbName, String dbUser, String dbPsw)
    {
        // Only the first call's arguments matter: later calls return the existing connection even
        // when they pass different credentials, and a failed first attempt is not retried.
        if (wConnectionManager == null)
        {
            wConnectionManager = new ConnectionManager(dbUrl, dbName, dbUser, dbPsw);
        }
        return wGlobalConn;
    }

    public static Connection getConnection()
    {
        if (wConnectionManager == null)
        {
            System.out.println("Nessuna connessione, programma terminato");
            // Ends the JVM with status 0 when no connection has ever been requested with
            // arguments.
            System.exit(0);
        }
        return wGlobalConn;
    }

    /**
     * apre connessione MySql
     */
    private void openDBMySql(String dbUrl, String dbName,
    							String dbUser, String dbPsw)
    {
    	try
    	{
    		Class.forName("com.mysql.jdbc.Driver");
    		try
    		{
                //dbUrl e' l'indirizzo del server, dbName e' il nome del database
    			wGlobalConn = DriverManager.getConnection(dbUrl + dbName, dbUser, dbPsw);
    		}
    		catch(SQLException _SQLEx)
    		{
    			System.out.println("CARICAMENTO LIBRERIA MYSQL FALLITA!");
    			System.out.println("openDBMySql() " + _SQLEx);
    		}
    	}
    	catch(Exception _Ex)
    	{
    		System.out.println("CONNESSIONE DB MYSQL FALLITA!");
    		System.out.println("openDBMySql() " + _Ex);
    	}
    }

    public static void closeConnection()
    {
        try
        {
            // Throws NullPointerException if no connection was opened; neither static field is
            // reset, so later getConnection calls return the closed Connection.
            wGlobalConn.close();
        }
        catch (SQLException _SQLEx)
        {
            System.out.println("Class Connect - Method closeDBMySql():");
            System.out.println(_SQLEx);
        }
    }

    /**
     * Apre connessione SQLSERVER che deve essere stata installata
     */
    private void openDBSql(String dbSQLUrl, String dbSQLUser, String dbSQLPsw)
    {
        try
        {
            // This Class.forName() load the driver
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        }
        catch (Exception err)
        {
            System.out.println("CARICAMENTO LIBRERIA SQLSERVER FALLITA!");
            System.out.println("openDBSql() " + err);
        }

        // The connection is still attempted even when loading the driver class failed above.
        try
        {
            wGlobalConn = DriverManager.getConnection(dbSQLUrl, dbSQLUser, dbSQLPsw);
        }
        catch (SQLException err)
        {
            System.out.println("CONNESSIONE DB SQLSERVER FALLITA!");
            System.out.println("openDBSql() " + err);
        }
    }

    private void openDBAccess(String dbAccessUrl)
    {
        try
        {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        }
        catch (Exception err)
        {
            System.out.println("CARICAMENTO LIBRERIA ACCESS FALLITA!");
            System.out.println("openDBAccess() " + err);
        }

        try
        {
            wGlobalConn = DriverManager.getConnection(dbAccessUrl);
        }
        catch (SQLException err)
        {
            System.out.println("CONNESSIONE DB ACCESS FALLITA!");
            System.out.println("openDBAccess() " + err);
        }
    }

    public static ConnectionManager getInstance()
    {
        return wConnectionManager;
    }

    //MetaData relativi al Database e al RecordSet.
    public DatabaseMetaData getDBMetaData()
    {
        DatabaseMetaData vDBMD = null;
        try
        {
            // Returns null after printing the stack trace when the call fails, including when no
            // connection exists.
            vDBMD = wGlobalConn.getMetaData();
        }
        catch(Exception _Ex)
        {
            _Ex.printStackTrace();
        }
        return vDBMD;
    }
    
    public ResultSetMetaData getRSMetaData ( String aQuery )
    {
        try
        {
            // Runs the query on a new Statement only to read its column metadata; any failure
            // prints the stack trace and returns null.
            return wGlobalConn.createStatement().executeQuery( aQuery ).getMetaData();
        }
        catch ( Exception _Ex)
        {
            _Ex.printStackTrace();
            return null;
        }
    }

}
