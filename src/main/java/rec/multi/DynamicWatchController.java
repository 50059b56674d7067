package rec.multi;

import edu.mit.tools.watch.Logging;
import edu.mit.tools.watch.Utils;
import edu.mit.tools.watch.dataExtraction.ExtractorException;
import edu.mit.tools.watch.display.DataLabels;
import edu.mit.tools.watch.display.TimelineDisplay;
import edu.mit.tools.watch.timeline.TimelineData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import rec.sys.Widget;

/**
 * <p>
 * 
 * Top-level controller for WATCH input dimensions, displays, and data
 * analysis.
 * </p>
 * 
 * 
 */
public class DynamicWatchController {

    // -----------------------------------------------------------------------
    // ivars
    // -----------------------------------------------------------------------

    private static final Logger LOG = Logging.DYNAMIC_WC;

    private final int M_WATCH_TIME_UNITS_PER_SECOND = 30;

    private DataLabels m_dl;

    private DynamicTimelineMenu m_menu;

    private JFrame m_frame;
    // for the tabbed pane
    private JTabbedPane m_tabPane;
    private Container m_contentPane;
    private Container m_groupPane;
    private DynamicDrawTimeline m_drawTimeline;
    private GroupListDraw m_drawGL;

    private final String m_WINDOW_NAME = "WATCH";

    /**
     * Incoming times are in milliseconds with an arbitrary origin.
     * We need to start our timeline at 0. So, adjust by substracting this time
     * from all time units. Initialize it to 0, and then set it from the first
     * input. This is the stating position. The later ones assure everything is
     * 0 or greater.
     */
    private long m_timeAdjustment = 0;

    /** this does the real work of classification and getting timeline data */
    private DynamicExtractor m_extractor;

    private SpeechAnalyzer m_speechAnalyzer;

    /**
     * When false, no window or display components are built: m_frame, m_dl, m_menu, the panes and
     * the drawings stay null, and only the extractor and the speech analyzer run.
     */
    private boolean m_debugOutput = false;

    // -----------------------------------------------------------------------
    // methods
    // -----------------------------------------------------------------------

    /**
     * Constructor. Initialize the timeline drawing and window.
     */
    public DynamicWatchController(boolean debugOutput) {
        m_debugOutput = debugOutput;

        // A relative name resolves against the package of the Logging class, so the file must sit
        // beside that class on the classpath.
        URL logConfig = Logging.class.getResource("my-logger.lcf");
        if (logConfig == null) {
            // problem getting logging config file, fall back to a basic
            // configuration at WARN level.
            BasicConfigurator.configure();
            Logger.getRootLogger().setLevel(Level.WARN);
        } else {
            PropertyConfigurator.configure(logConfig);
        }

        LOG.debug("Starting instance of dynamic watch controller");
        // Logging is configured before initialize runs, so its debug output uses the chosen
        // configuration.
        initialize();
    }

    /**
     * Initialize -- set up the window (in debug mode), the extractor and the
     * speech analyzer.
     */
    public void initialize() {
        if (m_debugOutput) {
            // set up the JFrame
            m_frame = new JFrame(m_WINDOW_NAME);
            // Closing the window ends the whole JVM through quitTimeline.
            m_frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    quitTimeline();
                }
            });

            m_dl = new DataLabels();

            /* Set up the menu for the timeline display. */
            LOG.debug("Set up the timeline menu");
            m_menu = new DynamicTimelineMenu(this);

            /* Container for the timeline inside of the JFrame */
            LOG.debug("Set up the content frame");
            m_contentPane = new Container();
            m_contentPane.setLayout(new BorderLayout());
            // The menu sits at the top; updateDisplay later puts the timeline drawing in CENTER of
            // this same pane.
            m_contentPane.add(m_menu, BorderLayout.NORTH);

            /* Container for the group list display */
            m_groupPane = new Container();
            m_groupPane.setLayout(new BorderLayout());

            /* Make the tabs */
            m_tabPane = new JTabbedPane();
            // Tab order is Timeline first, then Groups.
            m_frame.setContentPane(m_tabPane);
            m_tabPane.add("Timeline", m_contentPane);
            m_tabPane.add("Groups", m_groupPane);

            /* Show the JFrame */
            m_frame.pack();
            LOG.debug("show the window");
            m_frame.setVisible(true);
        }

        /* Set up the extractor and load its rules */
        LOG.debug("set up the dynamic extractor");
        m_extractor = new DynamicExtractor(m_debugOutput);
        // If loading the rules fails, the error is logged and the extractor is still kept, so
        // later events are passed to it anyway.
        try {
            m_extractor.loadRules();
        } catch (ExtractorException e) {
            LOG.error("Error loading the rule system: " + e.toString());
            if (m_debugOutput) {
                // The dialog is shown only in debug mode, the only mode that creates m_frame.
                Utils.errorMsg(m_frame, "Error loading rules in rule system.", e.toString());
            }
        }

        /* Set up the speech analysis */
        m_speechAnalyzer = new SpeechAnalyzer(this);

    }

    /**
     * File/Quit menu command. Quit program.
     */
    public void quitTimeline() {
        // Ends the JVM immediately; nothing else is shut down first.
        System.exit(0);
    }

    public void aboutTimeline() {
        LOG.info("showing info about WATCH");
        Utils.aboutMsg(m_frame);
    }

    /**
     * Converts both times to timeline units, gives the event to the extractor and the widget to
     * the speech analyzer, then refreshes. Rule system errors are logged and not rethrown.
     */
    public void addSketchEvent(long startT, long endT, String objType, String actionType, String text, int objID,
            Widget topWidget) {
        LOG.debug("Adding sketch event " + startT + " to " + endT + " type " + objType + " action " + actionType + " text " + text
                + " objID " + objID);
        try {
            // Start is adjusted before end, so on the very first event the time origin comes from
            // its start time.
            int adjStart = adjustTime(startT);
            int adjEnd = adjustTime(endT);
            m_extractor.addSketchEvent(adjStart, adjEnd, objType, actionType, text, objID);
            m_speechAnalyzer.addWidget(adjStart, adjEnd, topWidget);
            runUpdates();
        } catch (ExtractorException e) {
            LOG.error("Error adding sketch event: " + e.toString());
            if (m_debugOutput) {
                Utils.errorMsg(m_frame, "Error running rule system in add sketch event.", e.toString());
            }
        }
    }

    public void addSpeechEvent(long startT, long endT, String text) {
        LOG.debug("Adding speech event " + startT + " to " + endT + " text " + text);
        try {
            // adjustTime is called a second time on the same values. Once the origin is set it
            // stays fixed, so both calls give the same units.
            m_extractor.addSpeechEvent(adjustTime(startT), adjustTime(endT), text);
            m_speechAnalyzer.addSpeechEvent(adjustTime(startT), adjustTime(endT), text);
            runUpdates();
        } catch (ExtractorException e) {
            LOG.error("Error adding speech event: " + e.toString());
            if (m_debugOutput) {
                Utils.errorMsg(m_frame, "Error running rule system in add speech event.", e.toString());
            }
        }
    }

    public void removeSketchEvent(long startT, long endT, String objType, String actionType, String text) {
        LOG.debug("Removing sketch event " + startT + " to " + endT + " type " + objType + " action " + actionType + " text " + text);
        try {
            m_extractor.removeSketchEvent(adjustTime(startT), adjustTime(endT), objType, actionType, text);
            runUpdates();
        } catch (ExtractorException e) {
            LOG.error("Error removing sketch event: " + e.toString());
            if (m_debugOutput) {
                Utils.errorMsg(m_frame, "Error running rule system in remove sketch event.", e.toString());
            }
        }
    }

    public void removeSpeechEvent(long startT, long endT, String text) {
        LOG.debug("Removing speech event " + startT + " to " + endT + " text " + text);
        try {
            m_extractor.removeSpeechEvent(adjustTime(startT), adjustTime(endT), text);
            runUpdates();
        } catch (ExtractorException e) {
            LOG.error("Error removing speech event: " + e.toString());
            if (m_debugOutput) {
                Utils.errorMsg(m_frame, "Error running rule system in remove speech event.", e.toString());
            }
        }
    }

    /**
     * Maps a raw time to timeline units. The first time seen sets the origin 34 ms before it, so
     * the first event lands at 34 ms, which is unit 1. Later times are measured from that origin
     * and divided by 33 ms per unit, with integer division (about 30 units per second). Example: a
     * first time of 5000 gives origin 4966; a later time of 5100 is 134 ms, and 134 / 33 gives
     * unit 4.
     */
    private int adjustTime(long time) {
        if (m_timeAdjustment == 0) {
            m_timeAdjustment = time - 34;
        }

        int timeInMillis = (int) (time - m_timeAdjustment);

        // convert milliseconds to time units (about 30 per second)
        // TODO: use the M_WATCH_TIME_UNITS_PER_SECOND here
        return timeInMillis / 33;
    }

    /**
     * Speech analysis runs on every update. The display is rebuilt only in debug mode, since its
     * frame and panes exist only then.
     */
    private void runUpdates() {
        runSpeech();
        if (m_debugOutput) {
            updateDisplay();
        }
    }

    private void runSpeech() {
        LOG.debug("running speech");
        // Results are read fresh and grouped anew on every update, so no grouping state carries
        // over between updates.
        Iterator results = m_extractor.getResults();
        TimelineData data = new TimelineData(results);
        EventGroup eventGroup = new EventGroup(data.getTimelineData());
        // if current speech, use it, otherwise do nothing.
        if (m_speechAnalyzer.hasSpeechToAnalyze()) {
            m_speechAnalyzer.analyze(eventGroup);
        }
    }

    /**
     * The results from the extractor have changed, so rebuild the whole
     * display.
     */
    private void updateDisplay() {
        LOG.debug("updating display");

        // new display with new data
        Iterator results = m_extractor.getResults();
        TimelineData data = new TimelineData(results);
        // Each consumer gets its own iterator from getTimelineData(), since an Iterator can be
        // walked only once.
        Iterator dataE = data.getTimelineData();
        TimelineDisplay disp = new TimelineDisplay();
        disp.loadTimelineData(dataE, m_dl);

        // group display
        EventGroup eventGroup = new EventGroup(data.getTimelineData());
        GroupListDraw drawGL = new GroupListDraw(eventGroup.iterator(), m_speechAnalyzer);

        // new drawing with new display
        DynamicDrawTimeline drawTimeline = new DynamicDrawTimeline(disp);
        drawTimeline.setBackground(Color.white);

        // if old drawing exists, remove it
        if (m_drawTimeline != null) {
            LOG.debug("replacing old content");
            // Old components must be removed before the new ones are added. add() with no
            // constraint puts drawGL in CENTER, and BorderLayout keeps one component per region.
            m_contentPane.remove(m_drawTimeline);
            m_groupPane.remove(m_drawGL);

            // leave the view where they were last time
            Point oldView = m_drawTimeline.getViewCorner();
            drawTimeline.setViewCorner(oldView);

            // keep the old size
            Dimension oldSize = m_drawTimeline.getSize();
            drawTimeline.setSize(oldSize);
        }
        // add the new display
        m_contentPane.add(drawTimeline, BorderLayout.CENTER);
        // These fields must always name the components currently in the panes, because the next
        // update removes them by reference.
        m_drawTimeline = drawTimeline;
        m_groupPane.add(drawGL);
        m_drawGL = drawGL;

        LOG.debug("showing new window");

        // change title of the window
        m_frame.setTitle(m_WINDOW_NAME + " -- Dynamic Input");
        // Repacking lays out the new components, and the window may resize to fit them.
        m_frame.pack();
    }

}
