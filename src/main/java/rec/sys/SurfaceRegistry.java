/*
 * Widget pool that paints a surface: display walks the pool in iteration order and has each entry,
 * cast to VisibleWidget, draw itself onto the given Graphics.
 */
package rec.sys;

import java.awt.Graphics;
import java.util.Iterator;

import rec.util.Assert;
import rec.util.Displayable;

public class SurfaceRegistry extends WidgetPool implements Displayable {
  public void display(Graphics g) {
    Iterator e = iterator();
    while(e.hasNext()) {
      VisibleWidget vw = (VisibleWidget) e.next();
      vw.display(g);
    }
  }

  public void shuffleToTop(Widget w) {
    Assert.error("not re-implemented");
    remove(w);
    add(w);
  } // TODO: rewrite this for WidgetPool

  public void shuffleToBottom(Widget w) {
    Assert.error("not re-implemented");
    remove(w);
    super.add(w);
  }  // TODO: rewrite this for WidgetPool
}
