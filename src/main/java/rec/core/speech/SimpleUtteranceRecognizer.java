/*
 * Base class for recognizers that react to one tag on an utterance widget. On a match, recognize
 * replaces the utterance on the surface with a WCommand that points back at this recognizer. The
 * subclass's performAction and performUndo run when that command is done or undone.
 */
package rec.core.speech;

import java.util.Iterator;
import java.util.Vector;

import rec.core.Command;
import rec.core.widgets.WCommand;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.WUtterance;
import rec.sys.Widget;

public abstract class SimpleUtteranceRecognizer extends Recognizer implements Command {

    //--------------------------------------------------------------------------------
    private String m_Tag;

    public SimpleUtteranceRecognizer(String tag) {
        m_Tag = tag;
    }

    public boolean recognize(Surface s, Widget w) {
        // Any widget that is not a WUtterance makes this cast throw ClassCastException.
        WUtterance utterance = (WUtterance)w;
        if (utterance.hasTag(m_Tag)) {
            Widget widget = new WCommand(this, m_Tag);
            s.replaceWidget(w, widget);
            return true;
        } else {
            return false;
        }
    }

    public Iterator getInputTypes() {
        return WUtterance.getUtteranceTypes();
    }

    public Iterator getOutputTypes() {
        Vector v = new Vector();
        // The output type is given by class name, and it matches the widget that recognize builds.
        v.addElement("rec.core.widgets.WCommand");
        return v.iterator();
    }

    
}
