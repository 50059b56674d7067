package rec.core.reasoners;

import java.util.Collection;

import rec.sys.Surface;
import rec.sys.Widget;

/**
 *
 *  The basic dumb reasoner.  This one just adds everything to the list.
 */


public class DumbReasoner {

    /**
     *  A straightforward reasoner -- updates the surface 
     * (adds to the window pool, basically)
     */
  
  	public void reason(Surface s, Widget w) {
		Collection c = w.getAllChildren();
		// just the children and the actual parent
		c.add(w);
		// The widget and all of its descendants are added to the surface in one call.
		s.addWidgetsToSurface(c);
  	}
}
