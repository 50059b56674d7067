package rec.sys;

import java.io.Serializable;
import java.util.Iterator;

import rec.util.Assert;
import rec.util.Id;

public abstract class Recognizer implements Serializable {
  private Id m_Id = new Id();

  /**
   * Checks that every input and output type name loads through Class.forName. A failure asserts,
   * but construction goes on.
   */
  public Recognizer() {
    Class c = null;

    // Called from the constructor, so subclass overrides run before the subclass's own fields are
    // set and must not depend on them.
    Iterator  outputTypes = getOutputTypes();
    // Null is not allowed here; recognizers with no outputs return an empty iterator.
    Assert.check( outputTypes != null, "Recognizer " + this + " should return an empty iterator instead of null for getOutputTypes()" ); 

    while (outputTypes.hasNext()) {
      String outputType = (String)outputTypes.next();
      try {
	c = Class.forName(outputType);
      } catch (ClassNotFoundException e) {
        Assert.error("bad/unrecognized widget class name in output types of " + this + ": " + outputType);
      }
    }

    Iterator inputTypes = getInputTypes();
    // Only null is rejected here. An empty iterator passes this check.
    Assert.check( inputTypes != null, "Recognizer " + this + " must have at least one input type." );

    while (inputTypes.hasNext()) {
      String inputType = (String)inputTypes.next();
      try {
	c = Class.forName(inputType);
      } catch (ClassNotFoundException e) {
        Assert.error("bad/unrecognized widget class name in input types of " + this + ": " + inputType);
      }
    }

    return;
  }

  public abstract boolean recognize( Surface s, Widget w );
  
  public final String toString() {
    return getClass().getName();
  }

  public abstract Iterator getInputTypes();
  public abstract Iterator getOutputTypes();

  /**
   * @return Eternally unique id for this recognizer.
   */
  public final Id getId() {
    return m_Id;
  }

  /**
   * Compares two recognizers for having the same id... does not check
   * for deep structural equality, since objects change over time.
   * @param  r     recognizer to compare to
   * @return true if the recognizers are the same, false if they are different.
   */
  public final boolean equals(Recognizer r) {
    // This overload does not override Object.equals, so hash collections still compare recognizers
    // by identity.
    return m_Id.equals(r.m_Id);
  }
}
