package rec.sys;

/**
 * This abstract class is a sub class of DoTransition. 
 * This allows reasoners to change widgets rather than 
 * just move them.
 *
 */
public abstract class AlterTransition extends DoTransition {
    
    /**
     * The widget this transition changes. It is fixed at construction and typed VisibleWidget,
     * although the getter returns it as Widget.
     */
    protected VisibleWidget m_TargetWidget;
    
    public AlterTransition(Surface s, VisibleWidget targetWidget){
	super(s);
	m_TargetWidget = targetWidget;
    }

     /**
      * returns the target widget that this transition wants to change
      * @return Widget - the target widget
      */
    public Widget getTargetWidget() {
	return m_TargetWidget;
    }

}
