package app.finger.verify;

import java.util.Vector;

/**
 * A user name offered for selection, read from the fingerprint database folder.
 */
public class UserEntry {

  public final String name;
  public final byte[] template;

  public UserEntry(String name, byte[] template) {
    this.name = name;
    this.template = template;
  }

  /** The users enrolled in dbFolder; none when it is null or missing. */
  public static Vector<UserEntry> loadUsers(String dbFolder) {
    Vector<UserEntry> users = new Vector<UserEntry>();
    for (DbRecord record : DbRecord.ReadRecords(dbFolder)) {
      users.add(new UserEntry(record.m_UserName, record.m_Template));
    }
    return users;
  }
}
