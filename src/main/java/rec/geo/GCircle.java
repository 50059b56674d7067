package rec.geo;

import java.awt.Graphics;
import java.awt.Rectangle;

import rec.util.Assert;
import rec.util.Console;

/**
 * A circle is a GOval with rotation 0 and equal axes; the radius is read back as half the major
 * axis length.
 */
public class GCircle extends GOval
{

//constructors
/** Constructs a circle with the specified center and radius.
* The circle is built as an oval whose two radii are the same.
* @param center The center of the circle
* @param radius The length from the center to the edge of the circle
*/
public GCircle(GPoint center,double radius)
	{super(center, 0.0, radius, radius);
	}

/** Creates a copy of a GCircle
* @param gc The circle to be copied to make a new GCircle
*/
public GCircle(GCircle gc)
	{super(gc);
	}

//methods

/** Indicates if point is within the boundaries of the circle.  This method
* defers to contains with no offset.
* @param p The point to interogate about
* @return Whether the radius of p is within the radius of the circle
**/
public boolean contains(GPoint p)
	{return(contains(p, 0.0));
	}

/** Indicates if point is within the boundaries of the circle with the given
* buffer.
* Uses radius instead of circumference as a comparison.
* @param p The point to interogate about
* @param offset The offset to add to the radius of the circle to determine
* if p is within it.
**/
public boolean contains(GPoint p, double offset)
	{// Compare the radius of point to the locus of points
	// A point on the edge counts as inside (<=). This overload does not check the sign of offset,
	// so a negative offset shrinks the tested radius.
	return Geometry.distance(getCenter(), p) <= (getRadius() + offset);
	}

/** Indicates if point is within the boundaries of the circle with the given
* buffer.
* @param x The x coordinate of the point to interogate about
* @param y The y coordinate of the point to interogate about
* @param offset The offset to add to the radius of the circle to determine
* if the point is within it.
**/
public boolean contains(double x, double y, double offset)
	{Assert.check(offset >= 0, "need non-negative offset in contains()");
	return Geometry.distance(x, y, m_Center.x, m_Center.y) <= (getRadius()
		+ offset);
	}

/** Indicates whether this circle intersects with a given segment.
* @param s The segment to interrogate about
* @return Whether the segment crosses the edge of this circle
**/
public boolean intersects(GSegment s)
	{double offX=-1.0*m_Center.x;
	double offY=-1.0*m_Center.y;
	double y_int1,x_int1,y_int2,x_int2;
	double x1=(s.getHeadPoint().x)+(offX);
	double x2=(s.getTailPoint().x)+(offX);
	double y1=(s.getHeadPoint().y)+(offY);
	double y2=(s.getTailPoint().y)+(offY);
	Console.writeln("EndPoints of segment are: [ "+x1+", "+y1+" ], [ "+x2+", "+y2+" ]");
	Console.writeln("Radius of circle is: "+getRadius());
	double m,b,y_lim,discr;
	double radius=getRadius();
	// A vertical segment exactly at x = +/-radius (tangent) counts as not intersecting.
	if(s.isSlopeInfinite()) //segment is vertical
		{if(x1>=radius)
			{return false;}
		else if(x1<=radius*-1.0)
			{return false;}
		else {
			y_lim=(Math.sqrt((radius*radius)-(x1*x1)));
			double bigY=y2;
			double littleY=y1;
			if(y1>y2)
				{bigY=y1;littleY=y2;}
			// the circle's edge crosses the line at y_lim and -y_lim
			if(((littleY<=y_lim) && (bigY>=y_lim))
				|| ((littleY<=-y_lim) && (bigY>=-y_lim)))
				{return true;}
			else return false;
			}
		}
	Console.writeln("Not a vertical segment");
	m=s.getSlope();
	b=y1-(m*x1);
	// Substituting y = m*x + b gives (1+m^2)x^2 + 2mbx + b^2 - r^2 = 0. A quarter of its
	// discriminant is r^2 + r^2 m^2 - b^2.
	discr=(radius*radius)+(radius*radius*m*m)-(b*b);
	if(discr<0.0)
		{return false;}
	x_int1=(-2.0*m*b+Math.sqrt(4.0*discr))/(2.0+2.0*m*m);
	y_int1=m*x_int1+b;
	x_int2=(-2.0*m*b-Math.sqrt(4.0*discr))/(2.0+2.0*m*m);
	y_int2=m*x_int2+b;
	// The roots are shifted back to the original coordinates because s is tested in those
	// coordinates.
	x_int1=x_int1-(offX);
	x_int2=x_int2-(offX);
	y_int1=y_int1-(offY);
	y_int2=y_int2-(offY);
	GPoint int1=new GPoint(x_int1,y_int1);
	GPoint int2=new GPoint(x_int2,y_int2);
	// True only if a crossing point lies on the segment, so a segment entirely inside the circle
	// gives false.
	if((s.onSegment(int1))||(s.onSegment(int2)))
		{return true;}
	return false;
	}

/** Indicates whether this circle overlaps with another.
* @param c Another circle to interrogate about
* @return Whether or not this circle overlaps with c
**/
public boolean overlaps(GCircle c) {
	 double x_dif=this.getCenter().x-c.getCenter().x;
	 double y_dif=this.getCenter().y-c.getCenter().y;
	 double dist=Math.sqrt((x_dif*x_dif)+(y_dif*y_dif));
	 // Circles that only touch (dist equal to the sum of radii) do not overlap. A circle nested
	 // inside another does overlap.
	 if(dist<this.getRadius()+c.getRadius())
	 	{return true;}
	 else{return false;}
	}

/** Indicates whether this circle intersects any side of a polygon.
* @param p The polygon to interrogate about
* @return Whether or not this circle intersects a side of p
**/
public boolean overlaps(GPolygon p) {
	// Only the sides are tested through intersects, so a polygon wholly inside the circle, or the
	// circle wholly inside it, gives false.
	GSegment sides[] = p.getSides();
	for (int i = 0; i < p.getNumberOfSides(); i++)
		{if (intersects(sides[i]))
			{return(true);
			}
		}
	return(false);
	}

/** Returns a copy of this circle.
* According to the implementation of GOval, new GCircles have to created in
* order to return a circle instead of its superclass.
**/
public GShape copy()
	{return new GCircle(this);
	}

public Rectangle getBounds() {
	GPoint p = getCenter();
	double r = getRadius();
	// For center x 10 and r 5 this gives x = 4 and width 12, so it spans 4 to 16.
	return new Rectangle(p.getIntX()-(int)Math.floor(r)-1,
		p.getIntY()-(int)Math.floor(r)-1,
		(int)Math.floor(2.0*r)+2,(int)Math.floor(2.0*r)+2);
	}

public void display(Graphics g) {
	// The radius is rounded, and drawOval takes the top-left corner and size rather than the
	// center.
	int radius = (int)Math.rint(getRadius());
	GPoint center = getCenter();
	int x = center.getIntX() - radius;
	int y = center.getIntY() - radius;
	int wh = 2*radius;
	g.drawOval(x, y, wh, wh);
	}

public double getRadius()
	{return getMajorAxis().getLength()/2.0;
	}

public double getDiameter()
	{return getMajorAxis().getLength();
	}

public double getCircumference()
	{return Math.PI*getDiameter();
	}

}
