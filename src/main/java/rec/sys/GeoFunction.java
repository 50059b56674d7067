/*
 * Predicate over visible widgets, used as a filter in geometric widget searches.
 */
package rec.sys;

public interface GeoFunction {

  public boolean check(VisibleWidget vw);

}
