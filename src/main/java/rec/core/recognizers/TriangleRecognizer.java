/*
 * Recognizes a triangle when a newly drawn WLine completes a three-sided shape with other lines,
 * removing the three lines and adding a WTriangle.
 */
package rec.core.recognizers;

import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.PolygonInfo;
import rec.core.widgets.WLine;
import rec.core.widgets.WTriangle;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.Widget;
import rec.util.Console;

public class TriangleRecognizer extends Recognizer {

    @Override
    public boolean recognize(Surface s, Widget w) {
        WLine l = (WLine)w;
        PolygonInfo pi = null;
        // PolygonParser.parse returns null when no three-line polygon is found, so the surface is
        // only changed on success.
        if((pi=PolygonParser.parse(3, s, l))!=null) {
            Console.writeln("triangle online");
            WTriangle t = new WTriangle(pi);
            // Each of the three lines recorded in the PolygonInfo is removed individually before
            // the triangle is added.
            for(int i=0; i<3; i++)
                s.removeWidget(pi.getLineAt(i));
            s.addWidget(t);
            return true;
        }
        return false;
    }
    
    @Override
    public Iterator getInputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WLine");
        return v.iterator();
    }

    @Override
    public Iterator getOutputTypes() {
        Vector v = new Vector();
        v.addElement("rec.core.widgets.WTriangle");
        return v.iterator();
    }
    
} // class TriangleRecognizer
