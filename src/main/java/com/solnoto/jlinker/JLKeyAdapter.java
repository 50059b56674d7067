/*
 * Forwards typed, pressed and released key events to the Lisp function of the same name, via
 * caller and callLisp, for components that have a handle.
 */
package com.solnoto.jlinker;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class JLKeyAdapter extends KeyAdapter {
 
    public static synchronized void addTo(Component x) {
        JLKeyAdapter bridge = new JLKeyAdapter();
        x.addKeyListener(bridge);
    }

    private void caller(String name, KeyEvent event) {
        Object c = event.getComponent();
        String id = event.paramString();
        // The array holds the modifiers, 1 or 0 for an action key, and the key code; pressing
        // Shift alone gives ints[1] = 0.
        int ints[] = new int[3];
        ints[0] = event.getModifiers();
        ints[1] = event.isActionKey() ? 1 : 0;
        ints[2] = event.getKeyCode();

        JavaLinkCommon.ltoj_anchor.callLisp(name, c, id, ints);
    }


    public void keyTyped(KeyEvent event){
	caller("keyTyped", event);
    }

    public void keyPressed(KeyEvent event){
	caller("keyPressed", event);
    }

    public void keyReleased(KeyEvent event){
	caller("keyReleased", event);
    }


} // end JLKeyAdapter
