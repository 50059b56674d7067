/*
 * Recognizes a spring as one stroke that zigzags along the straight segment from its first point
 * to its last. isSpring accepts the stroke when its drawn length is at least twice the end-to-end
 * distance and every point stays closer than a third of that distance to the point
 * line.perpendicular gives for it. recognize then replaces the stroke on the surface with a
 * WMSpring.
 */
package rec.meche;

import java.util.Iterator;
import java.util.Vector;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.sys.Recognizer;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.Widget;

public class SpringRecognizer extends Recognizer
{
	public static WMSpring isSpring(Squiggle s)
	{
		int num = s.getNumberOfPoints();
		if (num < 2)
			return null;

        //reject strokes whose start and end coincide
		if (s.getFirstPoint().equals(s.getLastPoint()))
			return null;

		GSegment line = new GSegment(s.getFirstPoint(), s.getLastPoint());

		// Example: ends 30 apart need a stroke length of at least 60, and any point lying 10 or
		// more from its perpendicular point rejects the stroke.
		if (s.getLength() < 2 * line.getLength())
			return null;

		for (int i = 0; i < num; i++)
		{
			GPoint p = s.getPointAt(i);
			GPoint perp = line.perpendicular(p);
            if (Geometry.distance(p, perp) >= line.getLength() / 3)
				return null;
		}

		return new WMSpring(s.getLocation().getCenter(), Geometry.angle(s.getFirstPoint(), s.getLastPoint()), line.size(), null);
	}

	public boolean recognize(Surface s, Widget w)
	{
		Squiggle sq = (Squiggle)w;

		WMSpring part = isSpring(sq);
		if (part != null)
		{
			s.removeWidget(sq);
			s.addWidget(part);
			return true;
		}

		return false;
	}

	public Iterator getInputTypes()
	{
		Vector v = new Vector();
		v.addElement("rec.sys.Squiggle");
		return v.iterator();
	}

	public Iterator getOutputTypes()
	{
		Vector v = new Vector();
		v.addElement("rec.meche.WMSpring");
		return v.iterator();
	}
}
