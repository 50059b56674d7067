/*
 * Replacement for edu.mit.tools.watch.display.TimelineDisplayElement of the WATCH timeline tool:
 * the drawn shape of one timeline element, its colour and its text.
 */
package edu.mit.tools.watch.display;

import java.awt.Color;
import java.awt.Shape;

public class TimelineDisplayElement {

    private Shape m_shape;
    private Color m_color;
    private String m_text;

    TimelineDisplayElement(Shape shape, Color color, String text) {
        m_shape = shape;
        m_color = color;
        m_text = text;
    }

    public Shape getDisplayObject() {
        return m_shape;
    }

    public String getText() {
        return m_text;
    }

    Color getColor() {
        return m_color;
    }
}
