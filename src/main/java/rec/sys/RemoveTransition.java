package rec.sys;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Deletes Widget from the Surface and adjusts
 * relationships.  By the end of removal,
 * Widget's parents inherits Widget's children,
 * and Widget loses its relationships.  The
 * Surface is then expunged.
 **/

public class RemoveTransition extends DoTransition
    {
    // PROTECTED ATTRIBUTES

    protected Widget     m_Widget;        // The Widget to be removed.
    protected Collection m_ParentsOfWid;  // The parents of m_Widget.
    protected Collection m_ChildrenOfWid; // The children of m_Widget.



    // PRIVATE ATTRIBUTES

    private DoTransition m_ExpungeTransition; // Reverses the surface.expunge()
                                              // done in doDo()
    
    
    
    // PUBLIC METHODS

    /**
     * Removes Widget w such that the new parents
     * inherit Widget's children, and Widget loses
     * its relationships.
     **/

    public RemoveTransition(Surface s, Widget w)
        {
        // Initialize protected attributes
        super(s);
        m_Widget = w;
        // Starting with empty sets means doUndo's loops do nothing when doDo skipped the rewiring
        // for a widget in a litter.
        m_ParentsOfWid = new HashSet();
        m_ChildrenOfWid = new HashSet();
        }



    // See parent method definition.

    public void doDo()
        {
        // Store parent and child tree of Widget.
        // Make parents inherit children and
        // destroy Widget by disowning.
        if (!m_Widget.inLitter())
            {
            // Relationships are rewired only for a widget outside a litter; a widget in a litter
            // goes straight to die() and the expunge.
            m_ParentsOfWid = m_Widget.getParents();
            m_ChildrenOfWid = m_Widget.getChildren();

            Iterator it = m_ParentsOfWid.iterator();
            while (it.hasNext())
                {
                Widget parent = (Widget) it.next();
                // Every parent drops the widget and adopts every child, so 2 parents and 3
                // children give 6 new parent-child links.
                parent.removeChild(m_Widget);

                Iterator it2 = m_ChildrenOfWid.iterator();
                while (it2.hasNext())
                    {
                    FamilyMember child = (FamilyMember) it2.next();
                    child.removeParent(m_Widget);
                    child.addParent(parent);
                    parent.addChild(child);
                    }
                }
            }

        // Call die so Widget can take care of Surface
        // deallocation.
        // Store the transition done on the surface
        // to expunge the Widget so it can be undone.
        m_Widget.die();
        // The expunge is kept so doUndo can reverse it; doUndo before doDo finds this field null.
        m_ExpungeTransition = m_Surface.expunge();
        }



    // See parent method definition.

    public void doUndo()
        {
        // Readjust the surface and widget.
        m_ExpungeTransition.doUndo();
        // This reverses doDo in the opposite order: the expunge is undone first, then the widget
        // is revived.
        m_Widget.revive();

        // Readjust the parents and children
        // of Widget to what they were before.
        if (!m_Widget.inLitter())
            {
            // Uses the same inLitter test as doDo, with the parent and child sets stored there.
            Iterator p_it = m_ParentsOfWid.iterator();
            while(p_it.hasNext())
                {
                Widget parent = (Widget) p_it.next();
                parent.addChild(m_Widget);

                Iterator c_it = m_ChildrenOfWid.iterator();
                while(c_it.hasNext())
                    {
                    FamilyMember child = (FamilyMember) c_it.next();
                    // Each link added in doDo is removed, and the child points at the restored
                    // widget again.
                    child.removeParent(parent);
                    child.addParent(m_Widget);
                    parent.removeChild(child);
                    }
                }
            }
        }



    // See parent method definition.

    public String getAction()
        {
        return new String("extract " + m_Widget + " but nothing else");
        }


    } // end RemoveTransition class
