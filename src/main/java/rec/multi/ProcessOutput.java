package rec.multi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the standard output and standard error of a process in its own
 * thread and prints them, until they end with the process.
 */
public class ProcessOutput implements Runnable {

	/**
	 * Stdout and stderr are read at the same time.
	 */
	private Process m_process;
	// read by the reading thread, set by whoever calls stop()
	private volatile boolean m_done;
	
	public ProcessOutput(Process p) {
		m_process = p;
		m_done = false;
	}

	public void run() {

		   try(
		        BufferedReader stdInput = new BufferedReader(
                    						new InputStreamReader(
					                            m_process.getInputStream()));
 
        		BufferedReader stdError = new BufferedReader(
                            				new InputStreamReader(
					                             m_process.getErrorStream()))) {
				
        		String s = null;		
				// One pass: both streams are read to their end, which comes when the process ends.
				if( m_done == false) {
			        // read any errors from the attempted command
					Thread errReader = new Thread(new Runnable() {
						public void run() {
							try {
								String e;
								while ((e = stdError.readLine()) != null) {
									System.out.println("!error outside process class: [" + e + "]");
								}
							} catch(IOException ex) {
								System.out.println("an error occured while trying to output text from a process: " + ex);
							}
						}
					});
					errReader.start();
        			while ((s = stdInput.readLine()) != null) {
		        	    System.out.println("!from outside process: [" + s + "]");
        			}
					errReader.join();
				}
       		}catch(InterruptedException e) {
       			Thread.currentThread().interrupt();
       		}catch(IOException e) {
       	    	System.out.println("an error occured while trying to output text from a process: " + e);
        	}
	}

	/**
	 * Stops the reading only if it has not yet begun; a read under way ends with the process.
	 */
	public void stop() {
		m_done = true;
	}
}
