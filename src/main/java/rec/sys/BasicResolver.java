/*
 * Picks which conflicting widgets to elect after a widget is added, and records the changes as
 * transitions on the surface. resolve gathers the families of the roots connected to the new
 * widgets, drops non-Widget members, and repeatedly takes the strongest remaining widget. Each
 * round first scores every widget from a cycle-collapsed, bucketed copy of the order graph.
 * certain then removes the winner's conflicts from the candidates and from that graph. Losing
 * current elects are impeached, winners are elected, and m_CurrentElects carries the elected set
 * from one resolve call to the next.
 */
package rec.sys;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import rec.util.Assert;
import rec.util.Console;
import rec.util.DebugWindow;
import rec.util.OrderGraph;

public class BasicResolver extends Resolver {

	/**
	 * Widgets elected by earlier resolve calls and not impeached since; only those in a later
	 * conflict set can be impeached.
	 */
	protected HashSet m_CurrentElects = new HashSet();
	/**
	 * Winners of the most recent resolve call only; it stays null until resolve has run once.
	 */
	protected HashSet m_JustElected;

	// represents last roots determined by analyzing the last widget added
	protected HashSet m_LastRoots;

	/**
	 * A copy of the caller's graph, made in resolve before any scoring; certain prunes nodes from
	 * it as winners are fixed.
	 */
	private OrderGraph m_BaseGraph;
	/**
	 * Rebuilt from m_BaseGraph at the start of every scoring round, so collapsing cycles never
	 * alters the base graph.
	 */
	private OrderGraph m_WorkingGraph;

	/**
	 * Returns every family member under the roots connected to w, plus under old_roots.
	 * m_LastRoots is set to w's own roots before old_roots are merged in, so each call overwrites
	 * it, including calls from getLastRelatedElects.
	 */
	private Collection getAttached(Widget w, HashSet old_roots) {
		WidgetSet affectedRoots = new WidgetSet(w.connectedRoots());
		m_LastRoots = new HashSet(affectedRoots);
		affectedRoots.addAll(old_roots);
		Iterator allconf_it = affectedRoots.iterator();
		HashSet all_conflicts = new WidgetSet();
		while (allconf_it.hasNext()) {
			Widget another_conflict = (Widget) allconf_it.next();
			all_conflicts.addAll(another_conflict.getAllChildrenAndMe());
		}
		return all_conflicts;
	}
	
	public Collection resolve(Surface s, Widget w, boolean retry, OrderGraph g, Vector newWidgets) {
		Collection all_conflicts;
		HashSet old_roots = new HashSet();
		// On retry the roots recorded by the previous getAttached call are included as well. After
		// the loop below, that record holds the roots of the last widget in newWidgets.
		if (retry)
			old_roots.addAll(m_LastRoots);
		all_conflicts = getAttached(w, old_roots);
		for (int i = 0; i < newWidgets.size(); i++) {
			all_conflicts.addAll(getAttached((Widget)newWidgets.get(i), new HashSet()));
		}
		Iterator allconf_it = all_conflicts.iterator();
		HashSet nonwidgets = new HashSet();
		while (allconf_it.hasNext()) {
			FamilyMember f2 = (FamilyMember) allconf_it.next();
			// Members that are not Widgets are collected and removed afterwards, so the set is not
			// changed while it is being iterated and the later casts to Widget succeed.
			if (f2 instanceof Widget == false)
				nonwidgets.add(f2);
		}
		all_conflicts.removeAll(nonwidgets);
		WidgetSet all_widget_conflicts = new WidgetSet(all_conflicts);
		// Copying means that pruning in certain never touches the caller's graph g.
		m_BaseGraph = g.copy();
		Collection best_widgets = findBestRepresentatives(all_widget_conflicts);
		m_JustElected = new HashSet(best_widgets);
		
		Iterator it = m_CurrentElects.iterator();
		HashSet impeached = new HashSet();
		while (it.hasNext()) {
			Widget q = (Widget) it.next();
			// Only elects inside the current conflict set that lost are impeached; elects outside
			// it keep their office.
			if (all_widget_conflicts.contains(q) && !best_widgets.contains(q)) {
				Console.writeln("impeaching " + q);
				q.impeach();
				// The impeachment is recorded as the flip of an elect transition for q.
				s.addTransition(new ElectTransition(s, q).getFlip());
				impeached.add(q);
			}
		}
		// Removal happens after the loop because removing from m_CurrentElects during its own
		// iteration would break the iterator.
		m_CurrentElects.removeAll(impeached);

		it = best_widgets.iterator();
		while (it.hasNext()) {
			Widget q = (Widget) it.next();
			q.elect(s);
			s.addTransition(new ElectTransition(s, q));
			m_CurrentElects.add(q);
		}

		return best_widgets;
	}

	/**
	 * Returns the current elects that lie in w's subtree, w included, so an empty set means
	 * nothing there holds office.
	 */
	public Collection findRepresentatives(Widget w) {
		Collection c = w.getAllChildrenAndMe();
		Collection reps = new HashSet();
		Iterator it = m_CurrentElects.iterator();
		while (it.hasNext()) {
			Widget w2 = (Widget) it.next();
			if (c.contains(w2))
				reps.add(w2);
		}
		return reps;
	}

	public Collection getLastElects() {
		return m_JustElected;
	}

	/**
	 * Intersects the last winners with the family connected to w. Because it goes through
	 * getAttached, it also replaces m_LastRoots with w's roots.
	 */
	public Collection getLastRelatedElects(Widget w) {
		Collection ret = new HashSet();
		HashSet reach = new HashSet();
		Collection conf = getAttached(w, reach);
		Iterator it = m_JustElected.iterator();
		while (it.hasNext()) {
			Widget next = (Widget) it.next();
			if (conf.contains(next))
				ret.add(next);
		}
		return ret;
	}
	
	/**
	 * Greedy selection. Each round rescores from the pruned base graph, takes the strongest
	 * remaining candidate, and lets certain drop that candidate's conflicts. The loop ends only
	 * when certain has emptied the candidate set.
	 */
	private Collection findBestRepresentatives(WidgetSet hs) {
		boolean debug = false;
		FamilyMember best_remaining;

		HashSet best_set = new HashSet();
		while (hs.size() > 0) {
			m_WorkingGraph = m_BaseGraph.copy();
			m_WorkingGraph.collapseCycles();
			List bucketed = m_WorkingGraph.bucket();
			Iterator bucketed_it = bucketed.iterator();

			// printing and scoring
			
			int bucket_number = 0;
			if (debug)
				DebugWindow.clear("Choices");
			while (bucketed_it.hasNext()) {
				Collection c = (Collection) bucketed_it.next();
				Iterator c_it = c.iterator();
				Console.writeln("The widgets in bucket " + bucket_number + " are:");
				if (debug)
					DebugWindow.addLine("Choices", "The Widgets in bucket " + bucket_number + " are:");
				Console.indent();
				while (c_it.hasNext()) {
					Widget print_wid = (Widget) c_it.next();
					Console.writeln(print_wid.toString() + " : " + print_wid.getStrength());
					if (debug)
						DebugWindow.addLine("Choices",print_wid.toString() + " : " + print_wid.getStrength());
				}
				Console.outdent();
				if (debug)
					DebugWindow.addLine("Choices", "-----------------------");
				bucket_number++;
			}
			// Relative scores are written onto the widgets before the strongest remaining
			// candidate is read.
			scoreWidgets(bucketed);
			best_remaining = getBestMember(hs);
			if (best_remaining instanceof Widget) {
				best_set.add(best_remaining);
				hs = certain((Widget) best_remaining, hs);
			}
		}
		return best_set;
	}

	/**
	 * The first bucket gets the maximum score and the last bucket gets 0. Middle buckets share
	 * scores 1 to max-1, starting from the weakest. Example with max 5 and six middle buckets
	 * b1..b6: num_extra=1, num_big=2. b6 and b5 get 1, b4 and b3 get 2, then num_extra drops to 0,
	 * so b2 gets 3 and b1 gets 4.
	 */
	private void scoreWidgets(List bucketed) {
		int max_relscore = Widget.getMaxStrength();
		Assert.check(!bucketed.isEmpty(), "there are no widgets to reason on");

		// The first and last buckets are removed from the caller's list, so the loop below sees
		// only the middle buckets.
		HashSet best = (HashSet) bucketed.remove(0);
		HashSet worst;
		if (bucketed.size() >= 1)
			worst = (HashSet) bucketed.remove(bucketed.size() - 1);
		else
			worst = new HashSet();

		// we now have the set of the best strength widgets, the set of the
		// worst, and a list of the remaining sets. If nothing remains, stop

		// the best ones get the best score
		Iterator best_it = best.iterator();
		while (best_it.hasNext()) {
			Widget best_one = (Widget) best_it.next();
			best_one.setRelStrength(max_relscore);
		}

		// for the worst ones, they get the lowest score (0)
		Iterator worst_it = worst.iterator();
		while (worst_it.hasNext()) {
			Widget worst_one = (Widget) worst_it.next();
			worst_one.setRelStrength(0);
		}
		// With only one or two buckets, no middle levels remain to score.
		if (bucketed.size() < 1)
			return;

		// the rest of the scores are decided by the number of levels in the
		// bucketed list, grouping the remaining sets into scores from 1 up to
		// one below the maximum strength, starting from the weakest sets

		max_relscore--;
		
		int num_extra = (bucketed.size() - 1) / max_relscore;
		//distribute the extra among the first few
		int num_big = bucketed.size() - (max_relscore * num_extra);
		int num_small = max_relscore - num_big;
		
		int curr_score = 1;
		int counter = 0;
		ListIterator li;
		for (li = bucketed.listIterator(bucketed.size()); li.hasPrevious();){
			HashSet to_score = (HashSet)li.previous();
			Iterator set_it = to_score.iterator();
			while(set_it.hasNext()){
				Widget next_one = (Widget)set_it.next();
				next_one.setRelStrength(curr_score);
			}
			counter++;
			if(counter == (num_extra + 1)){
				curr_score++;
				counter = 0;
			}
			if(counter == 0 && curr_score == (num_big + 1))
				num_extra--;
			if(curr_score > max_relscore)
				break;
		}
		return;
	}

	/**
	 * Returns a copy of allWidgets without w's conflicts, and removes those conflicts from
	 * m_BaseGraph so later rounds no longer bucket them.
	 */
	private WidgetSet certain(Widget w, WidgetSet allWidgets) {
		WidgetSet new_hs = new WidgetSet(allWidgets);
		Collection conf = w.allConflicts();
		new_hs.removeAll(conf);

		Iterator it = conf.iterator();
		while (it.hasNext()) {
			Widget temp = (Widget) it.next();
			Console.writeln("removing " + temp);
			m_BaseGraph.removeNodeSimple(temp);
		}
		Console.writeln("****** " + w + " is now certain");
		return new_hs;
	}
	
	/**
	 * Returns the member with the highest strength. Because the comparison is strict, the earliest
	 * one wins ties, and an empty collection yields null.
	 */
	private FamilyMember getBestMember(Collection c) {
		Iterator it = c.iterator();
		if (it.hasNext() == false) return null;
		FamilyMember best = (FamilyMember) it.next();
		while (it.hasNext()) {
			FamilyMember current = (FamilyMember) it.next();
			if (current.getStrength() > best.getStrength())
				best = current;
		}
		return best;

	}
	

}
