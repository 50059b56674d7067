package rec.ui;

import edu.mit.sketch.toolkit.Timer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;

import rec.core.reasoners.SquiggleReasoner;
import rec.geo.GPoint;
import rec.multi.MultiModal;
import rec.speech.Say;
import rec.sys.BasicModule;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.util.Assert;
import rec.util.ClassFinder;
import rec.util.Console;
import rec.util.DynamicConstructor;

/**
 *	this takes the different modules and sets them all
 *  in a single frame ( i.e. RecFrame)
 */

public class RecSystem
{
	/**  list of arguments to built on */
	private String[] m_Arguments;

	/** position of the Input frame */
	private int m_X, m_Y;

	/** the input source router (sort of IO for system) */
	private RecFrame m_Input;

	/** the top level router */
	private Surface m_Surface;
	
	/** multi modal stuff */
	private MultiModal  m_multiModal;

	/** true when running on Windows 95 or Windows 98 */
	private static boolean m_platformIsWindows9x = 
		System.getProperty("os.name").equals("Windows 95") ||
		System.getProperty("os.name").equals("Windows 98");

	public static void main(String argv[])
	{
		// Set before load() so the setting is already in place when any module first uses
		// java.util.prefs; the value is in seconds.
		System.setProperty("java.util.prefs.syncInterval", "2000000" ); 
		RecSystem rs = new RecSystem(argv);
		rs.load();
		
		// Added after load(), so the close listener load() added (shutdown surface, dispose frame)
		// runs first; this one then kills the speech process and ends the JVM.
		rs.m_Input.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e){
				Process sp = MultiModal.getSpeechProcess();
				if (sp != null) sp.destroy();
				System.exit(0);
			}
		});

	}

	public RecSystem(int x, int y)   { this(new String[0], x, y); }
	/**
	 * A position of -1,-1 is passed on to RecFrame when no position is given.
	 */
	public RecSystem(String[] args) { this(args, -1,-1); }
	public RecSystem(String[] args, int x, int y)
	{	m_Arguments = args;
		checkHelp(m_Arguments);
		m_X = x;  m_Y = y;
	}
	/**
	 * checkHelp has already run on an empty array here, so a start file never prints help.
	 */
	public RecSystem(String start_file, int x, int y)
	{	this(x, y);
		m_Arguments = new String[1];
		m_Arguments[0] = start_file;
	}

    public void load()
	{	m_Input = new RecFrame(m_X, m_Y);
		m_Input.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e){
				Console.writeln("window close");
				m_Surface.shutdown();
				m_Input.dispose();
			}
		});

		// Cleared so the first initializeSurface call starts with no surface to build on.
		m_Surface = null;

		// first build the modules in the base...
		Console.writeln("going to load modules");
		// The first argument picks the base file: one starting with "NO" skips it, one ending in
		// .ini replaces recog.ini, anything else keeps recog.ini.
		if (loadBase(m_Arguments)) {
			String base_name = getBase(m_Arguments);
			URL url = null;
			try {
				url = RecIniFile.grabFile(base_name);
			} catch (IOException e) {
				Assert.error("Trouble loading modules: "+base_name);
			}
			loadIniModule(url);
		} else loadIniModule(null);

		// make listeners for the screen edits
		setupListeners();

		// then build a module for all the arguments
		// (grab arguments which are not .mod files or .ini files)
		//
		BasicModule argmod = new BasicModule("argument");
		// what the named recognizers build outranks the raw stroke, as in recog.ini
		argmod.add(new SquiggleReasoner());
		boolean argmodhit = false;

		for (int i=0;i<m_Arguments.length;i++) {
			Console.indent();
			RecIniFile rif = null; String mname = m_Arguments[i];

			// An .ini argument was already used as the base file, and NO_DEFAULT is no module.
			if (mname.endsWith(".ini") || (i == 0 && mname.startsWith("NO"))) { Console.outdent(); continue; }
			// A bare name is tried as a .mod file first; only if that file cannot be read is the
			// raw argument built as a class.
			if (!(mname.endsWith(".mod"))) mname = mname+".mod";
			try{
				URL url = RecIniFile.grabFile(mname);
				rif = new RecIniFile(url, null);
				// Each .mod file extends the surface built so far.
				m_Surface = rif.initializeSurface(m_Input, m_Surface);

			} catch (IOException e) {
				Object o = DynamicConstructor.create(m_Arguments[i]).create();
				if (o == null) {
					Console.writeln("unknown recognizer/module: " + m_Arguments[i]);
					// An unknown name stops the whole load, so the frame is never sized or shown.
					return;
				}
				argmod.add((Recognizer) o);
				argmodhit = true;
			}

			Console.outdent();
		}

		// All class-name arguments go into one module under the "Standard" mode.
		if (argmodhit) m_Surface.addModule(argmod, "Standard");

		// multi modal
		if (m_Surface.getSystemProperty("multimodal","").equalsIgnoreCase("on")) {
			m_multiModal = new MultiModal(this);
            m_Surface.setMultiModal(m_multiModal);
		}
		
		// do some geometry and show this puppy
		String width = m_Surface.getSystemProperty("Width", "800");
		String height = m_Surface.getSystemProperty("Height", "600");

		int w, h;
		
		// If either value is malformed, both fall back, giving 800x600.
		try {
			w = Integer.parseInt(width);
			h = Integer.parseInt(height);
		}
		catch (NumberFormatException nfe) {
			// use some reasonble default values
			Assert.note("bad formed width ("+width+") or height ("+height+" )");
			w = 800;
			h = 600;
		}
			
		m_Input.setSize( w, h );

		m_Input.show();
		Console.writeln("Finished building up the surface.");
	}

	private void checkHelp(String[] args)
	{	if (args.length != 1) return;
		if (!args[0].startsWith("-h")) return;

		// the help is printed even when no start-up file has turned console output on yet
		Console.enableOutput();
		Console.writeln("Help:"); Console.indent();
		Console.writeln("java rec.ui.RecSystem [NO_DEFAULT | recog file]"+
			" [modules|recognizers]");
		Console.outdent();
		Console.writeln("[NO_DEFAULT] = do not load recog.ini");
		Console.writeln("[recog file] = ends with .ini, instead of recog.ini");
	}

    public void loadIniModule(URL base_url)
	{	if (base_url == null) {
			// the argument module goes under the "Standard" mode, so it is entered here too
			m_Surface = new Surface();
			m_Surface.addMajorMode("Standard");
			m_Surface.enterEditMode("Standard");
		}
		else {
			try {
				RecIniFile rif = null;
				rif = new RecIniFile(base_url, "Standard");
				m_Surface = rif.initializeSurface(m_Input, m_Surface);
				m_Surface.addMajorMode("Standard");
				m_Surface.enterEditMode("Standard");

                URL url = ClassFinder.getResource("lib/play.exe");
                // Say is set up only if the player is found under one of these two paths.
                if (url == null) url = ClassFinder.getResource("rec/lib/play.exe");
                if (url != null)
                {
                    File file = new File(URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8")).getAbsoluteFile();
                    String player = file.getPath();
                    String lib = file.getParent();
                    Say.setDirs(lib,player);
                }
			} catch (IOException e) { 
				e.printStackTrace();
				Assert.error("Could not loadIniModule");
			}
		}
     	// Runs for both branches, so an empty Surface is also wired to the screen.
     	m_Surface.setScreen(m_Input.getScreen());
		m_Surface.setBounds(m_Input.getScreen().getBounds());
        m_Input.getScreen().setSurface(m_Surface);
	}

	/** make mouse listeners for the screen */
	private void setupListeners()
	{	m_Input.getScreen().addMouseListener(new MouseAdapter()
		{	/** starts a squiggle */
			public void mousePressed(MouseEvent e)
			{	m_Surface.beginSquiggle
					(new GPoint(e.getX(), e.getY()), getTimeStamp(e));
			}
			/** ends the squiggle */
			public void mouseReleased(MouseEvent e)
			{	m_Surface.endSquiggle();
			}
		});

      m_Input.getScreen().addMouseMotionListener(new MouseMotionAdapter()
      {
        /** mouse dragged: adds a point to the squiggle */
        public void mouseDragged(MouseEvent e)
        {
		  System.out.println("mouse dragged");
		  System.err.println("mouse dragged");
          m_Surface.addSquigglePoint
              (new GPoint(e.getX(), e.getY()), getTimeStamp(e));
        }
      });
	}

	/** decides if we need to read the base */
	private boolean loadBase(String[] args)
	{	if (args.length < 1) return true;
		if (args[0].startsWith("NO")) {
			Console.writeln("Not loading an .ini file.");
			return false;
		}
		return true;
	}

	/** gets the base ini name */
	private String getBase(String[] args)
	{	if (args.length >= 1) {
			if (args[0].startsWith("NO"))              return null;
			if (args[0].endsWith(".ini"))    return args[0];
			return "recog.ini";
		}
		else { return "recog.ini"; }
	}

	/** return the Surface for this system */
	public Surface getSurface() 	{ return m_Surface; }
	public RecFrame getRecFrame() { return m_Input; }

	/**
	 * Squiggle points are stamped with Timer tics on Windows 95/98 and with the event time
	 * elsewhere, so begin and drag points from one run use the same clock.
	 */
	private long getTimeStamp( MouseEvent e ) {

		if( m_platformIsWindows9x ) {
			// on Windows 95/98 use the sketch toolkit Timer
			return Timer.tics();
		} else {
			// elsewhere use the timestamp from the MouseEvent
			return e.getWhen();
		}
	}


}
