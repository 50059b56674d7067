package rec.sys;

import java.awt.Frame;
import java.awt.Label;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import rec.core.widgets.WGroup;
import rec.core.widgets.WSelection;
import rec.util.ListDialog;
import rec.util.MessageBox;
import rec.util.WidgetStrengthComparator;

/**
 * Produces a dialog box for reselecting a
 * Widget's interpretation.  If the list box
 * cancel option is chosen, it accepts all
 * old representatives.  If it is accepted
 * and a Widget is chosen, then a new list of
 * representative Widgets is found that matches
 * the Widget and everything is put into the 
 * new representative group.
 **/
public class RetryDialog extends ListDialog
    {
    // PRIVATE ATTRIBUTES

    private Surface      m_Surface;
    // Surface that this dialog gives feedback on.

    protected Collection m_Reps;
    // Old selected representatives.

    protected Squiggle   m_BaseSquiggle;
    // Squiggle on surface.

    protected WSelection m_Selection;
    // Current selection

    protected Hashtable  m_NameMap;
    // Map Integers to Strings.
    // Given the index of the string, return the string.

    protected boolean    m_FirstSel;
    // False indicates current selection was
    // not a selection before a retry call.

    protected Hashtable  m_WidgetMap;
    // Map Strings to Collections.
    // Given string, return set of Widgets.
    
    // PUBLIC METHODS

    /**
     * Creates a dialog box with possible interpretations of the base Widget.
     */
    public RetryDialog(Frame parent, String name, Surface s,
		       Collection reps, Squiggle base,
		       WSelection retry_sel, boolean first_sel)
	{
	// Initialize private attributes
	super(parent, name);
	m_Surface       = s;
	m_Reps          = reps;
	m_BaseSquiggle  = base;
	m_Selection     = retry_sel;
	m_FirstSel      = first_sel;
	m_NameMap       = new Hashtable();
	m_WidgetMap     = new Hashtable();

	// This runs in the constructor, so the old representatives are impeached as soon as the dialog
	// is built, before the user picks anything.
	initializeList();
	}

    private void initializeList()
	{
	String labeltext = new String("You rejected the following " +
				      "interpretations for the ");
	Vector labels = new Vector();

	// The wording depends on whether a selection or the last stroke is being retried.
	if (m_Selection != null)
	    {
	    labeltext = labeltext.concat("selected element: ");
	    }
	else
	    {
	    labeltext = labeltext.concat("last stroke drawn: ");
	    }
	
	labels.add(new Label(labeltext));
	
	// Add representatives to label list.
	// It is assumed that there are no groups among the
	// representatives because that would not make sense.
	
	Iterator it = m_Reps.iterator();
	while(it.hasNext())
	    {
	    Widget w = (Widget) it.next();
	    String name = w.getEnglishName();
	    if (name == null)
		{
		// A representative with no English name is shown by its toString text.
		name = w.toString();
		}

	    labels.add(new Label(name));
	    }

	labels.add(new Label("Please choose a new interpretation " +
			     "from the list below"));
	
	addLabels(labels);
	

	// Set old representatives to impeached.

	Iterator reps_it = m_Reps.iterator();
	while(reps_it.hasNext())
	    {
	    Widget w = (Widget) reps_it.next(); 
	    // On "none of the above" and on cancel, these representatives are elected again; on a
	    // chosen interpretation they are handed to retryBase instead.
	    w.impeach();
	    }

	// Get all Widget children in an ordered list
	
	Collection allChildren = m_BaseSquiggle.getAllChildrenAndMe();
	
	Comparator comp = new WidgetStrengthComparator();
	Object[] array = allChildren.toArray();
	Arrays.sort(array, comp);
	List sorted_children = Arrays.asList(array);
	
	// For each widget, add to an appropriate set in the
	// name map.  For each set, we need to check if there
	// is more than one element and append an 's' to the
	// name of the Widget.

	Vector names = new Vector();
	Iterator child_it = sorted_children.iterator();
	while(child_it.hasNext())
	    {
	    Widget w = (Widget) child_it.next();
	    String name = w.getEnglishName();

	    // Skip the old representatives, groups,
	    // dead widgets and widgets without a name.
	    
	    if ((!m_Reps.contains(w)) &&
		 (!(w instanceof WGroup)) &&
		 (w.alive()) &&
		 (name != null) )
		{
		// Widgets sharing one English name become one list entry; three widgets named "line" make
		// a single entry "lines".
		if (m_WidgetMap.containsKey(name))
		    {
		    // Grow a the widget set for the
		    // associated string name.
		    Collection c = (Collection) m_WidgetMap.get(name);
		    c.add(w);
		    }
		else
		    {
		    // Add a new entry to m_WidgetMap
		    Collection c = new HashSet();
		    c.add(w);
		    m_WidgetMap.put(name, c);
		    names.add(name);
		    }		
		}
	    }
	
	// Iterate through the entries of m_WidgetMap and
	// for each entry, add appropriate strings to
	// m_NameMap and add a list entry to the list box.

	int i = 0;
	// The list position i is the key into m_NameMap. The closing "None of the above" entry gets
	// the position after the last key and so has no key.
	child_it = names.iterator();
	while(child_it.hasNext())
	    {
	    String name = (String) child_it.next();
	    String name_plu = new String(name);
	    Collection c = (Collection) m_WidgetMap.get(name);

	    // A set of interpretations with more than one
	    // element are appended with 's' to make them
	    // agree.

	    if (c.size() > 1)
		{
		// The plural form is shown only; m_NameMap keeps the singular name used to look up
		// m_WidgetMap.
		name_plu = name.concat("s");
		}

	    Integer index = new Integer(i);
	    m_NameMap.put(index, name);

	    addListElement(name_plu);
	    i++;
	    }		

	// If none of the above is chosen, the old reps
	// are elected and the user attempts to redraw.

	addListElement("None of the above.  I wish to redraw this object.");
	}

    

    /**
     * If an interpretation is chosen, computes a new WGroup of
     * representatives.  If "none of the above" is chosen, the old
     * representatives are reelected and removed for redrawing.
     */
    protected void okCommand()
	{	
	// A negative index means nothing is selected; the dialog stays open after the message.
	int selected_index = m_List.getSelectedIndex();
	
	if (selected_index < 0)
	    {
	    // Nothing was selected in the list box.
	    MessageBox m = new MessageBox(this,"", "Please choose an interpretation");
	    m.show();
	    return;
	    }

	// Only the trailing "None of the above" entry has no key in m_NameMap.
	if (!m_NameMap.containsKey(new Integer(selected_index)))
	    {
	    // "None of the above" was chosen, reelect the old reps.
	    
	    Iterator reps_it = m_Reps.iterator();
	    while(reps_it.hasNext())
		{
		Widget w = (Widget) reps_it.next();
		w.elect(m_Surface);
		}

	    // If there was a selection, kill all the reps
	    // and the selection.
	    // Otherwise, kill the base.
	    
	    if (m_Selection != null)
		{
		// The selection is removed before the representatives and the selection itself die.
		m_Selection.removeSelection(m_Surface);
		
		Iterator it = m_Reps.iterator();
		while (it.hasNext())
		    {
		    DoTransition dt =
			new DieTransition(m_Surface,
					  (Widget) it.next());
		    dt.doDo();
		    }
		
		DoTransition dt = new DieTransition(m_Surface, m_Selection);
		dt.doDo();
		
		// Expunge so the squiggles disappear.
		
		m_Surface.expunge();
		}
	    else
		{
		// With no selection only the base squiggle dies, and the pools are reset so it is
		// processed again.
		DoTransition dt = new DieTransition(m_Surface, m_BaseSquiggle);
		dt.doDo();
		
		// Render all the Widgets in the pool invalid to reprocess
		// the baseSquiggle.  The expunging done in the other if clause
		// alleviates this.
		
		m_Surface.resetWidgetPools();
		}
	    }	
	else
	    {
	    // Strengthen the chosen representation.
	    
	    String name = (String) m_NameMap.get(new Integer(selected_index));
	    Collection wids = (Collection) m_WidgetMap.get(name);
	    Iterator it = wids.iterator();
	
	    while(it.hasNext())
		{
		Widget w = (Widget) it.next();
		// Every widget sharing the chosen name gets user strength 1.
		w.setUserStrength(1);
		}

	    // Change the selection
	
	    WGroup sel_grp = null;
	    if (m_Selection != null)
		{
		// sel_grp stays null when there was no selection.
		sel_grp = m_Selection.unhookSelection(m_Surface);
		}

	    // retryBase gets the base squiggle and the old representatives; its result becomes the new
	    // representative group.
	    WGroup newReps = new WGroup(new Vector(m_Surface.retryBase(m_BaseSquiggle, m_Reps)));
	    m_Surface.resetSelection(newReps, sel_grp);
	    }

	// Close the dialog.
	
	dispose();
	}



    // See parent method definition.

    protected void cancelCommand()
	{
	// Reelect old selection.
	
	Iterator reps_it = m_Reps.iterator();
	while(reps_it.hasNext())
	    {
	    Widget w = (Widget) reps_it.next();
	    // The old representatives are elected again before the surface is told to cancel the
	    // retry.
	    w.elect(m_Surface);
	    }
	
	// Let the surface cancel the retry.

	m_Surface.retryCancel(m_FirstSel);

	// Kill the list box	
	
	dispose();	
	}	
    

    } // end RetryDialog class
