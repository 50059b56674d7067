package rec.multi;

import edu.mit.tools.watch.Logging;
import edu.mit.tools.watch.timeline.BreakTimelineDataElement;
import edu.mit.tools.watch.timeline.TimelineDataElement;
import edu.mit.tools.watch.timeline.TimelineDataElementComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Splits speech and sketch timeline events into groups separated by break
 * elements, and lets callers move between the groups.
 */
public class EventGroup {
    private static org.apache.log4j.Logger LOG = Logging.SPEECH;

    /**
     * Sorted start times of the breaks, used only to turn a time into a group index.
     */
    private TreeSet m_intBreaks;

    /** Holds TreeSets of groups of events */
    private ArrayList m_eventGroups;

    /** The current element we are at */
    private int m_currentIndex = -1;

    /**
     * Takes an iterator of TimelineDataElements and chunks them into groups
     * based on break elements. The starting location is the first group.
     */
    public EventGroup(Iterator i) {
        /*
         * Collect breaks and events separately, recording the start time of
         * each break in m_intBreaks. The events are then split into one set
         * per interval between breaks.
         */

        /* treeset contains nodes -- comparator sorts by first time element */
        TreeSet breaks = new TreeSet(new TimelineDataElementComparator());
        // Both sets use the same comparator, so a break element can bound a range of the events
        // set below. Elements that compare equal are kept only once.
        TreeSet events = new TreeSet(new TimelineDataElementComparator());

        /** int breaks -- these will be only the START time of our breaks */
        m_intBreaks = new TreeSet();

        // Elements that are neither breaks nor of type speech or sketch (compared ignoring case)
        // are dropped.
        while (i.hasNext()) {
            TimelineDataElement tde = (TimelineDataElement) i.next();
            if (tde instanceof BreakTimelineDataElement) {
                breaks.add(tde);
                m_intBreaks.add(new Integer(tde.getStartTime()));
                LOG.debug("adding break: " + tde.getStartTime());
            } else if (tde.getType().equalsIgnoreCase("speech") || tde.getType().equalsIgnoreCase("sketch")) {
                events.add(tde);
                LOG.debug("adding other: " + tde.getType() + " " + tde.getStartTime() + " " + tde.getEndTime());
            }
        }

        /* Process all the TreeSets into the EventGroup */

        m_eventGroups = new ArrayList();

        Iterator breaksIterator = breaks.iterator();
        // With no breaks and no events, no group is made and m_currentIndex stays -1, so
        // getGroupByTime gives an empty group and the other navigation methods throw.
        if (!breaksIterator.hasNext()) {
            // There are no breaks, so create one group containing all the
            // other events if it contains events.
            if (events.size() > 0)
                m_eventGroups.add(events);
        } else {
            /* previousBreak must not be null for the calls below to work */
            BreakTimelineDataElement previousBreak = null;
            BreakTimelineDataElement b = (BreakTimelineDataElement) breaksIterator.next();
            // With n breaks this makes n + 1 groups: the events before the first break, those
            // between each pair of breaks, and those from the last break on. Groups may be empty.
            // The subsets are views backed by the events set.
            m_eventGroups.add(events.headSet(b));
            previousBreak = b;

            while (breaksIterator.hasNext()) {
                b = (BreakTimelineDataElement) breaksIterator.next();
                // subSet includes its lower bound and excludes its upper bound, so an event that
                // compares equal to a break falls into the group after it.
                m_eventGroups.add(events.subSet(previousBreak, b));
                previousBreak = b;
            }
            /* add the remaining set */
            m_eventGroups.add(events.tailSet(previousBreak));
        }

        if (m_eventGroups.size() > 0)
            m_currentIndex = 0;
    }

    /**
     * Return the group with an event just before the timestamp, or the first if
     * there isn't one
     */
    public Set getGroupByTime(int time) {
        /*
         * find treeset whose elements are just before this timestamp pass this
         * time + 1:
         * 
         * headSet is a set of all object bstrictly less than the object passed
         * as an argument.
         * 
         */

        if (m_currentIndex == -1)
            return new TreeSet();

        // Example: with breaks at 10 and 20, time 5 gives group 0, time 15 gives group 1, and time
        // 20 counts both breaks and gives group 2. The current position moves to that group.
        Integer t = new Integer(time + 1);

        /* the number of breaks at or before the time is the group's index */
        int pos = m_intBreaks.headSet(t).size();
        m_currentIndex = pos;
        return (Set) m_eventGroups.get(pos);
    }

    /** Like a next in an iterator. Returns the next group */
    public Set getNextGroup() throws NoSuchElementException {
        if (m_currentIndex == -1)
            throw new NoSuchElementException("No elements in EventGroup.");

        // Throws when already at the last group; hasNextGroup makes the same test.
        if (m_currentIndex >= m_eventGroups.size() - 1)
            throw new NoSuchElementException("No next element in EventGroup.");

        m_currentIndex++;
        return (Set) m_eventGroups.get(m_currentIndex);
    }

    /**
     * Return the previous group. If we are at the beginning, return an
     * exception.
     */
    public Set getPreviousGroup() throws NoSuchElementException {
        if (m_currentIndex == -1)
            throw new NoSuchElementException("No elements in EventGroup.");

        if (m_currentIndex == 0)
            throw new NoSuchElementException("No previous element in EventGroup.");

        m_currentIndex--;
        return (Set) m_eventGroups.get(m_currentIndex);
    }

    /**
     * Return an iterator through the event groups.
     */
    public Iterator iterator() {
        return m_eventGroups.iterator();
    }

    public boolean hasNextGroup() {
        if (m_currentIndex == -1 || m_currentIndex >= m_eventGroups.size() - 1)
            return false;
        else
            return true;
    }

    public boolean hasPreviousGroup() {
        if (m_currentIndex > 0)
            return true;
        else
            return false;
    }
}
