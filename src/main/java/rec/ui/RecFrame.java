/*
 * Builds the main application window: a Screen fills the centre, and below it a vertical box holds
 * a coloured button bar and a banner image. Each button looks up the Surface from m_Screen when it
 * is clicked and calls into it: undo and redo, retry, toggling squiggle display, debug dumps, and
 * saving or replaying strokes. Callers can extend the bar with addButton and addToolbarComponent,
 * and can add menus with addMenuItem, which creates the menu bar the first time it is used. Speech
 * text shows only after activateSpeech has been called, and addSpeechIcon must already have
 * created the label that newSpeech writes to.
 */
package rec.ui;

import edu.mit.sketch.geom.Point;
import edu.mit.sketch.toolkit.StrokeData;
import edu.mit.sketch.toolkit.StrokeReader;
import edu.mit.sketch.toolkit.StrokeWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import rec.geo.GPoint;
import rec.sys.Screen;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.SurfaceMutator;
import rec.sys.Widget;
import rec.util.Assert;
import rec.util.ClassFinder;

/**
   a main frame for most apps
 */
public class RecFrame extends JFrame
{
	/**
	 * Assigned once in the constructor; every listener reads the surface from it at click time, so
	 * the buttons always act on whatever surface the screen holds then.
	 */
	private Screen m_Screen;
	private JPanel m_Panel;
	/**
	 * BorderLayout wrapper with m_Panel in the centre; addSpeechIcon puts the speech label on its
	 * west side.
	 */
	private JPanel m_ButtonBar;
	private JMenuBar m_menuBar;
	private SpeechLabel m_speechLabel;
	/**
	 * Gate for newSpeech: speech text is dropped until activateSpeech sets this to true.
	 */
	private boolean m_speechActive = false;

	public RecFrame()
	{
		this("Recognizer System");
	}

	public RecFrame(String name)
	{
		// Passing -1 sizes makes the four-argument constructor fall back to the default screen
		// size.
		this(name, -1, -1);
	}

	public RecFrame(int xsize, int ysize) {
		this("Recognizer System", xsize, ysize);
	}

	public RecFrame(String name, int xsize, int ysize) {

		setTitle(name);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		JButton bu = new JButton("UNDO");
		bu.setActionCommand("UNDO");
		bu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String c = ae.getActionCommand();
					if (c.equals("UNDO")) {
						m_Screen.getSurface().undo();
					}
				}
			});
		JButton redo = new JButton("REDO");
		redo.setActionCommand("REDO");
		redo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String c = ae.getActionCommand();
					if (c.equals("REDO")) {
						m_Screen.getSurface().redo();
					}
				}
			});
		// Calls Surface.littleUndo, which is a different surface method from the one the UNDO
		// button calls.
		JButton lu = new JButton("LITTLE UNDO");
		lu.setActionCommand("LUNDO");
		lu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String c = ae.getActionCommand();
					if (c.equals("LUNDO")) {
						m_Screen.getSurface().littleUndo();
					}}
			});
		JButton ld = new JButton("LITTLE REDO");
		ld.setActionCommand("LREDO");
		ld.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String c = ae.getActionCommand();
					if (c.equals("LREDO")) {
						m_Screen.getSurface().littleRedo();
					}}
			});
		// Dumps the undo recorder, the widget pools, the time graph info and the current widget
		// family, in that order.
		JButton db = new JButton("DEBUG");
		db.setActionCommand("DEBUG");
		db.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String c = ae.getActionCommand();
					if (c.equals("DEBUG")) {
						m_Screen.getSurface().recorder().printUndo();
						m_Screen.getSurface().printWidgetPools();
						m_Screen.getSurface().graphTimeInfo();
						m_Screen.getSurface().printCurrentWidgetFamily();
					}}
			});
		
		JButton retry = new JButton("TRY AGAIN");
		retry.setActionCommand("RETRY");
		retry.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String c = ae.getActionCommand();
					if (c.equals("RETRY")) {
						m_Screen.getSurface().retry();
					}
				}
			});

		// This button has no action command, so it does not check one: each click flips the
		// squiggle-shown flag, and the frame repaint (overridden below) makes the change visible.
		JButton dm = new JButton("Drawing Mode");
		dm.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					Surface s = m_Screen.getSurface();
                    boolean isShown = s.isWidgetSquiggleShown();
                    s.setIsWidgetSquiggleShown(!isShown);
					RecFrame.this.repaint();
				}
			});

		JButton saveButton = new JButton("Save");
		saveButton.setActionCommand("SAVE");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				String c = ae.getActionCommand();
				if (c.equals("SAVE")) {
					Surface s = m_Screen.getSurface();
					// Only the live Squiggle widgets of the whole drawing are saved, as their raw
					// stroke data, in time order. Widgets of any other kind are not written out.
					Iterator widgets = s.getAllWidgets().iterator();
					ArrayList<StrokeData> strokes = new ArrayList<StrokeData>();
					while (widgets.hasNext()) {
						Widget w = (Widget) widgets.next();
						if (w instanceof Squiggle && w.alive()) {
							Squiggle sq = (Squiggle)w;
							strokes.add(sq.getStrokeData());
						}
					}
					// Opens the save prompt with this frame as parent; null is passed through as
					// the second argument.
					StrokeWriter.promptSaveStrokes(RecFrame.this, null,strokes);
				}
			}
		});

		JButton loadButton = new JButton("Load");
		loadButton.setActionCommand("LOAD");
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				String c = ae.getActionCommand();
				if (c.equals("LOAD")) {
					Surface surface = m_Screen.getSurface();
					// Each stored stroke is replayed through the surface as if it were being
					// drawn: its first vertex starts a squiggle, the remaining vertices are
					// appended with their original timestamps, and endSquiggle closes it. A stroke
					// therefore needs at least one vertex.
					List strokes = null;
					try {
						strokes = StrokeReader.promptLoadStrokes(RecFrame.this);
					}
					catch (Exception e) {
						System.out.println("File not found");
						Assert.error("File not found");
					}
					Iterator it = strokes.iterator();
					while (it.hasNext()) {
						StrokeData stroke = (StrokeData) it.next();
						Point[] points = stroke.vertices;
						surface.beginSquiggle(new GPoint(points[0].x,points[0].y),
											  points[0].getTimeStamp());
						int i;
						for (i = 1; i <points.length; i++) {
							surface.addSquigglePoint(
							 new GPoint(points[i].x, points[i].y),points[i].getTimeStamp());
						}
						surface.endSquiggle();
					}
				}
			}
		});

		// Buttons appear left to right in the order they are added; anything added later by
		// addButton or addToolbarComponent goes after DEBUG.
		m_Panel = new JPanel();
		m_Panel.setBorder(BorderFactory.createEtchedBorder());
		m_Panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		m_Panel.add(retry);
		m_Panel.add(dm);
		m_Panel.add(loadButton);
		m_Panel.add(saveButton);
		m_Panel.add(bu);
		m_Panel.add(redo);
		m_Panel.add(lu);
		m_Panel.add(ld);
		m_Panel.add(db);

		// The screen height is the requested height minus 31. For example, 800x600 gives a Screen
		// of 800x569, the same size as the default used when either size is too small.
		if (xsize > 0 && ysize > 31) 
			m_Screen = new Screen(xsize, ysize - 31);
		else
			m_Screen = new Screen(800,569);

		Box southPanel = Box.createVerticalBox();
		m_ButtonBar = new JPanel();
		m_ButtonBar.setLayout(new BorderLayout());
		m_ButtonBar.add("Center", m_Panel);
		// Uses the same blue as the panel behind the speech label.
		m_Panel.setBackground(new Color(0, 102, 153));

		southPanel.add(m_ButtonBar);
		southPanel.add(getLogo());

		contentPane.add("Center", m_Screen);
		contentPane.add("South", southPanel);
		Image icon = ClassFinder.getIcon("AILabIcon.gif").getImage();
		setIconImage(icon);
	}

	/**
	 * Each call makes a new SpeechLabel and replaces m_speechLabel, so newSpeech writes to the
	 * label created most recently.
	 */
	private Component getSpeechLabel() {
		m_speechLabel = new SpeechLabel();
		JPanel panel = new JPanel();

		panel.setLayout(new BorderLayout());
		panel.setBackground(new Color(0,102,153));
		panel.setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, new Color(0, 102, 153)));
		panel.add(m_speechLabel, "Center");

		return panel;
	}

	private Component getLogo() {
		ImageIcon icon = ClassFinder.getIcon("DRG-banner.png");

		JLabel logo = new JLabel(icon);
		JPanel panel = new JPanel();

		panel.setLayout(new BorderLayout());
		panel.setBackground(Color.lightGray);
		panel.add(logo, "Center");

		return panel;
	}

	public void activateSpeech() {
		m_speechActive = true;
	}

	public void newSpeech(String speech) {
		if (m_speechActive) {
			m_speechLabel.addSpeech(speech);
		}
	}

	public void addSpeechIcon() {
		m_ButtonBar.add("West", getSpeechLabel());
	}

	/**
	 * The listener reacts only when the event command equals the button's own name. It applies the
	 * mutator to the current surface and then repaints that surface's screen. Unlike
	 * addToolbarComponent, it adds the button without calling validate.
	 */
	public void addButton(String buttonName, SurfaceMutator sm)
	{
		Assert.check(sm != null, "null surface mutator");
		final String name = buttonName;
		final SurfaceMutator mutator = sm;
		JButton b = new JButton(name);
		b.setActionCommand(name);
		b.addActionListener(new ActionListener() {
				public final SurfaceMutator m_SurfaceMutator = mutator;

				public void actionPerformed(ActionEvent ae) {
					String c = ae.getActionCommand();

					if (c.equals(name)) {
						Surface s = m_Screen.getSurface();
						m_SurfaceMutator.mutateSurface(s);
						s.getScreen().repaint();
					}
				}
			});
		m_Panel.add(b);
	}

	public void addToolbarComponent(Component c) {
		m_Panel.add(c);
		m_Panel.validate();
	}

	/**
	 * Items given the same menuName go into one menu, matched by exact title; menus appear on the
	 * bar in the order their names are first used.
	 */
	public void addMenuItem(String menuName, JMenuItem menuItem) {
		if (m_menuBar == null) {
			m_menuBar = new JMenuBar();
			this.setJMenuBar(m_menuBar);
		}

		JMenu menu = findMenu(menuName);

		if (menu == null) {
			menu = new JMenu(menuName);
			m_menuBar.add(menu);
		}

		menu.add(menuItem);
	}

	/**
	 * A linear scan of the bar; getMenu can return null for entries that are not JMenus, and those
	 * entries are skipped.
	 */
	private JMenu findMenu(String menuName) {
		for (int i = 0; i < m_menuBar.getMenuCount(); i++) {
			JMenu menu = m_menuBar.getMenu(i);

			if (menu != null && menu.getText().equals(menuName)) {
				return menu;
			}
		}

		return null;
	}

	public Screen getScreen() {
		return m_Screen;
	}

	/**
	 * Overridden so that repainting the frame, as the Drawing Mode button does, also repaints the
	 * screen.
	 */
	public void repaint() {
		super.repaint();
		m_Screen.repaint();
	}
}
