/*
 * Wraps one JavaLinkDist TranStruct value passed to or returned from Lisp. makeResult turns a raw
 * reply array into a LispObj, reading slot 0 as the count of returned values and slot 1 as the
 * first value. toString renders strings, errors, integers, reals and pointers as text.
 */
package rec.annotate.lisp;

import com.solnoto.jlinker.JavaLinkDist;
import com.solnoto.jlinker.TranStruct;

public class LispObj
{
  /**
   * A single shared instance is returned for every zero-value reply. Its content is the string
   * "VOID".
   */
  public static LispObj VOID = new LispObj("VOID");
  private TranStruct m_obj;

  public static LispObj makeResult (TranStruct[] r)
  {
    if (JavaLinkDist.errorP(r[0])) {
      System.out.println("Cannot make LispObj from an error");
      return null;
    }

    int nParams = JavaLinkDist.intValue(r[0]);

    // For example, a count of 0 returns VOID, and a count of 2 prints a warning but still wraps
    // only r[1].
    if (nParams == 0) {
      return VOID;
    } else if (nParams != 1) {
      System.out.println("Cannot make a LispObj with multivalue returns");
    }

    return new LispObj(r[1]);
  }

  public TranStruct getTranStruct ()
  {
    return m_obj;
  }

  public LispObj (int x)
  {
    this(JavaLinkDist.newDistOb(x));
  }

  public LispObj (String x)
  {
    this(JavaLinkDist.newDistOb(x));
  }

  public LispObj (double x)
  {
    this(JavaLinkDist.newDistOb(x));
  }

  public LispObj (TranStruct obj)
  {
    m_obj = obj;
  }

  /**
   * True unless the wrapped value is Lisp nil. LispTMS uses this for its in? and out? queries.
   */
  public boolean isNonNil ()
  {
    return !JavaLinkDist.nullP(m_obj);
  }

  public String getStringValue ()
  {
    // Returns null for any value that is not a Lisp string.
    if (!JavaLinkDist.stringP(m_obj)) {
      return null;
    }

    return JavaLinkDist.stringValue(m_obj);
  }

  public String toString ()
  {
    return toString(m_obj);
  }

  public static String toString (TranStruct obj)
  {
    if (JavaLinkDist.stringP(obj) || JavaLinkDist.errorP(obj)) {
      return JavaLinkDist.stringValue(obj);
    } else if (JavaLinkDist.integerP(obj)) {
      return String.valueOf(JavaLinkDist.intValue(obj));
    } else if (JavaLinkDist.realP(obj)) {
      return String.valueOf(JavaLinkDist.doubleValue(obj));
    } else if (JavaLinkDist.realP(obj)) {
      return String.valueOf(JavaLinkDist.doubleValue(obj));
    } else if (JavaLinkDist.pointerP(obj)) {
        return JavaLinkDist.stringValue(obj);
    } else {
      return "unhandled type: " + obj;
    }
  }
}
