package rec.annotate.rules;

import java.util.LinkedList;

import rec.sys.Surface;
import rec.tms.JTRE;
import rec.tms.Rule;

/**
 * setSurface must be called before the TMS runs the rule. Until then the surface and notebook are
 * null and get passed to run as null.
 */
public abstract class AnnotateRule implements Rule {
  protected Surface m_surface;
  protected Notebook m_notebook;

  //--------------------------------------------------------
  // Abstract methods
  //--------------------------------------------------------

  /**
     Actually runs the rule, with the given parameters.  The
     parameters are those returned from getTriggers().
     @param surface the surface being annotated
     @param book the notebook of facts
     @param params a list of parameters: instances of Assertables from
     the TMS
  */
  public abstract void run(Surface surface, 
                           Notebook book,
                           LinkedList params);

  //--------------------------------------------------------
  // Methods used by the rule framework
  //--------------------------------------------------------

  public void setSurface(Surface surface) { 
    m_surface = surface; 
    // The notebook is looked up once here. If the surface later returns a different notebook, the
    // rule keeps this one.
    m_notebook = surface.getNotebook();
  }

  public Notebook getNotebook() { return m_notebook; }
  public Surface getSurface() { return m_surface; }

  /**
     This implements the JTRE runner interface for running rules.
     The JTRE runner passes the rule a list of params that match the
     triggers the rule was registered for (via getTriggers).
     @param jtre the TMS calling the rule
     @param params the paramaters output from the match() method.
     They must match the triggers in getTriggers.
  */
  public final void run(JTRE jtre, LinkedList params) {
    // Final, so every run from the TMS goes through the surface and notebook stored by setSurface.
    run(m_surface,m_notebook,params);
  }
}
