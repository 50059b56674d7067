package rec.sys;

/**
 * Filter class to filter a given collection to a set of items that are not
 * related to a particular widget.
 *
 */
public class NotRelatedFilter implements GeoFunction {

  Widget me_wid;

  public NotRelatedFilter(Widget vw) {
    me_wid = vw;
  }

  public boolean check(VisibleWidget w) {
    // Passes only widgets that relatedTo reports as unrelated to me_wid.
    return (! me_wid.relatedTo(w));
  }

}
