/*
 * Draws a segment as a dashed line by cutting it into equal sevenths and stroking every other
 * part, while GSegment supplies the geometry and copying.
 */
package rec.geo;

import java.awt.Graphics;

public class GDottedSegment extends GSegment
//=============================================
{
	public GDottedSegment(GPoint head, GPoint tail) { super(head, tail); }
	public GDottedSegment(GPoint gp, double intercept) { super(gp, intercept); }
	public GDottedSegment(GDottedSegment ds){ super(ds); }

	public GShape copy() { return new GDottedSegment(this); }

	public void display(Graphics g)
	{
		// seven equal parts: four dashes separated by three gaps
		double incr = getLength()/7;
		GPoint head = getHeadPoint();
		GPoint tail = getTailPoint();
		// The six inner cut points lie along the head-to-tail direction at multiples of incr. A
		// 70-unit segment gives incr 10 and dashes over 0–10, 20–30, 40–50 and 60–70, with the
		// last dash ending on the tail point itself.
		double angle = Geometry.angle(head, tail);
		GPoint mid1 = Geometry.locatePoint(head, incr, angle);
		GPoint mid2 = Geometry.locatePoint(head, incr*2, angle);
		GPoint mid3 = Geometry.locatePoint(head, incr*3, angle);
		GPoint mid4 = Geometry.locatePoint(head, incr*4, angle);
		GPoint mid5 = Geometry.locatePoint(head, incr*5, angle);
		GPoint mid6 = Geometry.locatePoint(head, incr*6, angle);
		g.drawLine(head.getIntX(), head.getIntY(),
				mid1.getIntX(), mid1.getIntY());
		g.drawLine(mid2.getIntX(), mid2.getIntY(),
				mid3.getIntX(), mid3.getIntY());
		g.drawLine(mid4.getIntX(), mid4.getIntY(),
				mid5.getIntX(), mid5.getIntY());
		g.drawLine(mid6.getIntX(), mid6.getIntY(),
				tail.getIntX(), tail.getIntY());
	}

}
