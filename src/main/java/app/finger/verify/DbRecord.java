package app.finger.verify;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

/**
 * One enrolled user in the fingerprint database folder: a file named after the user whose bytes
 * are the user's template.
 */
public class DbRecord {

  public final String m_UserName;
  public final byte[] m_Template;

  public DbRecord(String userName, byte[] template) {
    m_UserName = userName;
    m_Template = template;
  }

  /**
   * Every record in the folder, in name order. A missing or unreadable folder gives none; a file
   * that cannot be read is left out.
   */
  public static Vector<DbRecord> ReadRecords(String dir) {
    Vector<DbRecord> records = new Vector<DbRecord>();
    File[] files = dir == null ? null : new File(dir).listFiles();
    if (files == null) {
      return records;
    }
    Arrays.sort(files);
    for (File file : files) {
      if (file.isFile()) {
        try {
          records.add(new DbRecord(file.getName(), Files.readAllBytes(file.toPath())));
        } catch (IOException e) {
          // an unreadable record is left out
        }
      }
    }
    return records;
  }
}
