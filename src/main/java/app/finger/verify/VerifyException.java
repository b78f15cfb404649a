/*
 * Checked exception that carries only a message and adds no fields or behaviour to Exception.
 */
package app.finger.verify;

public class VerifyException extends Exception {

  public VerifyException(String message) {
    super(message);
  }
}
