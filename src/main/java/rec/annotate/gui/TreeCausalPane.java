/*
 * Shows the notebook's causal structure as a three-level tree of English text. Each chain gets a
 * node labelled "Chain n", under it one node per effect of the chain's head event, and under each
 * effect one node per underlying Event. createNodes builds the tree through addObject, which
 * inserts nodes through the tree model so a JTree on screen is notified. updateNotes empties the
 * root and rebuilds the whole tree.
 */
package rec.annotate.gui;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import rec.annotate.facts.Event;
import rec.annotate.rules.CanonicalEvent;
import rec.annotate.rules.CausalStructure;
import rec.annotate.rules.Notebook;

public class TreeCausalPane extends JPanel
{
  private Notebook m_notebook;
  private DefaultMutableTreeNode m_top;
  private DefaultTreeModel m_treeModel;

  public TreeCausalPane (Notebook book)
  {
    m_notebook = book;
    m_top = new DefaultMutableTreeNode("Causal Structure");
    m_treeModel = new DefaultTreeModel(m_top);
    createNodes();
    JTree tree = new JTree(m_treeModel);
    tree.getSelectionModel().setSelectionMode
      (TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.putClientProperty("JTree.lineStyle", "Angled");
    JScrollPane treeView = new JScrollPane(tree);
    setLayout(new BorderLayout());
    add(treeView, BorderLayout.CENTER);
  }

  public void updateNotes ()
  {
    m_top.removeAllChildren();
    // The model reloads after the children are removed, so the JTree drops the old nodes before
    // the new ones are inserted.
    m_treeModel.reload(m_top);
    createNodes();
  }


  /**
   * A null parent means the root. Each new node goes at index getChildCount(), so siblings keep
   * the order in which they were added.
   */
  public DefaultMutableTreeNode addObject (DefaultMutableTreeNode parent,
                                           Object child)
  {
    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

    if (parent == null) {
      parent = m_top;
    }

    m_treeModel.insertNodeInto(childNode, parent, parent.getChildCount());

    return childNode;
  }

  private void createNodes ()
  {
    DefaultMutableTreeNode chainNode = null;
    CausalStructure causes = m_notebook.getCausalStructure();
    Iterator chains = causes.getChains().iterator();
    // Chain numbers start at 1 and begin again at 1 on each rebuild.
    int count = 1;

    while (chains.hasNext()) {
      CanonicalEvent event = (CanonicalEvent)chains.next();
      // The chain node carries only its numbered label. The head event itself appears only through
      // its effects underneath.
      chainNode = addObject(m_top, "Chain " + count++);
      addChainSubNodes(chainNode, event);
    }
  }

  private void addChainSubNodes (DefaultMutableTreeNode parent,
                                 CanonicalEvent cause)
  {
    DefaultMutableTreeNode eventNode = null;
    DefaultMutableTreeNode canonicalNode = null;
    Iterator it = cause.getEffects().iterator();

    while (it.hasNext()) {
      CanonicalEvent event = (CanonicalEvent)it.next();
      eventNode = addObject(parent, event.toEnglish());
      addCanonicalSubNodes(eventNode, event);
    }
  }

  private void addCanonicalSubNodes (DefaultMutableTreeNode parent,
                                     CanonicalEvent event)
  {
    // Every item from getEvents is cast to Event, so an item of any other type throws
    // ClassCastException.
    Iterator it = event.getEvents().iterator();

    while (it.hasNext()) {
      Event evt = (Event)it.next();
      addObject(parent, evt.toEnglish());
    }
  }
}
