/*
 * Keeps modules in a Vector, newest first, and counts only non-system modules, so a manager
 * holding only system modules is empty with size zero.
 */
package rec.sys;

import java.util.Iterator;
import java.util.Vector;

import rec.util.Assert;
import rec.util.Id;

public class ModuleManager {
  int m_NumNonSystem;
  Vector m_Modules;

  public ModuleManager() {
    m_NumNonSystem = 0;
    m_Modules = new Vector();
  }

  public boolean isEmpty() {
    return m_NumNonSystem == 0;
  }

  public void add(Module m) {
    Assert.check(! m_Modules.contains(m), "Module already added.");
    if (m instanceof SystemModule) {
      // System modules may only be added while no non-system module is present, so they stay
      // behind any added later.
      Assert.check(m_NumNonSystem == 0, "cannot add system modules over modules");
    } else {
      m_NumNonSystem++;
    }
    // Inserting at index zero puts the newest module first in getModules().
    m_Modules.insertElementAt(m, 0);
  }
  
  public Module remove() {
    Assert.error("This shouldn't be used anymore... ModuleManager is no longer a stack");
    Assert.check(! isEmpty(), "module manager is empty");
    Module ret = (Module) m_Modules.elementAt(0);
    m_Modules.removeElementAt(0);
    m_NumNonSystem --;
    return ret;
  }

  public Module remove(Module m) {
    Assert.check(! isEmpty(), "module manager is empty");
    // Returns null when the module is absent; the count drops only for a non-system module.
    boolean ret = m_Modules.removeElement(m);
    if (ret) {
      if (! (m instanceof SystemModule))
        m_NumNonSystem --;
      return m;
    } else
      return null;
  }
  
  /**
   * Matches by id and delegates to remove(Module).
   */
  public Module remove(Id module_id) {
    for (Iterator it = m_Modules.iterator(); it.hasNext(); ) {
      Module mod = (Module) it.next();
      if (mod.getId().equals(module_id))
	return remove(mod);
    }
    return null;
  }

  public Iterator getModules() {
    return m_Modules.iterator();
  }

  public Module top() {
    Assert.error("This shouldn't be used anymore... ModuleManager is no longer a stack");
    return (Module) m_Modules.elementAt(0);
  }

  public int size() {
    return m_NumNonSystem;
  }
}
