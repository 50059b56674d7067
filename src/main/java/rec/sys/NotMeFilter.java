package rec.sys;

/**
 * Filter class that passes every widget except a particular one.
 *
 */
public class NotMeFilter implements GeoFunction {

  Widget me_wid;

  public NotMeFilter(Widget vw) {
    me_wid = vw;
  }

  public boolean check(VisibleWidget w) {
    // Uses equals, so any widget equal to me_wid is rejected as well.
    return (! me_wid.equals(w));
  }

}
