/*
 * Defines the force part, and clone rebuilds it from its center, angle, size and data. create
 * draws it in units of size/8, with a shaft at x = unit from y = 0 to 8 units and two short
 * strokes meeting at the shaft end (unit, 0).
 */
package rec.meche;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.GShape;

public class WMForce extends WPart
{
	public WMForce(GPoint center, double angle, double size, Cloneable data)
	{
		super(center, angle, size, data);
	}

	public Object clone()
	{
		return new WMForce(getCenter(), getAngle(), size(), getData());
	}

	protected GShape[] create(double size, Cloneable data)
	{
		GShape shapes[] = new GShape[3];

		//divide the total size of the force into 8 units
		double unit = size / 8;

		shapes[0] = new GSegment(new GPoint(unit, 0), new GPoint(unit, 8 * unit));
		shapes[1] = new GSegment(new GPoint(0, unit), new GPoint(unit, 0));
		shapes[2] = new GSegment(new GPoint(2 * unit, unit), new GPoint(unit, 0));

		return shapes;
	}
}
