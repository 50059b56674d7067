package rec.core.reasoners;

import rec.sys.EditModeReasoner;
import rec.sys.Reasoner;
import rec.sys.Widget;
import rec.util.Assert;

/**
 *
 *  The TargetReasoner takes in a target widget and then looks for any
 *  widgets that match to it at the surface level.  It has been
 *  designed to be used via the TARGET Interpretation system.
 */


public abstract class TargetReasoner extends Reasoner implements EditModeReasoner {

  private Widget m_TargetWidget = null;

  /**
   * This constructor only reports an error; use the no-argument one and pass the target through
   * setModeArg.
   */
  public TargetReasoner (Object arg) {
      Assert.error("Don't use this constructor anymore");
  }

  public TargetReasoner() {
    m_TargetWidget = null;
  }

	public void setModeArg(Object arg) {
		// The argument must be a Widget or the cast fails; null clears the target.
		m_TargetWidget = (Widget)arg;
	}

  public Widget getTarget () {
    return (m_TargetWidget);
  }
}
