/*
 * Describes one menu program: a display name, a class name, an exclusive flag and an optional help
 * page looked up on the classpath. toString returns the name, so Swing lists and trees display it.
 */
package core;

/** Informazioni su un programma del menu */
class ProgramInfo {
    public String   programName;
    public java.net.URL programURL;
    public String   programClass;
    public boolean  exclusive;

    public ProgramInfo(String program, String fileName, String aClass, boolean aExclusive) {
        this.programName = program;
        this.programURL = null;
        if (fileName != null) {
            // fileName is appended with no separator, so it needs its own leading slash: "/a.html"
            // resolves "/resources/help/a.html", and a missing resource leaves the URL null.
            this.programURL = TreeMenu.class.getResource("/resources/help" + fileName);
        }
        this.programClass = aClass;
        this.exclusive = aExclusive;
    }

    @Override
    public String toString() {
        return this.programName;
    }
}
