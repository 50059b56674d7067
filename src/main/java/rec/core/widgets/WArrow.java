package rec.core.widgets;

import java.util.Collection;
import java.util.LinkedList;

import rec.geo.GPoint;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.sys.SelfDrawingWidget;

public class WArrow extends SelfDrawingWidget {
    /* 
           -----------
                       \  
                        \ 
                         \
    */
    
    // length and angle are in the super...
    private GSegment m_stem; // stem is used for location getting set

    //-------------------------------------------------------------------------
    public WArrow(GSegment stem) { 
	setEnglishName("Arrow");
	// The stem is kept as given, not copied; getHead and getTail read from it.
	m_stem = stem; 
	buildArrow(stem);
    }
   

    //------------------------------------------------
    private void buildArrow(GSegment stem) { // builds the segments of the arrow
	Collection arrow = new LinkedList();
	// Each barb is a quarter of the stem's length and sits 45 degrees to either side of the stem
	// angle; e.g. a 40-unit stem gets 10-unit barbs.
	double size  = stem.getLength()/4;
	double angle = stem.getAngle();
	GPoint head = stem.getHeadPoint();
	GPoint head1 = Geometry.locatePoint(head, size, angle + (Math.PI)/4);
	GPoint head2 = Geometry.locatePoint(head, size, angle - (Math.PI)/4);

	arrow.add(stem);
	arrow.add(new GSegment(head,  head1));
	arrow.add(new GSegment(head,  head2));
	setParts(arrow);

	// Size and angle go into the superclass fields; the superclass draws the parts.
	m_size=stem.getLength();
	m_angle=stem.getAngle();
    }


    //------------------------------------------------
    public GPoint getHead() { // this widget type requires us to have a head
	return m_stem.getHeadPoint();
    }
    
    //------------------------------------------------
    public GPoint getTail() { // this widget type requires us to have a tail
	return m_stem.getTailPoint();
    }
  
}
