/*
 * Wraps a toolkit GeneralPath as a GShape, with a length that is passed in rather than computed.
 * Bounds, location, size and translation are all taken from the path's bounding rectangle, while
 * drawing and hit testing are passed to the path itself. Resize, rotate and reflect throw
 * UnsupportedOperationException.
 */
package rec.geo;

import edu.mit.sketch.geom.GeneralPath;
import edu.mit.sketch.geom.Point;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import rec.util.Assert;

public class GComplex extends GShape
{
private GeneralPath m_generalPath;
private double m_length;

public GComplex(GeneralPath generalPath, double length) {
	Assert.notNull(generalPath,
		"Can't have a complex with a null general path");
	m_generalPath = generalPath;
	m_length = length;
}

public GPoint getStartPoint() {
	Point start = m_generalPath.getStartPosition();
	return new GPoint(start.x,start.y);
}

public GPoint getEndPoint() {
	Point2D end = m_generalPath.getCurrentPoint();
	return new GPoint(end.getX(),end.getY());
}

/**
 * Uses the diagonal of the bounding rectangle, so bounds of 3 by 4 give a size of 5.
 */
public double size() {
	Rectangle bounds = m_generalPath.getBounds();
	return Math.sqrt(bounds.width*bounds.width+bounds.height*bounds.height);
}

public void resize(double scaleFactor) {
	throw new UnsupportedOperationException("Unimplimented resize method");
}



public void display(Graphics g) {
	m_generalPath.paint(g);
}



public boolean includes(GPoint gp,double offset) {
	// The point and the offset are cast to int, so an offset of 2.9 is passed on as 2.
	return m_generalPath.pointIsOn(new Point((int)gp.getX(),
		(int)gp.getY()),(int)offset);
}

public boolean includes(GPoint gp) {
	return includes(gp,0.0);
}

public boolean contains(GPoint gp) {
	// Counts a point as inside when it lies within 3 units of the path.
	return includes(gp,3.0);
}

/** Moves the path so that the center of its bounds lies at the given
* coordinates.
*/
public void translate(double x, double y) {
	// The shift is the target minus the current bounds centre, so a centre at (5,5) with arguments
	// (10,0) moves the path by (5,-5).
	GPoint center = getLocation().getCenter();
	m_generalPath.transform(AffineTransform.getTranslateInstance(x-
		center.getX(),y-center.getY()));
}



public void rotate(GPoint gp, double angle) {
	throw new UnsupportedOperationException("Unimplimented rotate method");
}

public void reflect() {
	throw new UnsupportedOperationException("Unimplimented reflect method");
}

public Location getLocation() {
	return new Location(getBounds());
}

public Rectangle getBounds() {
	return m_generalPath.getBounds();
}

public double getLength() {
	return m_length;
}

public GeneralPath getToolkitPath() {
	return m_generalPath;
}

public GShape copy() {
		GeneralPath gp = (GeneralPath)m_generalPath.copy();
		return new GComplex(gp, m_length);
}

public int hashCode() {
	// Sums the start and end coordinates and casts the total to int.
	return (int)(getStartPoint().x+getStartPoint().y + 
		getEndPoint().x + getEndPoint().y);
}




}
