/*
 * Abstract widget holding its own Tag tree plus the start and end times read from it, and
 * forwarding text and tag queries to that tree. Electing an utterance adds nothing to its suitcase
 * and only logs a note.
 */
package rec.sys;

import java.util.Iterator;
import java.util.Vector;

import rec.speech.Tag;
import rec.util.DebugWindow;

public abstract class WUtterance extends Widget {

  protected Tag m_tags;
  protected long m_startTime;
  protected long m_endTime;

  protected WUtterance(Tag tags) {
    super();
    // Keeps new Tag(tags) rather than the caller's object; the times are read once, here.
    m_tags=new Tag(tags);
    m_startTime=tags.getStartTime();
    m_endTime=tags.getEndTime();
  }

  public Tag getTags() {
    return m_tags;
  }

  public Tag getTag(String tag) {
    return m_tags.getTag(tag);
  }
  
  public boolean hasTag(String tag) {
    return m_tags.hasTag(tag);
  }

  public String getText() {
    return m_tags.getText();
  }

  public long getStartTime() {
    return m_startTime;
  }

  public long getEndTime() {
    return m_endTime;
  }

  public String getTextForTag(String tag) {
    return m_tags.getText(tag);
  }

  public Object clone() {
    WUtterance clone=(WUtterance)super.clone();
    // The clone gets its own Tag copy instead of sharing m_tags with this utterance.
    clone.m_tags=new Tag(m_tags);
    return clone;
  }

  public void makeDefaultSuitcase(Surface s) {
    DebugWindow.addLine("Problems","Why are you electing an Utterance: "+m_tags.getText());
  }

  static public Iterator getUtteranceTypes() {
    // A fresh Vector each call, listing the three utterance class names.
    Vector v=new Vector();
    v.addElement("rec.sys.WUtterance");
    v.addElement("rec.sys.WTextUtterance");
    v.addElement("rec.sys.WSpeechUtterance");
    return v.iterator();
  }

}
