package com.torsavan.winutility;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Finds the special folders of Windows (CSIDL values), as Windows gives
 * them to programs through the environment.
 *
 */
public class WinFolder {

    /** CSIDL of the user's My Documents folder. */
    private static final int MY_DOCUMENTS = 5;
    /** CSIDL of the user's application data folder. */
    private static final int APPDATA = 26;
    /** CSIDL of the application data folder common to all users. */
    private static final int COMMON_APPDATA = 35;
    /** CSIDL of the documents folder common to all users. */
    private static final int COMMON_DOCUMENTS = 46;

    private final Map<String, String> environment;

    /**
     * Returns a WinFolder reading the environment of this program.
     */
    public WinFolder() {
        // The package-private constructor takes any map, so the lookups need not depend on the
        // running system.
        this(System.getenv());
    }

    /**
     * Returns a WinFolder reading the given environment.
     *
     * @param environment the environment variables and their values
     */
    WinFolder(Map<String, String> environment) {
        this.environment = environment;
    }

    /**
     * Returns the location of a special folder.
     *
     * @param csidl 5 My Documents, 46 Common Documents, 26 AppData or
     *            35 Common AppData
     * @return the path of the folder
     * @throws IOException if the id is unknown, or the environment variable
     *             or the folder is missing
     */
    public String getFolderLocation(int csidl) throws IOException {
        File folder;
        switch (csidl) {
            case MY_DOCUMENTS:
                // The folder is the Documents folder inside the profile; an unset USERPROFILE
                // throws.
                folder = new File(getVariable("USERPROFILE"), "Documents");
                break;
            case COMMON_DOCUMENTS:
                folder = new File(getVariable("PUBLIC"), "Documents");
                break;
            case APPDATA:
                folder = new File(getVariable("APPDATA"));
                break;
            case COMMON_APPDATA:
                // Read directly, not through getVariable, so a missing ProgramData falls back to
                // ALLUSERSPROFILE. It throws only when both are missing.
                String programData = environment.get("ProgramData");
                if (programData == null || programData.isEmpty()) {
                    programData = getVariable("ALLUSERSPROFILE");
                }
                folder = new File(programData);
                break;
            default:
                // Unknown ids throw; there is no default folder.
                throw new IOException("Unknown CSIDL folder id: " + csidl);
        }
        // A variable that is set but points to no existing folder still throws.
        if (!folder.isDirectory()) {
            throw new IOException("Folder for CSIDL " + csidl + " does not exist: " + folder.getPath());
        }
        return folder.getPath();
    }

    /**
     * Returns the value of an environment variable.
     *
     * @param name the name of the variable
     * @return its value
     * @throws IOException if the variable is not set
     */
    private String getVariable(String name) throws IOException {
        String value = environment.get(name);
        // An empty value is rejected like an unset one.
        if (value == null || value.isEmpty()) {
            throw new IOException("Environment variable " + name + " is not set");
        }
        return value;
    }
}
