/*
 * Forwards mouse click, press, release, enter and exit events to the Lisp function of the same
 * name. Caller packs the event's fields and calls callLisp, which sends nothing for a component
 * without a handle.
 */
package com.solnoto.jlinker;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class JLMouseAdapter extends MouseAdapter {

    public static synchronized void addTo(Component x) {
        JLMouseAdapter bridge = new JLMouseAdapter();
        x.addMouseListener(bridge);
    }

    private void caller(String name, MouseEvent event) {
        Object c = event.getComponent();
        String id = event.paramString();
        // The array holds the modifiers, the popup flag (1 or 0), the click count, then x and y
        // relative to the component; a double click at (10, 20) puts 2, 10, 20 in ints[2..4].
        int ints[] = new int[5];
        ints[0] = event.getModifiers();
        ints[1] = event.isPopupTrigger() ? 1 : 0;
        ints[2] = event.getClickCount();
        ints[3] = event.getX();
        ints[4] = event.getY();

        JavaLinkCommon.ltoj_anchor.callLisp(name, c, id, ints);
    }


    public void mouseClicked(MouseEvent event){
	caller("mouseClicked", event);
    }

    public void mousePressed(MouseEvent event){
	caller("mousePressed", event);
    }

    public void mouseReleased(MouseEvent event){
	caller("mouseReleased", event);
    }

    public void mouseEntered(MouseEvent event){
	caller("mouseEntered", event);
    }

    public void mouseExited(MouseEvent event){
	caller("mouseExited", event);
    }


} // end JLMouseAdapter
