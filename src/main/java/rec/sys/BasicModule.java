package rec.sys;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import rec.speech.RecGrammar;
import rec.util.Assert;
import rec.util.Console;
import rec.util.Id;
import rec.util.SimpleGraph;

/**
 * Basic implementation of <code>rec.sys.Module</code>. Creates a module with an
 * empty set of Reasoners and Recognizers.
 * @see rec.sys.Module
 *
 */  
public class BasicModule 
    implements Module
{
    
    /**
     * The module's name.
     */  
    protected String m_Name;
    /**
     * The module's <code>rec.util.Id</code>.
     */  
    protected Id m_Id;
    /**
     * The set of Recognizers for this module.
     */  
    protected HashSet m_Recognizers;
    /**
     * The set of Reasoners for this module.
     */  
    protected HashSet m_Reasoners;
    /**
     * The set of Grammars for this module.
     */  
    protected HashSet m_Grammars;
    /**
     * The set of other modules that depend on this module (they are turned on or
     * off depending on this module)
     */  
    protected HashSet m_Modules;

    /**
     * true if enabled else false.
     */  
    protected boolean m_isEnabled;

    /**
     * Maps a widget Class to the set of non-fast Recognizers that take that input type.
     */
    private Hashtable m_RecognizerTable;
    /**
     * Stronger table: stronger Class -> (weaker Class -> set of Reasoners). The weaker table
     * mirrors it as weaker Class -> (stronger Class -> set).
     */
    private Hashtable m_StrongerTable;
    private Hashtable m_WeakerTable;

    /**
     * Fast recognizers live only here and in m_Recognizers, never in m_RecognizerTable, so
     * getRecognizers(Widget) never returns them.
     */
    private HashSet m_FastRecognizers;

    /**
     * Constructs a BasicModule with the name <code>name</code>
     * @param name the name of the module
     */  
    public BasicModule(String name)
    {

        // The name is copied here and getName returns another copy.
        m_Name = new String(name);
        m_Id = new Id();
        m_isEnabled = true;

        m_Recognizers = new HashSet();
        m_FastRecognizers = new HashSet();
        m_Reasoners = new HashSet();
        m_Grammars = new HashSet();
	m_Modules = new HashSet();

	
        m_StrongerTable = new Hashtable();
        m_WeakerTable = new Hashtable();
        m_RecognizerTable = new Hashtable();
    }

    /**
     * Returns the name of the module.
     * @return the name of the module
     */  
    public String getName()
    {
        return new String(m_Name);
    }

    /**
     * Returns the <code>rec.util.Id</code> of the module.
     * @return the <code>rec.util.Id</code> of the module
     */  
    public Id getId()
    {
        return m_Id;
    }
    
    public String toString(){
	return getName() + ":" + getId();
    }

    /**
     * Returns true if the module is enabled otherwise it returns false.
     * @return true if the module is enabled otherwise it returns false
     */  
    public boolean isEnabled()
    {
        return m_isEnabled;
    }

    /**
     * Enable the module. Call <code>activate()</code> on all <code>m_Grammars</code>
     * and <code>enable()</code> on all <code>m_Modules</code>.
     */  
    public void enable() {
        m_isEnabled = true;
	// The flag is set first, then grammars and dependent modules follow. Dependents must not lead
	// back to this module, since enable and disable recurse with no visited check.
	setActiveGrammars(true);
	setActiveModules(true);
    }

    /**
     * Disable the module. Call <code>deactivate()</code> on all <code>m_Grammars</code>
     * and <code>disable()</code> on all <code>m_Modules</code>.
     */  
    public void disable() {
        m_isEnabled = false;
	setActiveGrammars(false);
	setActiveModules(false);
    }

    /**
     * For each <code>rec.sys.Widget</code> in <code>relativeNodes</code> attempt to
     * connect it to <code>nw</code> via applicable Reasoners.
     * @param s the <code>rec.sys.Surface</code> for Reasoner's match methods
     * @param nw the <code>rec.sys.Widget</code> to connect to
     * @param relativeNodes <code>rec.util.SimpleGraph</code> of Widgets to connect to
     */  
    public void reasonOnWidget(Surface s, Widget nw, SimpleGraph relativeNodes)
    {

        // Strong entries are keyed by the weaker class and hold reasoners where nw is the stronger
        // side. Weak entries are the reverse.
        Hashtable strong = getStrongReasoners(nw);
        Hashtable weak = getWeakReasoners(nw);

        Iterator rel_it = relativeNodes.looseObjects();
        Collection strongEdges = new HashSet();
        Collection weakEdges = new HashSet();
        while (rel_it.hasNext()) {
            Object o = rel_it.next();
            Assert.check(o instanceof Widget, o 
                         + " is of class " + o.getClass().getName() 
                         + " and is not a Widget");
            Widget w = (Widget)o;
            
            // Reasoners are looked up by the widget's exact class and by each isa type. Collecting
            // them into a set means a reasoner listed under several of those is tried once per
            // widget.
            Collection temp = (Collection)strong.get(w.getClass());
            Collection applicable = new HashSet();
            if (temp != null)
                applicable.addAll(temp);

            Iterator isa_it = w.isa().iterator();
            while (isa_it.hasNext()) {
                Class cl = (Class) isa_it.next();
                Collection col = (Collection) strong.get(cl);
                if (col != null)
                    applicable.addAll(col);
            }
 
            Iterator appl_it = applicable.iterator();
            while (appl_it.hasNext()) {
                Reasoner r = (Reasoner)appl_it.next();
                // nw is passed as the stronger argument; a match adds the edge nw -> w.
                if (r.match(s, nw, w))
                    strongEdges.add(w);
            }

            temp = (Collection)weak.get(w.getClass());
            applicable = new HashSet();
            if (temp != null)
                applicable.addAll(temp);

            isa_it = w.isa().iterator();
            while (isa_it.hasNext()) {
                Collection col = (Collection) weak.get((Class) isa_it.next());
                if (col != null)
                    applicable.addAll(col);
            }

            appl_it = applicable.iterator();
            while (appl_it.hasNext()) {
                Reasoner r = (Reasoner)appl_it.next();
                // Here w is the stronger argument; a match adds the edge w -> nw.
                if (r.match(s, w, nw))
                    weakEdges.add(w);
            }
        }

        // Edges are added only after every candidate has been tested.
        Iterator it = strongEdges.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            relativeNodes.addEdge(nw, obj);
        }

        it = weakEdges.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            relativeNodes.addEdge(obj, nw);
        }
    }


    /** Adds <code>r</code> to this module's <code>m_Reasoners</code>.
     * @param r The Reasoner to be added.
     */        
    public void add(Reasoner r){

	// Adding the same reasoner twice fails the assertion.
	Assert.check(!m_Reasoners.contains(r), "reasoner with id = " + 
		     r.getId() + " is already in module " + m_Name);
 	m_Reasoners.add(r);
        String strong_name, weak_name;
        
        Iterator strong_it, weak_it;
        strong_it = r.getStrongerTypes();
        weak_it = r.getWeakerTypes();
        // Binds the full cross product of stronger and weaker types: 2 stronger and 3 weaker types
        // give 6 pairs in each table. The weaker iterator is fetched again after each stronger
        // type because the inner loop exhausts it.
        while (strong_it.hasNext()) {
            strong_name = (String)strong_it.next();
            while (weak_it.hasNext()) {
                weak_name = (String)weak_it.next();
                bindDoubleWidget(r, strong_name, weak_name, m_StrongerTable);
                bindDoubleWidget(r, weak_name, strong_name, m_WeakerTable);
            }
            weak_it = r.getWeakerTypes();
        }

        Class c = null;
        try {
            c = Class.forName("rec.simulate.widgets.wm.WMSimRod");
        } catch (ClassNotFoundException e) {
            Assert.error("bad/unrecognized widget class name");
        }
        Hashtable weaktest = (Hashtable)m_WeakerTable.get(c);
        if (weaktest == null)
            weaktest = new Hashtable();

    }


    /** 
     * Removes <code>r</code> from the Module's Reasoners
     * @param r Reasoner to be removed
     */        
    public void remove(Reasoner r){
        // Mirrors add: every pair bound there is unbound here. A missing pair fails an assertion
        // in unbindDoubleWidget.
        m_Reasoners.remove(r);
        String strong_name, weak_name;
        
        Iterator strong_it, weak_it;
        strong_it = r.getStrongerTypes();
        weak_it = r.getWeakerTypes();

        while (strong_it.hasNext()) {
            strong_name = (String)strong_it.next();
            while (weak_it.hasNext()) {
                weak_name = (String)weak_it.next();
                unbindDoubleWidget(r, strong_name, weak_name, m_StrongerTable);
                unbindDoubleWidget(r, weak_name, strong_name, m_WeakerTable);
            }
            weak_it = r.getWeakerTypes();
        }
    }

    /**
     * Adds <code>r</code> to the module's <code>m_Recognizers</code>.
     * @param r Recognizer to be added
     */        
    public void add(Recognizer r)
    {

 	Assert.check(!m_Recognizers.contains(r), "recognizer with id = " + 
		     r.getId() + " is already in module " + m_Name);
	m_Recognizers.add(r);
        // Fast recognizers return early. They are not bound by input type and get no "installed"
        // message.
        if (r instanceof FastRecognizer) {
            Console.writeln("Adding fast recognizer " + r);
            m_FastRecognizers.add(r);
            return;
        }
        Iterator e = r.getInputTypes();
        while(e.hasNext()) {
            bindSingleWidget(r, (String)e.next(), m_RecognizerTable);
        }
	Console.writeln(r.getClass().getName() + " installed");
    }

    /**
     * Removes <code>r</code> from the Modules's Recognizers.
     * @param r Recognizer to be removed
     */        
    public void remove(Recognizer r)
    {
	// Removing a recognizer that is not in the module fails the assertion.
	Assert.check(m_Recognizers.contains(r), "recognizer with id = " + 
		     r.getId() + " is not already in module " + m_Name);
        m_Recognizers.remove(r);
        if (r instanceof FastRecognizer) {
            m_FastRecognizers.remove(r);
            return;
        }
        
        Iterator it = r.getInputTypes();
        while(it.hasNext()) {
            unbindSingleWidget(r, (String)it.next(), m_RecognizerTable);
        }
	Console.writeln(r.getClass().getName() + " uninstalled");
    }

    /**
     * Return the <code>Hashtable</code> of reasoners that are stronger than 
     * <code>w</code>.
     * The Hashtable's keys are instances of Class and the entries are 
     * <code>Collection</code>s of <code>Reasoner</code> Objects, for
     * all the (stronger, weaker) type pairs for which <code>w</code> is an
     * instance of the stronger type. This
     * method returns a non-null table, even when this is vacuous.  @param w
     * the widget to find the reasoners for @see m_StrongerTable
     */
    public Hashtable getStrongReasoners(Widget w) {

        // Entries for the exact class and for each isa type are merged into fresh sets, so the
        // result can be modified without touching m_StrongerTable.
        Hashtable temp = (Hashtable)m_StrongerTable.get(w.getClass());
        Hashtable ht;

        ht = new Hashtable();
        if (temp != null) {
            Iterator temp_it = temp.keySet().iterator();
            while (temp_it.hasNext()) {
                Object o = temp_it.next();
                Collection col = (Collection)ht.get(o);
                if (col == null) {
                    col = new HashSet();
                    ht.put(o, col);
                }
                col.addAll((Collection)temp.get(o));
            }
        }

        
        // Every element of isa() must be a Class.
        Collection types = w.isa();
        Iterator types_it = types.iterator();
        while (types_it.hasNext()) {
            Hashtable str = (Hashtable)m_StrongerTable.get((Class)types_it.next());
            if (str != null) {
                Iterator str_it = str.keySet().iterator();
                while (str_it.hasNext()) {
                    Object o = str_it.next();
                    Collection col = (Collection)ht.get(o);
                    if (col == null) {
                        col = new HashSet();
                        ht.put(o, col);
                    }
                    col.addAll((Collection)str.get(o));
                }
            }
        }

        return ht;
    }
    
    /**
     * return the hashtable of reasoners that are weaker than <code>w</code>.
     * The Hashtable's keys are instances of Class and the entries are 
     * <code>Collection</code>s of <code>Reasoner</code> Objects, for
     * all the (stronger, weaker) type pairs for which <code>w</code> is an
     * instance of the weaker type. This
     * method returns a non-null table, even when this is vacuous.  @param w
     * the widget to find the reasoners for @see m_WeakerTable
     */

    public Hashtable getWeakReasoners(Widget w) {

        Hashtable temp = (Hashtable)m_WeakerTable.get(w.getClass());
        Hashtable ht;

        ht = new Hashtable();
        if (temp != null) {
            Iterator temp_it = temp.keySet().iterator();
            while (temp_it.hasNext()) {
                Object o = temp_it.next();
                Collection col = (Collection)ht.get(o);
                if (col == null) {
                    col = new HashSet();
                    ht.put(o, col);
                }
                col.addAll((Collection)temp.get(o));
            }
        }

        
        Collection types = w.isa();
        Iterator types_it = types.iterator();
        while (types_it.hasNext()) {
            Class c = (Class)types_it.next();
            Hashtable wea = (Hashtable)m_WeakerTable.get(c);
            if (wea != null) {
                Iterator wea_it = wea.keySet().iterator();
                while (wea_it.hasNext()) {
                    Object o = wea_it.next();
                    Collection col = (Collection)ht.get(o);
                    if (col == null) {
                        col = new HashSet();
                        ht.put(o, col);
                    }
                    col.addAll((Collection)wea.get(o));
                }
            }
        }

        return ht;
    }

    /**
     * Returns an <code>Iterator</code> over the module's <code>Reasoners</code>.
     * Changes made later to the module's Reasoners are reflected by it.
     * @return <code>Iterator</code> over the module's <code>Reasoners</code>
     */  
    public Iterator getReasoners() {
        return m_Reasoners.iterator();
    }

    /**
     * returns the Recognizers that handle the widget's class <code>w</code>.
     * @param w Recognizers that recognize this widget are returned
     */  
    public Iterator getRecognizers(Widget w)
    {
        // Only the exact class is consulted, unlike the reasoner lookups. An unknown class yields
        // an empty iterator.
        Collection col = (Collection)m_RecognizerTable.get(w.getClass());
        if (col == null)
            col = new HashSet();
        return col.iterator();
    }

    /**
     * Return the Iterator over Fast Recognizers
     */
    public Iterator getFastRecognizers() {
        return m_FastRecognizers.iterator();
    }

    /**
     * Return the Iterator over all Recognizers. A Module can modify
     * its own Recognizers through this Iterator.
     */
    protected Iterator getAllRecognizers() {
        return m_Recognizers.iterator();
    }

    /**
     * Return an Iterator over the Module's Grammars.
     */
    public Iterator getGrammars()
    {
        return m_Grammars.iterator();
    }

    /**
     * Attempts to recognize <code>w</code> by running all applicable 
     * Recognizers. For each Recognizer, if a Surface ban prevents 
     * the produced Widget[s] from appearing in <code>w</code>, the 
     * recognizer is not run. Otherwise the Recognizer is run.
     * @param w Widget whose type we want to recognize
     */
    public boolean recognizeWidget(Surface s, Widget w) {
        Iterator e2 = getRecognizers(w);
        if (e2 != null) {
            while (e2.hasNext()) {
                Recognizer r = (Recognizer)e2.next();
                boolean canRun = true;
                // A recognizer is skipped if any of its output types is banned on the surface.
                Iterator outputTypes = r.getOutputTypes();
                while (outputTypes.hasNext() && canRun) {
                    String o = (String)outputTypes.next();
                    if (s.banned(o))
                        canRun = false;
                }
                
                // Exceptions are caught per recognizer so the remaining ones still run.
                // onRecognize and endRecognition follow only a successful recognize.
                try {
                    if (canRun  && (r.recognize(s, w))) {
                        onRecognize(r, s, w);
                        s.endRecognition();
                    }
                } catch (Exception e) {
                    Assert.note("Exception occured while running: " + r);
                    Assert.note(e.toString());
                    StringWriter write = new StringWriter();
                    e.printStackTrace(new PrintWriter(write));
                    Console.writeln(write.toString());
                    System.out.println("Exception: " + e + " occured while running: " +
                                       r);
                }
            }
        }
        return false;
    }
    
    /**
     * A Hook for a Module to notify other Modules about a Recognition.
     * This function is defaulted not to do anything.
     * @param r the Recognizer that ran and returned true.
     * @param s the Surface for the Recognizer's recognize() method.
     * @param w the Widget that was returned (and passed to recognize() )
     */
    public void onRecognize(Recognizer r, Surface s, Widget w) {
    }

    /**
     * Names must be fully qualified class names loadable by Class.forName.
     */
    private void bindDoubleWidget(Reasoner r, String widgetName1, 
                                  String widgetName2, Hashtable table) {
        Class c1=null, c2=null;
        
        try {
            c1 = Class.forName(widgetName1);
        } catch (ClassNotFoundException e) {
            Assert.error("bad/unrecognized widget class name " + widgetName1 + 
                         " (check packaging?)");
        }

        try {
            c2 = Class.forName(widgetName2);
        } catch (ClassNotFoundException e) {
            Assert.error("bad/unrecognized widget class name " + widgetName2 + 
                         " (check packaging?)");
        }

        // The inner table and reasoner set are created on first use.
        Hashtable recs = (Hashtable)table.get(c1);
        if (recs == null) {
            recs = new Hashtable();

            table.put(c1, recs);
        }
        Collection recs2 = (Collection)recs.get(c2);
        if (recs2 == null) {
            recs2 = new HashSet();
            recs.put(c2, recs2);
        }

        recs2.add(r);
    }

    private void unbindDoubleWidget(Reasoner r, String widgetName1, 
                                    String widgetName2, Hashtable table) {
        Class c1=null, c2=null;
        
        try {
            c1 = Class.forName(widgetName1);
        } catch (ClassNotFoundException e) {
            Assert.error("bad/unrecognized widget class name " + widgetName1 + 
                         " (check packaging?)");
        }

        try {
            c2 = Class.forName(widgetName2);
        } catch (ClassNotFoundException e) {
            Assert.error("bad/unrecognized widget class name " + widgetName2 + 
                         " (check packaging?)");
        }

        Hashtable recs_table = (Hashtable)table.get(c1);
        Assert.check(recs_table != null, "recognizer " + r + 
                     " cannot be found in table " + table);
        Collection recs = (Collection)recs_table.get(c2);
        Assert.check(recs != null, "recognizer " + r + 
                     " cannot be found in table " + table);

        // Empty sets and empty inner tables are removed, so lookups see null rather than empty
        // entries.
        recs.remove(r);
        if (recs.isEmpty())
            recs_table.remove(c2);
        if (recs_table.isEmpty())
            table.remove(c1);
    }

    private void bindSingleWidget(Recognizer r, String widgetName, 
                                  Hashtable table) {
        Class c=null;
        
        try {
            c = Class.forName(widgetName);
        } catch (ClassNotFoundException e) {
            Assert.error("bad/unrecognized widget class name " + widgetName + 
                         " (check packaging?)");
        }

        Collection col = (Collection)table.get(c);
        if (col == null) {
            col = new HashSet();
            table.put(c, col);
        }
        col.add(r);
    }

    private void unbindSingleWidget(Recognizer r, String widgetName, Hashtable table) {
        Class c=null;
        
        try {
            c = Class.forName(widgetName);
        } catch (ClassNotFoundException e) {
            Assert.error("bad/unrecognized widget class name " + widgetName + 
                         " (check packaging?)");
        }

        // The recognizer must have been bound under this name before.
        Collection col = (Collection)table.get(c);
        col.remove(r);
        if (col.isEmpty())
            table.remove(c);
    }

    /**
     * Adds a <code>RecGrammar</code> to this Module's <code>m_Grammars</code>.
     */  
    public void add(RecGrammar gram, Surface surface)
    {
	Assert.check(!m_Grammars.contains(gram), "Grammar: " + gram.getName() + 
		     " is already in module " + m_Name);
	// The surface becomes the grammar's tags listener. A module starts enabled without enable()
	// running, so an enabled module activates the grammar here.
	gram.addTagsListener(surface);
	m_Grammars.add(gram);
	if (m_isEnabled)
	    gram.activate();
	Console.writeln(gram.getName() + " installed");
    }

    /**
     * Remove <code>RecGrammar</code> from the Module's Grammars.
     * Call <code>deactivate()</code> on it.
     */  
    public void remove(RecGrammar gram) {
	Assert.check(m_Grammars.contains(gram), "Grammar: " + gram + 
		     " is not in module " + m_Name);
	m_Grammars.remove(gram);
	// Removal deactivates the grammar, though add does not activate it.
	gram.deactivate();
	Console.writeln(gram + " uninstalled");
    }

    public void setDependentModules(Set modules){
	// The set is copied, so later changes to the caller's set are not seen.
	m_Modules = new HashSet(modules);
    }

     /**
     * Activates or deactivates all the grammars in <code>m_Grammars</code>.
     * @param active if true, activate() else deactivate()
     */  
    private void setActiveGrammars(boolean active){
	Iterator grammars = getGrammars();
	
	while(grammars.hasNext()){
	    RecGrammar gram = (RecGrammar) grammars.next();
	    if(active)
		gram.activate();
	    else 
		gram.deactivate();
	}
    }

    /**
     * Enables or disables all the Modules in <code>m_Modules</code>.
     * (These are the modules that are influenced by this module.)
     * @param active if true, enable() else disable()
     */  
    private void setActiveModules(boolean active){
	Iterator mods = m_Modules.iterator();
	while(mods.hasNext()) {
	    Module mod = (Module) mods.next();
	    if(active)
		mod.enable();
	    else
		mod.disable();
	}
    }
}
