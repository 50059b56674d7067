/*
 * Contract for a named, identified bundle of recognizers and reasoners that can be enabled or
 * disabled and run on widgets of a surface.
 */
package rec.sys;

import java.util.Iterator;

import rec.util.Id;
import rec.util.SimpleGraph;

public interface Module {
  public String getName();
  public Id getId();

  public boolean isEnabled();

  public void enable();
  public void disable();
  public void reasonOnWidget( Surface surface,
			       Widget w,
			       SimpleGraph reasonerHanging );
  public boolean recognizeWidget( Surface surface,
                                  Widget w );
  /**
   * Recognizers are chosen for a given widget; the other getters take no argument.
   */
  public Iterator getRecognizers( Widget w );
  public Iterator getFastRecognizers();
  public Iterator getReasoners();

  public void add(Reasoner r);
  public void remove(Reasoner r);
  public void add(Recognizer r);
  public void remove(Recognizer r);
}
