/*
 * Acts as a Galaxy server client that drives a playbox to record audio and turns recognition
 * results into speech events for MultiModal. run, started on its own thread, sends the
 * list-destination and start-recording messages. It then handles incoming messages while connected
 * and reconnects after I/O errors until abort sets m_done. Frames arrive at onFrame, which takes
 * the top recognition from a wordconf_nbest frame and passes it to addSpeech with estimated times,
 * answers print frames and prompts at the console for enable_input frames.
 */
package rec.multi;

import edu.mit.lcs.sls.galaxy.frame.BasicFrameFactory;
import edu.mit.lcs.sls.galaxy.frame.Frame;
import edu.mit.lcs.sls.galaxy.server.Server;
import edu.mit.lcs.sls.galaxy.server.ServerContext;
import edu.mit.tools.watch.Logging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Playbox extends Server implements SpeechInput{

  private static Logger
    LOG = Logging.PLAYBOX;

  private BufferedReader 
    m_reader;

  private String
    m_playboxDest = "playbox_audio";

  private MultiModal
    m_multi;
  
  // count of the number of initialization errors we've had
  private int
    m_connectErrorCount = 0;

  private String
    m_host;

  private int
    m_port;

  private String
    m_name;

  /**
   * Volatile because abort sets it from another thread while run loops on it.
   */
  private volatile boolean
    m_done;

  public Playbox(String host, int port, 
		 String name, MultiModal multi) {
    super( host, port, name, new BasicFrameFactory() );
    LOG.debug("creating new playbox");
    // store the multi modal that I'm interfacing for
    m_done = false;
    m_multi = multi;
    m_host = host;
    m_port = port;
    m_name = name;
    m_reader = new BufferedReader(new InputStreamReader(System.in));
    return;
  }

  @Override
  public void abort() {
    super.abort();
    LOG.info("aborting the connection attempt");
    m_done = true;
    return;
  } 

  public void run() {
    Frame frame;

    //set up playbox
    frame = frameFactory.createClause("set_list_destination");
    frame.putProperty("dest", m_name);
    // Retries with no delay until the message is sent or the connection is aborted, printing each
    // IOException.
    while(!m_done){
      try{
	sendMessage(m_playboxDest,frame);
	break;
      } catch (IOException e) {
	System.err.println(e.toString());
      }
    }
    
    //Start recording
    frame = frameFactory.createClause("start_recording");
    // Sent once; a failure is only logged.
    try {
      sendMessage(m_playboxDest, frame);
    } catch (IOException e) {
      LOG.debug("IO Exception: "+e.toString());
    }
    
    LOG.debug("Waiting for result");
    try {
      while (!m_done) {

	try {
          // set our ready flag when we are connected
	  whileConnected(new Operation(){
	      public void invoke() throws IOException{
		m_multi.setReady(true);
		while (!m_done)
		  handleMessage();
	      }
	  });
      
	} catch (UnknownHostException e) {
	  throw e;
	} catch (IOException e) {
          // we descend here if we loose connection with host or
          // cannot otherwise contact the other side of the connection
	  onException(e);
	  m_multi.setReady(false);
	  
	  // After disconnecting, the loop calls whileConnected again unless the connection was
	  // aborted.
	  disconnect();
	  continue;
	}
      }
      
    } catch (UnknownHostException e) {
      onException(e);
    }

    return;
  }

  public void onException(Exception e) {
    LOG.error("Connection error in Playbox");
  }

  public void onFrame(ServerContext context,Frame frame){
    try{
      String op=frame.getName();
      
      if(op.equals("wordconf_nbest")){
        // Only the first bracketed candidate is used, trailing space included, e.g. "hello world
        // ".
        String eStr = getBestString(extractString(frame.toString()));
	LOG.debug("Top choice is: "+eStr);
	long curTime = System.currentTimeMillis();
	// The start time is guessed at 100 ms per character before now: a 13-character result is dated
	// 1300 ms back.
	long startTimeGuess = curTime - (eStr.length()*100);
	m_multi.addSpeech(eStr,startTimeGuess,curTime);
      } else if(op.equals("print")) {
	onPrint(context,(String)(frame.getProperty("output_string")));
      } else if(op.equals("enable_input")) {
	onEnableInput(context,(String)(frame.getProperty("prompt")));
      } else {
	LOG.error("UNKNOWN frame: "+frame.toString());
      }
    }catch(ClassCastException e){
      LOG.error("class cast exception: "+e.toString());
    }catch(StringIndexOutOfBoundsException e){
      LOG.error("malformed recognition frame: "+e.toString());
    }
  }

  public void onPrint(ServerContext context,String string){
    LOG.debug(string);
    context.reply(frameFactory.createClause("lintest.reply"));
  }

  public void onEnableInput(ServerContext context,String prompt){
    System.out.println(prompt);
    System.out.print("> ");
    System.out.flush();
    try{
      // Blocks message handling until a console line is read; val is null at the end of console
      // input.
      String val=m_reader.readLine();
      Frame reply = frameFactory.createClause("lintest.reply");
      reply.putProperty("input_string",val);
      context.reply(reply);
    } catch(IOException e){ 
      System.err.println("ERROR: "+e.toString());
    }
  }

  private String getBestString(String in){
    // Text between the first "[" and the first "]". Without a "]" substring throws
    // StringIndexOutOfBoundsException, which onFrame catches and logs.
    int startIndex = in.indexOf("[")+1;
    int endIndex = in.indexOf("]");
    String basicString=in.substring(startIndex,endIndex);
    return basicString;
  }

  // Returns the ranked strings from frame
  private String extractString(String in){
    // Takes the text after the first "(" up to two characters before the first ")"; the five
    // tokens skipped next must exist, or nextToken throws.
    String insidePart=in.substring(in.indexOf("(")+1,in.indexOf(")")-1);
    StringTokenizer st = new StringTokenizer(insidePart);
    StringBuffer out=new StringBuffer();

    String next;

    // strip (frame &aListRequestOpt (input ([
    st.nextToken();
    st.nextToken();
    st.nextToken();
    st.nextToken();
    st.nextToken();
    
    // Each candidate is a run of tokens between quote tokens, with each word followed by a token
    // read into angle and dropped. Tokens " hello x world y " give "[hello world ]\n". Parsing
    // stops at the first candidate that does not open with a quote token.
    while(st.hasMoreElements()){
      // should begin with a quote
      if(!st.nextToken().equals("\""))
	break;
      // As long as the next is not a quote, output
      if(!st.hasMoreElements())
	break;
      next = st.nextToken();
      out.append("[");
      while(st.hasMoreElements() && !next.equals("\"")){
	out.append(next + " ");
        if (!st.hasMoreElements()) {
          break;
        }
        String angle = st.nextToken();
	if(!st.hasMoreElements())
	  break;
	next = st.nextToken();
      }
      out.append("]\n");
    }
    return out.toString();
  }
}
