package support;

import com.calbetro.utils.ConnectionManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** The stand-in database, a dump.pro in a given folder, and waiting for the program's windows. */
public final class TestSupport {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive when connections close. MSSQLServer
     * mode accepts bracketed names such as [CodArt], and DATABASE_TO_UPPER=FALSE keeps mixed-case
     * names as written.
     */
    public static final String URL = "jdbc:h2:mem:anagrafiche;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE";
    /**
     * The scripts run once per JVM; db() is synchronized so two threads cannot both run them.
     */
    private static boolean loaded = false;

    static {
        // MouseEvent's class initialiser takes the X toolkit's lock: run it before any window can
        // receive events, or the toolkit thread and the first thread to build a MouseEvent may wait
        // on each other.
        try {
            Class.forName("java.awt.event.MouseEvent");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The program's one connection, on a database made from db/schema.sql and stubs/data.sql. */
    public static synchronized Connection db() throws Exception {
        Connection c = ConnectionManager.getConnection(URL, "anagrafiche", "sa", "");
        if (!loaded) {
            c.createStatement().execute("RUNSCRIPT FROM 'classpath:/db/schema.sql'");
            // Without a basedir property, the path is resolved from the current directory.
            String data = new File(System.getProperty("basedir", "."), "stubs/data.sql").getAbsolutePath();
            c.createStatement().execute("RUNSCRIPT FROM '" + data + "'");
            loaded = true;
        }
        return c;
    }

    public static void sql(String statement, Object... values) throws Exception {
        PreparedStatement st = db().prepareStatement(statement);
        for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
        st.execute();
    }

    /** Writes dump.pro (the given lines) in the folder and makes it the working folder. */
    public static Path dumpPro(Path dir, String... lines) throws Exception {
        Files.write(dir.resolve("dump.pro"), List.of(lines));
        System.setProperty("user.dir", dir.toString());
        return dir.resolve("dump.pro");
    }

    public static Path validDumpPro(Path dir) throws Exception {
        return dumpPro(dir, "DBURL=" + URL, "DBNAME=anagrafiche", "DBUSER=sa", "DBPSW=");
    }

    public static Thread start(Runnable r) {
        Thread t = new Thread(r);
        // A daemon thread, so a program left in a modal dialog does not keep the JVM alive after
        // the tests.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Starts the program as core.Main does and answers its login dialog. */
    public static Thread startProgram(String user, String password) {
        Thread program = start(() -> core.Main.main(new String[0]));
        login(waitForWindow(core.LoginDialog.class), user, password);
        return program;
    }

    /** Starts the program on a dump.pro in the folder and logs the demo user in. */
    public static void startProgramAsDemo(Path dir) throws Exception {
        db();
        validDumpPro(dir);
        core.Main.erroreParam = "";
        core.TreeMenu.wUserID = -1;
        // A bounded join: it returns even if the login never completes, and later uses of
        // wTreeMenu would then fail.
        startProgram("demo", "demo").join(20000);
    }

    /** Closes the programs opened from the menu. */
    public static void closePrograms() {
        // Iterates over a copy, because disposing a program removes its entry from instanceVector.
        for (Object open : core.TreeMenu.instanceVector.toArray()) {
            onEdt(() -> ((com.calbetro.struct.InstanceInfo) open).getPointer().dispose());
        }
    }

    public static void closeMenu() {
        onEdt(() -> core.TreeMenu.wTreeMenu.dispose());
        // Cleared so that later checks for an open menu find none.
        core.TreeMenu.wTreeMenu = null;
    }

    public static void login(core.LoginDialog dialog, String user, String password) {
        javax.swing.JPasswordField field = find(dialog, javax.swing.JPasswordField.class).get(0);
        // invokeLater, so a modal login dialog cannot block this thread. postActionEvent fires the
        // password field's action as pressing Enter would.
        SwingUtilities.invokeLater(() -> {
            dialog.txtUser.setText(user);
            field.setText(password);
            field.postActionEvent();
        });
    }

    /** Picks the file in the file chooser showing now. */
    public static void choose(File file) {
        // The chooser is found inside whatever showing JDialog holds it.
        JDialog d = waitForWindow(JDialog.class, w -> !find(w, javax.swing.JFileChooser.class).isEmpty());
        javax.swing.JFileChooser chooser = find(d, javax.swing.JFileChooser.class).get(0);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    public static <T extends Window> T waitForWindow(Class<T> type) {
        return waitForWindow(type, w -> true);
    }

    public static <T extends Window> T waitForWindow(Class<T> type, Predicate<T> test) {
        // A 20-second budget polled every 50 ms; a timeout fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                // Only showing windows count, since disposed ones stay listed in
                // Window.getWindows().
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) return type.cast(w);
            }
            pause(50);
        }
        throw new AssertionError("no window " + type.getSimpleName());
    }

    /** The message pane showing now; close it with close(). */
    public static JOptionPane waitForMessage() {
        JDialog d = waitForWindow(JDialog.class, w -> !find(w, JOptionPane.class).isEmpty());
        return find(d, JOptionPane.class).get(0);
    }

    public static String closeMessage() {
        JOptionPane pane = waitForMessage();
        String message = String.valueOf(pane.getMessage());
        // Setting the pane's value closes the dialog, which lets the program's call that showed it
        // return.
        onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
        return message;
    }

    public static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            // The search is depth first; a matching container is searched too, so an outer match
            // comes before the ones inside it.
            if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    public static void onEdt(Runnable r) {
        try {
            // invokeAndWait must not be called on the event thread itself. An exception thrown by
            // r reaches the caller wrapped in a RuntimeException.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
