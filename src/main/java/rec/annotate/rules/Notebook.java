package rec.annotate.rules;

import com.solnoto.jlinker.JavaLinkDist;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import rec.annotate.facts.Annotation;
import rec.annotate.facts.Body;
import rec.annotate.gui.AnnotationBrowser;
import rec.annotate.lisp.Lisp;
import rec.annotate.lisp.LispObj;
import rec.annotate.lisp.LispTMS;
import rec.annotate.widgets.WMotionArrow;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimAnchor;
import rec.simulate.widgets.WSimBody;
import rec.simulate.widgets.WSimConstraint;
import rec.simulate.widgets.WSimMotor;
import rec.simulate.widgets.WSimObject;
import rec.simulate.widgets.WSimPinJoint;
import rec.simulate.widgets.WSimPulley;
import rec.simulate.widgets.WSimRod;
import rec.simulate.widgets.WSimRotationalDamper;
import rec.simulate.widgets.WSimSpring;
import rec.simulate.widgets.WSimSpringDamper;
import rec.simulate.widgets.WSimTorque;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.tms.Fact;
import rec.util.Assert;
import rec.util.ClassFinder;
import rec.util.DebugWindow;

/**
 * 
 * A point of coordination for data used by the annotating program.
 * This also acts as a wrapper for Assistance.
 * 
 * TODO: Move this to a different place.
 * 
 */
public class Notebook{

    private LispTMS m_tms;
    public static Surface m_surface;

    private AnnotationBrowser m_browser;
    private CausalStructure m_causes;

    
    private HashMap m_annotationMap = new HashMap();
    private HashMap m_symbolMap = new HashMap();
    private int m_idCounter = 0;

    private int m_timer = 0;
    
    /**
     * The Lisp files load in this order: assistance.lsp and answer.lsp, then
     * (make-assistance-tms), then rules.lsp. m_surface is static, so creating a second Notebook
     * replaces the surface that every instance and every added rule sees.
     */
    public Notebook(Surface s){

        m_surface = s;

        m_tms = new LispTMS(s.getSystemProperty( "lisp-exe" ));
        m_tms.loadFile("assistance.lsp");
        m_tms.loadFile("answer.lsp");
        m_tms.readEval("(make-assistance-tms)");
        m_tms.loadFile("rules.lsp");
        
        // This binding comes last, once the TMS and rules exist. Lisp code reaches back into this
        // instance through *assistance-notebook*.
        m_tms.setq("*assistance-notebook*", JavaLinkDist.newDistOb(this));
        m_causes = new CausalStructure(this, m_tms);
    }
    
    
    
	/**
	 * Asserts the current design to the JTMS.
	 */
	public void assertDesign(){

		// The type tests below are independent ifs, not else-ifs. A widget matching several
		// classes gets one fact per match, and a constraint also gets its attaches facts. Gravity
		// is asserted before any widget.
		Iterator it = m_surface.getSurfaceWidgets().iterator();
		
		// Gravity is a global. Use the :REC-system dependency.
		if(isGravityOn()){
			assume("(gravity)", ":REC-SYSTEM");
		}
		
		// Loop through all the known Widgets on the simulator surface.
		while(it.hasNext()){
			Widget o = (Widget) it.next();
			if(o instanceof WSimBody){
				assumeSimObj(o, "body");
			}
			if(o instanceof WSimAnchor){
				assumeSimObj(o, "anchor");
			}
			if(o instanceof WSimMotor){
				assumeSimObj(o, "motor");
			}
			if(o instanceof WSimTorque){
				assumeSimObj(o, "torque");
			}
			if(o instanceof WSimSpringDamper){
				assumeSimObj(o, "springdamper");
			}
			if(o instanceof WSimRotationalDamper){
				assumeSimObj(o, "rotationaldamper");
			}
			if(o instanceof WSimSpring){
				assumeSimObj(o, "spring");
			}
			if(o instanceof WSimPinJoint){
				assumeSimObj(o, "pin-joint");
			}			
			if(o instanceof WSimRod){
				assumeSimObj(o, "rod");
			}
			if(o instanceof WSimPulley){
				assumeSimObj(o, "pulley");
			}
			if(o instanceof WSimConstraint){
				assumeConstraint((WSimConstraint)o);
			}
		}
	}
	
	
	/**
	 * Assert the siumlation object.
	 * @param o - the WSimObject to assert.
	 * @param type - the type of object to assert to the tms.
	 */
	private void assumeSimObj(Widget o, String type){

		// The symbol is fetched once, so the name fact and the type fact name the same symbol.
		String symbol = getSymbol(o);
		String name = o.getEnglishName();

		// Asert the simobject's name, if one exists
		if( name != null && !name.equals("") ){
			assume(new String[]{"name", Lisp.quotes(o.getEnglishName()), symbol}, ":REC-SYSTEM" );
		}

		// Assert the simobject....
		assume( new String[]{type, symbol}, ":REC-SYSTEM");
	}
	
	

	/**
	 * Assert the given WSimConstraint to the JTMS.
	 * @param constraint - the WSimConstraint to assert.
	 */
	private void assumeConstraint(WSimConstraint constraint){

		constraint.numAttached();
		
		String symbol = getSymbol(constraint);
		
		List bodies = constraint.getBodies();
		Iterator it = (bodies).iterator();
		
		// Loop through all the WSimBodies the WSimConstraint is attached to.
		while(it.hasNext()){
			Object obj = it.next();
			assume(new String[]{"attaches", symbol, getSymbol(obj)}, ":REC-SYSTEM");
		}
		// Fewer than two bodies means the constraint is also attached to the background.
		if( bodies.size() < 2 ){
			assume(new String[]{"attaches", symbol, "background"}, ":REC-SYSTEM");
		}
	}
	
	public void assumeTimeStamp( Object o ){
        // The stamp is taken before the increment. The first call stamps 0, the next 1, and so on.
        // The counter belongs to this Notebook and is never reset.
        assume(new String[]{"time", getSymbol(o), String.valueOf(m_timer++)}, ":REC-SYSTEM");
	}
	
	public void displayBrowser(){
	    m_browser = new AnnotationBrowser( this );
	    m_browser.startBrowser();
	}

	
	public void addRule( AnnotateRule rule ){
	    rule.setSurface( m_surface );
	}

	public void myassert( Fact fact, String reason, LinkedList antecedents ){

	    
	    DebugWindow.addLine("TMS", "Unimplimented Assert call");
	}

	public void assume( String[] fact, String reason ){
        m_tms.assume(fact, reason);
	    
	}
	public void assume( String fact, String reason ){
        m_tms.assume(fact, reason);
	    
	}
	
	public void retract( String fact, String reason ){
        m_tms.retract(fact, reason);
	}
	public void retract( String[] fact, String reason ){
        m_tms.retract(fact, reason);
	}

	public void retract( Annotation a, String reason ){
	    DebugWindow.addLine("Lisp", "retract: Not yet implimented");
	}
	
	
	public void updateNotes(){
	    m_tms.runInLisp( "process-new-input" );
	    m_causes.update();
	    if( m_browser != null ){
	        m_browser.updateNotes();
	    }
	}
	
	
	/**
	 * The first element is the query name, compared case-insensitively. "arrow-path-close-by"
	 * consumes three more symbols in the order arrow, body1, body2. An empty list throws from
	 * next(). An unknown query goes to Assert.error and yields false if that returns.
	 */
	public boolean doJavaQuery( LinkedList list ){
	    
	    Iterator i;
	    String query;
	    
	    i = list.iterator();
	    query = (String)i.next();
	   
	    if( query.toLowerCase().equals( "arrow-path-close-by" )){
	    
	        // Symbols must be ones issued by getSymbol. An unknown symbol looks up as null.
	        WMotionArrow arrow = (WMotionArrow) lookupSymbol((String)i.next());
	        WSimBody body1 = (WSimBody) lookupSymbol((String)i.next());
	        WSimBody body2 = (WSimBody) lookupSymbol((String)i.next());
			
		    return arrow.passesBy(body1,body2);  
	    } else {
	        Assert.error("Undefined query");
	    }
	    
	    return false;
	}
	
	

	/**
	 * Returns a unique symbol, written as a String, that refers to the given object.
	 * @param o - the object to return a symbol for.
	 */
	public String getSymbol( Object o ){
	    
		// Each object keeps its first symbol for the life of this Notebook. A WSimObject with a
		// non-empty English name uses that name. Any other object uses its simple class name plus
		// a counter, e.g. "WSimRod-3" becomes "WSIMROD-3". The counter advances for objects that
		// fall through to the class name and for a symbol that another object holds.
		if( m_annotationMap.containsKey( o ))
		    return (String)m_annotationMap.get( o );
		
		if( o instanceof WSimObject ){
		    String s = ((WSimObject)o).getEnglishName();
		    
		    if( s != null && !s.equals(""))
		        return getSymbol( o, s );
		}
		
		String s = o.getClass().getName();
		// With no dot, lastIndexOf gives -1, so +1 keeps the whole name. A nested class keeps its
		// '$', which getSymbol later turns into '-'.
		s = s.substring( s.lastIndexOf(".")+1 );
		s =  s + "-" + m_idCounter++;
		
		return getSymbol(o, s);
	}
	
	/**
	 * Used internally. Transforms a given String, so that it is Lisp compliant.
	 * @param s - the String to be transformed.
	 */
	private String getSymbol( Object o, String s ){
	    // Spaces, '$', quote and backquote become '-' and the result is uppercased, e.g. "left
	    // wheel" becomes "LEFT-WHEEL". Names differing only in these characters or in case give
	    // the same base symbol, so a later object gets a counter suffix to keep symbols unique.
	    if(s==null || s.equals("")) s = o.toString();
		s=s.replace(' ','-');
		s=s.replace('$','-');
		s=s.replace('\'','-');
		s=s.replace('`','-');
		s=s.toUpperCase();

		// This re-check keeps a symbol that was already issued for this object.
		if( m_annotationMap.containsKey( o ))
		    return (String)m_annotationMap.get( o );

		while( m_symbolMap.containsKey( s ))
		    s = s + "-" + m_idCounter++;

		m_symbolMap.put( s, o );
		m_annotationMap.put( o , s );
		return s;
	}
	
	/**
	 * Looks up and returns the object associated with the input symbol. 
	 * (Returns null if none associated.)
	 * @param symbol
	 */
	public Object lookupSymbol( String symbol ){
	    
	    return m_symbolMap.get( symbol );
	}
	

	
	
	
	public Set getEvents(){

	    HashSet events = new HashSet();
	    // Type.EVENT holds several fact type names here. The result is the union of their
	    // in-facts, and the set drops any fact fetched twice.
	    Iterator i = Arrays.asList(Type.EVENT).iterator();
	    
	    while( i.hasNext() ){
	        events.addAll( m_tms.fetchInFacts((String)i.next()));
	    }
	    
	    return events;
	}
	

	public CausalStructure getCausalStructure(){
	    return m_causes;
	}

	
	
	

    
    /**
     * Both accessors return the same LispTMS.
     */
    public LispTMS getJTRE(){
        return m_tms;
    }
	
    public LispTMS getTMS(){
        return m_tms;
    }
    
    
	
	
	public Body findBody( String name ){
	    
	    // Escape the name so it stays a single Lisp string literal.
	    String escaped = String.valueOf(name).replace("\\", "\\\\").replace("\"", "\\\"");
	    // The Lisp answer is read as a symbol and mapped back through lookupSymbol to the body
	    // widget. The result is null if no object holds that symbol. A null name is searched as
	    // the text "null".
	    LispObj lo = m_tms.readEval("(find-body-by-name \""+escaped+"\")");
	    String symbol = lo.getStringValue();
	    WSimBody w = (WSimBody)lookupSymbol( symbol );
	    return w == null ? null : new Body( w, name );
	}
	
	
	
	
	public boolean isGravityOn(){
	    // This cast requires the surface to be a SimulateSurface, otherwise it throws
	    // ClassCastException.
	    return ( (SimulateSurface)m_surface ).isGravityOn();
	}
	

	
	public int numAnnotations( Annotation a, Annotation b ){
	    
	    Class c = ClassFinder.find( "rec.annotate.facts.Annotation" );
	    
	    return numBetween( a, b, c );
	}
	
	public int numSentences( Annotation a, Annotation b ){
	    
	    Class c = ClassFinder.find( "rec.annotate.facts.Sentence" );
	    
	    return numBetween( a, b, c );
	}
	
	
	/**
	 * This counts widgets of the given type whose time falls strictly after a's end and before b's
	 * start. The count is negated when a starts after b. The same fact, or overlapping
	 * annotations, give 0. Counting stops at the first widget at or before a's end. Example: a
	 * ends at 5, b starts at 10, widgets at times 12, 8, 6, 4 give 2, or -2 if swapped.
	 */
	private int numBetween( Annotation a, Annotation b, Class type ){
	    
	    DebugWindow.addLine("Lisp", "Not Implimented: numBetween");
	    
	    if( a.sameFact( b ))
	        return 0;
	    
	    int sign = 1;
	    if( a.getStartTime() > b.getStartTime() ){
	        Annotation temp = a;
	        a = b;
	        b = temp;
	        sign = -1;
	    }
	    
	    if( a.getEndTime() > b.getStartTime() ) 
	        return 0; //uncomparable
	    
	    LinkedList widgets = m_surface.getTimeOrderedElectedWidgets();
	    Iterator i = widgets.iterator();
	    int count = 0;
	    
	    while( i.hasNext() ){
	        Widget w = (Widget)i.next();
	        
	        if( w.getTime() <= a.getEndTime() )
	            return count * sign;
	        
	        if( w.getTime() < b.getStartTime() ){
	            if( type.isInstance(w))
	                count++;
	        }
	    }
	    
	    return count * sign;	    
	}
	
	
	
	public void shutdown(){
	    m_tms.shutdown();
	}
	
}
