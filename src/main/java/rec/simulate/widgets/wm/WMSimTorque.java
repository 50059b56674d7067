/*
 * Turns a drawn torque widget into script lines that declare a torque constraint, attach it to the
 * body the torque lies in, and set its value and attachment point. load converts positions through
 * the registry and stores the point relative to the body's center. It scales the torque by the
 * distance to a center of rotation from getCenterOfRotation, which averages the pivots fixed to
 * that body. A torque with no body yields an empty string.
 */
package rec.simulate.widgets.wm;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import rec.core.widgets.WLine;
import rec.core.widgets.WToolkitArc;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.simulate.WMSimulatorRegistryBase;
import rec.simulate.widgets.WSimBody;
import rec.simulate.widgets.WSimConstraint;
import rec.simulate.widgets.WSimPinJoint;
import rec.simulate.widgets.WSimRotationalDamper;
import rec.simulate.widgets.WSimRotationalSpring;
import rec.simulate.widgets.WSimTorque;
import rec.sys.GeometryCalculator;
import rec.sys.VisibleWidget;
import rec.util.Console;

public class WMSimTorque extends WSimTorque {
    public WMSimTorque(WToolkitArc _arc, WLine _line1, 
		       WLine _line2, boolean _cw) {
	super(_arc, _line1, _line2, _cw);
    }

    public String load(WMSimulatorRegistryBase reg) {
	// Converted torque center. The subtraction below turns it into an offset from the converted
	// body center; for example, torque (120,80) on body (100,50) gives (20,30).
	GPoint newEnd1 = reg.convert(getCenter());
	String output = "";
	if (m_body1 != null) {
	    output += "Dim " + m_Name + " as WMConstraint\n";
	    GPoint newBody1 = reg.convert(m_body1.getLocation().getCenter());
	    newEnd1.x=newEnd1.x-newBody1.x;
	    newEnd1.y=newEnd1.y-newBody1.y;
	    output += "Set " + m_Name + " = doc.NewConstraint(\"torque\")\n";
	    output += "Set " + m_Name + ".Point(1).Body = " + 
		m_body1.getName() + "\n";
	    // Magnitude is radius/100 times distance/100, with the distance measured in unconverted
	    // coordinates. For example, radius 50 at distance 200 gives 0.5*2 = 1.0, which is negated
	    // when clockwise.
	    double value = m_radius/100.0;
	    GPoint rotationalCenter = getCenterOfRotation();
	    GPoint torqueCenter = getCenter();
	    double distance = Geometry.distance(rotationalCenter,
						torqueCenter);
	    value = value*distance/100;
	    if (m_clockwise)	    
		value = -value;
	    output += m_Name + ".Torque.Value = " + value + "\n";
	    output += m_Name + ".Point(1).PX.value = " + newEnd1.x + "\n";
	    output += m_Name + ".Point(1).PY.value = " + newEnd1.y + "\n";
	    Console.writeln("attatching " + m_Name + " to " + 
			    m_body1.getName());
	} else {
	    Console.writeln("Torque is not in a body!");
	}
	return output;
    }

    private GPoint getCenterOfRotation() {
	GeometryCalculator gc = new GeometryCalculator(getSurface());
	// Scans every visible widget on the surface for pin joints, rotational dampers and rotational
	// springs.
	Iterator it = gc.getVisibleWidgets().iterator();
	Vector rotationPoints = new Vector();
	while(it.hasNext()) {
	    VisibleWidget vw = (VisibleWidget)it.next();
	    if (vw instanceof WSimPinJoint || vw instanceof WSimRotationalDamper ||
		vw instanceof WSimRotationalSpring) {
		WSimConstraint constraint = (WSimConstraint)vw;
		List bodies = constraint.getBodies();
		// A constraint counts as a pivot only if it is bound to exactly one body and that body is
		// this torque's body.
		if (bodies.size() == 1 && ((WSimBody)bodies.get(0)).equals(m_body1)) {
		    rotationPoints.add(constraint.getAttachmentPoint(m_body1));
		}
	    }
	}
	int length = rotationPoints.size();
	if (length == 1) {
	    return (GPoint)rotationPoints.get(0);
	} else if (length > 1) {
	    // Several pivots are averaged; for example, points (0,0) and (10,4) give (5,2).
	    double x=0;
	    double y=0;
	    for (int i=0 ; i<length ; i++) {
		GPoint current = (GPoint)rotationPoints.get(i);
		x += current.x;
		y += current.y;
	    }
	    x = x/length;
	    y = y/length;
	    return new GPoint(x,y);
	} else {
	    // With no pivot, the body's own center is used.
	    return m_body1.getLocation().getCenter();
	}
    }
}
