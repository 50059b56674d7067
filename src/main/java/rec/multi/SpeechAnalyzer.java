package rec.multi;

import edu.mit.tools.watch.Logging;
import edu.mit.tools.watch.display.GroupList;
import edu.mit.tools.watch.timeline.TimelineDataElement;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimObject;
import rec.simulate.widgets.WSimPolygon;
import rec.simulate.widgets.wm.WMSimCircle;
import rec.simulate.widgets.wm.WMSimPinJoint;
import rec.simulate.widgets.wm.WMSimRod;
import rec.sys.Widget;

/**
 * A class to analyze speech to see if there is an action associated with it.
 * For now, here is what the speech should look like:
 * "move two pendulums" <b>or</b>
 * "make the two pendulums be equal" #should also be able to accept "identical"
 * "pendulum" and "wheel" are the trigger words
 * other relevant words: equal, identical, touch
 * possibly any number (zero is included in case they want to disconnect coupled pendulums)
 */
public class SpeechAnalyzer {

  // for debugging
  private static Logger LOG = Logging.SPEECH;

  /**
   * Sentences that contain a trigger word and have not yet matched a group of widgets. Analyze
   * drops them once they match or are tossed.
   */
  private ArrayList m_lookingFor;
  /**
   * Sentences with no trigger word, plus every sentence that analyze has matched or tossed.
   */
  private ArrayList m_oldSpeech;
  /**
   * Widgets keyed by the "start end" string of their timeline element's times.
   */
  private Hashtable m_widgets;
  private DynamicWatchController m_dwc;

  /**
   * constructor - the SpeechAnalyzer takes the DWC controlling this session
   */
  public SpeechAnalyzer(DynamicWatchController dwc) {
    m_dwc = dwc;
    m_lookingFor = new ArrayList();
    m_oldSpeech = new ArrayList();
    m_widgets = new Hashtable();
  }

  /**
   * Stores a new speech event; speech with a trigger word is held for analysis
   */
  public void addSpeechEvent(int startTime, int endTime, String speech) {
    LOG.info("received a new speech event.");
    SpeechEvent se = new SpeechEvent(startTime, endTime, speech);
    if (hasTriggerWord(speech)) {
      LOG.debug("speech has a trigger word... adding to looking for list");
      m_lookingFor.add(se);
    } else {
      LOG.debug("speech does not have a trigger word... adding to old list");
      m_oldSpeech.add(se);
    }
  }

  public void addWidget(int start, int end, Widget w) {
    // For example, start 120 and end 450 give the key "120 450". A second widget with the same
    // times replaces the first.
    String key = start + " " + end;
    m_widgets.put(key, w);
  }

  public Widget getWidget(String key) {
    return (Widget) m_widgets.get(key);
  }

  public Widget getWidget(int start, int end) {
    return getWidget(start + " " + end);
  }

  /**
   * @return true if speech is being held for analysis
   */
  public boolean hasSpeechToAnalyze() {
    return m_lookingFor.size() > 0;
  }

  /**
   * Analyze the speech for a command. If one is found, it is performed.
   * @param eventGrp the EventGrouping containing all of the times for "heat"
   * (or any other relavent event sets)
   */
  public void analyze(EventGroup eventGrp) {

    // A sentence whose group count is still below its number stays in the list, so a later call
    // can retry it.
    LOG.debug("analyzing speech." );

    // go through list of all sentences we are still listening to
    Iterator sents = m_lookingFor.iterator();
    // After each removal the loop takes a fresh iterator over the remaining list, because the old
    // one would fail on its next call. Sentences already kept are then checked again.
    while (sents.hasNext()) {
      SpeechEvent se = (SpeechEvent)sents.next();
      String speech = se.getSpeech();
      int startT = se.getStartTime();

      // make sure we've heard trigger word
      String trigger = getTriggerWord(speech);

      // Only sentences with a trigger word reach this list, so trigger is never null here.
      // "pendulum" takes precedence over "wheel".
      if (trigger.equals("pendulum")) {

        // it's ok if we don't have relevant words like "equal" or "identical"
        boolean equal = containsWord("equal",speech);
        boolean identical = containsWord("identical",speech);
        boolean touch = containsWord("touch", speech);
        // This is -1 when no number word is present, so any found count, even zero, is larger and
        // the sentence is tossed.
        int number = containsNum(speech);

        LOG.info("pendulum trigger has the following words: equal " +
                 equal + " identical " + identical +
                 " touch " + touch + " number " + number);

        Set pendulums = findPendulums(eventGrp,startT);
        int numPendulums = pendulums.size();

        // get the pendulums in the sentence
        if ( numPendulums > number ) {
          // we have thrown away too many old widgets, so
          // just toss this sentence
          // the user has ruined their sentence and we must punish them
          LOG.info("too many pendulums found for speech. tossing speech.");
          // Tossed sentences move to the old list and are never analyzed again.
          m_lookingFor.remove(se);
          sents = m_lookingFor.iterator();
          m_oldSpeech.add(se);
          continue;
        } else if ( numPendulums == number ) {
          LOG.info("we have a match, move the pendulums.");
          // On a match, any of "equal", "identical" and "touch" may apply at once.
          movePendulums(pendulums, equal, identical, touch);
          // now remove this sentence from our list
          m_lookingFor.remove(se);
          sents = m_lookingFor.iterator();
          m_oldSpeech.add(se);
        }

      }

      if (trigger.equals("wheel")) {

        // it's ok if we don't have relevant words like "identical"
        boolean identical = containsWord("identical",speech);
        // Same rule as for pendulums: with no number word the count always exceeds -1.
        int number = containsNum(speech);

        LOG.info("wheel trigger has the following words: identical " + identical + " number " + number);

        Set wheels = findWheels(eventGrp,startT);
        int numWheels = wheels.size();
        // get the wheels in the sentence
        if ( numWheels > number ) {
          // we have thrown away too many old widgets, so
          // just toss this sentence
          // the user has ruined their sentence and we must punish them
          LOG.info("too many wheels found for speech. tossing speech.");
          m_lookingFor.remove(se);
          sents = m_lookingFor.iterator();
          m_oldSpeech.add(se);
          continue;
        } else if ( numWheels == number ) {
          LOG.info("we have a match, move the wheels.");
          moveWheels(wheels,identical);
          // now remove this sentence from our list
          m_lookingFor.remove(se);
          sents = m_lookingFor.iterator();
          m_oldSpeech.add(se);
        }
      }


    }

  }

  // *********
  // * PENDULUM MANIPULATION
  // *********

  /**
   * Move the pendulum widget groups to match the requirement.
   */
  private void movePendulums(Set pendulums, boolean equal, boolean identical, boolean touch) {
    LOG.debug("moving the pendulums....");

    ManipulatePendulum mp = new ManipulatePendulum(pendulums);

    // Resizing happens before any spacing. "touch" wins over "equal" when both are said.
    if (identical) {
      mp.makeIdentical();
    }
    if (touch) {
      mp.touching();
    } else if (equal) {
      mp.equallySpace();
    }
  }


  // *********
  // * WHEEL MANIPULATION
  // *********


  /**
   * move wheels
   */
  private void moveWheels(Set wheels, boolean identical) {

    LOG.debug("moving the wheels....");

    ManipulateWheel mw = new ManipulateWheel(wheels);

    if (identical) {
      mw.makeIdentical();
    }

  }


  // *********
  // * STUFF ABOUT FINDING WIDGETS
  // *********

  /**
   * finds the widgets associated with the speech and puts them into a group
   * @param eventGrp a set containing all of the "heat" event groupings (ie
   * they are the events that will be analyzed)
   * @param time the start time of this event
   */
  private Set findPendulums(EventGroup eventGrp, int time) {

    // the set returned containing the pendulum widgets
    HashSet relevantWidgets = new HashSet();

    // search both forward and backward to find all of the events and
    // corresponding widgets appropriate to this speech
    boolean loop = true;
    // go forwards
    Set grp = eventGrp.getGroupByTime(time);
    // The group at the speech's start time is always included, without the pendulum check.
    ArrayList widgetList = getCorrespondingWidgets(grp);
    relevantWidgets.addAll(widgetList);
    // find all widgets forward
    while (loop && eventGrp.hasNextGroup()) {
      grp = eventGrp.getNextGroup();
      widgetList = getCorrespondingWidgets(grp);
      // check widgets to make sure we still have pendulums
      if (checkPendulumGroup(widgetList)) {
        // we add to the set of relevant widgets
        LOG.debug("found more widgets in forward search");
        relevantWidgets.addAll(widgetList);
      } else {
        // we don't have pendulums, so stop the search
        LOG.debug("found irrelevant widgets, stopping forward search");
        loop = false;
      }
    }
    // reset
    loop = true;
    grp = eventGrp.getGroupByTime(time);
    // find all widgets backwards
    while (loop && eventGrp.hasPreviousGroup()) {
      grp = eventGrp.getPreviousGroup();
      widgetList = getCorrespondingWidgets(grp);
      if (checkPendulumGroup(widgetList)) {
        // we add to the set of relevant widgets
        LOG.debug("found more widgets in backwards search");
        relevantWidgets.addAll(widgetList);
      } else {
        // we don't have pendulums, so stop the search
        LOG.debug("found irrelevant widgets, stopping backwards search");
        loop = false;
      }
    }

    // relevantWidgets should now contain all of the widgets in the EventGrouping
    // that surround our time
    return getPendulumsFromSet(relevantWidgets);
  }

  // because we can't assume that all of these widgets are good (for
  // instance - a group of pendulums and a bar? can't differentiate),
  // we have to check to see if they meet the criteria. Right now,
  // they need to be Rods or Circles
  private Set getPendulumsFromSet(Set widgets) {
    // Each entry is a two-element set {circle, rod}. An empty input gives an empty result.
    HashSet pend = new HashSet();
    boolean attach = false;

    LOG.debug("hunting for the pendulums...");
    LOG.debug("widgets: "  + widgets);

    Iterator wIt = widgets.iterator();
    while (wIt.hasNext()) {


      Widget w = (Widget)wIt.next();
      // Attachments are computed once, on the first widget's surface, before any numAttached is
      // read. This assumes all widgets share that surface.
      if (!attach) {
        LOG.debug("finding attachments on surface");
        ((SimulateSurface) w.getSurface()).findAttachments();
        attach = true;
      }

      LOG.debug("looking at next widget");
      if (w instanceof WMSimRod) {
        WMSimRod rod = (WMSimRod) w;
        LOG.debug("found a rod - attached to :" + rod.numAttached());
        // A rod counts only when it is attached to exactly one body, and that body is a circle in
        // the same set.
        if (rod.numAttached() == 1) {
          // it's on out list!
          LOG.debug("attached at one point");
          // double check that the circle is here
          Widget body = (Widget)rod.getBodies().get(0);
          if (widgets.contains(body) && body instanceof WMSimCircle ) {
            // name the big ol pendulum!
            LOG.debug("found a pendulum!!!");
            HashSet p = new HashSet();
            p.add(body);
            p.add(rod);
            pend.add(p);
            // we don't want to check for this one again
            widgets.remove(body);
            widgets.remove(rod);
            // so we can continue
            wIt = widgets.iterator();
          }

        }
      }

    }

    return pend;
  }

  /**
   * True when every widget is a rod or a circle. An empty list passes.
   */
  private boolean checkPendulumGroup(ArrayList allWidgets) {

    // make sure all of the widgets are Rods or Circles
    boolean contains = true;
    Iterator wIt = allWidgets.iterator();
    while (wIt.hasNext() && contains) {
      Widget w = (Widget)wIt.next();
      if (!(w instanceof WMSimRod) && !(w instanceof WMSimCircle)) {
        LOG.debug("widget " + w + " doesn't match");
        contains = false;
      }
    }

    return contains;
  }




  /**
   * finds the widgets associated with the speech and puts them into a group
   * @param eventGrp a set containing all of the "heat" event groupings (ie
   * they are the events that will be analyzed)
   * @param time the start time of this event
   */
  private Set findWheels(EventGroup eventGrp, int time) {

    // the set returned containing the wheel widgets
    HashSet relevantWidgets = new HashSet();

    // search both forward and backward to find all of the events and
    // corresponding widgets appropriate to this speech
    boolean loop = true;
    // go forwards
    Set grp = eventGrp.getGroupByTime(time);
    // The group at the start time is always taken, without the wheel check.
    ArrayList widgetList = getCorrespondingWidgets(grp);
    relevantWidgets.addAll(widgetList);
    // find all widgets forward
    while (loop && eventGrp.hasNextGroup()) {
      grp = eventGrp.getNextGroup();
      widgetList = getCorrespondingWidgets(grp);
      // check widgets to make sure we still have wheels
      if (checkWheelGroup(widgetList)) {
        // we add to the set of relevant widgets
        LOG.debug("found more widgets in forward search");
        relevantWidgets.addAll(widgetList);
      } else {
        // we don't have wheels, so stop the search
        LOG.debug("found irrelevant widgets, stopping forward search");
        loop = false;
      }
    }
    // reset
    loop = true;
    grp = eventGrp.getGroupByTime(time);
    // find all widgets backwards
    while (loop && eventGrp.hasPreviousGroup()) {
      grp = eventGrp.getPreviousGroup();
      widgetList = getCorrespondingWidgets(grp);
      if (checkWheelGroup(widgetList)) {
        // we add to the set of relevant widgets
        LOG.debug("found more widgets in backwards search");
        relevantWidgets.addAll(widgetList);
      } else {
        // we don't have wheels, so stop the search
        LOG.debug("found irrelevant widgets, stopping backwards search");
        loop = false;
      }
    }

    // relevantWidgets should now contain all of the widgets in the EventGrouping
    // that surround our time
    return getWheelsFromSet(relevantWidgets);
  }

  // because we can't assume that all of these widgets are good (for
  // instance - a group of pendulums and a bar? can't differentiate),
  // we have to check to see if they meet the criteria. Right now,
  // they need to be pin joints or Circles
  private Set getWheelsFromSet(Set widgets) {

    // Each entry is a two-element set {circle, pin joint}.
    HashSet wheels = new HashSet();
    boolean attach = false;

    LOG.debug("hunting for the wheels...");
    LOG.debug("widgets: "  + widgets);

    Iterator wIt = widgets.iterator();
    while (wIt.hasNext()) {


      Widget w = (Widget)wIt.next();
      if (!attach) {
        LOG.debug("finding attachments on surface");
        ((SimulateSurface) w.getSurface()).findAttachments();
        attach = true;
      }

      LOG.debug("looking at next widget");
      if (w instanceof WMSimPinJoint) {
        WMSimPinJoint pin = (WMSimPinJoint) w;
        LOG.debug("found a pin joint - attached to :" + pin.numAttached());
        // A pin joint attached to one circle in the set is a wheel. One attached to two bodies is
        // a wheel when at least one of them is such a circle.
        if (pin.numAttached() == 1) {
          // it's on out list!
          LOG.debug("attached at one point");
          // double check that the circle is here
          Widget body = (Widget)pin.getBodies().get(0);
          if (widgets.contains(body) && body instanceof WMSimCircle ) {
            // name the big ol wheel!
            LOG.debug("found a wheel!!!");
            HashSet p = new HashSet();
            p.add(body);
            p.add(pin);
            wheels.add(p);
            // we don't want to check for this one again
            widgets.remove(body);
            widgets.remove(pin);
            // so we can continue
            wIt = widgets.iterator();
          }

        } else if (pin.numAttached() == 2) {

          // check both widgets to see if they are bodies in the widget set
          // if they are, make sure that one of them is a circle
          List bodies = pin.getBodies();
          Widget body1 = (Widget)(bodies.get(0));
          Widget body2 = (Widget)(bodies.get(1));

          boolean isBody1Wheel = widgets.contains(body1) && body1 instanceof WMSimCircle ;
          boolean isBody2Wheel = widgets.contains(body2) && body2 instanceof WMSimCircle ;

          if (isBody1Wheel || isBody2Wheel) {
            // we have a wheel!

            // -- but first we should double check that only one of them is a body.
            //    if they are both bodies, we need to check their sizes (the
            //    smaller one should be the actual wheel).
            LOG.debug("found a wheel!!!");
            if (isBody1Wheel && isBody2Wheel) {
              double size1 = ((WMSimCircle)body1).size();
              double size2 = ((WMSimCircle)body2).size();
              LOG.debug("both attached bodies are circles, resolving ambiguity");
              // the smaller one should be the actual wheel
              if (size1 < size2) {
                LOG.debug("body 1 is the wheel");
                isBody2Wheel = false;
              } else {
                LOG.debug("body 1 is the wheel");
                isBody1Wheel = false;
              }
            }

            // now add the wheel to our return list
            HashSet p = new HashSet();
            if (isBody1Wheel) {
              // this widget won't be checked again
              widgets.remove(body1);
              p.add(body1);
            } else {
              // this widget won't be checked again
              widgets.remove(body2);
              p.add(body2);
            }
            p.add(pin);
            wheels.add(p);
            // this widget won't be checked again
            widgets.remove(pin);
            // so we can continue
            wIt = widgets.iterator();

          }

        }

      }

    }

    return wheels;
  }

  /**
   * True when every widget is a pin joint or a circle. An empty list passes.
   */
  private boolean checkWheelGroup(ArrayList allWidgets) {

    // make sure all of the widgets are pin joints or Circles
    boolean contains = true;
    Iterator wIt = allWidgets.iterator();
    while (wIt.hasNext() && contains) {
      Widget w = (Widget)wIt.next();
      if (!(w instanceof WMSimPinJoint) && !(w instanceof WMSimCircle)) {
        LOG.debug("widget " + w + " doesn't match");
        contains = false;
      }
    }

    return contains;
  }


  // ******
  // * other functions
  // ********

  private ArrayList getCorrespondingWidgets(Set tdeSet) {

    // go all the time data entries in the set and return the corresponding widgets
    Iterator tdeIt = tdeSet.iterator();
    // Elements with no registered widget for their times are skipped, so the list can be shorter
    // than the set. Elements must be TimelineDataElements.
    ArrayList widgetList = new ArrayList();
    while (tdeIt.hasNext()) {
      TimelineDataElement tde = (TimelineDataElement)tdeIt.next();
      // widgets are keyed by the start and end time of their element
      Widget w = getWidget(tde.getStartTime(), tde.getEndTime());
      if (w != null) {
        widgetList.add(w);
      }
    }

    return widgetList;

  }

  /**
   * returns the trigger word in the sentence, or null if no trigger word
   * is present
   */
  private String getTriggerWord(String speech) {
    // Order matters: when a sentence has both words, "pendulum" is returned.
    String[] words = new String[2];
    words[0] = "pendulum";
    words[1] = "wheel";
    int length = words.length;
    for (int i = 0; i < length; i++) {
      if (containsWord(words[i], speech)) {
        LOG.debug("found word: " + words[i]);
        return words[i];
      }
    }
    return null;
  }

  private boolean hasTriggerWord(String speech) {
    if (getTriggerWord(speech) != null) {
      return true;
    }
    return false;
  }

  private boolean containsWord(String word, String sent) {
    // This is a substring match, so "wheels" matches "wheel" and "touching" matches "touch".
    int loc = sent.indexOf(word);
    if (loc != -1) {
      return true;
    }
    return false;
  }

  /**
   * Returns the number's value, such as "two" giving 2, or -1 when no number word is present.
   * Matching is by substring, checked from zero upward, so the lowest word that appears anywhere
   * wins, even inside a longer word.
   */
  private int containsNum(String sent) {
    String[] nums = new String[6];
    nums[0] = "zero";
    nums[1] = "one";
    nums[2] = "two";
    nums[3] = "three";
    nums[4] = "four";
    nums[5] = "five";

    int length = nums.length;
    for (int i = 0; i < length; i++) {
      int loc = sent.indexOf(nums[i]);
      if (loc != -1) {
        // we return the array position when we find the number instead of
        // the string position so we don't have to do lots of parsing when
        // it's returned....
        return i;
      }
    }
    return -1;
  }



  // **************
  //* more stuff (for timeline display
  public void makeWidgetsIdentical(GroupList gl) {
    // go through the set, get each widget, and determine if it's a
    // user-drawn polygon or one of our geometry widgets
    // if it's a user poly, just do the same thing as for that
    // EventGroup. and otherwise, just resize widgets
    ArrayList widgets = getCorrespondingWidgets(gl);
    // If any widget is a polygon, the whole list goes to PolyGroup.
    Iterator wIt = widgets.iterator();

    // determine if the widgets are polygons
    boolean poly = false;
    while (wIt.hasNext()) {
      Widget w = (Widget)wIt.next();
      if (w instanceof WSimPolygon) {
        poly = true;
      }
      LOG.debug("widget is " + w.getEnglishName());
    }

    if (poly) {
      PolyGroup.makeIdentical(widgets);
    } else {
      wIt = widgets.iterator();
      // here's where we do the actual widget stuff
      // make all of the widgets the same height and width
      double numWidgets = widgets.size();
      double totalW = 0;
      double totalH = 0;

      LOG.debug(numWidgets + " widgets in set");

      while (wIt.hasNext()) {
        Widget w = (Widget)wIt.next();
        Collection types = w.isa();
        LOG.debug("types: " + types);
        Class c = null;
        try {
          c = Class.forName("rec.simulate.widgets.WSimObject");
        } catch(ClassNotFoundException e) {
          LOG.error("bad unrecognized name");
        }
        if (types.contains(c)) {
          LOG.debug("is a WSimObject");
          WSimObject w2 = (WSimObject)w;
          Rectangle bounds = w2.getBounds();
          totalW += bounds.getWidth();
          totalH += bounds.getHeight();
        }
      }
      double wScale = totalW/numWidgets;
      double hScale = totalH/numWidgets;

      wIt = widgets.iterator();
      while (wIt.hasNext()) {
        Widget w = (Widget)wIt.next();
        Collection types = w.isa();
        LOG.debug("types: " + types);
        Class c = null;
        try {
          c = Class.forName("rec.simulate.widgets.WSimObject");
        } catch(ClassNotFoundException e) {
          LOG.error("bad unrecognized name");
        }
        if (types.contains(c)) {
          LOG.debug("is a WSimObject");
          WSimObject w2 = (WSimObject)w;
          Rectangle bounds = w2.getBounds();
          // Only width drives the scale. For example, widths 40 and 60 average to 50, so the
          // widgets are scaled by 1.25 and about 0.83.
          double scaleFactor = wScale / bounds.getWidth();
          w2.resize(scaleFactor);
          w2.getSurface().getScreen().repaint();
        }
      }

    }
  }

  /**
   * get widgets from string set (yeah, I should clean this up)
   */
  private Set getWidgets(Set w) {
    // Entries are "start end" key strings. Only widgets whose isa() includes WSimBody are kept.
    Iterator wIterator = w.iterator();
    HashSet setOfWidgets = new HashSet();
        while (wIterator.hasNext()) {
    	  Widget widget = getWidget((String)wIterator.next());
    	  Collection types = widget.isa();
    	  Class c = null;
    	  try {
    		  c = Class.forName("rec.simulate.widgets.WSimBody");
    	  } catch(ClassNotFoundException e) {
    		  LOG.error("bad unrecognized name");
    	  }
    	  if (types.contains(c)) {
    		  // we've got a widget....
    		  setOfWidgets.add(widget);
    		  LOG.debug("widget is " + widget.getEnglishName());
    	  }
        }
        return setOfWidgets;
  }

  /**
   * Aligns the widgets of the group with equal spacing
   * @param gl GroupList
   */
  public void makeWidgetsEqSpaced(GroupList gl) {
    LOG.debug("equally spaced");

    // first, get the widgets
    ArrayList listOfWidgets = getCorrespondingWidgets(gl);

    // now find adjacent widgets to determine which direction the widgets
    // should be aligned
    WidgetAligner widgetGroup = new WidgetAligner(listOfWidgets);

    // once we know the direction, we can determine the equal spacing in that
    // direction
    int alignment = widgetGroup.getBestAlignmentDirection();
    // Spacing is measured along the chosen direction, so the direction must be found first.
    double spacing = widgetGroup.getEqualSpacing(alignment);
    widgetGroup.alignWidgets(alignment,spacing);
  }

  public void makeWidgetsTouch(GroupList gl) {
    LOG.debug("touch");

    // first, get the widgets
    ArrayList listOfWidgets = getCorrespondingWidgets(gl);

    // now find adjacent widgets to determine which direction the widgets
    // should be aligned
    WidgetAligner widgetGroup = new WidgetAligner(listOfWidgets);

    // once we know the direction, the widgets are aligned with no spacing
    int alignment = widgetGroup.getBestAlignmentDirection();
    // Zero spacing places neighbouring widgets edge to edge.
    double spacing = 0;
    widgetGroup.alignWidgets(alignment,spacing);
  }

  // this was a test thing to force the DWC to make a speech event
  // where we already knew the speech (so we didn't have to talk)
  public void insertSpeech() {
    LOG.debug("insert speech");
    // This contains "pendulum", "identical", "touch" and "three", so it asks for three pendulums
    // that are resized and touching.
    String speech = "three identical touching pendulums";
    long curTime = System.currentTimeMillis();
    // very rough estimate of how long that sentence took to say
    // (100 mills per character, that's a little slower than it takes
    // people to talk)
    long startTimeGuess = curTime - speech.length()*100;
    m_dwc.addSpeechEvent(startTimeGuess,curTime,speech);
  }

  public void insertSpeechPlus(String addText) {
    LOG.debug("insert speech");
    // For example, addText "equal" gives "three equal pendulums", which is 21 characters and so
    // starts 2100 ms back.
    String speech = "three " + addText + " pendulums";
    long curTime = System.currentTimeMillis();
    // very rough estimate of how long that sentence took to say
    // (100 mills per character, that's a little slower than it takes
    // people to talk)
    long startTimeGuess = curTime - speech.length()*100;
    m_dwc.addSpeechEvent(startTimeGuess,curTime,speech);
  }

  public void insertWheelSpeechPlus(String addText) {
    LOG.debug("insert speech");
    long curTime = System.currentTimeMillis();
    // very rough estimate of how long that sentence took to say
    // (100 mills per character, that's a little slower than it takes
    // people to talk)
    long startTimeGuess = curTime - addText.length()*100;
    // addText is used as the whole sentence, so it must contain "wheel" or "pendulum" to be held
    // for analysis.
    m_dwc.addSpeechEvent(startTimeGuess,curTime,addText);
  }

}
