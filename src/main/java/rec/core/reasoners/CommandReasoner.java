/*
 * Declares command widgets as the stronger type and utterances and visible widgets as weaker, by
 * class name. Its match logs the pair to the console and rejects it only when the weaker widget is
 * itself a command.
 */
package rec.core.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

/**
 *
 *  The Command Reasoner groups utterances and visible widgets into
 *  commands.
 */

public class CommandReasoner extends Reasoner {

  /**
   * These are static and filled once by the initializer, so the getters of every instance iterate
   * over these same shared vectors.
   */
  private static Vector m_Strong, m_Weak;

  static {
    m_Strong = new Vector();
    m_Weak = new Vector();

    m_Strong.addElement("rec.core.widgets.WCommand");

    m_Weak.addElement("rec.sys.WUtterance");
    m_Weak.addElement("rec.sys.VisibleWidget");
  }

  public CommandReasoner(){
    super();
  }

  public Iterator getStrongerTypes() {
    return (m_Strong.iterator());
  }

  public Iterator getWeakerTypes() {
    return (m_Weak.iterator());
  }

  /**
   *
   *  Matches unless the weaker widget is itself a command.
   */
   
  public boolean match(Surface s, Widget stronger, Widget weaker) {
    
    Console.writeln("Command Reasoner match:");
    Console.writeln("Command Reasoner    st:"+stronger);
    Console.writeln("Command Reasoner    we:"+weaker);

	if (weaker.isItA("rec.core.widgets.WCommand")) {
		return (false);
	}
	return (true);
  }

}
