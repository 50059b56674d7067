package rec.geo;

import java.awt.Rectangle;

import edu.mit.sketch.geom.Arc;
import edu.mit.sketch.geom.Spiral;

import junit.framework.TestCase;

import rec.core.widgets.WToolkitArc;
import rec.core.widgets.WToolkitSpiral;

/**
 * The arc shapes that arc strokes become: a turned or mirrored arc covers the turned or mirrored
 * points, its axes lie on its ellipse, and a copy or clone moves without its source.
 */
public class GArcTest extends TestCase
{
    // a quarter of a tilted ellipse, from angle 0 to pi/2
    private GArc m_arc = new GArc(new GPoint(200, 100), Math.PI/6, 40, 20, 0, Math.PI/2);

    public void testRotatedAndReflectedArcsCoverTheMovedPoints()
    {
	GArc turned = (GArc)m_arc.copy();
	GArc mirrored = (GArc)m_arc.copy();
	turned.rotate(new GPoint(0, 0), 0.5);
	mirrored.reflect();
	for (double t = -15*Math.PI/16; t < Math.PI; t += Math.PI/8) {
	    GPoint p = m_arc.getPoint(t);
	    GPoint q = new GPoint(p);
	    p.rotate(new GPoint(0, 0), 0.5);
	    q.reflect();
	    boolean on = m_arc.includes(m_arc.getPoint(t), 1.0);
	    assertEquals("t=" + t, on, turned.includes(p, 1.0));
	    assertEquals("t=" + t, on, mirrored.includes(q, 1.0));
	}
    }

    public void testAxesEndOnTheEllipse()
    {
	GPoint c = m_arc.getCenter();
	double cos = Math.cos(Math.PI/6), sin = Math.sin(Math.PI/6);
	// y grows downwards, so the tilt of pi/6 turns the major axis up to the right
	assertNear(new GPoint(c.x + 40*cos, c.y - 40*sin), m_arc.getMajorAxis().getTailPoint());
	assertNear(new GPoint(c.x - 40*cos, c.y + 40*sin), m_arc.getMajorAxis().getHeadPoint());
	assertNear(new GPoint(c.x - 20*sin, c.y - 20*cos), m_arc.getMinorAxis().getHeadPoint());
	assertNear(new GPoint(c.x + 20*sin, c.y + 20*cos), m_arc.getMinorAxis().getTailPoint());
    }

    public void testCopiesMoveWithoutTheirSource()
    {
	GToolkitArc arc = new GToolkitArc(new Arc(100, 100, 30, 0, Math.PI));
	arc.copy().translate(50, 0);
	assertEquals(100, arc.getCenter().getIntX());
	WToolkitArc warc = new WToolkitArc(new Arc(100, 100, 30, 0, Math.PI));
	Rectangle before = warc.getBounds();
	((WToolkitArc)warc.clone()).move(new GPoint(300, 300));
	assertEquals(before, warc.getBounds());
	WToolkitSpiral spiral = new WToolkitSpiral(new Spiral(100, 100, 10, 30, 0, 4*Math.PI));
	before = spiral.getBounds();
	((WToolkitSpiral)spiral.clone()).move(new GPoint(300, 300));
	assertEquals(before, spiral.getBounds());
    }

    private static void assertNear(GPoint expected, GPoint actual)
    {
	assertTrue(expected + " but " + actual, Geometry.distance(expected, actual) < 1e-6);
    }
}
