package rec.core.reasoners;

import java.util.Collection;
import java.util.Iterator;

import rec.sys.FamilyMember;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.VectorSet;

/**
 *
 *  The basic reasoner.  This one doesn't do very much at all.
 */


public class RandomReasoner  {

    // just a very random way to reason about the network
	public void reason(Surface s, Widget w) {

		// if we get a group, randomly choose an item in the group
		Collection c = w.getChildren();

		// if it's not empty, randomly choose one to interpret
		if (!c.isEmpty()) {
			// Picks one child at random, so repeated runs can take different paths; a widget with
			// no children ends the recursion.
			VectorSet all = new VectorSet(c);
			FamilyMember chosen = (FamilyMember) all.getRandomElement();

			// if it's a widget, continue
			if (chosen instanceof Widget) {
				reason(s, (Widget)chosen);

				// otherwise, it's probably a WidgetGroup, so continue hunting down
				// each individual child
			} else {

				// A chosen child that is not a widget is expanded, and each of its children is
				// reasoned about in turn.
				Iterator it = chosen.getChildrenIterator();
				while (it.hasNext()) {
					reason(s,(Widget)it.next());
				}
			}
		}
	}
}
