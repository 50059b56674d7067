/*
 * Shows a window that is painted green with the current level while the level is positive, and red
 * otherwise. A positive setLevel repaints and starts a one-second Timeout thread unless one is
 * still running. When that thread ends, it zeroes the level and repaints. Later updates do not
 * extend a running timer, so the level drops about a second after the update that started it. The
 * level is shared with the timer thread and is read and written under the frame's lock.
 */
package rec.speech;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class AudioMonitorFrame extends Frame {

    private double m_level = 0.0;
    private Timeout m_timeout;

    public AudioMonitorFrame(int width, int height) {
	super("Speech Monitor");
	WindowListener wl = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    dispose();
		}
	    };
	this.addWindowListener(wl);
	this.setSize(width, height);
	this.show();
    }

    public void setLevel(double level) {
	setLevelInternal(level);
	// A zero or negative level is stored but triggers neither a repaint nor a timer.
	if (isListening()) {
	    repaint();
	    setTimer();
	}
    }

    public synchronized void setLevelInternal(double level) {
	m_level = level;
    }

    public synchronized boolean isListening() {
	return m_level > 0.0;
    }

    public synchronized double getLevel() {
	return m_level;
    }

    private void setTimer() {
	// An alive timer is left alone, so its end time is not pushed back.
	if (m_timeout != null && m_timeout.isAlive())
	    return;
	m_timeout = new Timeout();
	m_timeout.start();
    }

    public void paint(Graphics g) {
	if (isListening()) {
	    g.setColor(Color.green);
	} else {
	    g.setColor(Color.red);
	}
	g.fillRect(0, 0, this.getWidth(), this.getHeight());
	g.setColor(Color.black);
	String text = "Level: " + getLevel();
	// Cuts the text two digits after the decimal point, so "Level: 0.123456" becomes "Level:
	// 0.12". A shorter text such as "Level: 0.1" (index 11 > length 10) is kept whole.
	int index = text.indexOf(".") + 3;
	if (index > text.length())
	    index = text.length();
	g.drawString(text.substring(0, index), 
		     5, 
		     getHeight() - g.getFontMetrics().getMaxDescent() - 5);
    }

    class Timeout extends Thread {
	public void run() {
	    try {
		sleep(1000);
	    } catch (InterruptedException ex) {
		ex.printStackTrace();
	    }
	    setLevelInternal(0.0);
	    repaint();
	}
    }

    public static void main(String[] argv) {
	AudioMonitorFrame f = new AudioMonitorFrame(150, 45);
	WindowListener wl = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    };
	f.addWindowListener(wl);
	
	// Feeds level 0.1 every 500 ms. Each timer still zeroes the level when it ends, and the next
	// update sets it again.
	while(true) {
	    try {
		Thread.sleep(500);
	    } catch (InterruptedException ex) {
		ex.printStackTrace();
	    }
	    f.setLevel(0.1);
	}
    }
}
