/*
 * Holds a global table from lowercase names to colors and computes colors relative to the
 * background. An entry holds either a Color or another entry's name, and getColor follows such
 * names until it reaches a Color. Setting "background" with either setColor recomputes fade_up
 * from its brightness. fade blends a color toward the background, and brighten pushes it away from
 * the background.
 */
package rec.sys;

import java.awt.Color;
import java.util.Hashtable;

import rec.util.Console;

/**
 * The collection of color data for color schemes.
 */
public class Colors {

	/**
	 * The color of the ink strokes.
	 */
    public static Color STROKE    = Color.gray;

	/**
	 * The color of the background.
	 */
    public static Color BACKGROUND = Color.white;    

	/**
	 * The color of the selected ink.
	 */
    public static Color SELECTED  = Color.red;

	/**
	 * The color used to display text on the canvas.
	 */
    public static Color TEXT      = Color.gray;     

    /**
     * Values are Color objects or String names of other entries, resolved only at lookup time.
     */
    private static Hashtable colors = new Hashtable();

	static {
		// The table holds the Color values the static fields had at class initialisation;
		// assigning those fields later does not change these entries.
		colors.put("stroke", STROKE);
		colors.put("background", BACKGROUND);
		colors.put("selected",   SELECTED);
		colors.put("text",       TEXT);
		colors.put("black",   Color.black);
		colors.put("white",   Color.white);
		colors.put("blue",    Color.blue);
		colors.put("green",   Color.green);
		colors.put("grey",    Color.gray);
		colors.put("gray",    Color.gray);
		colors.put("yellow",  Color.yellow);
		colors.put("orange",  Color.orange);
		colors.put("red",     Color.red);
		colors.put("cyan",    Color.cyan);
		colors.put("purple", Color.magenta);
		colors.put("magenta", Color.magenta);
	}

	/**
	 * Stores a color keyed by a string.
	 */
    public static void setColor(String name, Color c) { 
		colors.put(name, c); 
		// Only a change to "background" affects the fade setting.
		if (name.equals("background"))
			setFade();
	}

    /**
     * Only fills a name that does not yet resolve to a color. getColor lowercases the name, while
     * setColor stores it as given.
     */
    public static void setDefaultColor(String name, String c) { 
		if (getColor(name) == null) {
			setColor(name, c);
		}
	}

	public static void setDefaultColor(String name, Color c) { 
		if (getColor(name) == null) {
			setColor(name, c);
		}
	}

	private static boolean fade_up;
	private static void setFade() {
		Color c = getBackground();
		// Weighted brightness from 0 to 255; below 150 counts as a dark background. White gives
		// 255, so fade_up is true.
		int v = (int)(0.3*c.getBlue() + 0.4*c.getRed() + 0.3*c.getGreen());
		Console.writeln("fade check gives " + v);
		if (v < 150) {
			fade_up = false;
		} else {
			fade_up = true;
		}
	}
	
	/**
	 * Stores a color keyed by a string
	 */
    public static void setColor(String name, String colorname) { 
		Console.writeln("Setting color " + name + " to " + colorname);
		// Stores an alias; a later change to the named entry also changes what this name resolves
		// to.
		colors.put(name, colorname); 
		if (name.equals("background"))
			setFade();
	}

	/**
	 * Returns the background color.
	 */
	public static Color getBackground() {
		return getColor("background");
	}

	/**
	 * Retrieves the currently stored Color associated with the string.
	 */
	public static Color getColor(String name) {
		name = name.toLowerCase();
		Object o = colors.get(name);
		int bottom_counter = 0;
		// Follows alias names for at most 100 hops, so an alias cycle cannot loop forever. A chain
		// still unresolved after that fails the Color cast, and an unknown name returns null.
		while (bottom_counter++ < 100 && o != null && o instanceof String) {
			o = colors.get(o);
		}
		Color c = (Color)o;
		if (c == null) {
			return null;
		} else {
			return c;
		}
	}

	public static Color getFade(String name) {
		Color c = getColor(name);
		if (c == null) {
			return null;
		} else {
			return fade(c);
		}
	}

	public static Color fade(Color c) {
		return fade(c, 2);
	}

	/**
	 * Weighted average of color and background in the ratio 2 : lvl. Red on white with lvl 2 gives
	 * (255, 127, 127).
	 */
	public static Color fade(Color c, int lvl) {
		Color bk = getBackground();
		int rd = 2*c.getRed()   + lvl*bk.getRed();
		int gr = 2*c.getGreen() + lvl*bk.getGreen();
		int bl = 2*c.getBlue()  + lvl*bk.getBlue();
		return new Color(rd/(2+lvl),gr/(2+lvl),bl/(2+lvl));
	}

	/**
	 * Moves each channel one third further from the background and clamps it to 0..255. Gray 128
	 * on white differs by -127, and -127/3 is -42, so the channel becomes 86.
	 */
	public static Color brighten(Color c) {
		Color bk = getBackground();
		int dr = c.getRed()   - bk.getRed();
		int dg = c.getGreen() - bk.getGreen();
		int db = c.getBlue()  - bk.getBlue();
		dr = Math.max(Math.min(c.getRed()   + dr/3, 255), 0);
		dg = Math.max(Math.min(c.getGreen() + dg/3, 255), 0);
		db = Math.max(Math.min(c.getBlue()  + db/3, 255), 0);
		return new Color(dr,dg,db);
	}
}
