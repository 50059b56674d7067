/*
 * Forwards resize, move, show and hide events of a component to the Lisp function of the same
 * name. Each handler goes through caller, which passes the event's component and its paramString
 * to callLisp; nothing is sent unless that component has a handle.
 */
package com.solnoto.jlinker;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class JLComponentAdapter extends ComponentAdapter {

    /**
     * The bridge keeps no source field because caller takes the component from each event.
     */
    public static synchronized void addTo(Component x) {
        JLComponentAdapter bridge = new JLComponentAdapter();
        x.addComponentListener(bridge);
    }

    private void caller(String name, ComponentEvent event) {
        Object c = event.getComponent();
        String id = event.paramString();

        JavaLinkCommon.ltoj_anchor.callLisp(name, c, id);
    }


    public void componentResized(ComponentEvent event){
	caller("componentResized", event);
    }

    public void componentMoved(ComponentEvent event){
	caller("componentMoved", event);
    }

    public void componentShown(ComponentEvent event){
	caller("componentShown", event);
    }

    public void componentHidden(ComponentEvent event){
	caller("componentHidden", event);
    }

} // end JLComponentAdapter
