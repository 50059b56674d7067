package rec.meche;

import junit.framework.TestCase;

import rec.ui.SketchWindow;

/**
 * The mechanical-parts job: on the window built from recog.ini and meche.mod a zig-zag stroke is elected a
 * spring, and a shaft with two head strokes a force.
 */
public class MecheTest extends TestCase
{
    public void testZigZagIsASpringAndArrowIsAForce() throws Exception
    {
	SketchWindow w = new SketchWindow("recog.ini", "meche");
	try {
	    w.stroke(100, 200, 120, 170, 140, 230, 160, 170, 180, 230, 200, 170, 220, 230, 240, 170, 260, 200);
	    assertEquals(1, w.elected("WMSpring"));

	    w.stroke(400, 300, 600, 300);
	    w.stroke(560, 260, 600, 300);
	    w.stroke(560, 340, 600, 300);
	    assertEquals(1, w.elected("WMForce"));
	    assertEquals("the force took the three lines", 0, w.elected("WLine"));
	} finally {
	    w.close();
	}
    }
}
