/*
 * Lets a reasoner receive the argument its edit mode was entered with.
 */
package rec.sys;

public interface EditModeReasoner {

  public abstract void setModeArg( Object arg );

}
