/*
 * Attaches an unselect action to a click, selection or deletion widget aimed at a target
 * selection. It produces no new widget, which is why no output types are listed.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WSelection;
import rec.sys.DieTransition;
import rec.sys.DoTransition;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

public class UnselectTargetRecognizer extends TargetRecognizer {

    @Override
    public boolean recognize(Surface s, Widget w) {
        // Removes the target's selection when done and restores it on undo. getTarget is read when
        // the transition runs, and the target must be a WSelection or the cast fails.
        DoTransition dt = new DoTransition(s) {
                @Override
                public void doDo() {
                    ((WSelection)UnselectTargetRecognizer.this.getTarget()).removeSelection(m_Surface);
                }
                @Override
                public void doUndo() {
                    ((WSelection)UnselectTargetRecognizer.this.getTarget()).makeSelection(m_Surface);
                }
                @Override
                public String getAction() {
                    return "remove selection";
                }
            };
        Console.writeln("adding unselect stuff to " + w);
        // The unselect step goes at the front of the suitcase, ahead of anything already there,
        // while the DieTransition for the target is appended at the end.
        w.addToBeginningOfSuitcase(dt);
        w.addToSuitcase(new DieTransition(s, getTarget()));
        // Returns true for every widget passed in.
        return true;
    }

    @Override
    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WClick");
        v.addElement("rec.core.widgets.WSelection");
        v.addElement("rec.core.widgets.WDeletion");
        return v.iterator();
    }

    @Override
    public Iterator getOutputTypes() {
        Vector v = new Vector();
        return v.iterator();
    }
    
} // class UnselectTargetRecognizer
