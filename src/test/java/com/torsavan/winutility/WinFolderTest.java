/*
 * Checks how WinFolder turns a folder id into a path using only the environment map it is given.
 * The test changes the map after building the WinFolder and expects different answers, so each
 * lookup reads the map at the time of the call. Missing variables, and a variable pointing to a
 * folder that does not exist, must raise IOException.
 */
package com.torsavan.winutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class WinFolderTest {

    @Test
    public void findsTheFoldersOfItsEnvironment() throws Exception {
        File root = Files.createTempDirectory("win").toFile();
        Map<String, String> env = new HashMap<>();
        env.put("USERPROFILE", new File(root, "user").getPath());
        env.put("PUBLIC", new File(root, "public").getPath());
        env.put("APPDATA", folder(root, "appdata"));
        env.put("ProgramData", folder(root, "programdata"));
        // Ids 5 and 46 must resolve to the Documents folder under USERPROFILE and PUBLIC
        // respectively.
        String documents = folder(root, "user/Documents");
        String common = folder(root, "public/Documents");
        WinFolder winFolder = new WinFolder(env);
        assertEquals(documents, winFolder.getFolderLocation(5));
        assertEquals(common, winFolder.getFolderLocation(46));
        assertEquals(env.get("APPDATA"), winFolder.getFolderLocation(26));
        assertEquals(env.get("ProgramData"), winFolder.getFolderLocation(35));

        // Once ProgramData is gone, id 35 has to fall back to ALLUSERSPROFILE.
        env.remove("ProgramData");
        env.put("ALLUSERSPROFILE", folder(root, "all"));
        assertEquals(env.get("ALLUSERSPROFILE"), winFolder.getFolderLocation(35));

        env.remove("APPDATA");
        assertThrows(IOException.class, () -> winFolder.getFolderLocation(26));
        // No variable is set for id 27 anywhere in this test, and id 26 has just lost APPDATA.
        assertThrows(IOException.class, () -> winFolder.getFolderLocation(27));
        env.put("PUBLIC", new File(root, "nowhere").getPath());
        // The variable is present but its folder was never created, so existence on disk is
        // checked too.
        assertThrows(IOException.class, () -> winFolder.getFolderLocation(46));
    }

    /**
     * Creates the folder with any missing parents, ignoring whether mkdirs reports success, and
     * returns its path.
     */
    private static String folder(File root, String path) {
        File folder = new File(root, path);
        folder.mkdirs();
        return folder.getPath();
    }
}
