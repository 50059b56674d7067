package rec.geo;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import rec.util.Assert;
import rec.util.Console;

/**
* @see GShape
*/
public
class GPolygon extends GShape
{
    /**
     * Vertices in drawing order. Side k runs from point k to point k+1, and the last side closes
     * back to point 0, so there are as many sides and angles as points.
     */
    private GPoint m_Points[];

    /** Checks that there are at least three points.
    */
    public
    GPolygon( GPoint arrPoints[] )
    {
        Assert.check( arrPoints!=null && arrPoints.length>=3,
                                            "polygons must have at least 3 sides" );
        // Fills the array with new GPoint objects, so later in-place transforms do not move the
        // caller's points.
        initialize( arrPoints );
    }

    public
    GPolygon( GPolygon gp )
    {
        // Takes fresh GPoint objects for gp's points, so transforming the copy leaves gp
        // unchanged.
        initialize( gp.m_Points );
    }

    private void
    initialize( GPoint arrPoints[] )
    {
        m_Points = new GPoint[ arrPoints.length ];
        for ( int i=0; i<arrPoints.length; i++ )
        {
            m_Points[i] = new GPoint( arrPoints[i] );
        }
    }

    public GShape
    copy()
    {
        return new GPolygon( this );
    }
    
    public void
    reflect()
    {
        // reflect, translate and rotate change the point objects in place, so an array obtained
        // from getPoints sees the change.
        for ( int i=0; i<m_Points.length; i++ )  m_Points[i].reflect();
    }

    public void
    translate( double dx, double dy )
    {
        for ( int i=0; i<m_Points.length; i++ )
        {
            m_Points[i].translate( dx, dy );
        }
    }

    public void
    rotate( GPoint gp, double radians )
    {
        for ( int i=0; i<m_Points.length; i++ ) m_Points[i].rotate( gp, radians );
    }

    public double
    size()
    {
        double total = 0;
        for ( int i=0; i<m_Points.length-1; i++ )
        {
            total += Geometry.distance(m_Points[i], m_Points[i+1]);
        }
        total += Geometry.distance(m_Points[m_Points.length-1], m_Points[0]);
        // Perimeter divided by the number of points, which is the mean side length. For a 3-4-5
        // triangle this gives 12 / 3 = 4.
        return total / m_Points.length;
    }

    public void
    resize( double scaleFactor )
    {
        Rectangle bounds = getBounds();
        // The bounds have the same padding on both sides, so this centre is the midpoint of the
        // rounded extremes. For x from 0 to 10 the bounds are x=-1, width 12, and the centre is 5.
        double centerX = bounds.getX() + bounds.getWidth()/2;
        double centerY = bounds.getY() + bounds.getHeight()/2;
        for (int i=0; i<m_Points.length; i++)
        {
            double oldX = m_Points[i].getX();
            double oldY = m_Points[i].getY();
            double newX = (oldX-centerX)*scaleFactor + centerX;
            double newY = (oldY-centerY)*scaleFactor + centerY;
            // Unlike the other transforms, this replaces each point with a new object. A GPoint
            // taken from this polygon earlier no longer follows it, but the array from getPoints
            // does.
            GPoint newPt = new GPoint( newX, newY );
            m_Points[i] = newPt;
        }
    }

    /**
    * Returns the smallest rectangle containing all the points in this
    * polygon.
    */
    public
    final
    Rectangle getBounds()
    {
        int tlx = m_Points[0].getIntX();
        int tly = m_Points[0].getIntY();
        int brx = m_Points[0].getIntX();
        int bry = m_Points[0].getIntY();

        for ( int i=1; i<m_Points.length; i++ )
        {
            tlx = Math.min( tlx, m_Points[i].getIntX() );
            tly = Math.min( tly, m_Points[i].getIntY() );
            brx = Math.max( brx, m_Points[i].getIntX() );
            bry = Math.max( bry, m_Points[i].getIntY() );
        }

        // Adds a one-unit margin on every side. For x from 3 to 7 this gives x=2 and width 6.
        return new Rectangle( tlx-1, tly-1, brx-tlx+2, bry-tly+2 );
    }

    public double
    area()
    {
      double tot  = 0.0;

      int size = m_Points.length;
      for (int i=0; i<size; i++)
      {
        // Shoelace formula. Index (i+1)%size pairs the last point with the first. For the unit
        // square (0,0),(1,0),(1,1),(0,1) the sum is 2, so the area is 1. Math.abs makes the result
        // the same for either winding.
        tot += m_Points[i].x * m_Points[ (i+1)%size ].y;
        tot -= m_Points[ (i+1)%size ].x * m_Points[i].y;
      }

      return Math.abs(tot / 2);
    }

    /**
    * Displays the shape in the accepted way.
    * Remember to select colours before calling this.
    */
    public
    final
    void display( Graphics g )
    {
        for ( int i=1; i<m_Points.length; i++ )
        {
            g.drawLine( m_Points[i-1].getIntX(), m_Points[i-1].getIntY(),
                                            m_Points[i].getIntX(), m_Points[i].getIntY() );
        }

        // Draws the closing side from the last point back to the first.
        g.drawLine( m_Points[m_Points.length-1].getIntX(), m_Points[m_Points.length-1].getIntY(),
                                        m_Points[0].getIntX(), m_Points[0].getIntY() );
    }


    /**
    * This overrides GShape::includes( GPoint ).  It returns true if the
    * given GPoint is on the edge of the polygon.
    * See contains(GPoint) for testing whether a point is inside.
    * @see GShape#includes(GPoint)
    */
    public
    final
    boolean includes( GPoint gp )
    {
        for ( int i=1; i<m_Points.length; i++ )
        {
            if ( new GSegment(m_Points[i-1], m_Points[i]).includes( gp ) ) return true;
        }

        // The closing side is checked last, after every side between consecutive points.
        return new GSegment(m_Points[m_Points.length-1], m_Points[0]).includes( gp );
    }


    /**
    * Calls includes( GPoint ) with a given offset.
    * @see GPolygon#includes( GPoint )
    */
    public
    final
    boolean includes( GPoint gp, double offset )
    {
        Assert.check( offset>=0, "offset cannot be negative" );

        for ( int i=1; i<m_Points.length; i++ )
        {
            if ( new GSegment(m_Points[i-1], m_Points[i]).includes( gp, offset ) ) return true;
        }

        return new GSegment(m_Points[m_Points.length-1], m_Points[0]).includes( gp, offset );
    }


    /**
    * Return whether both ends of the given segment lie on the same side
    * of this GPolygon, within the given offset.
    */
    public
    boolean includes( GSegment l, double offset )
    {
        Assert.check( offset>=0, "offset cannot be negative" );

        GPoint gp = l.getHeadPoint();
        GPoint gp2 = l.getTailPoint();
        GSegment ret = null;

        // Returns true only when both ends lie near the same side. Ends near two different sides
        // give false.
        for ( int i=0; i<m_Points.length; i++ )
        {
            ret = new GSegment( m_Points[i], m_Points[ (i+1)%m_Points.length ] );

            if ( ret.includes( gp, offset ) && ret.includes( gp2, offset ) ) {
                return true;
            }
        }


        return false;
    }

    /**
    * Returns the segment that contains the given point.
    */
    public
    final
    GSegment getSegmentContaining( GPoint gp )
    {
        // The first matching side in order wins. At a vertex shared by two sides, the earlier side
        // is returned. Returns null when no side includes the point.
        GSegment ret = null;
        for ( int i=1; i<m_Points.length; i++ )
        {
            ret = new GSegment(m_Points[i-1], m_Points[i]);
            if ( ret.includes( gp ) ) return ret;
    }

        ret = new GSegment(m_Points[m_Points.length-1], m_Points[0]);
        if ( ret.includes( gp ) ) return ret;

        return null;
    }

    /**
    * Calls getSegmentContaining( GPoint ) with a given offset.
    * @see GPolygon#getSegmentContaining( GPoint )
    */
    public
    final
    GSegment getSegmentContaining( GPoint gp,  double offset )
    {
        Assert.check( offset>=0, "offset cannot be negative" );

        GSegment ret = null;

        for ( int i=1; i<m_Points.length; i++ )
        {
            ret = new GSegment(m_Points[i-1], m_Points[i]);
            if ( ret.includes( gp, offset ) ) return ret;
        }

        ret = new GSegment(m_Points[m_Points.length-1], m_Points[0]);
        if ( ret.includes( gp, offset ) ) return ret;

        return null;
    }


    /**
    * Return the number of points in the polygon.
    */
    public
    final
    int getNumberOfPoints()
    {
        return m_Points.length;
    }

    /**
    * Get a reference to all points.
    */
    public
    final
    GPoint[] getPoints()
    {
        // Returns the internal array itself, so writing into it changes this polygon.
        return m_Points;
    }

    /**
    * Return the number of sides in the polygon.
    */
    public
    final
    int getNumberOfSides()
    {
        return m_Points.length;
    }

    /**
    * Returns the sides of the polygon, each running from one point to the next,
    * the last one closing back to the first point.
    */
    public
    final
    GSegment[] getSides()
    {
        GSegment ret[] = new GSegment[ m_Points.length ];

        for ( int i=1; i<m_Points.length; i++ )
        {
            ret[i-1] = new GSegment(m_Points[i-1], m_Points[i]);
        }

        ret[m_Points.length-1] = new GSegment(m_Points[m_Points.length-1], m_Points[0]);
        return ret;
    }


    /**
    * Return the number of angles in the polygon.
    */
    public
    final
    int getNumberOfAngles()
    {
        return m_Points.length;
    }

    /**
    * Return the angles beginning with the angle at the first point, and ending
    * with the angle at the last point.
    * @see #getSides()
    */
    public
    final
    GAngle[] getAngles()
    {
        GAngle ret[] = new GAngle[ m_Points.length ];

        GPoint prev = m_Points[0];


        // The angle at point 0 uses the last point as its neighbour. Entry i always has
        // m_Points[i] as its vertex.
        ret[0] = new GAngle( m_Points[m_Points.length-1], m_Points[0], m_Points[1] );

        for ( int i=1; i<m_Points.length-1; i++ )
        {
            ret[i] = new GAngle( m_Points[i-1], m_Points[i], m_Points[i+1] );
        }

        ret[m_Points.length-1] = new GAngle( m_Points[m_Points.length-2],
                                                m_Points[m_Points.length-1], m_Points[0] );
        return ret;
    }


    /**
    * @see GShape#contains(GPoint)
    */
    public
    boolean contains( GPoint p )
    {
        /*
        * Simple O(n) algorithm - a ray extending to the right of the given
        * point is checked against each side of the polygon.
        * If it cuts through an odd number of sides, we are inside,
        * otherwise we are not.
        */
        GPoint cur = m_Points[m_Points.length-1];
        // up records whether the previous vertex lies above p. A point with y equal to p.y counts
        // as below, so a vertex lying on the ray's line belongs to one side only and is not
        // counted twice.
        boolean up = (cur.y > p.y);
        boolean offsides = (cur.x < p.x);
        int cross = 0;
        int s = m_Points.length;

        for (int i=0; i<s; i++) {
            cur = m_Points[i];
            boolean curoff = (cur.x < p.x);
            if (up) {
                if (cur.y <= p.y) {
                    // Both ends right of p means the side must cross the ray. Both ends left means
                    // it cannot. Only a side with one end on each side of p needs checkX.
                    if ( !(curoff || offsides) ) {  // prev and cur both to the right -> +
                        cross++;
                    } else if ( !(curoff && offsides) ) {  // prev or cur to the right
                        cross += checkX(p, cur, m_Points[((i-1)+s)%s]);
                    }
                    up = false;   // and flip it.
                }
            } else {
                if (cur.y > p.y) { // down to up
                    if ( !(curoff || offsides) ) {  // prev and cur both to the right -> +
                        cross++;
                    } else if ( !(curoff && offsides) ) {  // prev or cur to the right
                        cross += checkX(p, cur, m_Points[((i-1)+s)%s]);
                    }
                    up = true;
                }  // else none
            }
            offsides = curoff;
        }
        
        // An odd number of crossings means inside. Points exactly on an edge may land either way,
        // which is why contains(p, slack) also tests the edges.
        return (cross%2) == 1;
    }


    /**
    * Returns 1 if the line through p1 and p2 crosses the horizontal line
    * through A to the right of A, otherwise 0.
    */
    public
    int checkX(GPoint A, GPoint p1, GPoint p2) {
        // The caller only gets here after the y side has changed, so p1.y and p2.y differ and the
        // division is never by zero.
        double tx = (A.y-p2.y) * (p1.x-p2.x) / (p1.y-p2.y) + p2.x;
        
        return tx > A.x ? 1 : 0;
    }


    /**
    * @see GShape#contains(GPoint)
    */
    public
    boolean contains( GPoint p, double slack )
    {
        if ( contains(p) ) return true;
        return includes( p, slack );
    }

    /**
    * returns if the given polygon is wholly within or on the border of this one
    * Only returns true if all points are within.
    */
    public
    boolean contains( GPolygon gp, double slack )
    {
        for ( int i=0; i<gp.m_Points.length; i++ )
        {
            // With slack of zero or below, the edge test is skipped, so a negative slack never
            // reaches the assert in includes.
            if ( (contains(gp.m_Points[i]) || (
                                                (slack>0) && (includes(gp.m_Points[i], slack))  ))
                                                                        == false ) return false;
        }

        return true;
    }

    /**
    * Collects the points of this polygon lying outside the given one,
    * together with the points where its sides cross the given polygon.
    */
    public
    Vector
    getRemainder_old( GPolygon gp, double slack )
    {
        Vector pts = new Vector();
        boolean cross = false;
        GSegment segs[] = gp.getSides();
        int size = m_Points.length;

        for ( int i=0; i<m_Points.length; i++ )
        {
            boolean in1 = gp.contains(m_Points[i], slack);
            boolean in2 = gp.contains(m_Points[ (i+1)%size ], slack);

            if (!in1) {
                Console.writeln("Adding " + m_Points[i]);
                pts.addElement(m_Points[i]);
            }

            if ((in1 && !in2) || (!in1 && in2)) {
                // the side between these two points crosses the other polygon
                Console.writeln("Crossing!");
                GSegment xer = new GSegment( m_Points[i], m_Points[(i+1)%size] );
                double xer_angle = xer.getAngle();
                GPoint out = null;

                if (in1) {
                    out = m_Points[(i+1)%size];
                } else {
                    out = m_Points[i];
                }

                double dist = 100000;
                GPoint best = null;

                boolean done = false;
                for ( int j=0; !done && j<segs.length; j++ )
                {
                    double d = segs[j].getAngle() - xer_angle;
                    Console.writeln("seg = " + segs[j]);
                    Console.writeln(" ang = " + segs[j].getAngle() + ", d = " + d);
                    // Skips sides whose angle differs from the crossing side by less than 0.3,
                    // since near-parallel lines give unstable intersections.
                    if (Math.abs(d) < 0.3) continue;

                    GPoint x = segs[j].getIntersection( xer );
                    // This accepts an intersection lying on either segment, whereas findCross
                    // needs it on both.
                    if ( (x!=null)  &&  ((xer.includes( x, slack )) || (segs[j].includes( x, slack )) ) )
                    {
                        double nd = Geometry.distance(out, x);
                        if (best==null || nd<dist) {
                            best = x;
                            dist = nd;
                        }
                    }
                }

                Console.writeln("making and adding " + best);
                pts.addElement(best);
            }
        }

        return pts;
    }

    /**
    * Subtracts the given polygon from this one.
    */
    public
    Vector
    getRemainder( GPolygon gp, double slack )
    {
        Vector pts = new Vector();
        boolean cross = false;
        GSegment segs[] = gp.getSides();
        int size = m_Points.length;

        int start = -1;
        int stop = -1;
        int enter_x = -1;
        int exit_x = -1;
        boolean done1 = false;
        boolean done2 = false;
  
        // find the two points that are adjacent and either side of the line
        for ( int i=0; !(done1 && done2) && i<size; i++ ) {
             boolean in1 = gp.contains(m_Points[i], slack);
             boolean in2 = gp.contains(m_Points[ (i+1)%size ], slack);

             if ((!in1) && (in2)) { // we cut it in [i+1]
                start = i;
                done1 = true;
            }
           if ((in1) && (!in2)) {  // we cut it out at [i+1]
              stop = i;
              done2 = true;
           }
        }
    
        for ( int q=0; q<size; q++ ) {
            Console.writeln("---> " + m_Points[q]);
        }
        
        for ( int q=0; q<gp.m_Points.length; q++ ) {
            Console.writeln("-2-> " + gp.m_Points[q]);
        }
        
        if (start == -1 || stop == -1) {  // we didn't find it?  Hrm.
            int c=0;                 // Let's look for the line start.
            // Fallback when no vertex changes side: look for any side that crosses gp's boundary.
            // c is incremented once more after the hit, hence c-1 below.
            for (; enter_x==-1 && c<size; c++) {
                enter_x = findCross( segs, m_Points[(c+1)%size], m_Points[c], slack );
              exit_x = enter_x;
        }
        
        if (enter_x == -1) {
            Console.writeln("No line found");
           return null;   // couldn't find a line.
        }
           start = stop = c-1;
        }

        if (start == -1 || stop == -1) {
            return null;
        } else {
        
            Console.writeln("start = " + start + ", enter_x = " + enter_x);
            // Both crossings are chosen nearest to this polygon's outside vertex, point start for
            // the entry and point stop+1 for the exit.
            enter_x  = findCross( segs, m_Points[(start+1)%size], m_Points[start], slack );
            exit_x = findCross( segs, m_Points[stop], m_Points[(stop+1)%size], slack );
            
            Assert.check( enter_x!=-1, "enter_x -1" );
            Assert.check( exit_x!=-1, "exit_x -1" );

            GPoint x = segs[enter_x].getIntersection( new GSegment( m_Points[start], m_Points[(start+1)%size] ) );
        Console.writeln(" x = " + x);
            x = segs[enter_x].getIntersection( new GSegment( m_Points[(start+1)%size], m_Points[start] ) );
        
            pts.addElement(x);   // We already have our intercept point.  Add it.
          Console.writeln("adding -x " + x);
        
            // Held back so the exit point lands after gp's boundary vertices in the result.
            x = segs[exit_x].getIntersection( new GSegment( m_Points[stop], m_Points[(stop+1)%size] ) ); // save it for later
           Console.writeln("saving -x " + x);
        
            // The walk around gp goes backward from the entered side when its head lies inside
            // this polygon, and otherwise forward. Either way only gp's vertices between entry and
            // exit are added.
            if (contains(segs[enter_x].getHeadPoint(), slack)) {
                Console.writeln("forward march!");

                Assert.note(!contains(segs[enter_x].getTailPoint(), slack), "Non-cutting line.");

                for (int i=enter_x;  i!=exit_x;  i = (i+segs.length-1)%segs.length) {
                    pts.addElement(segs[i].getHeadPoint());
                    Console.writeln("adding #" + i + " " + segs[i].getHeadPoint());
                }
            } else {
                Console.writeln("backward march!");

                Assert.note(contains(segs[enter_x].getTailPoint(), slack), "Non-cutting line (all out).");

                // Moved one step on so the forward loop also adds the head of the exit side.
                exit_x = (exit_x+1)%segs.length;
                for (int i=(enter_x+1)%segs.length;  i!=exit_x;  i = (i+1)%segs.length) {
                pts.addElement(segs[i].getHeadPoint());
                    Console.writeln("adding #" + i + " " + segs[i].getHeadPoint());
                }
            }
        
        Console.writeln("now adding -x " + x);
        
        pts.addElement(x);
        
        size = m_Points.length;
        
        Console.writeln("start at " + start + ", stop at " + stop);
       start = (start+1)%size;
       boolean fig = true;
        // Adds this polygon's vertices from stop+1 up to and including start. fig forces at least
        // one pass, so when start equals stop the loop goes fully round instead of adding nothing.
        for ( int i=(stop+1)%size;  fig || i!=start;   i=(i+1)%size ) {
          fig = false;

            pts.addElement(m_Points[i]);
            Console.writeln("adding " + m_Points[i]);
        }
            
            return pts;
        
        }
    }
    
    /**
    * looks for a segment that crosses this line.
    */
    private
    int findCross( GSegment[] segs, GPoint in, GPoint out, double slack )
    {
        GSegment xer = new GSegment( out, in );
        double xer_angle = xer.getAngle();
        // The starting distance never decides the result, because the first valid crossing is
        // always taken.
        double dist = 100000;
        int best = -1;
        
        for ( int j=0; j<segs.length; j++ )
        {
            double d = segs[j].getAngle() - xer_angle;
            if ( Math.abs(d) < 0.3 ) continue; // we don't consider parallel lines
            
            GPoint x = segs[j].getIntersection( xer );
            if ( (x!=null)  &&  (xer.includes( x, slack ))  &&  (segs[j].includes( x, slack ))  )
            {
                double nd = Geometry.distance(out, x);
                if (best==-1 || nd<dist) {
                    Console.writeln("found " + j + " = " + x + " to be good");
                    best = j;
                    dist = nd;
                }
            }
        }

        Console.writeln("making and adding " + best);
        
        return best;
    }


    /**
    * Collects the points of this polygon lying inside the given one,
    * together with the points where its sides cross the given polygon.
    */
    public
    Vector
    getOverlap( GPolygon gp, double slack )
    {
        Vector pts = new Vector();
        boolean cross = false;
        GSegment segs[] = gp.getSides();
        int size = m_Points.length;

        for ( int i=0; i<m_Points.length; i++ )
        {
        boolean in1 = gp.contains(m_Points[i], slack);
        boolean in2 = gp.contains(m_Points[ (i+1)%size ], slack);

          if ((in1)) {
            Console.writeln("Adding " + m_Points[i]);
                pts.addElement(m_Points[i]);
            }

           if ((in1 && !in2) || (!in1 && in2)) {
            // we've crossed the line between two points
            // that means that we must cut one of the sides.
            // but where?
              Console.writeln("Crossing!");
            GSegment xer = new GSegment( m_Points[i], m_Points[(i+1)%size] );
            double xer_angle = xer.getAngle();
            GPoint out = null;
          
            if (in1) {
               out = m_Points[(i+1)%size];
            } else {
               out = m_Points[i];
            }
          
            double dist = 100000;
            GPoint best = null;
            
            boolean done = false;
            for ( int j=0; !done && j<segs.length; j++ )
            {
                double d = segs[j].getAngle() - xer_angle;
                Console.writeln("seg = " + segs[j]);
                Console.writeln(" ang = " + segs[j].getAngle() + ", d = " + d);
                if (Math.abs(d) < 0.3) continue;
                
                GPoint x = segs[j].getIntersection( xer );
                if ( (x!=null)  &&  ((xer.includes( x, slack )) || (segs[j].includes( x, slack )) ) )
                {
                    double nd = Geometry.distance(out, x);
                    if (best==null || nd<dist) {
                      best = x;
                      dist = nd;
                    }
                }
            }
          
            Console.writeln("making and adding " + best);
            pts.addElement(best);
          }
        }

        return pts;
    }

    public boolean
    overlaps( GPolygon p ) {
      Rectangle b1 = getBounds();
      Rectangle b2 = p.getBounds();

      // Cheap rejection on bounding boxes before the full overlap walk.
      if (!b1.intersects(b2)) return false;
      
      Vector res = getOverlap(p, 0);
      
      // Fewer than three collected points cannot enclose a region, so the overlap does not count.
      if (res.size()<3) return false;
      
      return true;
    }
}
