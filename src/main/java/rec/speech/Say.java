/*
 * Speaks text through one shared synthesizer and plays sound files through an external program.
 * say speaks asynchronously and returns at once. saySync hands its text to the looper thread
 * started in the constructor and waits on the instance monitor until the speakable-ended listener
 * notifies it. m_forMe and m_pending keep the two kinds of wake-up apart: looper sleeps through
 * the notify that ends a speech, and that notify releases saySync. playWav and playWavSync run
 * SOUND_PROGRAM on a file in SOUND_DIRECTORY and do nothing until setDirs has named a program.
 */
package rec.speech;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import javax.speech.Central;
import javax.speech.synthesis.JSMLException;
import javax.speech.synthesis.SpeakableAdapter;
import javax.speech.synthesis.SpeakableEvent;
import javax.speech.synthesis.SpeakableListener;
import javax.speech.synthesis.Synthesizer;
import javax.speech.synthesis.SynthesizerProperties;
import javax.speech.synthesis.Voice;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Say
{
   private static Say m_sayer = null;

   private final static String  m_roomSpeakingVoice = "English-American: Wade (Adult Male)";

   /**
    * Static, so every instance shares it. It is null when creation or allocation failed, and text
    * is then printed instead of spoken.
    */
   private static Synthesizer m_synthesizer;

   /**
    * Text handed from saySync to looper.
    */
   private static String m_spokenText;

   private Say m_me = this;

   /**
    * True when the next wake-up is meant for looper. It turns false once looper starts speaking,
    * so the notify at the end of speech is left for saySync.
    */
   private boolean m_forMe = true;

   // Set by saySync until looper takes the text, so a notify sent while looper was not waiting
   // is not lost.
   private boolean m_pending = false;

   private Thread m_life = null;

   public static synchronized Say getSay()
   {
      if ( m_sayer == null )
      {
         m_sayer = new Say();
      }
      return m_sayer;
   }

   /**
    * Starts the speaking thread and allocates the shared synthesizer.
    */
   private Say()
   {
      // The thread starts before the synthesizer is allocated; it only speaks after a saySync
      // call.
      m_life = new Thread() { public void run() { looper(); } };
      m_life.start();

      // Skips allocation when an earlier instance already created the shared synthesizer.
      if ( m_synthesizer == null )
      {
         try
         {
            /* Create a synthesizer. */
            m_synthesizer = Central.createSynthesizer(null);
            if (m_synthesizer != null)
            {
               /*
                * Get it ready to speak
                */
               m_synthesizer.allocate();
               /*
                * Set the voice.
                */
               SynthesizerProperties synthProp = (SynthesizerProperties) m_synthesizer
                     .getEngineProperties();
               Voice theVoice = new Voice();
               theVoice.setStyle("Business");
               synthProp.setVoice(theVoice);
            }
            else
            {
               System.out.println("I can't allocate the speech synthesizer!!");
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
            m_synthesizer = null;
         }
      }
   }

// ============================================================
   public synchronized void looper()
   {
      // Runs forever and holds the monitor except while in wait. Trace: saySync sets m_pending and
      // notifies; looper sees m_forMe true, breaks, clears both flags and speaks. The
      // end-of-speech notify then wakes both threads: looper finds m_forMe false, sets it true and
      // waits again, while saySync returns.
      while ( true )
      {
         try
         {
            // Every other wake up is skipped: the one after speaking is meant for saySync.
            while ( true )
            {
               System.out.println("Starting wait" );
               // A pending request skips the wait, so a notify sent before looper reached wait
               // still counts.
               if ( !m_pending )
               {
                  wait();
               }
               if ( m_forMe )
               {
                  break;
               }
               m_forMe = true;
            }
            m_forMe = false;
            m_pending = false;
         }
         catch (InterruptedException ex)
         {
            ex.printStackTrace();
         }

         if ( m_synthesizer != null )
         {
            try
            {
               // speak returns before the speech ends; notifyWhenDone signals the end.
               m_synthesizer.speak(m_spokenText, notifyWhenDone);
            }
            catch (JSMLException e)
            {
               e.printStackTrace();
               // No speech will end: saySync is released here, and the next wake up is for looper.
               m_forMe = true;
               notifyAll();
            }
         }
         else
         {
            System.out.println("I SAY: " + m_spokenText);
            // Nothing is spoken: saySync is released here, and the next wake up is for looper.
            m_forMe = true;
            notifyAll();
         }
      }
   }

// ============================================================
   public synchronized void saySync( String text )
   {
      // Blocks the caller until the speech ends, or until looper reports that nothing could be
      // spoken.
      silentPrint( text );
      try
      {
         m_spokenText = text;
         m_pending = true;
         notifyAll();
         // wait releases the monitor so that looper can take the text.
         wait();
         System.out.println("Done speaking");
      }
      catch (InterruptedException ex)
      {
         ex.printStackTrace();
      }

   }

   /**
    * Synchronized because notifyAll needs the monitor. It wakes both saySync and looper.
    */
   private synchronized void doNotify()
   {
      notifyAll();
   }
// ============================================================
   private SpeakableListener notifyWhenDone = new SpeakableAdapter()
                                            {
                                               public void speakableEnded(
                                                     SpeakableEvent e)
                                               {
                                                  System.out.println("Doing notify");
                                                  m_me.doNotify();
                                               }
                                            };

   /**
    * Synthesize using the text-to-speech engine
    * 
    * @param text
    *           the text to synthesize
    */
   public static synchronized void say( String text )
   {
      silentPrint( text );
      getSay();
      // Queues the text without a listener and returns without waiting; getSay above ensures the
      // synthesizer was created first. Being static synchronized, this locks the class rather than
      // an instance.
      if ( m_synthesizer != null )
      {
         try
         {
            m_synthesizer.speak(text, null);
         }
         catch (JSMLException e)
         {
            e.printStackTrace();
         }
      }
      else
      {
         System.out.println(text);
      }
   }

   /**
    * Prints the text on standard error in chunks of whole space-separated tokens. A chunk ends
    * once it reaches 60 or more characters, so a line can run past 60 by its last word. Spaces at
    * the start of a chunk are dropped.
    */
   static private void silentPrint( String s )
   {
      System.err.println( "SAYING *" );
      StringTokenizer st = new StringTokenizer( s, " ", true );
      String tt;
      String ntxt;
      while ( st.hasMoreTokens() )
      {
         tt = "";
         while ( st.hasMoreTokens() && tt.length() < 60 )
         {
            ntxt = st.nextToken();
            if ( tt.equals( "" ) && ntxt.equals( " " ) )
            {
               continue;
            }
            tt = tt + ntxt;
         }
         System.err.println( "       * " + tt );
      }
   }

   private static String SOUND_DIRECTORY = null;

   private static String SOUND_PROGRAM = null;

   /**
    * Milliseconds that playWav blocks after starting the player.
    */
   public static int HOW_LONG_SHOULD_I_SLEEP = 700;

   public static void setDirs( String soundDir, String soundPlayer )
   {
      SOUND_DIRECTORY = soundDir;
      SOUND_PROGRAM = soundPlayer;
   }

   public static synchronized void playWavSync( String wavFile )
   {
      if ( SOUND_PROGRAM == null )
      {
         return;
      }
      // When SOUND_DIRECTORY is null, the file name alone is used as the path.
      File file = new File( SOUND_DIRECTORY, wavFile );
      String[] executable = { SOUND_PROGRAM, file.getPath() };
      try
      {
         Process player = Runtime.getRuntime().exec( executable );
         // Blocks until the player exits. The class lock is held meanwhile, so say and the other
         // sound calls wait too.
         player.waitFor();
      }
      catch (Exception e)
      {
         System.out.println( "Error playing sound--process failed" );
         e.printStackTrace();
      }
   }

   public static synchronized void playWav( String wavFile )
   {
      if ( SOUND_PROGRAM == null )
      {
         return;
      }
      File file = new File( SOUND_DIRECTORY, wavFile );
      String[] executable = { SOUND_PROGRAM, file.getPath() };
      try
      {
         // The player process keeps running without being waited for. An exec error is printed,
         // and the sleep below happens anyway.
         Runtime.getRuntime().exec( executable );
      }
      catch (Exception e)
      {
         System.out.println( "Error playing sound--process failed" );
         e.printStackTrace();
      }
      try
      {
         // Holds the class lock during the sleep, so other static synchronized calls wait for it.
         // An interrupt just ends the sleep early.
         Thread.sleep( HOW_LONG_SHOULD_I_SLEEP );
      }
      catch (InterruptedException e)
      {
      }

   }

   public static void main( String[] argv )
   {
      guiTest();
   }

   /*
    * A simple GUI test for the speech synthesizer.
    */
   public static void guiTest()
   {
      JFrame f = new JFrame("Talker");
      // Constructs a separate instance with its own looper thread. The static synthesizer is
      // shared with the singleton.
      final Say synth = new Say();
      final JTextField field = new JTextField(70);
      ActionListener al = new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // saySync runs on the Swing event thread, so the window stays unresponsive until the
            // speech ends.
            synth.saySync(field.getText());
            field.setText("");
         }
      };
      field.addActionListener(al);
      JButton button = new JButton("Send");
      ActionListener bl = new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            synth.saySync(field.getText());
            field.setText("");
         }
      };
      button.addActionListener(bl);
      f.getContentPane().setLayout(new GridLayout(0, 1));
      f.getContentPane().add(new JLabel("Enter the utterance:"));
      f.getContentPane().add(field);
      f.getContentPane().add(button);
      f.pack();
      f.show();
   }
   // ============================================================
   public void finalize()
   {
     // Only logs; no engine resources are released here.
     System.out.println("Deallocating...");
   }

}
