/*
 * Wraps each registry change made through add, remove, replace, register and alter so that, after
 * the base WidgetRegistry applies it, a Transition describing it goes to the TransitionRecorder.
 * Most transitions are FlipTransitions whose undo and redo call back into this registry. Removal
 * and one-to-many replacement reuse the transition built for the opposite change and record its
 * getRedoTransition() instead. The add transition is built before the base add or remove, so it
 * can capture the widget's table entry first.
 */
package rec.sys;

import java.util.HashSet;
import java.util.Iterator;

import rec.util.Console;

public class UndoableWidgetRegistry extends WidgetRegistry {
  TransitionRecorder recorder;
  Surface surface;

  public UndoableWidgetRegistry(Surface surface,TransitionRecorder recorder) {
    this.surface=surface;
    this.recorder=recorder;
  }

  public void add(final Widget w) {
    // Built before super.add so lookup sees the entry as it stood before the add.
    Transition t=createAddTransition(w);
    super.add(w);
    recorder.record(t);
  }

  public void remove(Widget w) {
    Console.writeln("*** REMOVE "+w+" ***");
    // The entry is captured before super.remove drops it, so the recorded transition can restore
    // the widget's registrations later.
    Transition t=createAddTransition(w);
    super.remove(w);
    recorder.record(t.getRedoTransition());
    Console.writeln("*** END REMOVE "+w+" ***");
  }

  final private Transition createAddTransition(Widget widget) {
    final Widget w=widget;
    TableEntry tmpte=lookup(widget);
    // A clone is held rather than the live entry; null means there were no registrations to
    // restore.
    final TableEntry te=(tmpte!=null?(TableEntry)tmpte.clone():null);
    return new FlipTransition(surface) {
      public void doUndo() {
        doRemove(w);
      }
      // Redo re-adds w and registers each Registerable from the captured entry against w. When the
      // entry was a listener, it also registers w against each widget it had been registered to.
      public void doRedo() {
        doAdd(w);
        if (te!=null) {
          HashSet se=te.m_Registry;
          Iterator it=se.iterator();
          while (it.hasNext()) {
            doRegister((Registerable)it.next(),w);
          }
          if (te.listener()) {
            it=te.m_Registered.iterator();
            while (it.hasNext()) {
              doRegister((Registerable)w,(Widget)it.next());
            }
          }
        }
      }
      public String name() {
        return "reg-add["+w.getId()+"]";
      }
    };
  }

  public void replace(Widget ow, Widget nw) {
    super.replace(ow,nw);
    recorder.record(createReplaceTransition(ow,nw));
  }

  private Transition createReplaceTransition(Widget old_widget, Widget new_widget) {
    //we cheat here and do a flip transition instead of keeping track of
    //all the individual entries in the replaced tables
    final Widget ow=old_widget;
    final Widget nw=new_widget;
    return new FlipTransition(surface) {
      public void doUndo() {
        replace(nw,ow,false);
      }
      public void doRedo() {
        replace(ow,nw,false);
      }
      public String name() {
        return "reg-replace["+ow.getId()+"->"+nw.getId()+"]";
      }
    };
  }


  public void replace(HashSet ows, Widget nw) {
    super.replace(ows,nw);
    recorder.record(createReplaceTransition(ows,nw));
  }

  public void replace(Widget ow, HashSet nws) {
    super.replace(ow,nws);
    // A one-to-many replace is recorded as the redo side of the many-to-one transition built with
    // the arguments swapped.
    recorder.record(createReplaceTransition(nws,ow).getRedoTransition());
  }

  private Transition createReplaceTransition(HashSet old_widget_set, Widget new_widget) {
    final HashSet ows=old_widget_set;
    final Widget nw=new_widget;
    return new FlipTransition(surface) {
      public void doUndo() {
        replace(nw,ows,false);
      }
      public void doRedo() {
        replace(ows,nw,false);
      }
      public String name() {
        return "reg-replace(m-2-1)";
      }
    };
  }

  public void register(Registerable r, Widget w) {
    super.register(r,w);
    recorder.record(createRegisterTransition(r,w));
  }

  private Transition createRegisterTransition(Registerable reg, Widget wid) {
    final Registerable r=reg;
    final Widget w=wid;
    return new FlipTransition(surface) {
      public void doUndo(){unregister(r,w);}
      public void doRedo(){register(r,w);}
      public String name(){return "reg-register";}
    };
  }

  public void alter(Widget w,AlterTransition t){
    // The recorder's isRecording() state is passed down before t itself is recorded.
    super.alter(w,t,recorder.isRecording());
    recorder.record(t);
  }


}
