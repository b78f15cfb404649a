package app.finger.verify;

/**
 * The fingerprint database folder that the capture screens work in (set before each
 * identification).
 */
public final class FingerDatabase {

  private static String directory;

  private FingerDatabase() {
  }

  public static void setDirectory(String dir) {
    directory = dir;
  }

  public static String getDirectory() {
    return directory;
  }
}
