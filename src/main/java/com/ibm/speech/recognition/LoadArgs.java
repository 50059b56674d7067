package com.ibm.speech.recognition;

import java.net.URL;
import java.util.Vector;

/**
 * The context of one loadJSGF call, shared by the grammars it imports: the base URL, whether the
 * named grammar (load) and its imports (loadImports) are loaded, whether loaded grammars are
 * read again (reload), and the vector that collects the grammars read (gs, may be null).
 */
class LoadArgs {
  // Loads nothing: imports are only resolved against grammars already known.
  static LoadArgs noLoadImports=new LoadArgs(null,false,false,null);

  URL url;
  boolean load=true;
  boolean loadImports;
  boolean reload;
  Vector gs;

  LoadArgs(URL url,boolean loadImports,boolean reload,Vector gs) {
    this.url=url;
    this.loadImports=loadImports;
    this.reload=reload;
    this.gs=gs;
  }

  static {
    noLoadImports.load=false;
  }

  public String toString() {
    return "LoadArgs["+url+","+load+","+loadImports+","+reload+"]";
  }
}
