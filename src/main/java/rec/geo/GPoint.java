/*
 * A mutable point with public double coordinates that also serves as a degenerate shape: it has no
 * size, draws nothing, and its containment tests reduce to exact equality or a distance check.
 * Polar conversion, rotation, magnitude and angle are delegated to Geometry.
 */
package rec.geo;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import rec.util.Assert;

public class GPoint extends GShape
//==============================
{

	public static GPoint fromPolar(double r, double t) {
		return Geometry.toRectangular(r, t);
	}

	public  double x, y;

	public GPoint(int x, int y)
	{
		this.x = new Double (x);
		this.y = new Double (y);
	}


	public GPoint(double x, double y)
	{
		this.x = x;
		this.y = y;
	}


	public GPoint(GPoint p) { x = p.x; y = p.y; }
	public GShape copy() { return new GPoint(this); }

	public void reflect() {
	     double tmp = x;
	     x = y;
	     y = tmp;
	}

	public void translate(double dx, double dy) { x += dx; y += dy; }

	/**
	 * Keeps the distance to the pole and adds radians to the angle seen from the pole, then writes
	 * the new coordinates back into this same point.
	 */
	public void rotate(GPoint pole, double radians) {
		GPoint np = Geometry.locatePoint(pole,
				Geometry.distance(pole, this),
				Geometry.angle(pole, this) + radians);
		this.x = np.x;
		this.y = np.y;
	}

	public double dotProduct(GPoint v)
	{ return v.x * x + v.y * y; }

	public double crossProduct(GPoint v) { return x * v.y - v.x * y; }

	public GPoint minus(GPoint otherPoint) { return new GPoint(x - otherPoint.x,
			y - otherPoint.y); }

	public double size() { return 0; }
	public void resize(double factor) {}
	public Rectangle getBounds() {
		return new Rectangle
		(getIntX() - 1, getIntY() - 1, 2, 2);
	}
	public void display(Graphics g) {}

	public boolean contains(GPoint p) { return equals(p); }
	public boolean includes(GPoint p) { return equals(p); }
	public boolean includes(GPoint p, double offset) {
		Assert.check(offset >= 0, "offset cannot be negative");
		return Geometry.distance(this, p) <= offset;
	}

	public static final GPoint ORIGIN = new GPoint(0.0, 0.0);

	public Point getPoint() { return new Point(getIntX(), getIntY()); }
	/**
	 * Math.rint rounds halves to the even integer, so 2.5 becomes 2 and 3.5 becomes 4.
	 */
	public int getIntX() { return (int)Math.rint(x); }
	public int getIntY() { return (int)Math.rint(y); }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getMagnitude()
	{ return Geometry.distance(GPoint.ORIGIN, this); }
	public double getAngle()
	{ return Geometry.angle(GPoint.ORIGIN, this); }

	public GPoint locatePoint(double r, double t)
	{ return Geometry.locatePoint(this, r, t); }

	/**
	 * Coordinates are compared exactly, with no tolerance.
	 */
	public boolean equals(GPoint p) { return (p.x == x && p.y == y); }

	/** Equality determined by x, y coordinates, and by class-type. */
    public boolean equals(Object p)
    {
        if(p instanceof GPoint) return equals((GPoint) p);
        else return false;
    }

	/** Uses the x and y coordinates to derive a hash-code. */
	public int hashCode() { return (int)(x+y); }

	public String toString()
	{
		// Truncates rather than rounds, so x = 2.7 prints as 2 even though getIntX gives 3.
		return "["+((int)x)+","+((int)y)+"]";
	}
}
