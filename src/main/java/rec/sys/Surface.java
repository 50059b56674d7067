/*
 * Acts as the drawing surface that turns pen strokes and speech utterances into recognized
 * widgets, and keeps the undo history of the changes made along the way. A stroke flows through
 * beginSquiggle, addSquigglePoint and endSquiggle: fast recognizers may claim it while it is
 * drawn, otherwise it is added as a root widget and queued, and doRecognize drains the queue
 * through each enabled module, builds a rank graph in reason and hands that graph to the resolver.
 * Three pools are kept: m_WidgetPool for all widgets, m_RecognizePool for what recognition sees,
 * and m_SurfacePool for what is drawn. Changes that modules make during recognition are run
 * through Evt objects and recorded as transitions in m_TransitionRecorder, whose big and little
 * marks are the targets of undo and littleUndo. A screen must be set before strokes, undo or redo,
 * since each of them repaints it.
 */
package rec.sys;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import rec.annotate.rules.Notebook;
import rec.core.ElectedPoolBuilder;
import rec.core.ShallowPoolBuilder;
import rec.core.TemporalPoolBuilder;
import rec.core.recognizers.ButtonClickRecognizer;
import rec.core.recognizers.FastMoveTargetRecognizer;
import rec.core.widgets.WGroup;
import rec.core.widgets.WSelection;
import rec.geo.GPoint;
import rec.geo.GPolygon;
import rec.geo.Location;
import rec.multi.MultiModal;
import rec.simulate.widgets.WSimBody;
import rec.simulate.widgets.WSimConstraint;
import rec.simulate.widgets.WSimGearTrain;
import rec.speech.Tag;
import rec.speech.TagsListener;
import rec.ui.UtterancePanel;
import rec.util.Assert;
import rec.util.Console;
import rec.util.Id;
import rec.util.MessageBox;
import rec.util.OrderGraph;
import rec.util.Queue;
import rec.util.WidgetTimeComparator;

public class Surface extends VisibleWidget implements TagsListener {

	/**
	 * Weight of the newest stroke in the running average speed; 0.15 gives the new speed 15% and
	 * the old average 85%.
	 */
	private static double TIME_WEIGHT = 0.15;

	private ModuleManager m_ModuleManager;

	private Resolver m_Resolver;
	private EditModeManager m_EditModeManager;

	/**
	 * Class names of widgets made by the latest replacement with re-recognition; cleared at the
	 * start of each recognizeWidget and queried through banned().
	 */
	private HashSet m_BannedOutput;

	/**
	 * Pool that doRecognize rebuilds for each recognition from the three pool builders; getWidgets
	 * reads from it, not from m_WidgetPool.
	 */
	private WidgetPool m_RecognizePool;
	private PoolBuilder m_TempPoolBuilder;
	private PoolBuilder m_SpacePoolBuilder;
	private PoolBuilder m_ElectedPoolBuilder;

	protected WidgetRegistry m_WidgetRegistry;
	/**
	 * Widgets added through addRootWidget, replacements, onlyAddWidget or addStartWidget;
	 * getAllWidgets returns it.
	 */
	protected WidgetPool m_WidgetPool;	
	/**
	 * Widgets that are drawn; draw, numWidgets and containsWidget all read this pool.
	 */
	private SurfaceRegistry m_SurfacePool;

	protected TransitionRecorder m_TransitionRecorder;

	private Screen m_Screen;
	private Rectangle m_Bounds;

	/**
	 * Widgets waiting for recognition, in append order; doRecognize and emptyQueue drain it,
	 * including widgets appended while it is being drained.
	 */
	private Queue m_WidgetQueue;
	/**
	 * Rank graph that reason builds anew for each recognition and that resolve passes to the
	 * resolver.
	 */
	private OrderGraph m_RankGraph;

	/**
	 * Pools filled at each beginSquiggle and restored by resetWidgetPools.
	 */
	private WidgetPool m_LastWidgetPool;
	private SurfaceRegistry m_LastSurfacePool;

	/**
	 * Fast recognizers still competing for the current stroke; null once every one of them has
	 * rejected it.
	 */
	private Vector m_FastRecognizers;
	/**
	 * Set once a fast recognizer accepts the stroke; from then on each new point goes to m_Nabber
	 * instead of to the other recognizers.
	 */
	private boolean m_Nabbed;
	private FastRecognizer m_Nabber;
	/**
	 * Recorder position taken when the stroke was claimed, so a failed fast recognition can rewind
	 * to it.
	 */
	private Mark m_NabMarker;
	/**
	 * m_Mark is the target of littleUndo and littleRedo, m_BigMark the target of undo and redo.
	 */
	private Mark m_Mark;
	private Mark m_BigMark;
	private boolean m_Cleaning = false;
	private Queue m_CleanQueue;

	private Squiggle m_CurrentSquiggle;
	private WSelection m_RetrySelection;

	/**
	 * Widgets added and removed by modules during a recognition; endRecognition merges them into
	 * one replacement.
	 */
	private HashSet m_CurrentAddedWidgets;
	private HashSet m_CurrentDeletedWidgets;

	/**
	 * Holds the stroke's start time in milliseconds while drawing, then its elapsed time divided
	 * by its length.
	 */
	private double stroke_speed;
	/**
	 * -1 until the first stroke with positive length has been measured.
	 */
	private double average_speed = -1;

	private Properties m_SystemProperties = new Properties();
	
	private Notebook m_annotations;
	private UtterancePanel m_utterancePanel;
	
	private boolean m_isWidgetNameShown;
	private boolean m_isWidgetSquiggleShown;

	private MultiModal m_multiModal;
	
	public Surface() {
		m_Cleaning = false;
		m_CleanQueue = new Queue();

		m_TransitionRecorder = new TransitionRecorder();
		// spin wheels, but don't listen
		m_TransitionRecorder.stopRecording();

		m_ModuleManager = new ModuleManager();

		m_Resolver = new BasicResolver();

		m_BannedOutput = new HashSet();

		m_SpacePoolBuilder = new ShallowPoolBuilder();
		m_TempPoolBuilder = new TemporalPoolBuilder(4000);
		m_ElectedPoolBuilder = new ElectedPoolBuilder();

		m_RecognizePool = new WidgetPool();
		m_SurfacePool = new SurfaceRegistry();
		m_WidgetRegistry = new UndoableWidgetRegistry(this, m_TransitionRecorder);
		m_WidgetPool = new WidgetPool();

		m_BigMark = m_TransitionRecorder.getMark("big");
		m_Mark = m_TransitionRecorder.getMark("little");

		m_WidgetQueue = new Queue();
		m_CurrentAddedWidgets = new HashSet();
		m_CurrentDeletedWidgets = new HashSet();

		m_Screen = null;
		m_Bounds = null;

		m_RankGraph = new OrderGraph();
		m_EditModeManager = new EditModeManager();

		m_isWidgetNameShown = false;
		m_isWidgetSquiggleShown = false;
		
		// Recording is switched back on only after every pool, registry and mark has been created.
		m_TransitionRecorder.startRecording();
		m_multiModal = null;
	}
	
	public void setMultiModal(MultiModal mm) {
		m_multiModal = mm;
	}
	
	public MultiModal getMultiModal() {
		return m_multiModal;
	}

	public double size() {
		return 0.0;
	}

	public void resize(double scaleFactor) {
	}

	/**
	 * @see rec.sys.Widget#drawSquiggles(java.awt.Graphics)
	 */
	public void drawSquiggles(Graphics g) {
		draw(g);
	}

	public void draw(Graphics g) {
		// Drawing goes through the surface pool, so only widgets added with addWidgetToSurface
		// appear.
		m_SurfacePool.display(g);
	}

	/**
	 * A point inside the bounds matches at once; otherwise the four corners, in the order
	 * top-left, top-right, bottom-right, bottom-left, form a polygon that is tested with the given
	 * offset. The bounds must be set.
	 */
	public boolean includes(GPoint p, double offset) {
		if (m_Bounds.contains(p.getPoint())) {
			return true;
		} else {
			GPoint[] arrPoints = new GPoint[4];
			arrPoints[0] = new GPoint(m_Bounds.x, m_Bounds.y);
			arrPoints[1] = new GPoint(m_Bounds.x + m_Bounds.width, m_Bounds.y);
			arrPoints[2] =
				new GPoint(m_Bounds.x + m_Bounds.width, m_Bounds.y + m_Bounds.height);
			arrPoints[3] = new GPoint(m_Bounds.x, m_Bounds.y + m_Bounds.height);

			GPolygon bounds = new GPolygon(arrPoints);
			return bounds.includes(p, offset);
		}
	}

	public boolean contains(GPoint p) {
		return m_Bounds.contains(p.getPoint());
	}

	/**
	 * Centers the bounds on p, rounding to the nearest pixel; with width 100 and p.x 250 the left
	 * edge becomes 200.
	 */
	public void move(GPoint p) {
		m_Bounds.x = (int) Math.rint(p.x - m_Bounds.width / 2.0);
		m_Bounds.y = (int) Math.rint(p.y - m_Bounds.height / 2.0);
	}

	public void rotate(GPoint p, double angle) {
	}
	
	public Location getLocation() {
		return new Location(getBounds());
	}

	public void startRecording() {
		m_TransitionRecorder.startRecording();
	}

	public void stopRecording() {
		m_TransitionRecorder.stopRecording();
	}

	public void enterEditMode(String mode) {
		m_EditModeManager.enterEditMode(mode);
	}

	public void enterEditMode(String mode, Object arg) {
		m_EditModeManager.enterEditMode(mode, arg);
	}
	
	public void leaveEditMode(String mode) {
		m_EditModeManager.leaveEditMode(mode);
	}

	public void addMajorMode(String mode) {
		m_EditModeManager.addMajorMode(mode);
	}

	/**
	 * A null mode becomes a null set, and any other mode a one-element set, before the set
	 * overload is called.
	 */
	public void addModule(Module m, String mode) {
		System.out.println("Loading module: "+m.getName());
		HashSet modes = null;
		if (mode != null) {
			modes = new HashSet();
			modes.add(mode);
		}
		addModule(m, modes);
	}

	/**
	 * A non-empty mode set attaches the module to those modes and enables or disables it by
	 * whether they are active; an empty set skips both, leaving the module's enabled state as it
	 * was. In both cases the module joins the manager.
	 */
	public void addModule(Module m, HashSet mode) {
		System.out.println("Loading module: "+m.getName());
		Assert.check(mode != null, "Null mode for module: " + m);
		if (!mode.isEmpty()) {
			m_EditModeManager.addModuleToMode(m, mode);
			if (m_EditModeManager.isActive(mode)) {
				m.enable();
			} else {
				m.disable();
			}
		}
		m_ModuleManager.add(m);
	}

	public boolean hasModule(String name) {
		return getModule(name) != null;
	}

	/**
	 * Linear search in the manager's order; the first module with an equal name wins, and null
	 * means there is none.
	 */
	public Module getModule(String name) {
		Iterator mods = m_ModuleManager.getModules();
		while (mods.hasNext()) {
			Module mod = (Module) mods.next();
			if (mod.getName().equals(name)) {
				return mod;
			}
		}
		return null;
	}

	/**
	 * A null mode goes to Assert.error instead of to the edit mode manager.
	 */
	public Module removeModule(Module m, String mode) {
		if (mode != null) {
			m_EditModeManager.removeModuleFromMode(m, mode);
		} else {
			Assert.error("Null mode for module: " + m);
		}
		return m_ModuleManager.remove(m);
	}

	public Module removeModule(Id mid) {
		return m_ModuleManager.remove(mid);
	}

	public int numModules() {
		return m_ModuleManager.size();
	}

	public boolean isRegistered(Registerable r, Widget w) {
		return m_WidgetRegistry.isRegistered(r, w);
	}

	public void register(Registerable r, Widget w) {
		m_WidgetRegistry.register(r, w);
	}

	public void unregister(Registerable r, Widget w) {
		m_WidgetRegistry.unregister(r, w);
	}

	/**
	 * Remarks both marks at the start of an event; recognizeWidget remarks the little one again
	 * around every widget it recognizes, and endEvent remarks only the big one.
	 */
	public void beginEvent() {
		m_TransitionRecorder.remark(m_Mark);
		m_TransitionRecorder.remark(m_BigMark);
	}

	public void endEvent() {
		m_TransitionRecorder.remark(m_BigMark);
	}

	public void addTransition(Transition t) {
		m_TransitionRecorder.record(t);
	}

	public boolean canUndo() {
		return m_TransitionRecorder.canUndo();
	}

	public boolean canRedo() {
		return m_TransitionRecorder.canRedo();
	}

	public void undo() {
		undoTo(m_BigMark);
	}

	public void redo() {
		redoTo(m_BigMark);
	}

	public void littleUndo() {
		undoTo(m_Mark);
	}

	public void littleRedo() {
		redoTo(m_Mark);
	}

	/**
	 * Recording is paused while rewinding so the undo is not itself recorded as new transitions;
	 * when the mark cannot be reached the recorder falls back to rewind(). The final repaint needs
	 * a screen.
	 */
	public void undoTo(Mark mark) {
		Console.writeln();
		Console.writeln("*** Begin Undo ***");
		if (!m_TransitionRecorder.canUndo()) {
			Console.writeln("nothing to undo");
			return;
		}
		m_TransitionRecorder.stopRecording();
		if (m_TransitionRecorder.canRewindTo(mark)) {
			m_TransitionRecorder.rewindTo(mark);
		} else {
			m_TransitionRecorder.rewind();
		}
		m_TransitionRecorder.startRecording();
		m_Screen.repaint();
	}

	/**
	 * Mirrors undoTo, moving forward to the mark or falling back to forward().
	 */
	public void redoTo(Mark mark) {
		Console.writeln();
		Console.writeln("*** Begin Redo ***");
		if (!m_TransitionRecorder.canRedo()) {
			Console.writeln("nothing to redo");
			return;
		}

		m_TransitionRecorder.stopRecording();
		if (m_TransitionRecorder.canForwardTo(mark)) {
			m_TransitionRecorder.forwardTo(mark);
		} else {
			m_TransitionRecorder.forward();
		}
		m_TransitionRecorder.startRecording();
		m_Screen.repaint();
	}

	/**
	 * Lets the user pick another reading of the current squiggle; the dialog and the error box are
	 * owned by the first frame returned by Frame.getFrames().
	 */
	public void retry() {
		//create 'we're in trouble' dialog
		Frame[] allFrames = Frame.getFrames();
		Frame p_frame = allFrames[0];

		if (m_CurrentSquiggle == null) {
			MessageBox fail =
				new MessageBox(p_frame, "Try Again: Error", "Nothing to reinterpret");
			fail.show();
			return;
		}

		beginEvent();

		// Widgets the resolver last elected that relate to the current squiggle; these become the
		// choices offered in the dialog.
		Collection reps = m_Resolver.getLastRelatedElects(m_CurrentSquiggle);
		Assert.check(reps.size() > 0);

		boolean first_sel = false;

		//if the represented objects are a selection
		WGroup sel_grp = null;
		// A single elected selection that did not come from a loop is opened up: its selected
		// widgets become the choices, the current squiggle becomes the first root ancestor of the
		// first of them, and the rank graph is rebuilt for that squiggle with no new widgets.
		if (reps.size() == 1) {

			Widget w = (Widget) reps.iterator().next();
			if (w instanceof WSelection) {
				WSelection sel = (WSelection) w;
				if (!sel.fromLoop()) {
					m_RetrySelection = sel;
					sel_grp = sel.getSelected();
					reps = sel_grp.getWidgets();

					//ugly hack to forget that I've drawn this before
					//need to get nice ordered graph out when
					//selection is dissolved
					Widget test = (Widget) reps.iterator().next();
					test.printFamily();
					Collection roots = ((Widget) reps.iterator().next()).getRootAncestors();
					m_CurrentSquiggle = (Squiggle) roots.iterator().next();
					first_sel = true;
					reason(m_CurrentSquiggle, null);
				}
			}
		}

		// first_sel tells the dialog, and later retryCancel, that the squiggle was swapped for a
		// selection's root.
		RetryDialog choices =
			new RetryDialog(p_frame, "Try Again", this, reps, m_CurrentSquiggle, m_RetrySelection, first_sel);
		choices.show();
		m_Screen.repaint();

	}

	/**
	 * Does nothing without a retry selection; otherwise rehooks it to g, and when g is non-empty
	 * also kills the old selected group through a recorded DieTransition.
	 */
	public void resetSelection(WGroup g, WGroup sel_grp) {

		if (m_RetrySelection != null) {
			if (g.size() > 0) {
				m_RetrySelection.rehookSelection(g, this);
				DoTransition dt1 = new DieTransition(this, sel_grp);
				dt1.doDo();
				addTransition(dt1);
			} else {
				m_RetrySelection.rehookSelection(g, this);
			}
		}
   	}

	/**
	 * Restores the pools filled at the last beginSquiggle, so whatever the last stroke added to
	 * the live pools is dropped.
	 */
	public void resetWidgetPools() {
		m_WidgetPool = m_LastWidgetPool;
		m_SurfacePool = m_LastSurfacePool;
		//need to reset current squiggle
		m_CurrentSquiggle = null;
	}

	/**
	 * When retry swapped the squiggle for a selection's root, makes that root the current squiggle
	 * again.
	 */
	public void retryCancel(boolean first_sel) {
		if (first_sel) {
			Assert.check(m_RetrySelection != null);
			Collection roots = m_RetrySelection.getRootAncestors();
			m_CurrentSquiggle = (Squiggle) roots.iterator().next();
		}
	}

	/**
	 * Excludes one rejected widget, or one whole litter, from the next resolution by giving it
	 * user strength -1 and dropping it from the rank graph, then resolves base again and only
	 * afterwards applies and records any RemoveTransition.
	 */
	public Collection retryBase(Squiggle base, Collection reps) {
		Collection ret = null;
		//if we are trying again for just a single object selected
		//in the squiggle, we want to make sure to remove it
		//for the re-recognition, because otherwise it will just
		//re-make the same old object
		if (reps.size() != 1) {

			//need to save undo info
			Iterator it = reps.iterator();

			Vector do_list = new Vector();
			while (it.hasNext()) {
				Widget w = (Widget) it.next();

				// The loop stops at the first widget it acts on: either one in a litter that reps
				// covers entirely, where every litter member gets strength -1 and leaves the rank
				// graph but no RemoveTransition is made, or the first non-squiggle outside any
				// litter, which also gets a RemoveTransition. A litter not fully inside reps is
				// passed over.
				if (w.inLitter()) {
					Collection litter = w.getLitter();
					// w is added so the containment test covers the litter together with w itself.
					litter.add(w);
					Console.writeln("the reps are " + reps);
					if (reps.containsAll(litter)) {
						Iterator lit_it = litter.iterator();
						while (lit_it.hasNext()) {
							Widget w_lit = (Widget) lit_it.next();
							w_lit.setUserStrength(-1);
							m_RankGraph.removeNodeSimple(w_lit);
						}
						break;
					}
				} else if (!(w instanceof Squiggle)) {
					w.setUserStrength(-1);
					DoTransition dt2 = new RemoveTransition(this, w);
					do_list.add(dt2);
					m_RankGraph.removeNodeSimple(w);
					break;
				}
			}
			// Resolves with retry set to true before the queued removals are applied.
			ret = resolve(base, true);
			//do_list has now been
			//added to the graph, and the transitions have been
			//created.  Record the transitions and do them
			Iterator do_it = do_list.iterator();
			while (do_it.hasNext()) {
				DoTransition do_now = (DoTransition) do_it.next();
				do_now.doDo();
				addTransition(do_now);
			}
			return ret;
		}
		// With exactly one choice, that widget is excluded the same way, even if it is a squiggle,
		// and resolve runs with retry false before its removal is applied.
		Widget w = (Widget) reps.iterator().next();
		w.setUserStrength(-1);
		DoTransition dt2 = new RemoveTransition(this, w);
		m_RankGraph.removeNodeSimple(w);
		ret = resolve(base, false);
		dt2.doDo();
		addTransition(dt2);
		return ret;
	}

	public boolean hasScreen() {
		return m_Screen != null;
	}

	public void setScreen(Screen s) {
		m_Screen = s;
	}

	public Screen getScreen() {
		Assert.check(hasScreen(), "surface has no screen");
		return m_Screen;
	}

	public boolean hasBounds() {
		return m_Bounds != null;
	}

	public void setBounds(Rectangle r) {
		m_Bounds = r;
	}

	public Rectangle getBounds() {
		Assert.check(hasBounds(), "surface is unbounded");
		return m_Bounds;
	}

	private void pruneLastStroke() {
		Collection lastElected = m_Resolver.getLastElects();
		Collection marked = new HashSet();

		Iterator it = lastElected.iterator();
		while (it.hasNext()) {
			Widget w = (Widget) it.next();
			marked.addAll(w.getAncestors());
			marked.addAll(w.getAllChildrenAndMe());
		}
		Collection sev_trans = new HashSet();
		Collection die_trans = new HashSet();
		Iterator marked_it = marked.iterator();
		while (marked_it.hasNext()) {
			FamilyMember f = (FamilyMember) marked_it.next();
			Iterator children = f.getAllChildren().iterator();
			while (children.hasNext()) {
				FamilyMember f2 = (FamilyMember) children.next();
				if ((f2 instanceof Widget) && !(marked.contains(f2))) {
					DoTransition sev = new SeverTransition(this, Collections.singleton(f2));
					DoTransition die = new DieTransition(this, (Widget) f2);
					sev_trans.add(sev);
					die_trans.add(die);
					addTransition(sev);
					addTransition(die);
				}
			}
		}
		Iterator trans_it = sev_trans.iterator();
		while (trans_it.hasNext()) {
			((DoTransition) trans_it.next()).doDo();
		}
		trans_it = die_trans.iterator();
		while (trans_it.hasNext()) {
			((DoTransition) trans_it.next()).doDo();
		}
	}

	/**
	 * Starts a stroke: opens an event, fills the last-stroke pools for resetWidgetPools, and
	 * resets the fast recognizers of every enabled module so that all of them compete for the new
	 * stroke. It ends by feeding the first point through addSquigglePoint, which creates the
	 * squiggle.
	 */
	public void beginSquiggle(GPoint p, long timestamp) {
		Console.resetIndent();
		Console.writeln();
		Console.writeln("***** BEGIN STROKE *****");

		beginEvent();

		// allow us to undo to previous squiggle if we make
		// a mistake and want to draw a whole new object

		m_LastWidgetPool = new WidgetPool();
		// Fresh pools are filled with the current widgets of the live ones.
		m_LastWidgetPool.add(m_WidgetPool.getWidgets());
		m_LastSurfacePool = new SurfaceRegistry();
		m_LastSurfacePool.add(m_SurfacePool.getWidgets());

		// pruning of the last stroke is switched off
		boolean prune = false;
		if (prune) {
			if (m_CurrentSquiggle != null) {
				pruneLastStroke();
			}
		}

		//record start of stroke; calculateStrokeSpeeds turns this into a speed
		stroke_speed = System.currentTimeMillis();

		m_CurrentSquiggle = null;
		m_RetrySelection = null;
		m_FastRecognizers = new Vector();
		Iterator e1 = m_ModuleManager.getModules();
		while (e1.hasNext()) {
			Module m = (Module) e1.next();
			if (m.isEnabled()) {
				Iterator e2 = m.getFastRecognizers();
				while (e2.hasNext()) {
					FastRecognizer fr = (FastRecognizer) e2.next();
					fr.reset();
					m_FastRecognizers.addElement(fr);
				}
			}
		}

		m_Nabbed = false;
		m_Nabber = null;
		addSquigglePoint(p, timestamp);
	}

	/**
	 * The first point, when m_CurrentSquiggle is null, creates the squiggle with its width taken
	 * from the stroke-width property, falling back to 4 when the property is absent or not an
	 * integer; each later point is drawn on screen as a segment from the last point and then
	 * appended.
	 */
	public void addSquigglePoint(GPoint p, long timestamp) {
		if (m_CurrentSquiggle == null) {
			m_CurrentSquiggle = new Squiggle(p, timestamp);
			int strokeWidth = 4;
			try {
				strokeWidth =
					Integer.parseInt(getSystemProperty("stroke-width", "4"));
			} catch (NumberFormatException e) {
			}
			m_CurrentSquiggle.setWidth(strokeWidth);
		} else {
			m_Screen.showSquiggle(m_CurrentSquiggle.getLastPoint(), p);
			m_CurrentSquiggle.addPoint(p, timestamp);
		}

		// Each point is offered to the remaining fast recognizers until one claims it. With
		// recognizers A, B and C, if B rejects, B is removed and i steps back, so C, now at B's
		// index, is still asked, and sz drops to 2.
		if (!m_Nabbed && m_FastRecognizers != null) {
			int sz = m_FastRecognizers.size();
			for (int i = 0; !m_Nabbed && i < sz; i++) {
				FastRecognizer f = (FastRecognizer) m_FastRecognizers.elementAt(i);
				int resp = f.want(this, m_CurrentSquiggle, false);
				// 1 accepts the stroke, -1 rejects it
				if (resp == 1) {
					m_Nabbed = true;
					// The recorder position at the claim, so that doFastRecognize can rewind
					// everything the claimer did if it later gives up.
					m_NabMarker = m_TransitionRecorder.mark();
					m_Nabber = f;
					Console.writeln("fast rec " + f + " accept stroke");
				} else if (resp == -1) {
					Console.writeln("fast rec " + f + " rejected stroke");
					m_FastRecognizers.removeElementAt(i);
					sz--;
					i--;
				}
			}
			// Once every recognizer has rejected, the list is dropped and later points skip this
			// loop; after a claim sz is at least 1.
			if (sz == 0) {
				m_FastRecognizers = null;
			}
		}
		// While the stroke is claimed, each point is handled right away as a fast recognition with
		// ending false.
		if (m_Nabbed) {
			doFastRecognize(false);
		}
	}

	public synchronized void endSquiggle() {
		// Two separate checks instead of if/else: a fast recognizer that fails at the end clears
		// m_Nabbed, and the stroke then falls through to normal recognition.
		if (m_Nabbed) {
			doFastRecognize(true);
		}
		if (!m_Nabbed) {
			// Normal path: clean the squiggle, measure its speed, timestamp it, record it as a
			// root widget and recognize it, which also calls endEvent.
			m_CurrentSquiggle.clean();

			calculateStrokeSpeeds();

			m_CurrentSquiggle.setTime(System.currentTimeMillis());
			addRootWidget(m_CurrentSquiggle);

			doRecognize(m_CurrentSquiggle);

		}
	}

	/**
	 * Example: a 500 ms stroke of length 250 gives a speed of 2.0; with an average of 2.0 and a
	 * new speed of 4.0, the average becomes 2.0 × 0.85 + 0.15 × 4.0 = 2.3.
	 */
	private void calculateStrokeSpeeds() {
		stroke_speed = System.currentTimeMillis() - stroke_speed;
		// A zero-length squiggle makes this double division give Infinity, or NaN when no time has
		// passed; such a speed is kept out of the running average.
		stroke_speed = stroke_speed / m_CurrentSquiggle.getLength();
		if (m_CurrentSquiggle.getLength() > 0) {
			if (average_speed == -1) {
				average_speed = stroke_speed;
			} else {
				average_speed =
					average_speed * (1 - TIME_WEIGHT) + TIME_WEIGHT * stroke_speed;
			}
		}
		// The squiggle keeps its own speed even when that speed stays out of the average.
		m_CurrentSquiggle.setSpeed(stroke_speed);
	}

	/**
	 * Rebuilds the recognition pool around w, then drains the queue; widgets that modules schedule
	 * while being recognized are appended and drained in the same loop, and every widget taken
	 * from the queue is collected as new. The rank graph is then built from them and resolved.
	 */
	private Collection doRecognize(Widget w) {
		m_RecognizePool = buildRecognizePool(w);
		Vector newWidgets = new Vector();

		boolean evt = false;
		while (!m_WidgetQueue.isEmpty()) {
			Widget widget = (Widget) m_WidgetQueue.remove();
			newWidgets.add(widget);
			recognizeWidget(widget);
		}
		
		reason(w, newWidgets);
		w.printFamily();
		Collection returnMe = resolve(w, false, newWidgets);
		//update the multimodal widgets when multimodal input is on
		if (getSystemProperty("multimodal","").equalsIgnoreCase("on") && m_multiModal != null) {
			m_multiModal.updateSurfaceWidgets(this);
		}
		m_Screen.repaint();
		endEvent();
		return returnMe;
	}

	/**
	 * The pool is the union of the three builders' results, each built from m_WidgetPool around
	 * the spark widget.
	 */
	private WidgetPool buildRecognizePool(Widget spark) {
		WidgetPool ret = m_SpacePoolBuilder.build(this, m_WidgetPool, spark);

		WidgetPool temp = m_TempPoolBuilder.build(this, m_WidgetPool, spark);
		ret.add(temp.getWidgets());

		temp = m_ElectedPoolBuilder.build(this, m_WidgetPool, spark);
		ret.add(temp.getWidgets());

		return ret;

	}

	/**
	 * Builds a fresh rank graph from w's attached collection, which the loop below extends from
	 * newWidgets, and skips non-widget entries; each node is offered to every enabled module, and
	 * the graph is pruned last.
	 */
	private void reason(Widget w, Vector newWidgets) {
		Collection connected = w.getAttached();
		m_RankGraph = new OrderGraph();

		Iterator connected_it = connected.iterator();
		if (newWidgets != null) {
			Iterator new_widget_it = newWidgets.iterator();
			if (new_widget_it.hasNext()) {
				Widget widg = (Widget) new_widget_it.next();
				widg.getAttached();
				while (new_widget_it.hasNext()) {
					widg = (Widget) new_widget_it.next();
					connected.addAll(widg.getAttached());
				}
				connected_it = connected.iterator();

			}
		}

		while (connected_it.hasNext()) {
			Object o = connected_it.next();
			if (o instanceof Widget) {
				Widget next_w = (Widget) o;
				m_RankGraph.addNode(next_w);
				Iterator it = m_ModuleManager.getModules();
				while (it.hasNext()) {
					Module r = (Module) it.next();
					if (r.isEnabled()) {
						r.reasonOnWidget(this, next_w, m_RankGraph);
					}
				}
			}
		}
		m_RankGraph.prune();
	}

	private Collection resolve(Widget w, boolean retry, Vector newWidgets) {
		return m_Resolver.resolve(this, w, retry, m_RankGraph, newWidgets);
	}
	
	private Collection resolve(Widget w, boolean retry) {
		return m_Resolver.resolve(this, w, retry, m_RankGraph);
	}

	/**
	 * Recognizes queued widgets without rebuilding the recognition pool, reasoning or resolving.
	 */
	public void emptyQueue() {
		while (!m_WidgetQueue.isEmpty()) {
			recognizeWidget((Widget) m_WidgetQueue.remove());
		}
		m_Screen.repaint();
	}

	/**
	 * Re-recognizes what a move recognizer moved: its selection's movables plus the selection
	 * itself.
	 */
	private void reRecognizeMovedWidgets() {
		WSelection movedSelection =
			((FastMoveTargetRecognizer) m_Nabber).getSelection();
		Collection movedStuff = movedSelection.getMovables();
		movedStuff.add(movedSelection);
		//the user has selected to refilter the selection, and
		//so isn't in the selection edit mode, so he's not allowed to
		//reselect things
		leaveEditMode("Selection");
		reRecognize(movedStuff);
	   
	}

	public void killWidgets(Collection widgets) {
		Iterator it = widgets.iterator();

		while (it.hasNext()) {
			Widget w = (Widget) it.next();
			DoTransition sev = new SeverTransition(this, Collections.singleton(w));
			DoTransition die = new DieTransition(this, w);
			addTransition(sev);
			addTransition(die);
			sev.doDo();
			die.doDo();
		}

	}

	/**
	 * Returns false for groups, gear trains, squiggles that have children, and widgets with
	 * exactly one parent that is not a squiggle. Otherwise it returns true when the widget is
	 * itself on the surface, or when a surface widget is found by walking down level by level
	 * through children that have a single parent; a childless squiggle on the surface yields true.
	 */
	private boolean isLowestCombiner(Widget w) {
		if (w instanceof WGroup || w instanceof WSimGearTrain) {
			return false;
		} else {
			if (w instanceof Squiggle && w.getChildren().size() > 0) {
				return false;
			} else {
				if (w.getParents().size() == 1
					&& !(w.getParents().toArray()[0] instanceof Squiggle)) {
					return false;
				} else {
					Collection children = new HashSet();
					Collection nextChildren = w.getChildren();
					int numChildren = w.numChildren();

					Collection surfaceWidgets = getSurfaceWidgets();
					if (surfaceWidgets.contains(w)) {
						return true;
					}

					while (numChildren > 0) {
						Iterator childrenIterator;
						children = nextChildren;
						childrenIterator = children.iterator();
						nextChildren = new HashSet();

						while (childrenIterator.hasNext()) {
							Widget child = (Widget) childrenIterator.next();
							if (child.getParents().size() == 1) {
								nextChildren.addAll(child.getChildren());
								if (surfaceWidgets.contains(child)) {
									return true;
								}
							}
							numChildren = nextChildren.size();
						}
					}

					return false;
				}
			}
		}
	}

	/**
	 * Works in three passes: the lowest combiners among the widgets are collected and those on the
	 * surface are impeached and recoloured; every given widget is then severed and killed with
	 * recorded transitions; finally the collected widgets are revived oldest first, each
	 * timestamped now, added as a root and recognized. It returns the revived widgets together
	 * with what each recognition resolved.
	 */
	public Collection reRecognize(Collection widgets) {

		Iterator it = widgets.iterator();
		//only want to destroy children of selection which
		//are at the bottom of their group (the base of the combine tree)
		//then rerecognize all of those and bind
		Collection squiggles = new HashSet();
		Squiggle squiggle = null;
		while (it.hasNext()) {
			Object o = it.next();
			Widget w = (Widget) o;
			if (w instanceof Squiggle){
				squiggle = (Squiggle)w;
			}
			if (isLowestCombiner(w)) {
				squiggles.add(w);
					
 
				Collection surfaceWidgets = getSurfaceWidgets();
				if (surfaceWidgets.contains(w)) {
					//mark all those widgets as impeached, since
					//no matter what should happen to them, it
					//should not be in the final output of refilter
					w.impeach();
					// Colour shows the impeached kind: magenta for constraints, blue for bodies
					// and gray for the rest; each cast requires a SpatialWidget.
					if (w instanceof WSimConstraint) {
						((SpatialWidget) w).setColor(Color.magenta);
					} else if (w instanceof WSimBody) {
						((SpatialWidget) w).setColor(Color.blue);
					} else {
						((SpatialWidget) w).setColor(Color.gray);
					}
				}
			}
		}
		it = widgets.iterator();

		DoTransition sev;
		DoTransition die;
		while (it.hasNext()) {
			Object o = it.next();
			Widget w = (Widget) o;
			sev = new SeverTransition(this, Collections.singleton(w));
			die = new DieTransition(this, w);
			addTransition(sev);
			addTransition(die);
			sev.doDo();
			die.doDo();
		}
		//sort the squiggles by time
		Object[] squig_array = squiggles.toArray();
		Comparator comp = new WidgetTimeComparator();
		Arrays.sort(squig_array, comp);
		Collection newRecognitions = new HashSet();
		for (int i = 0; i < squig_array.length; i++) {
			Widget current_squig = (Widget) squig_array[i];

			current_squig.setTime(System.currentTimeMillis());
			current_squig.revive();
			addRootWidget(current_squig);

			newRecognitions.add(current_squig);
			newRecognitions.addAll(doRecognize(current_squig));
			// m_CurrentSquiggle ends as the last Squiggle met in the input, or null if there was
			// none.
			m_CurrentSquiggle = squiggle;
		}
				
		return newRecognitions;

	}

	/**
	 * A false result from the claimer undoes its work back to the claim mark and releases the
	 * stroke; the instanceof checks below then see null and do nothing.
	 */
	private void doFastRecognize(boolean ending) {
		if (!m_Nabber.recognize(this, m_CurrentSquiggle, ending)) {
			m_TransitionRecorder.rewindTo(m_NabMarker);
			m_NabMarker = null;
			m_Nabber = null;
			m_Nabbed = false;
		}
		// A button click still gets full recognition of the squiggle, on every call while the
		// stroke is claimed.
		if (m_Nabber instanceof ButtonClickRecognizer) {
			doRecognize(m_CurrentSquiggle);
		}
		// A move is re-recognized only once, at the end of the stroke.
		if (m_Nabber instanceof FastMoveTargetRecognizer && ending) {
			reRecognizeMovedWidgets();
		}
		m_Screen.repaint();
	}

	/**
	 * The utterance is stamped with its end time, shown in the utterance panel, which must be set,
	 * and then added and recognized like a stroke.
	 */
	public synchronized void addUtterance(WUtterance utterance) {
		utterance.setTime(utterance.getEndTime());
		displayUtterance(utterance);
		addRootWidget(utterance);
		doRecognize(utterance);
	}

	public boolean isUtterancePanelEnabled() {
		return m_utterancePanel != null;
	}

	public void setUtterancePanel(UtterancePanel p) {
		m_utterancePanel = p;
	}
	
	private void displayUtterance(WUtterance utterance) {
		m_utterancePanel.addUtterance(utterance);
	}

	/**
	 * Each accepted speech tag becomes a speech utterance on the surface.
	 */
	public void resultAccepted(Tag tag) {
		addUtterance(new WSpeechUtterance(tag));
	}

	public int numWidgets() {
		return m_SurfacePool.getSize();
	}

	public void shuffleToBottom(Widget w) {
		m_SurfacePool.shuffleToBottom(w);
	}

	public void shuffleToTop(Widget w) {
		m_SurfacePool.shuffleToTop(w);
	}

	/**
	 * A widget already in the surface pool is left alone and nothing is recorded; otherwise it is
	 * added together with a transition whose undo removes it again.
	 */
	public void addWidgetToSurface(VisibleWidget w) {
		if (!m_SurfacePool.contains(w)) {
			Console.writeln("adding " + w + " to surface ");
			w.setSurface(this);
			m_SurfacePool.add(w);
			addTransition(createAddSurfaceTransition(w));
		} else {
			Console.writeln("adding " + w + " to surface, but already present");
		}
	}

	public void addWidgetsToSurface(Collection c) {
		Iterator it = c.iterator();
		while (it.hasNext()) {
			Object w = it.next();
			if (w instanceof VisibleWidget) {
				VisibleWidget vw = (VisibleWidget) w;
				addWidgetToSurface(vw);
			}
		}
	}

	/**
	 * Records the add transition's getRedoTransition() for the removal; nothing is recorded when
	 * the widget is absent.
	 */
	public void removeWidgetFromSurface(Widget w) {
		Console.writeln("removing " + w + " from surface ");
		if (m_SurfacePool.contains(w)) {
			m_SurfacePool.remove(w);
			addTransition(createAddSurfaceTransition(w).getRedoTransition());
		}
	}

	private Transition createAddSurfaceTransition(Widget w) {
		final Widget mw = w;
		return new FlipTransition(this) {
			public void doUndo() {
				Console.writeln("Removing " + mw + " from the surface***");
				m_SurfacePool.remove(mw);
			}

			public void doRedo() {
				m_SurfacePool.add(mw);
			}

			public String name() {
				return "surface-add[" + mw.getId() + "]";
			}
		};
	}

	/**
	 * The transition changes m_WidgetPool only in doDo, which addRootWidget calls before recording
	 * it.
	 */
	private DoTransition createAddWidgetTransition(Widget w) {
		final Widget mw = w;
		return new DoTransition(this) {
			public void doDo() {
				m_WidgetPool.add(mw);
			}

			public void doUndo() {
				m_WidgetPool.remove(mw);
			}

			public String getAction() {
				return "widget-add[" + mw.getId() + "]";
			}
		};
	}

	public void addStartWidget(Widget w) {
		// Bypasses the recorder and the recognition queue, and resolves against a rank graph that
		// holds w alone. It goes in the recognition pool too, so a fast recognizer finds it before
		// the first stroke.
		m_WidgetPool.add(w);
		m_RecognizePool.add(w);
		m_RankGraph = new OrderGraph();
		m_RankGraph.addNode(w);
		resolve(w, false);
	}

	/**
	 * Adds w to m_WidgetPool through a recorded transition and queues it; recognition happens when
	 * the queue is next drained.
	 */
	private void addRootWidget(Widget w) {
		DoTransition t = createAddWidgetTransition(w);
		t.doDo();
		addTransition(t);
		scheduleWidget(w);
	}

	public void addWidget(Widget w) {
		addWidget(w, true);
	}

	/**
	 * Runs at once through clean: w gets this surface, joins the current added set and is queued
	 * when reRecognize is true; it reaches m_WidgetPool only if endRecognition turns the added and
	 * deleted sets into a replacement.
	 */
	public void addWidget(Widget w, boolean reRecognize) {
		final Widget ww = w;
		final boolean rr = reRecognize;
		Evt e = new Evt() {
			public void clean() {
				sAddWidget(ww, rr);
			}

			public String toString() {
				return "add:" + ww;
			}

		};
		clean(e);
	}
	
	public void addWidgets(Collection ws) {
		addWidget(ws);
	}

	public void addWidget(Collection ws) {
		Iterator e = ws.iterator();
		while (e.hasNext())
			addWidget((Widget) e.next());
	}

	private void sAddWidget(Widget w, boolean reRecognize) {
		w.setSurface(this);

		//add the widget to the set of current additions
		//to the screen
		m_CurrentAddedWidgets.add(w);

		if (reRecognize) {
			scheduleWidget(w);
		}
	}
    
    /**
     * Adds straight to m_WidgetPool, with no transition, surface entry or queueing.
     */
    public void onlyAddWidget(Collection ws){
    	Iterator it = ws.iterator();
    	while(it.hasNext()){
    		onlyAddWidget((Widget) it.next());
    	}
    	
    }
    
    public void onlyAddWidget(Widget w){
    	m_WidgetPool.add(w);
    }


	public void replaceWidget(Widget ow, Widget nw) {
		replaceWidget(Collections.singleton(ow), Collections.singleton(nw), true);
	}
    
    public void replaceWidget(Widget ow, Widget nw, boolean rerecognize){
		replaceWidget(Collections.singleton(ow), Collections.singleton(nw), rerecognize);
	}

	public void replaceWidget(HashSet ows, Widget nw, boolean rerecognize) {
		replaceWidget(ows, Collections.singleton(nw), rerecognize);
	}
	
	public void replaceWidget(Widget ow, HashSet nws, boolean rerecognize){
		replaceWidget(Collections.singleton(ow), nws, rerecognize);
	}

	public void replaceWidget(HashSet ows, HashSet nws) {
		replaceWidget(ows, nws, true);
	}

	/**
	 * The new widgets all take the latest time among the replaced ones, so replaced widgets at 100
	 * and 250 give every new widget time 250; an empty ows leaves -1.
	 */
	private void replaceWidget(Set ows, Set nws, boolean rerecognize) {
		//deleted squiggles were originally created first
		Iterator it = ows.iterator();
		long longest_time = -1;
		while (it.hasNext()) {
			Widget w = (Widget) it.next();
			if (longest_time < w.getTime()) {
				longest_time = w.getTime();
			}
		}
		it = nws.iterator();
		//all widgets from creation will have the same time
		//beginning from first one done
		while (it.hasNext()) {
			Widget w = (Widget) it.next();
			w.setTime(longest_time);
		}
		Evt e = new ReplaceEvt(ows, nws, rerecognize);
		clean(e);
	}
	
	private class ReplaceEvt extends Evt {
		
		Set ows;
		Set nws;
		boolean rerecognize;

		public ReplaceEvt(Set ows, Set nws, boolean rerec) {
			this.ows = ows;
			this.nws = nws;
			rerecognize = rerec;
		}

		public void clean() {
			sReplaceWidget(ows, nws, rerecognize);
		}

		public String toString() {
			return "rep->set:" + ows;
		}
	}
	/**
	 * The pool swap is recorded as one transition; with rerecognize, each new widget is queued and
	 * its class name banned until the next recognizeWidget clears the list.
	 */
	private void sReplaceWidget(Set ows, Set nws, boolean rerecognize) {
		Transition t = m_WidgetPool.replaceAndGetTransition(this, ows, nws);
		addTransition(t);

		if (rerecognize) {
						
			Iterator e = nws.iterator();
			while (e.hasNext()) {
				Widget w = (Widget) e.next();
				scheduleWidget(w);
				m_BannedOutput.add(w.getClass().getName());
			}
		}

	}

	public void alterWidget(Widget w, AlterTransition t) {
		alterWidget(w, t, false);
	}

	public void alterWidget(Widget w, AlterTransition t, boolean rerecognize) {

		final Widget ww = w;
		final AlterTransition tt = t;

		final boolean re = rerecognize;
		Evt e = new Evt() {
			public void clean() {
				sAlterWidget(ww, tt, re);
			}

			public String toString() {
				return "alter:" + ww + ", " + tt;
			}
		};
		clean(e);
	}
	/**
	 * Only queues w, and only when rerecognize is set; the transition appears only in the event's
	 * toString.
	 */
	private void sAlterWidget(Widget w, AlterTransition t, boolean rerecognize) {
		Console.writeln("alter(b) " + w);
		if (rerecognize) {
			scheduleWidget(w);
		}
	}

	public void removeWidget(Widget w) {
		final Widget ww = w;
		Evt e = new Evt() {

			public void clean() {

				sRemoveWidget(ww);
			}

			public String toString() {
				return "remove:" + ww;
			}

		};
		clean(e);
	}
	private void sRemoveWidget(Widget w) {
		//collect deletions; endRecognition combines them with the additions
		m_CurrentDeletedWidgets.add(w);
	}
	public void removeWidgets(Vector ws) {
		Iterator e = ws.iterator();
		while (e.hasNext())
			removeWidget((Widget) e.next());
	}

	//should be called after all deletions and additions
	//throughout all modules for a recognition have
	//completed
	public void endRecognition() {
		// Four cases: nothing changed; only additions, which are logged and dropped; only
		// deletions, which are dropped; or both, which become a single replaceWidget of the
		// deleted by the added, re-recognizing the added widgets.
		if (m_CurrentDeletedWidgets.isEmpty()
			&& m_CurrentAddedWidgets.isEmpty()) {
			//nothing happened while recognizing
			return;
		} else if (m_CurrentDeletedWidgets.isEmpty()) {
			Assert.note(
				"***** In last recognition, widgets were added but not deleted");

			Console.writeln("the following widgets were added");
			Iterator it = m_CurrentAddedWidgets.iterator();
			while (it.hasNext()) {
				Widget w = (Widget) it.next();

				Console.writeln("widget " + w + " added *****");
			}

			m_CurrentAddedWidgets = new HashSet();
		} else if (m_CurrentAddedWidgets.isEmpty()) {
			Assert.note("In last recognition, widgets were deleted but not added");

			m_CurrentDeletedWidgets = new HashSet();
		} else {
			//normal successful widget recognition/replacement
			//count this as a single action and record it as
			//one replacement
			replaceWidget(m_CurrentDeletedWidgets, m_CurrentAddedWidgets);
			m_CurrentDeletedWidgets = new HashSet();
			m_CurrentAddedWidgets = new HashSet();
		}
	}
	
	/**
	 * Calls expunge on all three pools right away and keeps what each returned, so undo adds each
	 * collection back; the transition is returned to the caller, not recorded here.
	 */
	public DoTransition expunge() {
		DoTransition dt = new DoTransition(this) {
			private Collection c;
			private Collection sc;
			private Collection rc;

			public void doDo() {
				c = m_WidgetPool . expunge();
				sc = m_SurfacePool . expunge();
				rc = m_RecognizePool . expunge();

			}

			public void doUndo() {
				m_WidgetPool . add(c);
				m_SurfacePool . add(sc);
				m_RecognizePool . add(rc);
			}

			public String getAction() {
				return "remove dead widgets from the pools";
			}
		};
		dt.doDo();
		return dt;
	}

	/**
	 * Evts run immediately, with console output indented around them.
	 */
	private void clean(Evt e) {
		Console.indent();
		e.clean();
		Console.outdent();
	}

	public void rerecognizeWidget(Widget w) {
		scheduleWidget(w);
	}

	public boolean containsWidget(Widget w) {
		return m_SurfacePool.contains(w);
	}

	public boolean containsWidget(Id id) {
		return m_SurfacePool.contains(id);
	}

	public Widget getWidget(Id id) {
		return m_WidgetPool.get(id);
	}

	/**
	 * Filters the recognition pool, not m_WidgetPool, down to visible widgets.
	 */
	public Collection getVisibleWidgets() {
		Collection c = new HashSet();
		Iterator it = getWidgets().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof VisibleWidget) {
				c.add(o);
			}
		}
		return c;
	}

	public Collection getSurfaceWidgets() {
		return m_SurfacePool.getWidgets();
	}

	public Collection getWidgets() {
		return m_RecognizePool.getWidgets();
	}

	public Iterator getWidgetsIterator() {
		return m_RecognizePool.iterator();
	}

	public WidgetPool getSurfacePool() {
		return m_SurfacePool;
	}

	public Iterator getSurfacePoolIterator() {
		return m_SurfacePool.iterator();
	}

	public Collection getAllWidgets() {
		return m_WidgetPool.getWidgets();
	}

	/**
	 * Get the last N elected widgets.
	 */
	public LinkedList getLastNWidgets(int n) {
		// Keeps a window of at most n elected widgets, the latest in iteration order first. With
		// elected A, B and C and n of 2, the list goes [A], [B, A], [C, B, A], then is trimmed to
		// [C, B].
		Iterator it = m_WidgetPool.iterator();
		LinkedList lastN = new LinkedList();
		while (it.hasNext()) {
			Widget w = (Widget) it.next();
			if (w.isElected()) {
				lastN.addFirst(w);
				if (lastN.size() > n) {
					lastN.removeLast();
				}
			}
		}
		return lastN;
	}

	/**
	 * Get a time ordered collection of all of the elected widgets.
	 */
	public LinkedList getTimeOrderedElectedWidgets() {
		// An n equal to the pool size keeps every elected widget, the latest in pool order first.
		return getLastNWidgets(m_WidgetPool.getSize());
	}

	/**
	 * Clears the banned names, adds w to the recognition pool and offers it to each enabled module
	 * between two remarks of the little mark. The flag holds only the last enabled module's
	 * answer; when it is false, unmark is called with the frame reference taken before the modules
	 * ran.
	 */
	private void recognizeWidget(Widget w) {
		m_BannedOutput.clear();
		m_RecognizePool.add(w);
		m_TransitionRecorder.remark(m_Mark);
		Object frame = m_TransitionRecorder.getFrameReference();
		Iterator e1 = m_ModuleManager.getModules();
		boolean bEndRecognition = false;
		while (e1.hasNext()) {
			Module m = (Module) e1.next();
			if (m.isEnabled()) {
			      	bEndRecognition = m.recognizeWidget(this, w);
			}
		}
		m_TransitionRecorder.remark(m_Mark);
		if (!bEndRecognition) {
			m_TransitionRecorder.unmark(frame, m_Mark);
		}
		Console.outdent();
	}

	public boolean banned(String className) {
		return m_BannedOutput.contains(className);
	}

	public void addWidgetOrdering(String wname) {
	}

	public TransitionRecorder recorder() {
		return m_TransitionRecorder;
	}

	public Mark mark() {
		return m_BigMark;
	}

	/**
	 * A widget already queued is not appended a second time.
	 */
	private void scheduleWidget(Widget w) {
		if (m_WidgetQueue.contains(w)) {
			Console.writeln("Widget already scheduled for recognition: " + w);
		} else {
			m_WidgetQueue.append(w);
		}
	}

	private void unscheduleWidget(Widget w) {
		if (m_WidgetQueue.contains(w)) {
			Console.writeln("Unscheduling " + w);
			m_WidgetQueue.remove(w);
		}
	}

	public double getAverageStrokeSpeed() {
		return average_speed;
	}

	public Image createImage(int x, int y) {
		return m_Screen.createImage(x, y);
	}

	abstract class Evt {
		public abstract void clean();
	}

	//debugging aid
	public void printWidgetPools() {
		m_WidgetPool.print();
		m_SurfacePool.print();
	}

	/**
	 * Writes to a file named TimeInfo one line for each root ancestor of each surface widget,
	 * sorted by time: the first root overall prints 0, and every other root prints its difference
	 * from the previous root, carried across widgets, with a blank line ending each widget's
	 * block. Roots at 1000 and 1300 print 0, then 300.
	 */
	public void graphTimeInfo() {
		Iterator it = m_SurfacePool.iterator();
		PrintWriter output = null;
		try {
			output = new PrintWriter(new FileWriter("TimeInfo"), true);
		} catch (IOException e) {
			System.out.println(e);
			Assert.error("Error in Surface.graphTimeInfo");
		}
		long lastTime = 0;
		long thisTime, timeDiff;
		boolean first = true;
		Comparator comp = new WidgetTimeComparator();
		double[] diffList = new double[m_WidgetPool.getSize() + 500];
		int counter = 0;
		while (it.hasNext()) {
			Object[] roots = ((Widget) it.next()).getRootAncestors().toArray();
			Arrays.sort(roots, comp);
			Iterator root_it = Arrays.asList(roots).iterator();
			while (root_it.hasNext()) {
				Widget w = (Widget) root_it.next();
				thisTime = w.getTime();
				timeDiff = thisTime - lastTime;
				if (first) {
					output.println("0");
					diffList[counter] = 0;
					counter++;
					first = false;
				} else {
					output.println(timeDiff);
					diffList[counter] = timeDiff;
					counter++;
				}
				lastTime = thisTime;
			}
			diffList[counter] = 0;
			counter++;
			output.println();
		}
		if (output != null) {
			output.close();
		}
	}

	public void printCurrentWidgetFamily() {
		if (m_CurrentSquiggle != null) {
			m_CurrentSquiggle.printFamily();
		} else {
			Console.writeln("Current Squggle is null");
		}
	}
	
	public Notebook getNotebook() {
		// Created on first request; shutdown only reaches it if it has been created.
		if (m_annotations == null) {
			m_annotations = new Notebook(this);
		}
		return m_annotations;
	}
	
	public void shutdown() {
		if (m_annotations != null) {
			m_annotations.shutdown();
		}
	}
	
	public void setSystemProperty(String key, String value) {
		m_SystemProperties.setProperty(key, value);
	}
	
	public String getSystemProperty(String key) {
		return getSystemProperty(key, null);
	}
	
	public String getSystemProperty(String key, String defaultValue) {
		// Properties returns defaultValue when the key is unset.
		return m_SystemProperties.getProperty(key, defaultValue);
	}

	/* (non-Javadoc)
	 * @see rec.sys.Widget#isWidgetNameShown()
	 */
	public boolean isWidgetNameShown() {
		return m_isWidgetNameShown;
	}

	/* (non-Javadoc)
	 * @see rec.sys.Widget#setIsWidgetNameShown(boolean)
	 */
	public void setIsWidgetNameShown(boolean isShown) {
		m_isWidgetNameShown = isShown;
	}
	
	/* (non-Javadoc)
	 * @see rec.sys.VisibleWidget#isWidgetSquiggleShown()
	 */
	public boolean isWidgetSquiggleShown() {
		return m_isWidgetSquiggleShown;
	}

	/* (non-Javadoc)
	 * @see rec.sys.VisibleWidget#setIsWidgetSquiggleShown(boolean)
	 */
	public void setIsWidgetSquiggleShown(boolean isShown) {
		m_isWidgetSquiggleShown = isShown;
	}

}
