/*
 * Relates a motor, as the stronger widget, to an object, pulley or pin joint, refusing only a
 * weaker widget that is itself a motor.
 */
package rec.simulate.reasoners;

import java.util.Iterator;
import java.util.Vector;

import rec.simulate.widgets.WSimMotor;
import rec.sys.Reasoner;
import rec.sys.Surface;
import rec.sys.Widget;

public class SimMotorReasoner extends Reasoner
{
    public Iterator getStrongerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimMotor");
	return v.iterator();
    }

    public Iterator getWeakerTypes()
    {
	Vector v = new Vector();
	v.addElement("rec.simulate.widgets.WSimObject");
	v.addElement("rec.simulate.widgets.WSimPulley");
	v.addElement("rec.simulate.widgets.WSimPinJoint");
	return v.iterator();
    }

    /** Return true if this is a valid relationship between these two
      primitive widgets.
    */

    public boolean match(Surface s, Widget stronger, Widget weaker)
    {
	// The stronger widget is not examined; any weaker widget that is not a motor is accepted.
	return !(weaker instanceof WSimMotor);
    }
}
