package rec.sys;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import rec.util.Assert;
import rec.util.Console;

/**
 * Keys of m_ModeTable are sets of mode names. A module is active when every mode in its key set is
 * active.
 */
public class EditModeManager {
  // Maps sets of modes (Strings) to the Set of modules
  // that those modes cause to be active.
  public Hashtable m_ModeTable = new Hashtable();

  // Stored as the list of mode (Strings) that are
  // currently active
  private HashSet m_ActiveModes = new HashSet();

  // As mentioned below, we keep track of "major modes".
  // These are the ones that clear away other active modes
  // when they are entered
  private HashSet m_majorModes = new HashSet();

  // The name of the default edit mode
  public static final String DEFAULT_MODE = "Standard";

  /**
   * A null mode set stands for the default "Standard" mode alone.
   */
  public void addModuleToMode(Module module, HashSet mode) {
    if (mode == null) {
      mode = new HashSet();
      mode.add(DEFAULT_MODE);
    }
    Console.writeln("Adding module: " + module);
    Console.writeln("      To mode: " + mode);

    Set modules = getModules(mode);

    if (modules == null) {
      modules = new HashSet();
      // The key is a new HashSet built from mode, so later changes to the caller's set cannot
      // alter the key's hash and lose the entry.
      m_ModeTable.put(new HashSet(mode), modules);
    }

    modules.add(module);
  }

  /**
   * Registers a "major mode": one that clears away other
   * active modes when it is entered.
   */
  public void addMajorMode(String mode) {
    m_majorModes.add(mode);
  }

  public void removeModuleFromMode(Module module, String mode) {
    HashSet set = new HashSet();
    if (mode == null)
      mode = DEFAULT_MODE;
    set.add(mode);
    removeModuleFromMode(module, set);
   
  }

  public void removeModuleFromMode(Module module, HashSet mode) {
    if (mode == null) {
      mode = new HashSet();
      mode.add(DEFAULT_MODE);
    }

    Collection modules = getModules(mode);

    if (modules == null) {
      return;
    }
    modules.remove(module);

    // The module is disabled only while its mode set is active. Removing it from an inactive set
    // leaves its state as is.
    if (isActive(mode)) {
      module.disable();
    }
  }

  private Set getModules(HashSet mode) {
    return (Set)m_ModeTable.get(mode);
  }
    
  /**
   * Collects the modules of every key set that is a subset of the active modes. For example,
   * active {Standard, Draw} matches {Standard}, {Draw} and {Standard, Draw}, but not {Draw, Text}.
   */
  public Set getActiveModules() {
    HashSet mode = m_ActiveModes;
    HashSet result = new HashSet();

    Iterator keys = m_ModeTable.keySet().iterator();

    while (keys.hasNext()) {
      HashSet key = (HashSet)keys.next();
      if (mode.containsAll(key)) {
	result.addAll((HashSet)(m_ModeTable.get(key)));
      }
      
    }

    return result;
  }

  public void enterEditMode(String mode) {
    enterEditMode(mode, null);
  }

  public void enterEditMode(String mode, Object arg) {

    Console.writeln("Entering mode: " + mode);
    Console.writeln("With arg:      " + arg);

    // Entering a major mode clears all other active modes and
    // disables their modules first.
    if (m_majorModes.contains(mode)) {
      // This snapshot is taken before the clear, so the modules of the old modes can still be
      // found and disabled.
      Set oldModules = this.getActiveModules();
      this.m_ActiveModes.clear();
      Iterator it = oldModules.iterator();
      while (it.hasNext()) {
	Module module = (Module)it.next();
	module.disable();
	Console.writeln("Disable Module: " + module);
      }
    }

    m_ActiveModes.add(mode);

    // The list is recomputed after adding the mode, so every active module is enabled again, not
    // just the newly reached ones.
    Set modules = getActiveModules();

    if (modules == null || modules.size() == 0) {
      Assert.note("Entering an edit mode with no entries.");
      return;
    }

      // Enable all the active modules
    Iterator it = modules.iterator();
    Object module = null;

    while (it.hasNext()) {
      module = it.next();

      // EditModeModule refuses plain enable(), so it must get the argument.
      if (module instanceof EditModeModule) {
	((EditModeModule)module).enable(arg);
      } else {
	((Module)module).enable();
      }

      Console.writeln("Enabled: " + module);

    }
  }

  public void leaveEditMode(String mode) {

    Console.writeln("Leaving mode: " + mode);

    if (!isActive(mode)) {
      Assert.note("Attempting to leave a mode that is not active");
      return;
    }

    Set modules = this.getActiveModules();

    m_ActiveModes.remove(mode);

    Set currentModules = this.getActiveModules();

    // Only modules that were active before the removal and no longer reachable from any active
    // mode are disabled.
    modules.removeAll(currentModules);

    if (modules == null) {
      return;
    }

    Iterator it = modules.iterator();
    while (it.hasNext()) {
      Module module = (Module)it.next();
      module.disable();
      Console.writeln("Disable Module: " + module);
    }

  }

  public Collection getActiveModes() {
    // This is the live set, so changes made by callers change the active modes.
    return m_ActiveModes;
  }

  public boolean isActive(String mode) {
    HashSet set = new HashSet();
    set.add(mode);
    return isActive(set);
  }

  public boolean isActive(HashSet mode) {
    // An empty set counts as active.
    return m_ActiveModes.containsAll(mode);
  }
}
