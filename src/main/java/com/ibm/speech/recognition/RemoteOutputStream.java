/*
 * Wraps a RemoteOutput in a standard OutputStream so code that expects a plain stream can write
 * into a remote destination, passing each call straight through.
 */
package com.ibm.speech.recognition;

import java.io.IOException;
import java.io.OutputStream;

class RemoteOutputStream extends OutputStream {
   /**
    * Any IOException or RemoteException raised by this target reaches the caller unchanged.
    */
   RemoteOutput ro;
  
   RemoteOutputStream (RemoteOutput ro) {
      this.ro = ro;
   }

   public void close () throws IOException {
      ro.close();
   }

   public void flush () throws IOException {
      ro.flush();
   }

   public void write (byte [] b) throws IOException {
      ro.write (b);
   }

   public void write (byte [] b, int off, int len) throws IOException {
      ro.write (b, off, len);
   }

   public void write (int b) throws IOException {
      ro.write (b);
   }

}
