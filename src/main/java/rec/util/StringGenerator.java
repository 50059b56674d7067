package rec.util;

//
// used to customize making strings from objects for method
// FixedStringTable.printAccordingTo()
//
public abstract class StringGenerator 
{
  /**
   * Returns the text used for o in place of its default string form.
   */
  public abstract String makeString( Object o );
}
