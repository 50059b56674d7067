/*
 * Connects to Lisp, evaluates one find expression and prints the printed result.
 */
package rec.annotate.lisp;

public class Test
{
  public static void main (String[] args)
  {
    Lisp lisp = new Lisp();
    lisp.connectToLisp();
    System.out.println(lisp.readEvalPrint("(find 'a '(a b c))"));
  }
}
