package rec.multi;

import edu.mit.tools.watch.timeline.TimelineData;
import edu.mit.tools.watch.timeline.TimelineDataElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

/**
 * The WATCH extraction as DynamicWatchController runs it: sketch and speech events through the
 * shipped rule files, read back as timeline data and grouped by EventGroup.
 */
public class DynamicExtractorTest extends TestCase
{
    /** The groups as lists of element texts. */
    private static List groups(DynamicExtractor ex)
    {
        EventGroup eg = new EventGroup(new TimelineData(ex.getResults()).getTimelineData());
        List out = new ArrayList();
        for (Iterator g = eg.iterator(); g.hasNext();) {
            List texts = new ArrayList();
            for (Iterator i = ((Set) g.next()).iterator(); i.hasNext();) {
                texts.add(((TimelineDataElement) i.next()).getText());
            }
            out.add(texts);
        }
        return out;
    }

    public void testEventsGroupByTimeAndRegroupWhenOneIsRemoved() throws Exception
    {
        DynamicExtractor ex = new DynamicExtractor(false);
        ex.loadRules();
        // two strokes of one object 60 units apart, speech just after, another object much later
        ex.addSketchEvent(10, 40, "rod", "draw", "a", 1);
        ex.addSketchEvent(100, 130, "circle", "draw", "b", 1);
        ex.addSpeechEvent(140, 160, "two pendulums");
        ex.addSketchEvent(300, 330, "rod", "draw", "c", 2);
        assertEquals("[[rod a, circle b, two pendulums], [rod c]]", groups(ex).toString());

        // without the second stroke nothing holds the first stroke and the speech together
        ex.removeSketchEvent(100, 130, "circle", "draw", "b");
        assertEquals("[[rod a], [two pendulums], [rod c]]", groups(ex).toString());
    }

    public void testNoEventsGiveAnEmptyGroupByTime()
    {
        EventGroup eg = new EventGroup(Collections.EMPTY_LIST.iterator());
        assertTrue(eg.getGroupByTime(5).isEmpty());
        assertFalse(eg.hasNextGroup());
    }
}
