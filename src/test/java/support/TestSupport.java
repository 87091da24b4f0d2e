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

/** The stand-in database, a dump.pro in a new folder, and waiting for the program's windows. */
public final class TestSupport {
    public static final String URL = "jdbc:h2:mem:alturas;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE";
    private static boolean loaded = false;

    /** The program's one connection, on a database made from db/schema.sql and stubs/data.sql. */
    public static synchronized Connection db() throws Exception {
        Connection c = ConnectionManager.getConnection(URL, "alturas", "sa", "");
        if (!loaded) {
            c.createStatement().execute("RUNSCRIPT FROM 'classpath:/db/schema.sql'");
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

    /** Writes dump.pro (the given lines) in a new folder and makes it the working folder. */
    public static Path dumpPro(String... lines) throws Exception {
        Path dir = Files.createTempDirectory("run");
        Files.write(dir.resolve("dump.pro"), List.of(lines));
        System.setProperty("user.dir", dir.toString());
        return dir.resolve("dump.pro");
    }

    public static Path validDumpPro() throws Exception {
        return dumpPro("DBURL=" + URL, "DBNAME=alturas", "DBUSER=sa", "DBPSW=");
    }

    public static Thread start(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    public static <T extends Window> T waitForWindow(Class<T> type) {
        return waitForWindow(type, w -> true);
    }

    public static <T extends Window> T waitForWindow(Class<T> type, Predicate<T> test) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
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
        onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
        return message;
    }

    public static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    public static void onEdt(Runnable r) {
        try {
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
