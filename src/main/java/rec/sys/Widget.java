/*
 * Base node of a parent/child graph of widgets identified by Id, with a liveness flag, a two-part
 * strength and a lazily built TransitionSuitcase that is unpacked on election and repacked on
 * impeachment. Children are single widgets or a WidgetSet litter grouping siblings added together,
 * and the traversal methods walk that graph recursively to collect ancestors, roots, descendants
 * and competing branches. connectedRoots and getAttached gather everything that shares descendants
 * with this widget. conflicts, certain and uproot use branch sets to mark competing widgets dead.
 * Subclasses supply makeDefaultSuitcase, which runs once, when the suitcase is first needed.
 */
package rec.sys;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import rec.util.Assert;
import rec.util.ClassFinder;
import rec.util.Console;
import rec.util.Id;
import rec.util.VectorSet;

/**Generic widget**/
/**STRENGTH: 0 is minimum strength, 10 = maximum strength**/

public abstract class Widget implements Cloneable, Serializable, FamilyMember {
  /**an id represents the name of the widget**/
  private Id m_Id;
  /**surface this widget is in**/
  private transient Surface m_Surface;
  /**
   * Children are FamilyMembers, either widgets or a WidgetSet litter; parents are read back as
   * Widgets.
   */
  private VectorSet m_Children;
  private VectorSet m_Parents;

  /**
   * The WidgetSet this widget shares with siblings added in one addChildren call; null when it was
   * added alone.
   */
  private WidgetSet m_Litter;
  /** relative strength for ranking impact **/
  protected int m_RelStrength;
  /**
   * Set only to -11, 0 or 11, which lies beyond maxStrength, so a user preference outweighs any
   * relative strength.
   */
  protected int m_UserStrength;
  protected static final int maxStrength = 10;

  /**
   * Liveness flag; die and revive only flip it and leave all links in place.
   */
  private boolean m_Pulse;

  /**
   * Created on first election or first addToSuitcase; an open suitcase is what isElected reports.
   */
  protected TransitionSuitcase m_Suitcase;
  private boolean m_Elected;

  protected String m_EnglishName;

  /**
   * -1 means no time has been set.
   */
  protected long m_TimeStamp = -1;


  public Widget() {
    m_Id = new Id();
    m_Pulse = true;
    m_Children= new VectorSet();
    m_Parents= new VectorSet();
    m_RelStrength = 0;
    m_UserStrength = 0;
    m_Elected=false;
    m_TimeStamp= -1;
    m_EnglishName= null;
    m_Suitcase=null;
  }

  public void setEnglishName(String name){
    m_EnglishName = new String(name);
  }

  public long getTime(){
    return m_TimeStamp;
  }

  public void setTime(long time){
    m_TimeStamp = time;
  }

  //**********************  ID-related  ************************
  public final Id getId() {
    return this.m_Id;
  }

  /**
   * Identity is the Id alone, so widgets compare equal whenever their Ids match.
   */
  public final boolean equals(Widget w) {
    if (w==null) return false;
    return w.getId().equals(getId());
  }

  public final boolean equals(Object w) {
    if (w instanceof Widget)
      return equals((Widget)w);
    return false;
  }

  public final boolean equalTypes(Widget w) {
    return w.getClass().getName() == this.getClass().getName();
  }

  public String toString() {
    return getClass().getName()+":"+getId();
  }

  //**********************  Interface  ************************
  /**called when widget is removed from surface**/
  public void removed(Widget w) {
  }

  /**called when a widget is replaced by another**/
  public void replaced(Widget ow, Widget nw){
  }

  /**
   * Fans a one-to-many replacement out to one single-widget call per element; each element must be
   * a Widget.
   */
  public void replaced(Widget ow, Collection nws){
    Iterator e=nws.iterator();
    while (e.hasNext()) {
      replaced(ow,(Widget)e.next());
    }
  }

  public void altered(Widget w, Transition t){
  }
  
  public Surface getSurface() {
    return m_Surface;
  }
  public void setSurface(Surface s) {
    m_Surface=s;
  }

  public Object clone() {
    Assert.error("base clone of widget bad");
    try {
          Console.writeln("Base clone of widget");
          // Writes this widget through a piped stream pair and reads it back to get a serialized
          // copy; m_Surface is transient, so the copy has no surface.
          PipedInputStream pip=new java.io.PipedInputStream();
          PipedOutputStream piw=new java.io.PipedOutputStream(pip);
          ObjectOutputStream oos=new java.io.ObjectOutputStream(piw);
          // The input stream is opened after the output stream because its constructor reads the
          // header that the output stream's constructor writes.
          ObjectInputStream iis=new java.io.ObjectInputStream(pip);
          oos.writeObject(this);
          Object o=iis.readObject();
          //here we make sure it has a new Id
          ((Widget)o).replaceId();
          iis.close();
          oos.close();
          Console.writeln("clone: "+o);
          return o;
    }
    catch (Exception e) {
      e.printStackTrace();
      Assert.error("clone failed");
    }
  // Reached only when copying fails, so callers get null.
  return null;
  }

  /**
   * gives this widget a fresh Id, e.g. for a copy made by serialization
   **/
  final protected void replaceId() {
    m_Id=new Id();
  }

  /**
   * Forwards t to the surface when attached; otherwise the change is only logged and not kept.
   */
  final protected void recordChange(Transition t) {
    if (m_Surface!=null)
      m_Surface.addTransition(t);
    else {
      Console.writeln("Warning: dumping widget transition "+t);
    }
  }


  public Collection isa() {
    Class me = this.getClass();
    // Asks ClassFinder for the supertypes of the runtime class relative to Widget.
    Class widget = ClassFinder.find("rec.sys.Widget");
    return ClassFinder.getSupers(me,widget);
  }

  public boolean isItA(String className) {
    Class c=null;
    try {
      c= Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      Assert.error("bad/unrecognized widget class name");
    }
    return isItA(c);
  }

  public boolean isItA(Class classObj) {
    Collection types=isa();
    // True when classObj is a supertype of the runtime class or is named in isa(), which lets
    // subclasses such as WTextUtterance claim extra types.
    if (classObj.isAssignableFrom(getClass()) == false &&
        types.contains(classObj)==false) {
      return false;
    }
    else {
      return true;
    }
  }


  public String getEnglishName(){
    return m_EnglishName;
  }

  public void addChild(FamilyMember w) {
    m_Children.add(w);
  }

  public void removeChild(FamilyMember w) {
    m_Children.remove(w);
  }

  /**
  *** we encapsulate a litter by putting in a widget set and
  *** tag all the widgets w/ that widget set.
  **/
  public void addChildren(Collection c) {
    //here we put in a widget as the child
    //that includes all the children who are members of a group
    if (c.size() <= 1) {
      // Zero or one child is added directly without forming a litter; an empty collection adds
      // nothing.
      m_Children.addAll(c);
    }
    else {
      // With two or more, for example three widgets, one WidgetSet becomes the single child, and
      // each of the three points its m_Litter at it, replacing any earlier litter.
      WidgetSet litter=new WidgetSet(c);
      m_Children.add(litter);
      Iterator it=c.iterator();
      while (it.hasNext()) {
        Widget w=(Widget)it.next();
        w.m_Litter=litter;
      }
    }
  }

  /**
  *** for recursive detection/reaction:
  *** when we uproot the litter, it's fine for the
  *** widgets to keep pointers to the uprooted litter...
  *** but for the widgets to keep a symmetrical structure
  *** we need to change the pointer for the last single node.
  *** (otherwise we'll have trouble when we uproot)
  **/
  public WidgetSet hackSetLitter(WidgetSet ws) {
    // Swaps in ws and returns the previous litter so the caller can restore it.
    WidgetSet ret=m_Litter;
    m_Litter=ws;
    return ret;
  }

  public void setParents(Collection p) {
    // Replaces the parent list with a new VectorSet built from p.
    m_Parents=new VectorSet(p);
  }

  public void removeParent(Widget w) {
    m_Parents.remove(w);
  }

  public void addParent(Widget w) {
    m_Parents.add(w);
  }

  public Iterator getChildrenIterator() {
    return m_Children.iterator();
  }

  public Collection getChildren() {
    return (Collection)m_Children;
  }

  public Collection getAllChildren() {
    // Recurses through each child, litters included, but adds only Widget entries, so WidgetSet
    // containers are skipped while their members are reached. The set drops widgets reached by two
    // paths. The recursion keeps no visited set, so the links must not form a cycle.
    HashSet h = new HashSet();
    Iterator it=this.getChildrenIterator();
    while(it.hasNext()) {
      FamilyMember w = (FamilyMember) it.next();
      h.addAll(w.getAllChildren());
      if (w instanceof Widget)
        h.add((Widget)w);
    }
    return h;
  }

  public Iterator getParentsIterator() {
    return getParents().iterator();
  }

  public Collection getParents() {
    return (Collection)m_Parents;
  }

  public HashSet getAncestors() {
    // Union of each parent and, recursively, that parent's ancestors.
    HashSet ancestors=new HashSet();
    Iterator it=getParentsIterator();
    while (it.hasNext()) {
      Widget p=(Widget)it.next();
      ancestors.add(p);
      ancestors.addAll(p.getAncestors());
    }
    return ancestors;
  }

  public long getStartTime(){
    // -1 marks that no Squiggle root has been seen yet. For example, Squiggle roots starting at
    // 120 and 80 give 80; with none, the result is 0.
    long time = -1;
    Iterator roots = getRootAncestors().iterator();
    while(roots.hasNext()){
      Object n = roots.next();
      if(n instanceof Squiggle){
        Squiggle s = (Squiggle)n;
        long nTime = s.getStartTime();
        if(time == -1 || nTime <time)time = nTime;
      }
    }
    if(time == -1) return 0;
    return time;
  }

  public long getEndTime(){
    // Same scan as getStartTime, but it keeps the latest end time.
    long time = -1;
    Iterator roots = getRootAncestors().iterator();
    while(roots.hasNext()){
      Object n = roots.next();
      if(n instanceof Squiggle){
        Squiggle s = (Squiggle)n;
        long nTime = s.getEndTime();
        if(time == -1 || nTime > time)time = nTime;
      }
    }
    if(time == -1) return 0;
    return time;
  }

  public Collection getRootAncestors() {
    HashSet ancestors=new HashSet();
    // A root counts as its own root ancestor, so a widget with no parents returns just itself.
    if (this.isRoot()) ancestors.add(this);
    Iterator it=getParentsIterator();
    while (it.hasNext()) {
      Widget p=(Widget)it.next();
      if (p.isRoot()) ancestors.add(p);
      ancestors.addAll(p.getRootAncestors());
    }
    return ancestors;
  }


  public Collection getAttached() {
    // No extra roots beyond those connected to this widget.
    return this.getAttached(new HashSet());
  }

  // all widgets descending from the connected roots and the given roots
  public Collection getAttached(Collection old_roots) {
    // Starts from each connected root plus old_roots and collects each one's whole subtree, the
    // root included.
    WidgetSet affectedRoots= new WidgetSet(this.connectedRoots());
    affectedRoots.addAll(old_roots);
    Iterator allconf_it = affectedRoots.iterator();
    HashSet all_conflicts=new WidgetSet();

    while (allconf_it.hasNext()) {
      Widget another_conflict = (Widget) allconf_it.next();
      all_conflicts.addAll(another_conflict.getAllChildrenAndMe());
    }
    return all_conflicts;
  }

  //like getAncestors, but only collects the ancestors that are in a litter
  public Collection getGlassRootAncestors(){
    // Parents in a litter are kept, and the walk continues through every parent whether or not it
    // is in one.
    HashSet glassAncestors = new HashSet();
    Iterator it = getParentsIterator();
    while(it.hasNext()){
      Widget p = (Widget)it.next();
      if(p.inLitter())glassAncestors.add(p);
      glassAncestors.addAll(p.getGlassRootAncestors());
    }
    return glassAncestors;
  }

  protected void printAncestors(Widget w) {
    Iterator it=w.getParentsIterator();
    // Each level of ancestry prints one indent deeper.
    Console.indent();
    while (it.hasNext()) {
      Widget p=(Widget)it.next();
      Console.writeln(""+p);
      printAncestors(p);
    }
    Console.outdent();
  }

  private void printChildren(FamilyMember w) {
    Iterator it=w.getChildrenIterator();
    Console.indent();
    while (it.hasNext()) {
      FamilyMember c=(FamilyMember)it.next();
      Console.writeln(""+c);
      printChildren(c);
    }
    Console.outdent();
  }


  public void printFamily() {
    Console.writeln();
    Console.writeln("ANCESTORS of "+this);
    printAncestors(this);
    Console.writeln("CHILDREN of "+this);
    printChildren(this);
  }

  public void printConflicts() {
    Console.writeln("CONFLICTS of "+this);
    Console.indent();
    Collection c=allConflicts();
    Iterator it=c.iterator();
    while (it.hasNext()) {
      Console.writeln(it.next().toString());
    }
    Console.outdent();
  }

  // all roots reachable by going down to children and back up to their roots
  public Collection connectedRoots() {
    // Works to a fixed point. Each pass takes the current roots, gathers the roots of all their
    // descendants, moves the current ones into roots and keeps only unseen ones. For example,
    // roots A and B share child C: from A, C yields A and B; A is done and B remains; B adds
    // nothing new, and the loop ends with A and B.
    HashSet roots=new HashSet();
    HashSet currentRoots=new HashSet(this.getRootAncestors());
    while (currentRoots.size()>0) {
      HashSet additions=new HashSet();
      Iterator it=currentRoots.iterator();
      while (it.hasNext()) {
        Widget w=(Widget)it.next();
        Iterator child_it=w.getAllChildren().iterator();
        while (child_it.hasNext()) {
          FamilyMember f=(FamilyMember)child_it.next();
          if (f instanceof Widget) {
            additions.addAll(((Widget)f).getRootAncestors());
          }
        }
        roots.add(w);
      }
      currentRoots.addAll(additions);
      currentRoots.removeAll(roots);
    }
    return roots;
  }


  //get all children and all parents
  public Collection allConflicts() {
    // Itself, its subtree, and for each parent that parent, its other branches and what lies above
    // it.
    Collection affected=sConflicts(null);
    return affected;
  }

  public Collection conflicts() {
    Collection affected=sConflicts(null);
    //okay - have to remove litter from affected set
    if (m_Litter!=null) {
      affected.removeAll(m_Litter.getAllChildren());
    }
    else {
      affected.removeAll(getAllChildrenAndMe());
    }
    return affected;
  }

  //SimpleConflict
  private Collection sConflicts(FamilyMember f) {
    // Walking up, each parent is told which child the walk came from (the litter when there is
    // one), so that branch is not added again from above.
    HashSet broken = new HashSet();
    Iterator it = this.getParentsIterator();
    while(it.hasNext()){
      Widget w=(Widget)it.next();
      if (inLitter()) {
        broken.addAll(w.sConflicts(m_Litter));
      }
      else {
        broken.addAll(w.sConflicts(this));
      }
    }
    it = getChildrenIterator();
    while(it.hasNext()){
      FamilyMember w=(FamilyMember)it.next();
      // f is the branch the walk came up from; it is null on the first call, so every child is
      // taken.
      if (!w.equals(f)) {
        broken.addAll(w.getAllChildrenAndMe());
      }
    }
    broken.add(this);
    return broken;
  }

  /**
   * all descendant widgets plus this one
   */
  public Collection getAllChildrenAndMe() {
    Collection c= this.getAllChildren();
    c.add(this);
    return c;
  }

  public Collection getLitter() {
    // null when not in a litter; otherwise the other litter members, without this widget.
    if (!inLitter()) return null;
    HashSet sibs=new HashSet(m_Litter);
    sibs.remove(this);
    return sibs;
  }

  //***********************  Recursive Reactions  *************************

  public Collection certain(){
    // Marks each competitor dead and leaves this widget's own branch alive; returns the marked
    // set.
    Collection conf = conflicts();
    Iterator it = conf.iterator();
    while(it.hasNext()){
      FamilyMember f = (FamilyMember) it.next();
      f.die();
    }
    return conf;
  }

  public Collection uproot(){
    // Unlike certain, this also marks this widget and its descendants dead.
    Collection conf = allConflicts();
    Iterator it = conf.iterator();
    while(it.hasNext()){
      FamilyMember f = (FamilyMember) it.next();
      f.die();
      Console.writeln(f+" is a conflict");
    }
    return conf;
  }

  public boolean relatedToOneOf(Collection wids){
    Iterator it=wids.iterator();
    while(it.hasNext()){
      if(relatedTo((Widget)it.next())) return true;
    }
    return false;
  }

  public boolean relatedTo(Widget w){
    // True for the same Id, for any ancestor and for any descendant; siblings and cousins are not
    // related.
    if (w.equals(this)) return true;
    if (childOf(w)) return true;
    if (parentOf(w)) return true;
    return false;
  }

  public boolean childOf(Widget w){
    // True when w is reached by following parent links upward at any depth.
    Iterator it = getParentsIterator();
    while(it.hasNext()){
      Widget f = (Widget)it.next();
      if(f.equals(w)) return true;
      else if(f.childOf(w)) return true;
    }
    return false;
  }

  public boolean parentOf(Widget w){
    // True when w is reached by following child links downward at any depth, through litters too.
    Iterator it = getChildrenIterator();
    while(it.hasNext()){
      FamilyMember f = (FamilyMember)it.next();
      if(f.equals(w)) return true;
      else if(f.parentOf(w)) return true;
    }
    return false;
  }


  public void die() {
    m_Pulse = false;
  }

  public void revive() {
    m_Pulse = true;
  }

  public boolean alive() {
    return m_Pulse;
  }

  public boolean isRoot() {
    return m_Parents.isEmpty();
  }

  public boolean inLitter() {
    return m_Litter!=null;
  }

  public boolean hasChildren() {
    return !m_Children.isEmpty();
  }

  public int numChildren() {
    return m_Children.size();
  }

  //relative
  void setRelStrength(int amt) {
    // Relative strength must lie in 0..maxStrength.
    Assert.check(amt >= 0 && amt <= maxStrength);
    m_RelStrength = amt;
  }

  static int getMaxStrength() {
    return maxStrength;
  }

  //user
  void setUserStrength(int amt) {
    // Only the sign of amt matters. For example, rel 10 with user -11 gives strength -1, below an
    // untouched widget's 0; overall strength ranges from -11 to 21.
    if(amt<0)m_UserStrength = -11;
    else if(amt>0) m_UserStrength = 11;
    else m_UserStrength = 0;
  }

  public int getStrength() {
    return (m_RelStrength + m_UserStrength);
  }

  public void elect(Surface s) {
    Console.writeln("electing widget "+this);
    // The suitcase must exist before isOpen is checked.
    if (m_Suitcase==null) {
      makeFirstSuitcase(s);
    }

    if (m_Suitcase.isOpen()) {
      Assert.note("Widget "+this+" already elected");
      return;
    }

    m_Suitcase.unpack();
    // Logs each unpacked action, indented under the election line.
    Iterator it=m_Suitcase.getActions().iterator();
    Console.indent();
    while (it.hasNext()) {
      Console.writeln(""+it.next());
    }
    Console.outdent();
  }

  public void impeach() {
    Console.writeln("impeaching widget "+this);
    // Nothing to repack when the widget was never elected or is already impeached.
    if (m_Suitcase == null || !m_Suitcase.isOpen()) return;
    m_Suitcase.repack();
  }

  public boolean isElected() {
    if (m_Suitcase == null) return false;
    return m_Suitcase.isOpen();
  }

  /**** making suitcase *****/
  final private void makeFirstSuitcase(Surface s) {
    // Assigned before makeDefaultSuitcase runs, because defaults such as VisibleWidget's call
    // addToSuitcase, which would otherwise see null and start over.
    m_Suitcase=new TransitionSuitcase();
    makeDefaultSuitcase(s);
  }

  protected abstract void makeDefaultSuitcase(Surface s);

  public void addToSuitcase(DoTransition t) {
    // A first call builds the default suitcase from t's surface, so the defaults come before t.
    if (m_Suitcase==null)
      makeFirstSuitcase(t.getSurface());
    m_Suitcase.addTransition(t);
  }

  public void addToBeginningOfSuitcase(DoTransition t) {
    // Here t goes ahead of any default transitions.
    if (m_Suitcase==null)
      makeFirstSuitcase(t.getSurface());
    m_Suitcase.addTransitionToBeginning(t);
  }


}
