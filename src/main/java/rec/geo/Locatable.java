/*
 * Lets a type report where it sits as a Location, a center with a radius.
 */
package rec.geo;

public interface Locatable {
  Location getLocation();
}
