package rec.sys;

import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Severs a bunch of relationships within a set of
 * widgets such that the set no longer has parent
 * or child relationships with the rest of Widgets
 * in the actual drawing.
 **/

public class SeverTransition extends DoTransition
    {
    // PRIVATE ATTRIBUTES

    private Collection m_Widgets;
    // Widgets this transition is applied to.

    private Vector m_Transitions;
    // Transitions for severing relationships.



    // PUBLIC METHODS

    /**
     * Creates a transition to sever the link
     * to other Widgets except those in the set.
     **/

    public SeverTransition(Surface s, Collection c)
	{
	// Initialize attributes
	super(s);
	m_Widgets = c;
	m_Transitions = new Vector();
	}



    // See parent method definition.
    
    public void doDo()
	{
	// Iterate through each widget,
	// add the reverse disinheritances.
	// Keep the surface clean and remove
	// any widgets from litter.
	
	Iterator it = m_Widgets.iterator();
	while (it.hasNext())
	    {
	    Widget w = (Widget) it.next();
	    // All transitions for a widget are built before any is done, so the parent and child
	    // iterators are not walked while the links change.
	    Vector v = new Vector();

	    // Sever parents.
	
	    Iterator p = w.getParentsIterator();
	    while (p.hasNext())
		{
		Widget pw = (Widget) p.next();
		
		// Disinherit parents if they are not in my set.
		
		if (!m_Widgets.contains(pw))
		    {
		    // Arguments go as child then parent: here w is the child of pw.
		    v.addElement(new DisinheritTransition(m_Surface, w, pw));
		    }
		}

	    // Sever children.
	    
	    Iterator c = w.getChildrenIterator();
	    while (c.hasNext())
		{
		FamilyMember cw = (FamilyMember) c.next();

		// Disinherit if a Widget child not in the set.
		
		if (cw instanceof Widget)
		    {
		    // Links between two widgets that are both in the set are kept.
		    if (!m_Widgets.contains(cw))
			{
			v.addElement(new DisinheritTransition(m_Surface,
							      cw, w));
			}
		    }

		// Otherwise, unconditionally
		// add a disinherit transition.
		
		else
		    {
		    // A child that is not a Widget is never in the set, so its link is always cut.
		    v.addElement(new DisinheritTransition(m_Surface,
							  cw, w));
		    }
		}

	    // Remove the widget from its litter

	    if (w.inLitter())
		{
		// Litter removal is queued after all disinheritances for this widget.
		v.addElement(new RemoveLitterTransition(m_Surface, w));
		}

	    // Finally, do all the transitions in the vector
	    
	    Iterator trans_it = v.iterator();
	    while(trans_it.hasNext())
		{
		((DoTransition) trans_it.next()).doDo();
		}

	    // Done transitions are kept in the order they ran, which doUndo relies on.
	    m_Transitions.addAll(v);
	    }	
	}



    // See parent method definition.

    public void doUndo()
	{
	// Undo the disinheritances in the reverse order
	
	ListIterator li = m_Transitions.listIterator(m_Transitions.size());

	// Undoing from last to first restores each relationship before the ones done ahead of it are
	// restored.
	while(li.hasPrevious())
	    {
	    ((DoTransition) li.previous()).doUndo();
	    }
	}



    // See parent method definition.

    public String getAction()
	{
	return new String("severs widgets in set from rest of widgets");
	}


    } // end SeverTransition class
