/*
 * Abstract base for spatial, displayable widgets; electing one applies a SurfaceTransition for it
 * by default, and isa() adds VisibleWidget to the inherited types.
 */
package rec.sys;

import java.util.Collection;

import rec.util.Assert;
import rec.util.Displayable;

public abstract class VisibleWidget extends SpatialWidget implements Displayable {

  public VisibleWidget() {
    super();
  }
  
  public void makeDefaultSuitcase(Surface s) {
    addToSuitcase(new SurfaceTransition(s,this));
  }

  public Collection isa() {
    Class c=null;
    try {
      c= Class.forName("rec.sys.VisibleWidget");
    }
    catch (ClassNotFoundException e) {
      Assert.error("bad/unrecognized widget class name");
    }
    Collection types=super.isa();
    types.add(c);
    return types;
  }
}
