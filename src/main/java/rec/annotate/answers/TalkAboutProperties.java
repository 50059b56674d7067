package rec.annotate.answers;

import rec.annotate.rules.Notebook;

public class TalkAboutProperties
{
  private Notebook m_notes;

  public TalkAboutProperties( Notebook notes )
  {
    m_notes = notes;
  }

  /**
   * Returns without speaking or changing any state.
   */
  public void answer()
  {

  }
}
