/*
 * Shows a speech status icon whose popup menu lists the latest utterances, newest first, and plays
 * a short icon animation whenever one arrives. addSpeech updates the menu and starts an
 * AnimateSpeechTask on the shared timer. That task moves onto the event thread and steps
 * m_arcState through "1", "2" and "3" back to "". updateSpeechIcon builds the image name from that
 * state and from whether the popup is open.
 */
package rec.ui;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import rec.util.ClassFinder;

public class SpeechLabel extends JLabel
{
	/** Reference to our own instance of the popup menu */
	private JPopupMenu m_pop;
	
	/** Some sort of state that determines the animation sequence */
	private String m_arcState = "";
	
	/** indicates whether or not the popup is open */
	private boolean m_popupOpen = false;
	
	/**
	 * Recent utterance texts in arrival order, oldest first, capped at RECENT_SIZE; the popup
	 * items hold the same texts in reverse order.
	 */
	private ArrayList m_recentSpeech;
	
	/**
	 * The task that is animating now; a task that finds it has been replaced here does nothing
	 * when it runs.
	 */
	private AnimateSpeechTask m_speechTask;
	
	/** Single daemon timer shared by all speech animations */
	private final Timer m_timer = new Timer(true);
	
	private final int RECENT_SIZE = 5;
	
    public SpeechLabel()
    {
		super();

		setPreferredSize(new Dimension(50,36));
		
		setToolTipText("Show recent speech utterances");
		
		m_recentSpeech = new ArrayList();
		
		m_pop = new JPopupMenu();
		m_pop.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				m_popupOpen = true;
				updateSpeechIcon();
			}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				m_popupOpen = false;
				updateSpeechIcon();
			}
			public void popupMenuCanceled(PopupMenuEvent e) {}
		});
			
			JMenuItem item = new JMenuItem("(none)");
			item.setEnabled(false);
			// Placeholder shown until the first utterance; addSpeech removes it while the list is
			// still empty.
			m_pop.insert(item,0);
			
			updateSpeechIcon();
			
			// Make it so clicking anywhere on the speech status bar activates the pop-up menu
			final MouseListener popupListener = new PopupListener(m_pop);
			addMouseListener(popupListener);
			final SpeechLabel myself = this;
			addMouseListener(new MouseInputAdapter()
			{
				// A press anywhere on the label, with any mouse button, opens the popup at the
				// press point.
				public void mousePressed(MouseEvent e) {
					m_pop.show(myself,e.getX(),e.getY());
				}
			});
		}
		
		public synchronized void addSpeech(String speech) 
		{
			if (m_recentSpeech.size() == 0) {
				try { m_pop.remove(0);	}
				catch(IllegalArgumentException ex) {}
			} 
			speech = removePauses(speech);
			m_recentSpeech.add(speech);
			JMenuItem item = new JMenuItem(speech);
			item.setEnabled(false);
			m_pop.insert(item,0);
			// Example: with five entries, a sixth goes to menu index 0, so the menu briefly holds
			// six items, and the oldest at index 5 is dropped so the list and the menu both keep
			// five.
			if (m_recentSpeech.size() > RECENT_SIZE) {
				m_recentSpeech.remove(0);
				// the oldest item is at the bottom of the menu
				try { m_pop.remove(RECENT_SIZE); }
				catch(IllegalArgumentException ex) {}
			}

			// Each call reuses the shared Timer; the task's constructor cancels the previous task and
			// restarts the arc at "1".
			m_speechTask = new AnimateSpeechTask();
			// Ticks fire at 0, 500, 1000 and 1500 ms, showing audio1, audio2, audio3 and then the
			// plain icon, after which the task cancels itself.
			m_timer.scheduleAtFixedRate(m_speechTask, 0, 500);
		}
		
		private synchronized void updateSpeechIcon()
		{
			// For example, state "2" with the popup open gives "audio2-open.png".
			String imgName = "audio" + m_arcState;
			
			if (m_popupOpen) 
				imgName += "-open";
			imgName += ".png";
			
			ImageIcon audio = ClassFinder.getIcon(imgName);
			
			setIcon(audio);
		}
		
		private synchronized String getNextArc(String curArc, boolean newArc)
		{
			String newStr = "";
			if (curArc.equals("")) newStr = "";
			if (curArc.equals("1")) newStr = "2";
			if (curArc.equals("2")) newStr = "3";
			if (curArc.equals("3")) newStr = "";
			
			// newArc overrides the step, so a new utterance restarts the cycle at "1" from any
			// state.
			if (newArc) newStr = "1";
			
			return newStr;
		}
		
		private String removePauses(String s)
		{
			String tmp = s;
			int index = tmp.indexOf("<pause");
			while (index != -1) {
				// Drops eight characters from each "<pause" onward, so "go<pause/>on" becomes
				// "goon".
				tmp = tmp.substring(0,index) + tmp.substring(index+8);
				index = tmp.indexOf("<pause");
				}
			return tmp;
		}
		
		
	

	class PopupListener extends MouseAdapter 
	{
		JPopupMenu popup;
		
    PopupListener(JPopupMenu popupMenu) {
			popup = popupMenu;
		}
		
    public void MousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}
		
    public void MouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}
		
    private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
	
	private class AnimateSpeechTask extends TimerTask
	{
    public AnimateSpeechTask()
		{
			if (m_speechTask != null) m_speechTask.cancel();
			m_arcState = getNextArc(m_arcState,true);
		}
		
    public void doRun() {
			synchronized (SpeechLabel.this) {
			if (m_speechTask != this) return; // a newer task has replaced this one
			updateSpeechIcon();
			if (m_arcState == "") { // this is us cancelling ourself
				if (m_speechTask != null) { 
					m_speechTask.cancel();
					m_speechTask = null;
				}
			}
			else 
				m_arcState = getNextArc(m_arcState,false);
			}
		}
		
		public void run() {
			// The timer calls this on its own thread, so the work is reposted to the event thread,
			// where the icon and state changes take place.
			if (!EventQueue.isDispatchThread()) {
				EventQueue.invokeLater(this);
			} else {
				doRun();
			}
		}
	}
}
