/*
 * Named module whose constructor can be called only from inside rec.sys.
 */
package rec.sys;

public class SystemModule extends BasicModule {
  SystemModule(String name) {
    super(name);
  }
}
