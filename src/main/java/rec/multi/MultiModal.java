/*
 * Connects the sketch surface to a speech recognizer and keeps a timeline of sketched widgets and
 * utterances in a DynamicWatchController. The constructor reads mm_type from the surface's system
 * properties, starts either a Galaxy Playbox or a ViaVoice server and child process, and then
 * polls until the speech side calls setReady(true). If that fails, it sets the multimodal property
 * to off. Recognized utterances arrive through addSpeech, and updateSurfaceWidgets compares the
 * surface's widgets with the tracked set to add and remove sketch events. The ViaVoice process is
 * held in a static field guarded by the class lock and shared with the console-typing thread.
 */
package rec.multi;

import edu.mit.tools.watch.Logging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

import rec.sys.Surface;
import rec.sys.Widget;
import rec.ui.RecFrame;
import rec.ui.RecSystem;
import rec.util.Console;

// This class keeps a dynamic watch on the Surface and uses it to determine what
// the user might be talking about
public class MultiModal {

  private static Logger
    LOG = Logging.MULTIMODAL;

  private Set
    m_widgetSet;
    
  private DynamicWatchController
    m_dynamicWatchController;

  /**
   * Id given to all widgets added in one updateSurfaceWidgets call.
   */
  private int
    m_objId;

  /**
   * Written by the speech input through setReady while the startup loop polls it; both accessors
   * lock this object.
   */
  private boolean
    m_ready;

  private SpeechInput
    m_speechIn;

  private RecSystem
    m_recSys;

  private Surface
    m_surface;

  private RecFrame
    m_frame;

  private String
    m_speechInputType;

  /**
   * Static so the console thread can reach it through getSpeechProcess; each access locks
   * MultiModal.class, the same lock that static synchronized method takes.
   */
  private static Process
    m_vvProcess;

  private ViaVoice
    m_vv;

  private ViaVoiceImpl
    m_vvi;

  private ProcessOutput
    m_pOut;

  public MultiModal(RecSystem recSys){
    m_widgetSet = new HashSet();
    m_recSys = recSys;
    m_ready = false;
    m_speechIn = null;
    m_speechInputType = "";

    m_surface = recSys.getSurface();
    m_frame = recSys.getRecFrame();

    m_widgetSet = new HashSet();
    m_objId = 1;  // object ID starts at 1 and always adds
    m_dynamicWatchController = new DynamicWatchController(Console.isOutputEnabled()); 
    LOG.debug("Starting DynamicWatchController");
    
    // Also taken when the type is unknown or the speech side never reports ready within the wait.
    if(!makeSpeechConnection()){
      //abort, failure to startup
      LOG.warn("Startup failed; aborting Multimodal interaction");
      abort();
    }
    else{
      // succeeded
      LOG.debug("Startup succeeded");
      m_frame.activateSpeech();
      // add icon
      m_frame.addSpeechIcon();
    }
    return;
  }

  public synchronized boolean ready() {
    return this.m_ready;
  }

  public synchronized void setReady(boolean ready) {
    LOG.debug("setting multimodal ready state to " + ready);
    this.m_ready = ready;
    return;
  }

  public synchronized void updateSurfaceWidgets(Surface s){
    LOG.debug("updating surface widgets");
    // Add new surface Widgets and remove those not here
    if(m_widgetSet == null)
      return;

    // Every tracked widget starts out unseen; the ones still on the surface move to seenSet, so
    // whatever remains has left the surface. Widgets new to the surface go to addSet unless they
    // are a WSimulateButton.
    Set unseenSet = new HashSet(m_widgetSet);
    Set seenSet = new HashSet();
    Set addSet = new HashSet();
    Iterator surfaceWidgets = s.getSurfaceWidgets().iterator();
    while(surfaceWidgets.hasNext()){
      Widget w = (Widget) surfaceWidgets.next();
      if(unseenSet.contains(w)){
	unseenSet.remove(w);
	seenSet.add(w);
      }
      else{
        if (w.isItA("rec.simulate.widgets.WSimulateButton")) {
          // no op -- don't add this
        }
        else {
	  addSet.add(w);
        }
      }
    }
    Set removeSet = unseenSet;
    
    // Timeline events change before m_widgetSet does, so the tracked set matches what the
    // controller has been told.
    remove(removeSet);
    add(addSet);

    m_widgetSet.removeAll(removeSet);
    m_widgetSet.addAll(addSet);  
    return;
  }
  
   public synchronized void addSpeech(String speech, long startTime, long endTime){
    LOG.debug("Adding speech: "+speech);
    System.out.println("got speech " + speech );

    m_frame.newSpeech(speech);
    m_dynamicWatchController.addSpeechEvent(startTime,endTime,speech);
    return;
  }

  private void add(Set widgets) {
    Iterator widgetsIt = widgets.iterator();
    while(widgetsIt.hasNext()){
      Widget w = (Widget) widgetsIt.next();
      addToTimeline(w,m_objId);
      LOG.debug("adding widget to set: "+ w + " " + w.getStartTime() + "-" + w.getEndTime());
    }
    // The id goes up once per call, not per widget: three widgets added together all get id 1, and
    // the next call's widgets get 2. An empty call still uses up an id.
    m_objId++;
    return;
  }

  private void addToTimeline(Widget w, int objID){
    // Makes one sketch event per root ancestor, timed by that ancestor but typed by w's English
    // name; w itself is passed with each event.
    Iterator rootWidgets = w.getRootAncestors().iterator();
    String objType = w.getEnglishName();
    while(rootWidgets.hasNext()){
      Widget rw = (Widget) rootWidgets.next();
      long startT = rw.getStartTime();
      long endT = rw.getEndTime();
      String actionType = "draw";
      String text = rw.toString();
      m_dynamicWatchController.addSketchEvent(startT,endT,objType,actionType,text,objID,w);
    }
    return;
  }


  private void remove(Set widgets){
    Iterator widgetsIt = widgets.iterator();
    while(widgetsIt.hasNext()){
      Widget w = (Widget) widgetsIt.next();
      removeFromTimeline(w);
      LOG.debug("removing widget from set: "+ w + " " + w.getStartTime() + "-" + w.getEndTime());
    }
    return;
  }

  private void removeFromTimeline(Widget w){
    Iterator rootWidgets = w.getRootAncestors().iterator();
    String objType = w.getEnglishName();
    while(rootWidgets.hasNext()){
      Widget rw = (Widget) rootWidgets.next();
      long startT = rw.getStartTime();
      long endT = rw.getEndTime();
      String actionType = "draw";
      String text = rw.toString();
      // Passes the same start, end, type, action and text values that addToTimeline built for the
      // widget.
      m_dynamicWatchController.removeSketchEvent(startT,endT,objType,actionType,text);
    }
    return;
  }


  private boolean makeSpeechConnection(){
    // Get the speech input type from the properties file
    m_speechInputType = m_surface.getSystemProperty("mm_type","");
    boolean started;

    if(m_speechInputType.equalsIgnoreCase("galaxy")){
      started = startPlaybox();
      if(!started)
	abort();
    } else if(m_speechInputType.equalsIgnoreCase("viavoice")){
      started = startViaVoice();
      if(!started)
	abort();
      // the speech process hears what is typed at this program's console
      Thread typing = new Thread() { public void run() { passTypedLines(); } };
      // As a daemon, the thread blocked on the console read does not keep the JVM running.
      typing.setDaemon(true);
      typing.start();
    } else {
      LOG.warn("Unrecognized or missing speech input type");
      return false;
    }

    // wait for completion
    int waitAmount = 3;
    if(m_speechInputType.equalsIgnoreCase("galaxy"))
      waitAmount = 10;
    LOG.debug("Trying to connect to speech system");

    int counter = 0;
    while(!ready() && counter < waitAmount){
      counter++;
      try{Thread.sleep(2000);} catch(InterruptedException e){}
    }

    if(ready()){
      // connected!!!
      return true;
    }
    else{
      // Didn't connect
      return false;
    }
  }

  private boolean startPlaybox() {
    // start the playbox
    String host = m_surface.getSystemProperty("mm_host","");
    String port_s = m_surface.getSystemProperty("mm_port","");
    String name = m_surface.getSystemProperty("mm_name","");
    int port = -1;

    // Host and port are required, and the name falls back to a default; a non-numeric port returns
    // false.
    if (!"".equals(host) && !"".equals(port_s)) {
      // a port and a host exist.  Try to start it
      
      try {
	port = Integer.parseInt(port_s);
	if ("".equals(name)) {
	  name = "Multimodal Playbox";
	}

	LOG.info("Initializing Playbox \"" + name + "\" on " + host + ":" + port);

	// The Playbox runs on its own thread and reports back through this object's setReady and
	// addSpeech.
	Playbox pb = new Playbox( host, port, name, this );

	m_speechIn = (SpeechInput) pb;

	(new Thread(pb)).start();
	return true;
      }
      catch (NumberFormatException e) {
	LOG.info("Bad port \"" + port_s + "\"for Multimodal, turning off Multimodal");
	return false;
      }
    }
    else {
      // either the host or the port name are missing -- no play box
      if ("".equals(host)) {
	LOG.info("Missing Multimodal host name, turning off Multimodal");
      }
      else {
	LOG.info("Missing Multimodal port number, turning off Multimodal");
      }
      return false;
    }
  }

  private boolean startViaVoice(){
    LOG.info("Initializing ViaVoice");
    // Installed only when no security manager exists, so an existing one is kept. Its policy is
    // viavoice.policy beside this class unless -Djava.security.policy names another.
    if (System.getSecurityManager() == null) {
      if (System.getProperty("java.security.policy") == null)
        System.setProperty("java.security.policy", MultiModal.class.getResource("viavoice.policy").toString());
      System.setSecurityManager(new RMISecurityManager());
    }
    try {
      m_vvi = new ViaVoiceImpl(this);
      // Registers the server under ViaVoiceServer in the RMI registry. A failure is only logged,
      // and the method still goes on and returns true.
      Naming.rebind("ViaVoiceServer", m_vvi);
      LOG.info("ViaVoice server bound in registry"); 
    } catch (Exception e) {
      LOG.error("exception in ViaVoiceImpl: " + e);
    }

    m_speechIn = m_vvi;

    try {
      String classpath = System.getProperty("java.class.path");
      synchronized (MultiModal.class) {
        // Launches a second JVM running rec.multi.ViaVoice with this JVM's class path and native
        // library path. Its ProcessOutput runs on a thread of its own.
        m_vvProcess = Runtime.getRuntime().exec(new String[] {"java", "-Djava.library.path=" + System.getProperty("java.library.path"), "-classpath", classpath, "rec.multi.ViaVoice"});
       
        m_pOut = new ProcessOutput(m_vvProcess);
      }
      (new Thread(m_pOut)).start();
    } catch (IOException e) {
      LOG.error("IO exception trying to start new thread.");
    }
    return true;
  }

  /**
   * Stops the speech input if one was created, ends any ViaVoice process and turns multimodal off
   * in the surface's system properties.
   */
  private void abort(){
    if(m_speechIn != null)
      m_speechIn.abort();
    stopViaVoice();
    m_recSys.getSurface().setSystemProperty("multimodal","off");
  }

  public void stopViaVoice() {
    // Acts only for the ViaVoice type. The field is nulled so getSpeechProcess reports no process.
    if(m_speechInputType.equalsIgnoreCase("viavoice")) {
      if (m_pOut != null)
        m_pOut.stop();
      synchronized (MultiModal.class) {
        if (m_vvProcess != null ) {
          m_vvProcess.destroy();
          m_vvProcess = null;
        }
      }
    } 
    return;
  }

  public void restartViaVoice() {
    if(m_speechInputType.equalsIgnoreCase("viavoice")) {
      // Repeats the whole ViaVoice startup, including the registry rebind and the launch of a new
      // process.
      startViaVoice();
    }
    return;
  }

  /**
   * Passes each line typed at this program's console on to the speech process running at the
   * time (restartViaVoice starts a new one), whose recognizer hears it as an utterance.
   */
  private static void passTypedLines() {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    try {
      for (String s = in.readLine(); s != null; s = in.readLine()) {
        // Looked up for each line. With no process the write throws, which is caught and logged,
        // and reading goes on until the console ends.
        Process p = getSpeechProcess();
        try {
          p.getOutputStream().write((s + "\n").getBytes());
          p.getOutputStream().flush();
        } catch (Exception e) {
          LOG.warn("no speech process heard \"" + s + "\": " + e);
        }
      }
    } catch (IOException e) {
      LOG.error("console not readable: " + e);
    }
  }

  public static synchronized Process getSpeechProcess() {
    return m_vvProcess;
  }

}
