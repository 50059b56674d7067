/*
 * A WUtterance subclass that adds nothing beyond passing its tags through.
 */
package rec.sys;

import rec.speech.Tag;

public class WSpeechUtterance extends WUtterance {

  public WSpeechUtterance(Tag tags) {
    super(tags);
  }
}
