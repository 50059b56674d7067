/*
 * Models a rotated ellipse by its center, a rotation angle and two semi-axis lengths, and turns it
 * into coordinates through the parametric getPoint. Drawing and bounds both sample getPoint around
 * a full turn. The point tests instead map the query point into the oval's own unrotated frame.
 * Reflection, translation and rotation change only the center and angle, while resizing changes
 * only the axes.
 */
package rec.geo;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.util.Assert;

public class GOval extends GShape
//============================
{
	/**
	 * Both constructors copy the center, so moving this oval never moves the caller's point.
	 */
	protected GPoint m_Center;
	private double m_Rotation;

	private double m_ALength; // semi-axis length
	private double m_BLength; // semi-axis length

	public GOval
	(GPoint center, double rotation, double alength, double blength)
	{
		Assert.check
		(alength >= 0.0 && blength >= 0.0,
				"ovals cannot have negative axis lengths");
		m_Center = new GPoint(center);
		m_Rotation = Radian.reduce(rotation);
		m_ALength = alength;
		m_BLength = blength;
	}

	public GOval(GOval go) {
		m_Center = new GPoint(go.m_Center);
		m_Rotation = go.m_Rotation;
		m_ALength = go.m_ALength;
		m_BLength = go.m_BLength;
	}

	public GShape copy() { return new GOval(this); }

	public void reflect() {
		m_Center.reflect();
		// Mirroring across the line y = x, matching GPoint.reflect swapping coordinates, turns an
		// axis angle r into π/2 − r, built here as (π/4 − r) + π/4 with each step reduced.
		m_Rotation =
			Radian.reduce(Radian.reduce(Math.PI / 4 - m_Rotation)
					+ Math.PI / 4);
	}

	public void translate(double dx, double dy) { m_Center.translate(dx, dy); }

	public void rotate(GPoint pole, double radians) {
		m_Center.rotate(pole, radians);
		m_Rotation = Radian.reduce(m_Rotation + radians);
	}

	public double size() { return m_ALength + m_BLength; }

	public void resize(double factor) {
		m_ALength *= factor;
		m_BLength *= factor;
	}

	public Rectangle getBounds() {
		GPoint p = getPoint(0);
		int xmin = p.getIntX() - 1;
		int ymin = p.getIntY() - 1;
		int xmax = p.getIntX() + 1;
		int ymax = p.getIntY() + 1;
		// The angular step shrinks as the oval grows, so chords stay short: semi-axes 30 and 20
		// give a step of 0.02 and about 314 samples. Each sampled pixel is padded by one on every
		// side.
		double incr = 1 / (m_ALength + m_BLength);
		for(double i = incr; i < 2 * Math.PI; i += incr)
		{
			p = getPoint(i);
			xmin = Math.min(xmin, p.getIntX() - 1);
			xmax = Math.max(xmax, p.getIntX() + 1);
			ymin = Math.min(ymin, p.getIntY() - 1);
			ymax = Math.max(ymax, p.getIntY() + 1);
		}
		return new Rectangle(xmin, ymin, xmax - xmin, ymax - ymin);
	}

	public void display(Graphics g)
	{
		// approximate the outline with short chords
		GPoint first = getPoint(0);
		GPoint prev = first;
		double incr = 1 / (m_ALength + m_BLength);
		for(double i = incr; i < 2 * Math.PI; i += incr)
		{
			GPoint cur = getPoint(i);
			g.drawLine(prev.getIntX(), prev.getIntY(),
					cur.getIntX(), cur.getIntY());
			prev = cur;
		}
		// The loop stops before a full turn, so this closes the outline back to the first point.
		g.drawLine(prev.getIntX(), prev.getIntY(),
				first.getIntX(), first.getIntY());
	}

	public GPoint getPoint(double radians)
	{
		// This is the point on the unrotated ellipse at the given parameter; it is then rotated by
		// m_Rotation and shifted by the center.
		double x = m_ALength * Geometry.cos(radians);
		double y = m_BLength * Geometry.sin(radians);
		double CosR = Geometry.cos(m_Rotation);
		double SinR = Geometry.sin(m_Rotation);
		return new GPoint
		(x * CosR - y * SinR + m_Center.x,
				x * SinR + y * CosR + m_Center.y);
	}

	public boolean contains(GPoint p) {
		Assert.error("Not implemented");
		return false;
	}

	public boolean includes(GPoint p) {
        double xD = p.x - m_Center.x;
        double yD = p.y - m_Center.y;
        double cosT = Geometry.cos(m_Rotation);
        double sinT = Geometry.sin(m_Rotation);
        double x1 = Math.pow(xD * cosT + yD * sinT, 2);
        double y1 = Math.pow(yD * cosT - xD * sinT, 2);
        return x1 / Math.pow(m_ALength, 2) +
			    y1 / Math.pow(m_BLength, 2) == 1;
	}

	public boolean includes(GPoint p, double offset) {
        Assert.check(offset >= 0, "offset cannot be negative");
        double xD = p.x - m_Center.x;
        double yD = p.y - m_Center.y;
        double cosT = Geometry.cos(m_Rotation);
        double sinT = Geometry.sin(m_Rotation);
        double x1 = Math.pow(xD * cosT + yD * sinT, 2);
        double y1 = Math.pow(yD * cosT - xD * sinT, 2);
        // In the oval's own axes the point must lie inside the oval grown by offset on both axes
        // and not strictly inside the oval shrunk by offset, so it falls in a band around the
        // outline.
        if (x1 / Math.pow(m_ALength + offset, 2) +
				y1 / Math.pow(m_BLength + offset, 2) > 1)
			return false;
        return x1 / Math.pow(m_ALength - offset, 2) +
			y1 / Math.pow(m_BLength - offset, 2) >= 1;
	}

	public GPoint getCenter() { return m_Center; }
	public double getRotation() { return m_Rotation; }
	public double getALength() { return m_ALength; }
	public double getBLength() { return m_BLength; }

	public GSegment getMajorAxis() {
        // Parameters 0 and π give the ends of the A axis, and π/2 and 3π/2 give the ends of the B
        // axis. Equal lengths pick A here and B in getMinorAxis, so a circle yields two
        // perpendicular diameters.
        if (m_ALength >= m_BLength)
			return new GSegment
				(getPoint(Radian.reduce(Math.PI)), getPoint(0));
        return new GSegment
        (getPoint(Radian.reduce(3 * Math.PI / 2)),
        		getPoint(Radian.reduce(Math.PI / 2)));
	}

	public GSegment getMinorAxis() {
        if (m_ALength < m_BLength)
			return new GSegment
				(getPoint(Radian.reduce(Math.PI)), getPoint(0));
        return new GSegment
        (getPoint(Radian.reduce(3 * Math.PI / 2)),
        		getPoint(Radian.reduce(Math.PI / 2)));
	}

	public int hashCode()
	{
		return m_Center.hashCode() + (int) m_ALength;
	}
}
