package rec.sys;

/**
 * Removes Widget from its litter.  Removal is undone by restoring
 * the original litter.
 **/

public class RemoveLitterTransition extends DoTransition
    {
    // PRIVATE VARIABLES
    
    private Widget m_Widget;
    private WidgetSet m_WidgetSet; // Records the original litter so the
                                   // removal can be undone



    // PUBLIC METHODS

    /**
     * Creates Transition to remove Widget w from its
     * Surface's litter.
     **/

    public RemoveLitterTransition(Surface s, Widget w)
        {
        // Initialize private attributes
        super(s);
        m_Widget = w;
        }



    // See parent method definition.
        
    public void doDo()
        {
        // The litter returned here is kept so doUndo can put it back; doDo must run before doUndo
        // or the field is still null.
        m_WidgetSet = m_Widget.hackSetLitter(null);
        }



    // See parent method definition.
        
    public void doUndo()
        {
        // Restores exactly the litter captured by doDo.
        m_Widget.hackSetLitter(m_WidgetSet);
        }



    // See parent method definition.
        
    public String getAction()
        {
        return new String("dissolves " + m_Widget + "'s litter");
        }


    } // end RemoveLitterTransition class
