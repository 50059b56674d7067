/*
 * Keeps an ordered open chain of at least two points and treats each consecutive pair as a
 * segment, so most queries walk the list pairwise and build a temporary GSegment per step. Points
 * can be added or removed at either end or at an index; the index checks also refuse to drop below
 * two points. contains reads the same points as a closed polygon for an even-odd inside test.
 * addSegment attaches segments by exact endpoint equality.
 */
package rec.geo;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

import rec.meche.Estimator;
import rec.util.Assert;

public class GPolySegment extends GShape
//====================================
{

	/**
	 * Holds the vertices in chain order, head first, with at least two once constructed.
	 */
	private Vector m_Vector; // points


	public GPolySegment(GSegment s)
	{
		m_Vector = new Vector();
		m_Vector.addElement(new GPoint(s.getHeadPoint()));
		m_Vector.addElement(new GPoint(s.getTailPoint()));
	}

	public GPolySegment(GPolySegment p) { this(p.m_Vector); }


	public GPolySegment(Vector v)
	{
		Assert.check
		(v.size() > 1, "a poly segment must have at least two points");
		// Copies every point so the new chain shares no vertices with the given vector;
		// getMiddleSub relies on this to return an independent piece.
		Iterator e = v.iterator();
		m_Vector = new Vector();
		while(e.hasNext())
			m_Vector.addElement
			(new GPoint((GPoint) e.next()));
	}

	public GShape copy() {
		return new GPolySegment(this);
	}

	public void reverse() {
		int n = m_Vector.size();
		// The reversed list holds the same point objects, not copies.
		Vector v = new Vector(n, 10);
		for (int i = n-1; i >= 0; --i)
			v.add(m_Vector.get(i));
		m_Vector = v;
	}

	public void reflect()
	{
		for(int i = 0; i < m_Vector.size(); i++)
			((GPoint) m_Vector.elementAt(i)).reflect();
	}

	public void translate(double dx, double dy)
	{
		for(int i = 0; i < m_Vector.size(); i++)
			((GPoint) m_Vector.elementAt(i)).translate(dx, dy);
	}

	public void rotate(GPoint pole, double radians) {
		for(int i = 0; i < m_Vector.size(); i++)
			((GPoint) m_Vector.elementAt(i)).rotate(pole, radians);
	}

	public double size()
	{
		// return the average of the lengths
		double total = 0;
		// Averages the segment lengths: points (0,0), (3,4), (3,10) give lengths 5 and 6, so size
		// is 5.5.
		for(int i = 0; i < m_Vector.size() - 1; i++)
			total += Geometry.distance
					 ((GPoint) m_Vector.elementAt(i),
					  (GPoint) m_Vector.elementAt(i + 1));
		return total/(m_Vector.size() - 1);
	}

	public void resize(double factor) { }

	public Rectangle getBounds() {
		Point min = getHeadPoint().getPoint();
		Point max = getHeadPoint().getPoint();

		// The box is padded by one pixel on every side, which is why its width is max − min + 2.
		for (int i = 0; i < getNumberOfPoints(); i++) {
			int x = getPointAt(i).getIntX();
			int y = getPointAt(i).getIntY();

			min.x = Math.min(x, min.x);
			max.x = Math.max(x, max.x);
			min.y = Math.min(y, min.y);
			max.y = Math.max(y, max.y);
		}
		return new Rectangle
		(min.x-1, min.y-1, max.x - min.x+2, max.y - min.y+2);
	}

	public void display(Graphics g)
	{
		Iterator e = m_Vector.iterator();
		GPoint prev = (GPoint) e.next();
		while(e.hasNext())
		{
			GPoint current = (GPoint) e.next();
			g.drawLine(prev.getIntX(), prev.getIntY(),
					current.getIntX(), current.getIntY());
			prev = current;
		}
	}

	public boolean includes(GPoint P)
	{
		Iterator e = m_Vector.iterator();
		GPoint prev = (GPoint) e.next();
		while(e.hasNext())
		{
			GPoint current = (GPoint) e.next();
			if (new GSegment(prev, current).includes(P)) {
				return true;
			}
			prev = current;
		}
		return false;
	}

	public boolean includes(GPoint P, double offset)
	{
		Assert.check(offset >= 0, "offset cannot be negative");

		Iterator e = m_Vector.iterator();
		GPoint prev = (GPoint) e.next();
		while(e.hasNext())
		{
			GPoint current = (GPoint) e.next();
			if (new GSegment(prev, current).includes(P, offset)) {
				return true;
			}
			prev = current;
		}
		return false;
	}

	/**
	 * The end checks run in a fixed order, so a segment touching both ends of the chain only
	 * extends the head. The far end of the segment becomes the new head or tail point.
	 */
	public void addSegment(GSegment s)
	{
		// test if the heads match
		if (s.getHeadPoint().equals(getHeadPoint())) {
			addPointToHead(s.getTailPoint());
			return;
		}

		// test if the head meets the tails
		if (s.getHeadPoint().equals(getTailPoint())) {
			addPointToTail(s.getTailPoint());
			return;
		}

		// test if the tail meets the heads
		if (s.getTailPoint().equals(getHeadPoint())) {
			addPointToHead(s.getHeadPoint());
			return;
		}

		// test if the tail meets the tails
		if (s.getTailPoint().equals(getTailPoint())) {
			addPointToTail(s.getHeadPoint());
			return;
		}

		Assert.error("segment does not connect to the polysegment");
	}

	public void addPointToHead(GPoint p)
	{
		addPointBefore(0, p);
	}

	public void addPointToTail(GPoint p)
	{
		addPointAfter(m_Vector.size() - 1, p);
	}

	public void removeHeadPoint()
	{
		removePointAt(0);
	}

	public void removeTailPoint()
	{
		removePointAt(m_Vector.size() - 1);
	}

	public void addPointBefore(int pos, GPoint p)
	{
		validateIndex(pos);
		m_Vector.insertElementAt(p, pos);
	}

	/**
	 * pos must be a valid index, so inserting after the last point appends; this is the only way
	 * to add past the current tail.
	 */
	public void addPointAfter(int pos, GPoint p)
	{
		validateIndex(pos);
		if(pos == m_Vector.size() - 1)
		{
			m_Vector.addElement(p);
			return;
		}
		m_Vector.insertElementAt(p, pos + 1);
	}

	public void removePointAt(int pos)
	{
		validateRemove(pos);
		m_Vector.removeElementAt(pos);
	}

	public int getNumberOfPoints() { return m_Vector.size(); }
	public GPoint getPointFromHead(int pos) { return getPointAt(pos); }
	/**
	 * Index 0 is the tail, 1 the point before it, and so on.
	 */
	public GPoint getPointFromTail(int pos)
	{ return getPointAt(m_Vector.size() - pos - 1); }
	public GPoint getPointAt(int pos)
	{
		validateIndex(pos);
		return (GPoint) m_Vector.elementAt(pos);
	}
	public GPoint getHeadPoint() { return getPointAt(0); }
	public GPoint getTailPoint() { return getPointAt(m_Vector.size() - 1); }
	public GPolySegment getHeadSub(int last)
	{ return getMiddleSub(0, last); }
	public GPolySegment getTailSub(int first)
	{ return getMiddleSub(first, m_Vector.size() - 1); }

	/**
	 * Both indices are inclusive; the result needs last greater than first to pass the
	 * constructor's two-point check.
	 */
	public GPolySegment getMiddleSub(int first, int last)
	{
		validateIndex(first);
		validateIndex(last);
		Assert.check
		(first <= last, "first point index is greater than last point index");
		Vector tmp = new Vector();
		int i = 0;
		for(i = first; i < last+1; i++)
			tmp.addElement(m_Vector.elementAt(i));
		return new GPolySegment(tmp);
	}

	/**
	 * Segment n joins points n and n+1, so n runs from 0 to the point count minus two.
	 */
	private GSegment getSegment(int n) {
		Assert.check
		(n < m_Vector.size()-1, "There are not that many segments");
		return new GSegment(getPointAt(n), getPointAt(n+1));
	}

	public double getLength()
	{
		double ret = 0;
		Iterator e = m_Vector.iterator();
		GPoint prev = (GPoint) e.next();
		while(e.hasNext()) {
			GPoint current = (GPoint) e.next();
			ret += new GSegment(prev, current).getLength();
			prev = current;
		}
		return ret;
	}

	/**
	 * Returns a new GSegment for the first edge, counting from the head, that includes P, or null
	 * when none does.
	 */
	public GSegment getSegmentContaining(GPoint P)
	{
		Iterator e = m_Vector.iterator();
		GPoint prev = (GPoint) e.next();
		while(e.hasNext())
		{
			GPoint current = (GPoint) e.next();
			GSegment ret = new GSegment(prev, current);
			if (ret.includes(P))
				return ret;
			prev = current;
		}
		return null;
	}

	public GSegment getSegmentContaining(GPoint P, double offset)
	{
		Assert.check(offset >= 0, "offset cannot be negative");
		Iterator e = m_Vector.iterator();
		GPoint prev = (GPoint) e.next();
		while(e.hasNext()) {
			GPoint current = (GPoint) e.next();
			GSegment ret = new GSegment(prev, current);
			if (ret.includes(P, offset))
				return ret;
			prev = current;
		}
		return null;
	}

	/**
	 * Removal is refused while only two points remain, which keeps the chain a valid segment.
	 */
	private void validateRemove(int index)
	{
		validateIndex(index);
		Assert.check
		(getNumberOfPoints() != 2, "polysegment only has two points");
	}

	private void validateIndex(int index)
	{ Assert.check(index >= 0 && index < m_Vector.size(),
			"index out of bounds"); }

	// even-odd ray crossing test treating the points as a closed polygon
	public boolean contains(GPoint p) {
		// Starts from the last vertex, so the first edge examined is the closing edge from the
		// last point back to the head. up and offsides describe that previous vertex relative to
		// p.
		GPoint cur = (GPoint) m_Vector.lastElement();
		boolean up = cur.y > p.y;
		boolean offsides = cur.x < p.x;
		int i = 0;
		int cross = 0;
		final int s = m_Vector.size();
		while(i < s) {
			cur = (GPoint) m_Vector.elementAt(i);
			boolean curoff = cur.x < p.x;
			// An edge counts only when it crosses the horizontal line through p, which shows as up
			// flipping. If both ends lie left of p, the rightward ray misses the edge; if both lie
			// right, the ray hits it; otherwise checkX decides.
			if (up) {
				if (cur.y <= p.y) {
					if (curoff || offsides) {
						if (curoff && offsides)
							;
						else
							cross +=
								checkX(p, cur, (GPoint) m_Vector.elementAt((i - 1 + s) % s));
					}
					else
						cross++;
					up = false;
				}
			}
			else {
				if (cur.y > p.y) {
					if (curoff || offsides) {
						if (curoff && offsides)
							;
						else
							cross +=
								checkX(p, cur, (GPoint) m_Vector.elementAt((i - 1 + s) % s));
					}
					else
						cross++;
					up = true;
				}
			}
			offsides = curoff;
			i++;
		}
		return (cross % 2) == 1;
	}

	public boolean intersects(Rectangle r) {
		// Returns true as soon as any single segment meets the rectangle, or, in isNear, is judged
		// near by Estimator.isNear.
		for (int i = 0; i < m_Vector.size()-1; ++i)
			if (Geometry.intersects(getSegment(i), r))
				return true;
		return false;
	}

	public boolean isNear(GShape other, double alpha) {
		for (int i = 0; i < m_Vector.size()-1; ++i)
			if (Estimator.isNear(other, getSegment(i), alpha))
				return true;
		return false;
	}

	public int checkX(GPoint A, GPoint p1, GPoint p2) {
		// Finds the x where the edge from p2 to p1 meets the line y = A.y. In contains the
		// endpoints sit on opposite sides of that line, so the divisor is not zero. For A = (1,1),
		// p2 = (0,0) and p1 = (4,2) this gives 2, right of A, so the crossing counts.
		double tx = (p1.x-p2.x)*(A.y-p2.y)/(p1.y-p2.y)+p2.x;
		return tx > A.x ? 1 : 0;
	}

}
