/*
 * Menu bar with a single File menu holding About and Quit items; this class listens to both and
 * passes each choice to the DynamicWatchController it was built with.
 */
package rec.multi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class DynamicTimelineMenu extends JMenuBar implements ActionListener {

	private JMenuBar m_menuBar;
	private JMenuItem m_loadMenuItem, m_quitMenuItem, m_aboutMenuItem;
	private JMenu m_fileMenu;
	private DynamicWatchController m_watchController;

	private File m_loadFileRoot = null;
	private File m_loadMovieRoot = null;


	/** Creates the timeline menu bar */
	public DynamicTimelineMenu(DynamicWatchController dwc) {

		// Shift is the modifier for both accelerators, so Shift+B opens About and Shift+Q quits.
		int key_modifier = ActionEvent.SHIFT_MASK;
		m_watchController = dwc;

		//Declare file menu
		m_menuBar = new JMenuBar();
		m_fileMenu = new JMenu("File");
		m_fileMenu.setMnemonic(KeyEvent.VK_F);
		m_fileMenu.getAccessibleContext().setAccessibleDescription("Menu for file commands.");
		add(m_fileMenu);

		//about menu item
		m_aboutMenuItem = new JMenuItem("About...", KeyEvent.VK_B);
		m_aboutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,  key_modifier));
		m_aboutMenuItem.getAccessibleContext().setAccessibleDescription("About WATCH.");
		m_aboutMenuItem.addActionListener(this);
		m_fileMenu.add(m_aboutMenuItem);

		//quit menu item
		m_quitMenuItem = new JMenuItem("Quit", KeyEvent.VK_Q);
		m_quitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,  key_modifier));
		m_quitMenuItem.getAccessibleContext().setAccessibleDescription("Quit.");
		m_quitMenuItem.addActionListener(this);
		m_fileMenu.add(m_quitMenuItem);

	}

	public void actionPerformed(ActionEvent e) {

		// The cast holds because within this class only the two menu items register this listener;
		// the source is matched by identity against the stored items.
		JMenuItem l_source = (JMenuItem)(e.getSource());
		if (l_source == m_aboutMenuItem) {
			m_watchController.aboutTimeline();
		} else if (l_source == m_quitMenuItem) {
			m_watchController.quitTimeline();
		}
	}

	/**
	 * Returns just the class name -- no package info.
	 */
	protected String getClassName(Object o) {
		String classString = o.getClass().getName();
		// lastIndexOf gives -1 when there is no dot, so substring(0) keeps the whole name;
		// rec.multi.DynamicTimelineMenu becomes DynamicTimelineMenu, and a nested class keeps its
		// outer name and the dollar sign.
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex+1);
	}
}
