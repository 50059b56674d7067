/*
 * Builds a spring as a zigzag of eleven line segments laid out along the positive y axis. WPart
 * then moves and turns it into place. create supplies the shapes when WPart's constructor calls
 * it, so clone just builds a new spring from the current center, angle, size and data.
 */
package rec.meche;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GShape;

public class WMSpring extends WPart
{
    public WMSpring(GPoint center, double angle,
		   double size, Cloneable data)
    {
	super(center, angle, size, data);
    }

    public Object clone()
    {
	return new WMSpring(getCenter(), getAngle(),
			    size(), getData());
    }

    protected GShape[] create(double size, Cloneable data)
    {
	GShape[] ws = new GShape[11];
	// unit is the zigzag's half-width and inc is half the rise of one swing; with size 20, unit is
	// 2 and inc 1, so points swing between x 2 and x -2 while y climbs 1, 3, 5 ... 19, and the
	// last segment ends at (0, 20), one size long.
	double unit = size/10d;
	double inc = size/20d;

	ws[0] = new GSegment(GPoint.ORIGIN,
			    new GPoint(unit, inc));
	ws[1] = new GSegment(new GPoint(unit, inc),
			    new GPoint(-1d*unit, inc*3d));
	ws[2] = new GSegment(new GPoint(-1d*unit, inc*3d),
			    new GPoint(unit, inc*5d));
	ws[3] = new GSegment(new GPoint(unit, inc*5d),
			    new GPoint(-1d*unit, inc*7d));
	ws[4] = new GSegment(new GPoint(-1d*unit, inc*7d),
			    new GPoint(unit, inc*9d));
	ws[5] = new GSegment(new GPoint(unit, inc*9d),
			    new GPoint(-1d*unit, inc*11d));
	ws[6] = new GSegment(new GPoint(-1d*unit, inc*11d),
			    new GPoint(unit, inc*13d));
	ws[7] = new GSegment(new GPoint(unit, inc*13d),
			    new GPoint(-1d*unit, inc*15d));
	ws[8] = new GSegment(new GPoint(-1d*unit, inc*15d),
			    new GPoint(unit, inc*17d));
	ws[9] = new GSegment(new GPoint(unit, inc*17d),
			    new GPoint(-1d*unit, inc*19d));
	ws[10] = new GSegment(new GPoint(-1d*unit, inc*19d),
			     new GPoint(0d, inc*20d));

	return ws;
    }

    public GPoint getHead()
    {
	// Head comes from index 0 and tail from index 10, the first and last segments in create's
	// order, so both depend on create building exactly eleven.
	return ((GSegment)getComponents()[0]).getHeadPoint();
    }

    public GPoint getTail()
    {
	return ((GSegment)getComponents()[10]).getTailPoint();
    }
}
