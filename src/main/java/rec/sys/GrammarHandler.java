package rec.sys;

import java.rmi.RemoteException;

/**
 * Interface for modules that have their own speech grammars that should be added or
 * removed by reasoners.
 *
 */
public interface GrammarHandler {

  /**
   * These methods throw RemoteException, so implementations may be remote RMI objects.
   */
  public void addGrammar( String s ) throws RemoteException;

  public void removeGrammar( String s ) throws RemoteException;

  public void removeAllGrammars() throws RemoteException;

}
