package rec.annotate.recognizers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;

import rec.core.speech.SimpleUtteranceRecognizer;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimObject;
import rec.simulate.widgets.WSimSpring;
import rec.speech.RecGrammar;
import rec.sys.Surface;
import rec.util.DebugWindow;

public class EnterAnnotationModeRecognizer extends SimpleUtteranceRecognizer {
  private boolean m_debugFrameMade = false;

  public EnterAnnotationModeRecognizer() {
    super("enter_annotation_mode");
  }

  /**
   * The grammar names are set before the mode switch. The two debug window buttons are added
   * only on the first entry.
   */
  public void performAction(Surface s, Object arg) {
    addGrammarForSimObjects(s);
    ((SimulateSurface) s).findAttachments();
    s.getNotebook().assertDesign();
    s.setIsWidgetNameShown(true);
    s.enterEditMode("Annotation");

    if (!m_debugFrameMade) {
      makeDebugFrame(s);
      m_debugFrameMade = true;
    }
  }

  private void makeDebugFrame(Surface s) {
    // Held in a final local so both listeners can reach it.
    final Surface m_frameSurface = s;
    JButton button = new JButton("show labels");
    button.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          // Each click flips the label setting and repaints at once.
          boolean val = !m_frameSurface.isWidgetNameShown();
          m_frameSurface.setIsWidgetNameShown(val);
          m_frameSurface.getScreen().repaint();
        }
      });
    JButton run = new JButton("run rules");
    run.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          m_frameSurface.getNotebook().updateNotes();
        }
      });

    DebugWindow.addButton("buttons",button);
    DebugWindow.addButton("buttons",run);
  }

  public void performUndo(Surface s, Object arg) {
    s.enterEditMode("Standard");
    s.setIsWidgetNameShown(false);
  }



  private void printSimObjects(Surface s) {
    Iterator it = s.getSurfaceWidgets().iterator();
    Object o;
    while (it.hasNext()) {
      o = it.next();
      if (o instanceof WSimObject) {
        DebugWindow.addLine("Parts", ((WSimObject) o).getEnglishName());
      }
    }
  }

  /**
   * Only bodies and springs keep a name. Other sim objects get an empty name and stay out of the
   * grammar. Objects with an empty or null name are skipped.
   */
  private void addGrammarForSimObjects(Surface s) {
    HashSet names = new HashSet();
    Iterator it = s.getSurfaceWidgets().iterator();
    Object o;
    while (it.hasNext()) {
      o = it.next();
      if (o instanceof WSimObject) {
        String basename = ((WSimObject) o).getEnglishName();
        if (basename == null || basename.equals("")) {  // Skip objects without a name
          continue;
        }
        
        // A number given on an earlier entry is dropped. Any name ending in "body", in any case,
        // becomes "body". So "Left Body" and "body" end up as "body 1" and "body 2".
        basename = basename.replaceFirst(" \\d+$", "");
        if (basename.toLowerCase().endsWith("body")) {  // Treat bodies as equivalent
          basename = "body";
        }
        else if (!(o instanceof WSimSpring)) {  // Don't allow non-body, non-spring
          ((WSimObject) o).setEnglishName("");
          continue;
        }
        
        // Number the name until it is unique
        String name;
        int i = 1;
        // Numbering starts at 1 and is shared across all names seen so far. Two springs named
        // "spring" become "spring 1" and "spring 2".
        name = (basename + " " + i++).trim();
        while (names.contains(name)) {
          name = (basename + " " + i++).trim();
        }
        names.add(name);
        
        ((WSimObject) o).setEnglishName(name);
      }
    }
    
    // Add them to the grammar
    RecGrammar components = RecGrammar.getRecGrammar("rec.annotate.recognizers.TopLevel");
    // The order of the names comes from the HashSet, so it is unspecified.
    components.addAlternatives("lex-N_component",new Vector(names));
  }
}
