/*
 * Reads a line-based module description from a URL and applies each line in order to a Surface.
 * The lines create the surface, set colours and system properties, declare edit modes, load
 * grammars, annotation rules, start widgets, simulation servers and toolbar mutators, pull in
 * nested module files, and collect recognizers and reasoners into a single module.
 * initializeSurface turns the surface's recording off while parsing. Afterwards it creates the
 * module if no line did, registers it under the collected edit modes, attaches any dependent
 * modules, and turns recording back on. getModule parses in module-only mode, where every line
 * that is not blank, a comment or a console command is treated as a recognizer or reasoner line.
 * The reader is consumed and closed by whichever of the two methods runs first, so an instance
 * serves a single parse.
 */
package rec.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import rec.annotate.rules.AnnotateRule;
import rec.geo.GPoint;
import rec.simulate.SimulateSurfaceNetwork;
import rec.speech.PhraseIO;
import rec.speech.RecGrammar;
import rec.speech.SpeechPhraseIO;
import rec.sys.BasicModule;
import rec.sys.Colors;
import rec.sys.EditModeModule;
import rec.sys.Module;
import rec.sys.Reasoner;
import rec.sys.Recognizer;
import rec.sys.SpatialWidget;
import rec.sys.Surface;
import rec.sys.SurfaceMutator;
import rec.sys.Widget;
import rec.util.Assert;
import rec.util.ClassFinder;
import rec.util.Console;
import rec.util.Display;
import rec.util.DynamicConstructor;

public class RecIniFile
{
	/**
	 * True only while getModule is running; parseLine then skips the whole keyword block.
	 */
	private boolean m_ModuleOnly = false;
	private BufferedReader m_Reader;
	private String m_Name;
	private URL m_Base;
	/**
	 * Created lazily by makeModuleIfNeeded, and its class is fixed at that moment by m_EditMode,
	 * which is why setEditMode insists that it is still null.
	 */
	BasicModule m_Module;
	HashSet m_EditMode;
	/**
	 * Modules loaded through Module lines that are not EditModeModules; they are handed to
	 * m_Module once parsing ends.
	 */
	HashSet m_dependentModules;
	Surface m_Surface;

	public RecIniFile(URL url, String editMode) throws IOException
	{
		super();

		m_Reader = grabStream(url);
		m_Name = url.getFile();
		m_Base = url;
		m_EditMode = new HashSet();

		if (editMode != null)
			m_EditMode.add(editMode);

		m_dependentModules = new HashSet();
	}

	/**
	 * Wraps the stream in an InputStreamReader that uses the platform default charset.
	 */
	public static BufferedReader grabStream(URL url) throws IOException {
		InputStream in = url.openStream();
		if (in == null)
			throw new IOException("File " + url + " is not found in classpath.");
		BufferedReader rd = new BufferedReader(
			new InputStreamReader(in));
		return rd;
	}

	/**
	 * A missing file is reported by grabFile throwing an IOException.
	 */
	public static BufferedReader grabStream(String filename) throws IOException {
		URL url = grabFile(filename);
		if (url != null) return grabStream(url);
		return null;
	}


	/**
	 * Turns a dotted resource name into a path, keeping the last dot as the extension. With '/' as
	 * separator, "rec.ui.demo.mod" becomes "rec/ui/demo.mod", and a name without dots is left as
	 * is. If nothing is found at that path, the same path under "mod/" is tried, and an
	 * IOException is thrown when neither exists.
	 */
	public static URL grabFile(String filename) throws IOException {
		// change the '.' in the path to the appropriate character, then
		// change the last one back to an '.'
		filename = filename.replace('.', File.separatorChar);
		int ind = filename.lastIndexOf(File.separatorChar);
		if (ind != -1) {
			StringBuffer sb = new StringBuffer(filename);
			sb.setCharAt(ind, '.');
			filename = sb.toString();
		}

		URL url =
			ClassFinder.getResource(filename);
		// The fallback prefix is joined with '/', while the converted name itself uses
		// File.separatorChar.
		if (url == null)
			url = ClassFinder.getResource(
				"mod" + "/" +
				filename);
		if (url == null)
			throw new IOException("File " + filename + " is not found in classpath.");

		return url;
	}

	/**
	 * s may be null; in that case a Surface line or the default-surface path supplies one. The
	 * returned surface can therefore be one that was created while parsing rather than the surface
	 * passed in.
	 */
	public Surface initializeSurface(RecFrame f, Surface s)
	{
		String nextLine = null;
		m_Surface = s;

		if (m_Surface != null)
			m_Surface.stopRecording();

		try
		{
			while ((nextLine = m_Reader.readLine()) != null)
			{
				parseLine(f, nextLine);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			Console.writeln("I/O error occurred while processing the ini file");
			// On an I/O error, recording is restarted on whatever surface exists so far, and null
			// is returned; the finally block closes the reader either way.
			if (m_Surface != null)
				m_Surface.startRecording();
			return null;
		}
		finally
		{
			closeReader();
		}

		// A file whose only lines are comments, console commands or recognizer/reasoner lines
		// never creates a surface, so a plain one is made here.
		if (m_Surface == null) {
			Console.writeln("Making default Surface");
			m_Surface = new Surface();
			m_Surface.stopRecording();
		}
		makeModuleIfNeeded();
		// A module is always registered, even an empty one, because makeModuleIfNeeded runs just
		// before.
		m_Surface.addModule(m_Module, m_EditMode);

		if (!m_dependentModules.isEmpty())
			m_Module.setDependentModules(m_dependentModules);

		m_Surface.startRecording();
		return m_Surface;
	}

	/**
	 * parseLine receives a null frame here; the lines that need a frame sit inside the keyword
	 * block, which module-only mode skips.
	 */
	public Module getModule() {

		m_ModuleOnly = true;
		String nextLine = null;

		try {
			while ((nextLine = m_Reader.readLine()) != null) {
				parseLine(null, nextLine);
			}
		}
		catch(IOException e) {
			e.printStackTrace();
			Console.writeln("I/O error occurred while processing the ini file");
		}
		finally {
			closeReader();
		}
		
		m_ModuleOnly = false;
		return m_Module;
	}

	private void closeReader() {
		try {
			m_Reader.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Checks run in this order: blank line, '#' comment, exact console command, then the keyword
	 * prefixes. Keywords are matched with startsWith, so any line that begins with a keyword is
	 * taken as that keyword. A line that matches nothing falls through to
	 * loadRecognizerOrReasoner.
	 */
	private void parseLine(RecFrame f, String line) throws IOException
	{
		String command = line.trim();

		if (isEmpty(command))
			return;
		else if (isComment(command))
			return;
		else if (executeCommand(command))
			return;
		else if (!m_ModuleOnly) {
			if (command.startsWith("Surface")) {
				Console.writeln("Making surface.");
				// This should be the first thing set up, because everything else
				// is in this surface.
				Assert.note(m_Surface == null, "Surface is already defined");

				StringTokenizer st = new StringTokenizer(command, " \t");
				st.nextToken();
				String mname = st.nextToken();
				
				try {
					Console.writeln("Creating surface of type " + mname);
					m_Surface = (Surface) DynamicConstructor.create(mname).create();
				}
				catch(Exception e) { 
					e.printStackTrace();
					Assert.error("Error creating surface");
				}

				if (m_Surface != null)
					m_Surface.stopRecording();
				else
					Assert.error("Surface call " + command + " failed");
				return;
			}
			else if (command.startsWith("Color")) {
				StringTokenizer st = new StringTokenizer(command, " \t");
				st.nextToken();
				String mname = st.nextToken();
				String cname = st.nextToken();
				Colors.setColor(mname, cname);
				return;
			}
			else if (m_Surface == null) {
				Console.writeln("Making default Surface");
				m_Surface = new Surface();
				m_Surface.stopRecording();
			}

			if (command.startsWith("Grammar"))
			{
				loadGrammar(f, command, m_Surface);
				return;
			}
			else if (command.startsWith("Rule"))
			{
				loadRule(command, m_Surface);
				return;
			}
			else if (command.startsWith("Part")) {
				StringTokenizer st = new StringTokenizer(command, " \t");
				st.nextToken();
				String mname = st.nextToken();
				m_Surface.addWidgetOrdering(mname);
				return;
			}
			else if (command.startsWith("Module")) {
				loadModule(f, command);
				return;
			}
			else if (command.startsWith("Widget")) {
				loadWidget(f, command);
				return;
			}
			else if (command.startsWith("EditMode")) {
				setEditMode(command, false);
				return;
			}
			else if (command.startsWith("MajorEditMode")) {
				setEditMode(command, true);
				return;
			}
			else if (command.startsWith("SystemProperty")) {
				addProperterty(command);
				return;
			}
			else if (command.startsWith("SimServer")) {
				addServer(f, command);
				return;
			}
			else if (command.startsWith("CleanUp") ||
					 command.startsWith("Done")) {
				Console.writeln("loading " + command);
				Console.indent(5);
				StringTokenizer st = new StringTokenizer(command, " \t");
				st.nextToken();
				String tname = st.nextToken();
				Object o = null;
				if (tname == null) return;
				o = DynamicConstructor.create(tname).create();
				if (o == null) {
					Console.writeln("unknown surface mutator: " + tname);
					Console.outdent(5);
					return;
				}

				if (command.startsWith("CleanUp"))
					f.addButton("CLEAN UP", (SurfaceMutator) o);
				else
					f.addButton("DONE", (SurfaceMutator) o);

				Console.outdent(5);
				return;
			}
		}

		loadRecognizerOrReasoner(command);
	}

		
	/**
	 * Accepts "Recognizer <class> [arg]", "Reasoner <class> [arg]" or just "<class> [arg]". A
	 * single argument token selects a constructor that takes one String, and any further tokens
	 * are ignored. For example, "Reasoner C abc" builds C("abc").
	 */
	private void loadRecognizerOrReasoner(String command) {
		StringTokenizer st = new StringTokenizer(command, " \t");
		command = st.nextToken();

		if (command.equals("Recognizer") || command.equals("Reasoner")) 
			command = st.nextToken();

		String args = null;
		if (st.hasMoreTokens()) args = st.nextToken();

		Object o = null;
		try {
			if (args == null)
				o = DynamicConstructor.create(command).create();
			else {
				Class[] cl = new Class[1];
				cl[0] = Class.forName("java.lang.String");
				Object[] arga = new Object[1];
				arga[0] = args;
				o = DynamicConstructor.create(command, cl).create(arga);
			}
		}
		catch(Exception e) { e.printStackTrace(); }
		Assert.check(o != null, m_Name + ": Error creating object: " + command);
		makeModuleIfNeeded();

		if (o instanceof Recognizer) {
			m_Module.add((Recognizer) o);
		}
		else if (o instanceof Reasoner)
			m_Module.add((Reasoner) o);
		else
			Assert.error("In " + m_Name +
						 " there is an object which is not a Recognizer " +
						 "or Reasoner: " + command);
	}

	/**
	 * Chooses the module class once: a BasicModule if no edit modes are set, otherwise an
	 * EditModeModule that receives the set of modes.
	 */
	private void makeModuleIfNeeded() {
		if (m_Module == null) {
			if (m_EditMode.isEmpty())
				m_Module = new BasicModule(m_Name);
			else
				m_Module = new EditModeModule(m_Name, m_EditMode);
		}
	}

	/**
	 * Line form: "Widget <class> <x> <y> [arg]". x and y must parse as ints, and they are applied
	 * only when the widget is a SpatialWidget. An optional argument token goes to a constructor
	 * that takes one String.
	 */
	private void loadWidget(RecFrame f, String command) throws IOException {
		Console.writeln("loading " + command);
		Console.indent();
		StringTokenizer st = new StringTokenizer(command, " \t");
		st.nextToken();
		String mname = st.nextToken();
		String xstr = st.nextToken();
		String ystr = st.nextToken();
		int x = Integer.parseInt(xstr);
		int y = Integer.parseInt(ystr);

		String args = null;
		if (st.hasMoreTokens()) args = st.nextToken();
		Widget wid = null;
		try {
			if (args == null)
				wid = (Widget) DynamicConstructor.create(mname).create();
			else {
				Class[] cl = new Class[1];
				cl[0] = Class.forName("java.lang.String");
				Object[] arga = new Object[1];
				arga[0] = args;
				wid = (Widget) DynamicConstructor.create(mname, cl).create(arga);
			}
		}
		catch(Exception e) { e.printStackTrace(); }

		if (wid == null) {
			Assert.error("Failed to build widget " + command);
			return;
		}

		if (wid instanceof SpatialWidget) {
			Console.writeln("Moving widget to " + x + ", " + y);
			((SpatialWidget) wid).move(new GPoint(x, y));
		}
		m_Surface.addStartWidget(wid);
		Console.outdent();
	}

	/**
	 * The module name is resolved relative to this file's URL, and ".mod" is appended when it is
	 * missing. A nested file is parsed into the same surface only once, keyed by url.getFile(). It
	 * is given a null edit mode, so only its own EditMode lines apply. The nested parse ends by
	 * restarting recording on the shared surface, so lines after this one are handled with
	 * recording on.
	 */
	private void loadModule(RecFrame f, String command) throws IOException
	{
		Console.writeln("loading " + command);
		Console.indent();
		StringTokenizer st = new StringTokenizer(command, " \t");
		st.nextToken();
		String mname = st.nextToken();
		if (!mname.endsWith(".mod")) mname += ".mod";
		URL url = new URL(m_Base, mname);

		if (!m_Surface.hasModule(url.getFile()))
		{
			RecIniFile rif = new RecIniFile(url, null);
			rif.initializeSurface(f, m_Surface);
		}

		Module m = m_Surface.getModule(url.getFile());

		// Only modules that are not EditModeModules become dependents of this file's module.
		if (!(m instanceof EditModeModule))
			m_dependentModules.add(m);
		
		Console.outdent();
	}

	/**
	 * Does nothing unless the "speech" system property equals "on", ignoring case, so a
	 * SystemProperty line for speech must come before this line. The utterance panel is created
	 * once per surface and added to the frame's toolbar. Everything after the last ".gram" is
	 * dropped from the name, so "shapes.gram" becomes "shapes". The phrase IO is then switched
	 * globally to speech.
	 */
	private void loadGrammar(RecFrame f, String command, Surface s)
	{
		if (!s.getSystemProperty("speech", "").equalsIgnoreCase("on")) {
			Console.writeln("Ignoring grammar: " + command);
			return;
		}

		Console.writeln("loading " + command);
		Console.indent();

		if (!s.isUtterancePanelEnabled()) {
			UtterancePanel p = new UtterancePanel();
			f.addToolbarComponent(p);
			p.validate();
			f.validate();
			s.setUtterancePanel(p);
		}
	
		StringTokenizer st = new StringTokenizer(command, " \t");
		st.nextToken();
		String gname = st.nextToken();
		int index = gname.lastIndexOf(".gram");
		if (index != -1)
			gname = gname.substring(0, index);
		RecGrammar gram = RecGrammar.makeRecGrammar(gname);
		makeModuleIfNeeded();
		m_Module.add(gram, s);
		PhraseIO.setIO(new SpeechPhraseIO());
		Console.outdent();
	}

	private void loadRule(String command, Surface s)
	{	
		StringTokenizer st = new StringTokenizer(command, " \t");
		command = st.nextToken();
		if (command.equals("Rule"))
			command = st.nextToken();

		// The line must have exactly two tokens; the class is built with no arguments, cast to
		// AnnotateRule and added to the surface's notebook.
		Assert.check(!st.hasMoreTokens(), m_Name + ": Rule lines should be: Rule <rule class>");

		Object o = null;
		try { o = DynamicConstructor.create(command).create(); }
		catch(Exception e) { e.printStackTrace(); }
		Assert.check(o != null, m_Name + ": Error creating object: " + command);
		s.getNotebook().addRule((AnnotateRule) o);
	}

	/**
	 * Must come before any line that creates the module, such as a recognizer, reasoner or grammar
	 * line. Repeated lines add to the set of modes, and major modes are also registered on the
	 * surface.
	 */
	private void setEditMode(String command, boolean isMajor)
	{
		Console.writeln("Setting the edit mode for this module.");
		Console.indent();
		Assert.check(m_Module == null, "Cannot change modes after instantiating recognizers.");
		StringTokenizer st = new StringTokenizer(command, " \t");
		st.nextToken();
		String editMode = st.nextToken();

		if (isMajor) m_Surface.addMajorMode(editMode);
		m_EditMode.add(editMode);
		Console.outdent();
	}

	/**
	 * Line form: SystemProperty key "value". The first quote-delimited read skips the text between
	 * the key and the opening quote, and the second read returns everything up to the closing
	 * quote, so the value may contain spaces. For example, SystemProperty speech "on" sets speech
	 * to on.
	 */
	private void addProperterty(String command) {

		Console.indent();
		StringTokenizer st = new StringTokenizer(command, " \t");
		st.nextToken();
		String key = st.nextToken();
		String value = null;

		try {
			// Skip to first quotation mark
			st.nextToken("\"");

			// Get string within quotations
			value = st.nextToken("\"");
		}
		catch (NoSuchElementException nsee) {
			Console.writeln("Bad SystemProperty line " + command);
			Assert.error("Bad line in mod file: " + m_Name);
		}

		m_Surface.setSystemProperty(key, value);
		Console.outdent();
	}


	/**
	 * Ignored unless the surface is a SimulateSurfaceNetwork; the line form is "SimServer <name>".
	 */
	private void addServer(RecFrame frame, String command) {
		if (!(m_Surface instanceof SimulateSurfaceNetwork))
			return;

		Console.indent();

		SimulateSurfaceNetwork serverSurface = (SimulateSurfaceNetwork) m_Surface;

        StringTokenizer tokenizer = new StringTokenizer(command, " \t");

        // Skip over command word
        tokenizer.nextToken();

		// Get server name from command
		String server = tokenizer.nextToken();
		Console.writeln("Adding server: " + server);

		serverSurface.addServer(server, frame);
		Console.outdent();
	}

	/**
	 * Needs an exact full-line match after trimming, so an extra space between the two words does
	 * not match. Each case turns output on before echoing the command, so the echo can appear.
	 */
	private boolean executeCommand(String cmd) {

		if (cmd.equals("Console EnableOutput")) {
			Console.enableOutput();
			Console.writeln("Console EnableOutput");
			return true;
		}
		else if (cmd.equals("Console EnablePrettyPrinting")) {
			Console.enablePrettyPrinting();
			Console.writeln("Console EnablePrettyPrinting");
			return true;
		}
		else if (cmd.equals("Display EnableOutput")) {
			Display.enableOutput();
			Console.writeln("Display EnableOutput");
			return true;
		}
		return false;
	}

	private boolean isEmpty(String command) {
		if (command.equals(""))
			return true;
		else
			return false;
	}

	private boolean isComment(String command) {
		if(isEmpty(command)) return false;
		else if (command.charAt(0) == '#')
			return true;
		else
			return false;
	}

	/**
	 * True only for lines whose first character is '!'.
	 */
	private boolean isCommand(String command) {
		if(isEmpty(command)) return false;
		else if (command.charAt(0) == '!')
			return true;
		else
			return false;
	}
}
