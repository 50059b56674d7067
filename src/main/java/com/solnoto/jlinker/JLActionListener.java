/*
 * Forwards AWT action events from buttons, lists, menu items and text fields to Lisp as
 * "actionPerformed" notifications. Each addTo call attaches a new bridge that remembers its
 * source. On each event the bridge sends the source, two strings and the modifiers through the
 * most recently created JavaLinkCommon, which sends nothing unless the source has a handle.
 */
package com.solnoto.jlinker;

import java.awt.Button;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JLActionListener implements ActionListener {
    /** The Button, List, MenuItem, or TextField this listener reports for;
     *  its registered id is passed to the Lisp function.
     */
    private Object handle;

    /**
     * Calling addTo twice on one source attaches two bridges, so Lisp is notified twice per event.
     */
    public static synchronized void addTo(Button x) {
        JLActionListener bridge = new JLActionListener();
        bridge.handle = x;
        x.addActionListener(bridge);
    }

    public static synchronized void addTo(List x) {
        JLActionListener bridge = new JLActionListener();
        bridge.handle = x;
        x.addActionListener(bridge);
    }

    public static synchronized void addTo(MenuItem x) {
        JLActionListener bridge = new JLActionListener();
        bridge.handle = x;
        x.addActionListener(bridge);
    }

    public static synchronized void addTo(TextField x) {
        JLActionListener bridge = new JLActionListener();
        bridge.handle = x;
        x.addActionListener(bridge);
    }

    /**
     * ids[0] holds paramString and ids[1] the action command; the sequence number callLisp returns
     * is ignored.
     */
    public void actionPerformed(ActionEvent event){
        String ids[] = new String[2];
        ids[0] = event.paramString();
        ids[1] = event.getActionCommand();
        int mod[] = new int[1];
        mod[0] = event.getModifiers();
        JavaLinkCommon.ltoj_anchor.callLisp("actionPerformed", handle, ids, mod);
    }


} // end JLActionListener
