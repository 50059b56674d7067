/*
 * Lets a recognizer receive the argument its edit mode was entered with.
 */
package rec.sys;

public interface EditModeRecognizer {

  public abstract void setModeArg( Object arg );

}
