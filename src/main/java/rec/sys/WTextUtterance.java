/*
 * A WUtterance whose isa() collection also names WTextUtterance, so type checks on it match that
 * class too.
 */
package rec.sys;

import java.util.Collection;
import java.util.HashSet;

import rec.speech.Tag;
import rec.util.ClassFinder;

public class WTextUtterance extends WUtterance {

  public WTextUtterance(Tag tags) {
    super(tags);
  }

  public Collection isa() {
    Collection isa_c = new HashSet(super.isa());
    isa_c.add(ClassFinder.find("rec.sys.WTextUtterance"));
    return isa_c;
  }
}
