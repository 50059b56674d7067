/*
 * Base for facts built on a simulation constraint widget, placed at the widget's instant. Its
 * default name is the constraint's English name, which subclasses may override.
 */
package rec.annotate.facts;

import rec.simulate.widgets.WSimConstraint;

public abstract class PartConstraint extends Annotation {
	private WSimConstraint m_constraint;

	public PartConstraint( WSimConstraint constraint ) {
		super(constraint.getTime(), constraint.getTime() );
		m_constraint = constraint;
	}
	
	public WSimConstraint getConstraint() { return m_constraint; }

	public String getName() {
		return m_constraint.getEnglishName();
	}
}
