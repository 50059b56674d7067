/*
 * Turns the tag tree of a spoken utterance into notebook facts. makeDefaultSuitcase builds the
 * Sentence fact once, then adds a transition. Its do step asserts one u- fact per tag string at
 * each node of the tree, stamps the time, and asserts a sentence fact that lists the symbols of
 * all tag nodes. Undo retracts the sentence fact and walks the tree again to retract the u- facts.
 * Each u- fact carries its chain of ancestor symbols, starting with the sentence's own symbol, so
 * asserting and retracting must rebuild identical chains.
 */
package rec.annotate.widgets;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import rec.annotate.facts.Annotation;
import rec.annotate.facts.Sentence;
import rec.annotate.lisp.Lisp;
import rec.annotate.rules.Notebook;
import rec.speech.Tag;
import rec.sys.DoTransition;
import rec.sys.Surface;
import rec.sys.WUtterance;
import rec.sys.Widget;
import rec.util.Assert;
import rec.util.DebugWindow;

public class WSentence extends Widget implements WAnnotation {

   private WUtterance m_utterance;
   private Sentence m_sentenceFact;

   public WSentence(Surface s, WUtterance utterance) {
      m_utterance = utterance;
   }

   public void makeDefaultSuitcase(Surface s) {

      // makeDefaultSuitcase may run only once per widget; a second call fails this check instead
      // of replacing the fact that getAnnotationFact returns.
      Assert.check(m_sentenceFact == null, "Remaking SentenceFact");
      m_sentenceFact =
         new Sentence(s, m_utterance.getTags(), this);

      DoTransition dt = new DoTransition(s) {

         public void doDo() {

            Notebook notebook = m_Surface.getNotebook();
            DebugWindow.addLine(
               "Tags",
               m_utterance.getTags());

            WSentence.this.assumeSentence(notebook);

            notebook.updateNotes();
         }

         public void doUndo() {
            Notebook notebook = m_Surface.getNotebook();
            // The sentence fact, as assumeSentence asserted it, and the u- tag facts from
            // assumeTags are retracted.
            notebook.retract(
               new String[] {
                  "sentence",
                  notebook.getSymbol(WSentence.this),
                  Lisp.list(getTagSymbols(notebook))},
               ":REC-SYSTEM");
            // The chain starts from the sentence symbol, as in assumeSentence, so each retract
            // names the same roots as its matching assume.
            List roots = new LinkedList();
            roots.add(notebook.getSymbol(WSentence.this));
            WSentence.this.retractTags(notebook, m_utterance.getTags(), roots);
            notebook.updateNotes();

         }

         public String getAction() {
            return "WSentence: " + m_sentenceFact;
         }
      };

      addToSuitcase(dt);

   }

   public Annotation getAnnotationFact() {
      return m_sentenceFact;
   }


   private void assumeSentence(Notebook notebook) {

      String symbol = notebook.getSymbol(this);

      Tag tags = m_utterance.getTags();
      List roots = new LinkedList();
      roots.add(symbol);

      WSentence.this.assumeTags(notebook, tags, roots);

      notebook.assumeTimeStamp(this);

      notebook.assume(
         new String[] {
            "sentence",
            symbol,
            Lisp.list(getTagSymbols(notebook))},
         ":REC-SYSTEM");
   }

   /**
    * Breadth-first walk that collects a symbol for every tag node, root included. Because the
    * result is a set, repeated symbols collapse and order is not kept.
    */
   private Set getTagSymbols(Notebook notebook) {
      Set set = new HashSet();

      LinkedList remaining = new LinkedList();
      remaining.add(m_utterance.getTags());

      while (!remaining.isEmpty()) {
         Tag tag = (Tag) remaining.removeFirst();
         set.add(notebook.getSymbol(tag));
         remaining.addAll(tag.getSubTags());
      }

      return set;
   }

   private void assumeTags(
      Notebook notebook,
      Tag tags,
      List roots) {
      String symbol = notebook.getSymbol(tags);

      // Each tag string on this node gives its own u- fact, carrying the node's quoted text, the
      // list of ancestor symbols and the node's symbol.
      Collection list = tags.getTags();
      Iterator it = list.iterator();
      while (it.hasNext()) {
         String tag = (String) it.next();

         notebook.assume(
            new String[] {
               "u-" + tag,
               Lisp.quotes(tags.getText()),
               Lisp.list(roots),
               symbol },
         ":REC-SYSTEM");
      }

      it = tags.getSubTags().iterator();
      while (it.hasNext()) {
         Tag sub = (Tag) it.next();

         // Each child gets a fresh copy, so siblings don't share one list. For sentence S with
         // root tag T, child A and grandchild B, T's facts carry (S), A's carry (S T) and B's
         // carry (S T A).
         List newRoots = new LinkedList(roots);
         newRoots.add(symbol);

         assumeTags(notebook, sub, newRoots);
      }

   }

   /**
    * Walks the tree exactly as assumeTags does, so each retract rebuilds the fact that was
    * assumed, roots included.
    */
   private void retractTags(Notebook notebook, Tag tags, List roots) {
      String symbol = notebook.getSymbol(tags);
      Iterator it = tags.getTags().iterator();
      while (it.hasNext()) {
         String tag = (String) it.next();
         notebook.retract(
            new String[] {
               "u-" + tag,
               Lisp.quotes(tags.getText()),
               Lisp.list(roots),
               symbol },
         ":REC-SYSTEM");
      }
      it = tags.getSubTags().iterator();
      while (it.hasNext()) {
         Tag sub = (Tag) it.next();
         List newRoots = new LinkedList(roots);
         newRoots.add(symbol);
         retractTags(notebook, sub, newRoots);
      }
   }

}
