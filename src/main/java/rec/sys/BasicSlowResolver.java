/*
 * Resolves conflicts by recursive search over a widget's family tree. It acts on widgets directly
 * and records no transitions. resolve first fills m_BranchStrengths with the best strength
 * reachable below each node, then chooses representatives among the connected roots. A chosen
 * widget forbids its ancestors so that nothing above it is picked too. Losing current elects that
 * fall inside the conflict family are impeached, and the winners are elected. The strength table
 * is reset on each resolve call and filled lazily by findBestChild.
 */
package rec.sys;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import rec.util.Assert;
import rec.util.Console;

public abstract class BasicSlowResolver extends Resolver {

	/**
	 * Maps each family member to a Double: for a Widget, the best strength in its subtree; for a
	 * WidgetSet, the mean over its chosen representatives.
	 */
	Hashtable m_BranchStrengths;
	HashSet m_CurrentElects = new HashSet();

	// The resolve function just modifies the surface 
	// a better way would have resolve return a collection of
	// transitions, that the surface then executes
	public void resolve(Surface s, Widget w) {
		// A fresh table each call keeps strengths computed on an earlier tree from being reused.
		m_BranchStrengths = new Hashtable();
		buildStrengthTree(w);
		WidgetSet affectedRoots = new WidgetSet(w.connectedRoots());

		WidgetSet all_conflicts = new WidgetSet();
		Iterator allconf_it = affectedRoots.iterator();
		while (allconf_it.hasNext()) {
			Widget another_conflict = (Widget) allconf_it.next();
			all_conflicts.addAll(another_conflict.getAllChildrenAndMe());
		}
		Iterator affected_it = affectedRoots.iterator();
		Console.writeln("affected roots: ");
		while (affected_it.hasNext()) {
			Console.writeln("" + (Widget) affected_it.next());
		}

		// The search over the affected roots starts with nothing forbidden.
		Collection best_widgets = this.findBestRepresentatives(affectedRoots,
				new WidgetSet());

		Iterator it = m_CurrentElects.iterator();
		HashSet impeached = new HashSet();
		while (it.hasNext()) {
			Widget q = (Widget) it.next();
			// Only elects inside the conflict family that were not chosen are impeached; others
			// are left elected.
			if (all_conflicts.contains(q) && !best_widgets.contains(q)) {
				q.impeach();
				impeached.add(q);
			}
		}
		m_CurrentElects.removeAll(impeached);

		it = best_widgets.iterator();
		while (it.hasNext()) {
			Widget q = (Widget) it.next();
			q.elect(s);
			m_CurrentElects.add(q);
		}
	}

	//for each node in the tree, compute its best branch strength and store it in m_BranchStrengths
	private double buildStrengthTree(FamilyMember f) {
		if (f instanceof Widget)
			return buildStrengthTree((Widget)f);
		else 
			return buildStrengthTree((WidgetSet)f);
	}
	
	/**
	 * A leaf stores its own strength. Otherwise the stored value is the larger of its own strength
	 * and its best child branch: strength 3 with child branches 5 and 2 stores 5. Starting at -1
	 * lets the first child with a non-negative value replace it.
	 */
	private double buildStrengthTree(Widget w) {
		if (w.hasChildren() == false) {
			m_BranchStrengths.put(w, new Double(w.getStrength()));
			return w.getStrength();
		} else {
			Iterator it = w.getChildrenIterator();
			double best_strength = -1;
			while (it.hasNext()) {
				FamilyMember f = (FamilyMember) it.next();
				double next_strength;
				if (f instanceof Widget) 
					next_strength = buildStrengthTree((Widget)f);
				else 
					next_strength = buildStrengthTree((WidgetSet)f);
				if (next_strength > best_strength)
					best_strength = next_strength;
			}
			if (w.getStrength() > best_strength)
				best_strength = w.getStrength();
			m_BranchStrengths.put(w, new Double(best_strength));
			return best_strength;
		}
	}

	/**
	 * A set's strength is the mean branch strength of its best representatives, for example 4 and
	 * 6 give 5. Every representative must be a Widget already in the table, or an assertion fires.
	 */
	private double buildStrengthTree(WidgetSet ws) {
		Collection c = findBestRepresentatives(ws, new WidgetSet());
		Assert.check(c.size() != 0);
		double total = 0;
		Iterator it = c.iterator();
		while (it.hasNext()) {
			FamilyMember bc = (FamilyMember)it.next();
			Assert.check(bc instanceof Widget, "Best Children should all be Widgets");
			Assert.check(m_BranchStrengths.containsKey(bc));
			total += ((Double) m_BranchStrengths.get(bc)).doubleValue(); 
		}
		double best_strength = total / c.size();
		m_BranchStrengths.put(ws, new Double(best_strength));
		return best_strength;
	}

	private Collection findBestRepresentatives(FamilyMember f, WidgetSet forbidden) {
		if (f instanceof Widget)
			return findBestRepresentatives((Widget)f, forbidden);
		else 
			return findBestRepresentatives((WidgetSet)f, forbidden);
	}
	
	/**
	 * Tries each member as the starting choice. It takes that member's representatives, forbids
	 * their ancestors (or the member itself if it chose itself), and recursively solves the rest.
	 * It keeps the combination with the highest total strength; an empty set yields an empty
	 * result.
	 */
	private Collection findBestRepresentatives(WidgetSet ws, WidgetSet forbidden) {
		Console.writeln("Finding best representatives for WidgetSet");
		Iterator child_it = ws.iterator();
		HashSet considered = new HashSet();
		WidgetSet best_set = new WidgetSet();
		double best_score = -1;
		while (child_it.hasNext()) {
			WidgetSet current_set = new WidgetSet();
			
			Widget w = (Widget) child_it.next();
			Collection best_widgets = findBestRepresentatives(w, forbidden); 
			Iterator it = best_widgets.iterator();
			// Only single-widget results are checked for repeats; a representative already tried
			// from another starting member is skipped.
			if (best_widgets.size() == 1) {
				if (considered.contains(best_widgets.iterator().next()))
					continue;
				else
					considered.add(best_widgets.iterator().next());
			} 
			WidgetSet remaining = new WidgetSet(ws);
			if (forbidden == null)
				forbidden = new WidgetSet();
			WidgetSet temp_forbidden = new WidgetSet(forbidden);
			remaining.remove(w);
			while (it.hasNext()) {
				Object o = it.next();
				Assert.check(o instanceof Widget);
				Widget good_child = (Widget)o;
				if (!good_child.equals(w)) {
					Collection anc = good_child.getAncestors();
					WidgetSet printer = new WidgetSet(anc);
					Console.writeln("Ancestors of selected child are:");
					printer.printAll();
					// Forbidding the ancestors stops the recursive call from picking any widget
					// above one already chosen; removing them from remaining keeps them from being
					// tried as starting points.
					temp_forbidden.addAll(anc);
					remaining.removeAll(anc);
				} else {
					temp_forbidden.add(good_child);
				}
				current_set.add(good_child);
			}
			Console.writeln("Ancestors remaining are:");
			remaining.printAll();
			current_set.addAll(findBestRepresentatives(remaining, temp_forbidden)); 
			double current_score = current_set.getStrength();
			// Strict comparison keeps the first of equally strong combinations.
			if (current_score > best_score) {
				best_score = current_score;
				best_set = new WidgetSet(current_set);
			}
		}
		return best_set;
	}

	/**
	 * Descends into the best child while that child's branch strength is at least w's own
	 * strength, otherwise keeps w. With w at 5, a child branch of 5 is followed and a child branch
	 * of 4 keeps w.
	 */
	private Collection findBestRepresentatives(Widget w, WidgetSet forbidden) {
		Console.writeln("Finding Best Representatives for Widget " + w);
		FamilyMember f = findBestChild(w, forbidden);
		Collection allBest = new WidgetSet();
		if (f == null) {
			allBest.add(w);
			return allBest;
		}
		Assert.check(m_BranchStrengths.containsKey(f), "tree should contain " + f);
		if (((Double)m_BranchStrengths.get(f)).doubleValue() < w.getStrength())	
			allBest.add(w);
		else
			allBest.addAll(findBestRepresentatives(f, forbidden));
		return allBest;
	}

	/**
	 * Starts from the first child, then switches to any allowed child that is stronger, or to any
	 * allowed child at all while the current pick is disallowed. A Widget child is disallowed when
	 * one of its ancestors is forbidden; WidgetSet children are never checked. It returns null
	 * when w has no children or when no allowed child was found.
	 */
	private FamilyMember findBestChild(Widget w, WidgetSet forbidden) {
		Assert.check(!forbidden.contains(w), "" + w + " is already forbidden, cannot find its best child");
		Console.writeln("Finding best child for Widget " + w);
		Console.indent();
		Console.writeln("the following widgets are forbidden");
		Iterator display_it = forbidden.iterator();
		while (display_it.hasNext()) {
			Console.writeln("" + (Widget) display_it.next());
		}
		Console.outdent();
		w.printFamily();
		// Strengths are computed on demand for nodes not reached when the table was first filled.
		if (m_BranchStrengths.containsKey(w) == false) {
				buildStrengthTree(w);
		}
		if (w.hasChildren() == false) {
			Console.writeln(w + " has no children");
			return null;
		}
		Iterator it = w.getChildrenIterator();
		if (forbidden == null)
			forbidden = new WidgetSet();
		boolean allowed = true;
		FamilyMember best = (FamilyMember)it.next();
		if (m_BranchStrengths.containsKey(best) == false)
			buildStrengthTree(best);
		Double best_val = (Double)m_BranchStrengths.get(best);
		// a child is not allowed if any of its ancestors is forbidden
		if (best instanceof Widget) {
				Collection anc = ((Widget) best).getAncestors();
				Iterator it2 = anc.iterator();
				while (it2.hasNext() && allowed == true) {
					Widget w2 = (Widget) it2.next();
					if (forbidden.contains(w2)) 
						allowed = false;
				}
		}
		while (it.hasNext()) {
			FamilyMember f = (FamilyMember)it.next();
			if (m_BranchStrengths.containsKey(f) == false)
				buildStrengthTree(f);
			Double new_val = (Double)m_BranchStrengths.get(f);
			boolean curr_allowed = true;
			if (f instanceof Widget) {
				Collection anc = ((Widget) f).getAncestors();
				Iterator it3 = anc.iterator();
				while (it3.hasNext() && curr_allowed == true) {
					Widget w3 = (Widget) it3.next();
					if (forbidden.contains(w3)) 
						curr_allowed = false;
				}
			}
			// A disallowed first child is replaced by the next allowed one even if that child is
			// weaker.
			if (curr_allowed && (new_val.compareTo(best_val) > 0 || allowed == false)) {
				best_val = new_val;
				best = f;
				allowed = true;
			}
		}
		if (allowed == false)
			return null;
		return best;
	}

	public Collection findRepresentatives(Widget w) {
		Assert.error("function not implemented yet");
		return null;
	}
	
}
