package com.garvilia.ScanAPIHelper;

/**
 * Stand-in for the Futronic scan API's Scanner (vendor library, not served by any registry): the
 * members the app calls.
 */
public class Scanner {
    private String syncDir;
    private String errorMessage = "";

    /** The folder the library keeps its lock files in; it must exist or be creatable. */
    public boolean SetGlobalSyncDir(String dir) {
        if (dir == null || !(new java.io.File(dir).isDirectory() || new java.io.File(dir).mkdirs())) {
            errorMessage = "Can't use sync folder " + dir;
            return false;
        }
        syncDir = dir;
        return true;
    }

    public String GetErrorMessage() {
        return errorMessage;
    }
}
