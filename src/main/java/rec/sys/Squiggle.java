/*
 * Models one pen stroke that begins as a single point and becomes a polyline once a second point
 * is added. The m_isPolySegment flag decides whether m_Point or m_PolySegment holds the geometry,
 * and the geometric, drawing and hit-test methods all branch on it. Alongside the geometry, each
 * added point and its timestamp go into a StrokeDataReader, which supplies timing, vertices and a
 * lazily built classifier. The stroke's length is cached in m_Length, and any change that alters
 * it resets the cache to -1.
 */
package rec.sys;

import edu.mit.sketch.geom.Point;
import edu.mit.sketch.geom.Vertex;
import edu.mit.sketch.toolkit.SimpleClassifier;
import edu.mit.sketch.toolkit.SimpleClassifier3;
import edu.mit.sketch.toolkit.StrokeData;
import edu.mit.sketch.toolkit.StrokeDataReader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Vector;

import rec.geo.GPoint;
import rec.geo.GPolySegment;
import rec.geo.GSegment;
import rec.geo.Geometry;
import rec.geo.Location;
import rec.util.Assert;

public final class Squiggle extends VisibleWidget {
  private GPoint m_Point;
  private GPolySegment m_PolySegment;
  /**
   * When false, only m_Point is read. Once true, m_PolySegment holds every point and m_Point is no
   * longer consulted.
   */
  private boolean m_isPolySegment;

  /**
   * m_PixelVariance is the distance within which clean merges neighbouring points. m_Length is -1
   * while the cached length is stale, and getLength recomputes it.
   */
  private double m_PixelVariance, m_Length = -1;

  // m_classifier is <code>null</code> until it has been calculated
  // otherwise it is the classification of this stroke
  private StrokeDataReader m_strokeDataReader;
  private SimpleClassifier m_classifier;

  private int width = 4; // this is the linestyle width


  /**
   * Stays -1 until setSpeed is called, which the copy constructor does with the source's speed.
   */
  private double stroke_speed = -1;

  public Squiggle(double pixelVariance, GPoint gp, long timestamp) {
    m_PixelVariance = pixelVariance;
    m_strokeDataReader = new StrokeDataReader();
    // The first point is stored twice: as timestamped stroke data for classification, and as a
    // GPoint copy for the geometry.
    addStrokeDataPoint(gp,timestamp);
    m_Point = new GPoint(gp);
    m_PolySegment = null;
    m_isPolySegment = false;
    setEnglishName ("Uninterpreted Stroke");
  }

  public Squiggle(GPoint gp, long timestamp) {
    this(5.0, gp, timestamp);
  }

  public Squiggle(Squiggle s) {
    // Uses the default variance of 5.0 rather than the source's own variance.
    this (5.0, s);
  }

  /**
   * Copies the geometry, stroke data and speed of s; the pixel variance comes from the argument,
   * not from s.
   */
  public Squiggle(double pixelVariance, Squiggle s) {
    m_PixelVariance = pixelVariance;
    m_strokeDataReader = new StrokeDataReader();
    Vertex[] v = s.getVertices();
    // Gives the copy its own reader, filled with s's timestamped vertices, so adding points to one
    // stroke does not affect the other.
    for (int i = 0; i < v.length; i++) m_strokeDataReader.addPoint(v[i]);
    setEnglishName ("Uninterpreted Stroke");

    if (s.m_isPolySegment == false) {
      m_Point = new GPoint (s.m_Point);
      m_PolySegment = null;
      m_isPolySegment = false;
    }
    else{
      m_Point = null;
      m_PolySegment = new GPolySegment (s.m_PolySegment);
      m_isPolySegment = true;
    }
    //set stroke speed
    setSpeed(s.getSpeed());
  }

  private Squiggle (GPolySegment gps) { //not used?
    setEnglishName ("Uninterpreted Stroke");
    m_Point = null;
    m_PolySegment = new GPolySegment (gps);
    m_isPolySegment = true;
  }
  //set stroke speed
  public void setSpeed(double speed) {
    stroke_speed = speed;
    }
  //get stroke speed
  public double getSpeed() {
    return stroke_speed;
  }
  public void setTime(long time){
    m_TimeStamp = time;
  }

  public double size() {
    if (m_isPolySegment == false)
      return m_Point.size();
    else return m_PolySegment.size();
  }

  public void resize(double scaleFactor) {
    // Scaling changes the polyline's length, so the cached value must be recomputed.
    m_Length = -1;
    if (m_isPolySegment == false)
      m_Point.resize(scaleFactor);
    else m_PolySegment.resize(scaleFactor);
  }

  public Object clone() {
    return new Squiggle(this);
  }

  public Squiggle copy() {
    return new Squiggle(this);
  }

  public void reflect() {
    if (m_isPolySegment == false)
      m_Point.reflect();
    else
      m_PolySegment.reflect();
  }

  public void translate(double dx, double dy) {
    if (m_isPolySegment == false)
      m_Point.translate(dx, dy);
    else {
      // In polyline mode the stroke data moves with the geometry, and the cached classifier is
      // dropped so that getClassifier rebuilds it from the moved data.
      m_strokeDataReader.translate(dx, dy);
      m_classifier = null; //Invalidate classifier on move
      m_PolySegment.translate(dx, dy);
    }
  }

  /**
   * Collapses each run of consecutive points lying within m_PixelVariance of the run's first point
   * into their average. Example with variance 5 and points (0,0),(3,0),(10,0): (3,0) is 3 away, so
   * it joins the run; (10,0) is 10 away, so the run ends and averages to (1.5,0); (10,0) is last
   * and is kept, giving (1.5,0),(10,0).
   */
  public void clean() {

    int size = getNumberOfPoints();
    // A lone point has no neighbour to merge with.
    if (size==0 || size==1) return;//no point in cleaning

    boolean changeMade = false;
    Vector newPoints = new Vector();
    for (int i=0;i<size;i++) {

      if (i==size-1) newPoints.addElement(m_PolySegment.getPointAt(i));
      else {

        GPoint first = this.getPointAt(i), current = null;
        Vector tmp = new Vector();

        for (int j=i+1;j<size;j++) {
          current = m_PolySegment.getPointAt(j);
          if (Geometry.distance(first,current) <= m_PixelVariance) {
            tmp.addElement(current);
            changeMade = true;
            // Advances the outer index past each absorbed point, so the outer loop resumes after
            // the run.
            i++;//move on to the next point
          }
          else break;//not within variance
        }

        //count up to get an average point
        if (tmp.size()==0) newPoints.addElement(first);
        else {
          double totalX=first.x,totalY=first.y;
          for (int k=0;k<tmp.size();k++) {
            current = (GPoint) tmp.elementAt(k);
            totalX+=current.x;
            totalY+=current.y;
          }
          // Divides by the run size plus one because the run's first point is included in the
          // totals.
          newPoints.addElement(new GPoint(totalX/(tmp.size()+1),totalY/(tmp.size()+1)));
        }

      }
    }

    m_Length = -1;
    // The polyline is replaced only if at least one merge happened and two or more points remain;
    // otherwise the old points are kept.
    if (changeMade==true && newPoints.size()>1) m_PolySegment = new GPolySegment(newPoints);
  }

  public double getPixelVariance() {
    return m_PixelVariance;
  }

  public void setPixelVariance(double pixelVariance) {
    m_PixelVariance = pixelVariance;
  }

  /**
   * The second point turns the single point into a one-segment polyline from m_Point to the new
   * point. Every later point is appended at the tail. The cached length is reset in both cases.
   */
  public void addPoint(GPoint p, long timestamp) {
    addStrokeDataPoint(p, timestamp);
    m_Length = -1;

    GPoint gp = new GPoint(p);

    if (m_isPolySegment == false) {
      m_PolySegment = new GPolySegment(new GSegment(m_Point, gp));
      m_isPolySegment = true;
    }
    else {
      m_PolySegment.addPointToTail(gp);
    }
  }

  private void addStrokeDataPoint(GPoint p, long timestamp){
    // Stroke data keeps integer pixel coordinates, so any fractional part of p is dropped here but
    // kept in the geometry.
    Point point = new Point(p.getIntX(), p.getIntY());
    point.setTimeStamp(timestamp);
    m_strokeDataReader.addPoint(point);
  }

  /**
   * Returns a SimpleClassifier3 built from this stroke's data. If there
   * are insufficient points to classify, the classifier is not generated
   * and <code>null</code> will be returned.
   */
  public SimpleClassifier getClassifier(){
    // The result is cached until translate clears it. While the reader lacks enough data, null is
    // returned and the check is repeated on the next call.
    if (m_classifier == null){
      if (m_strokeDataReader.hasSufficientData()){
        StrokeData strokeData = m_strokeDataReader.getStrokeData();
        m_classifier = new SimpleClassifier3(strokeData);
        m_classifier.classify();
      }
    }
    return m_classifier;
  }

  public long getStartTime(){
    StrokeData strokeData = m_strokeDataReader.getStrokeData();
    return strokeData.getStartTime();
  }
  public long getEndTime(){
    StrokeData strokeData = m_strokeDataReader.getStrokeData();
    return strokeData.getEndTime();
  }

  public int getNumberOfPoints() {
    if (m_isPolySegment == false)
      return 1;
    else return m_PolySegment.getNumberOfPoints();
  }

  public GPoint getFirstPoint() {
    if (m_isPolySegment == false)
      return m_Point;
    else return m_PolySegment.getHeadPoint();
  }

  public GPoint getLastPoint() {
    if (m_isPolySegment == false)
      return m_Point;
    else return m_PolySegment.getTailPoint();
  }

  // return the point with index i in this squiggle, where
  // the first point is 0 and the last is the number of points
  // of the squiggle - 1
  public GPoint getPointAt(int i) {

    // A single-point stroke accepts only index 0.
    Assert.check(0 <= i && i < getNumberOfPoints(),
                 "index out of bounds");

    if (m_isPolySegment == false)
      return m_Point;
    else return m_PolySegment.getPointAt(i);
  }


  public void setWidth(int width){
    this.width = width;
  }

  public int getWidth(){ return width; }


  /**
   * Draws a line of the current width between each pair of consecutive points. A single-point
   * stroke draws nothing. The caller's Stroke is restored on both return paths.
   */
  public void drawPlain(Graphics graph) {
    Graphics2D g = (Graphics2D) graph;
    Stroke  st_bk=g.getStroke();
    g.setStroke(new BasicStroke(width));
    if (this.m_isPolySegment == false) {
      g.setStroke(st_bk);
      return;
    }

    int i=0;
    for (i = 0; i < m_PolySegment.getNumberOfPoints()-1;i++){
    
          g.drawLine(m_PolySegment.getPointAt(i).getIntX(), 
           m_PolySegment.getPointAt(i).getIntY(), 
           m_PolySegment.getPointAt(i+1).getIntX(), 
           m_PolySegment.getPointAt(i+1).getIntY());
    }
    g.setStroke(st_bk);
  }
  
  public void draw(Graphics graph) {
    Graphics2D g = (Graphics2D) graph;
    Stroke  st_bk=g.getStroke();
    g.setStroke(new BasicStroke(width));

    if (this.m_isPolySegment == false) {
      g.setStroke(st_bk);
      return;
    }

    Color currColor = g.getColor();
    // Segment i takes colour c[i % 3], so segments 0, 1, 2, 3 use faded, current, the second fade,
    // then faded again; the Graphics colour is left at the last one used.
    Color[] c = new Color[] {Colors.fade(currColor),currColor,Colors.fade(currColor, 1)};
    
    int i=0;
    for (i = 0; i < m_PolySegment.getNumberOfPoints()-1;i++){
          g.setColor(c[i % 3]);
          g.drawLine(m_PolySegment.getPointAt(i).getIntX(), 
           m_PolySegment.getPointAt(i).getIntY(), 
           m_PolySegment.getPointAt(i+1).getIntX(), 
           m_PolySegment.getPointAt(i+1).getIntY());
    }
    g.setStroke(st_bk);
  }


  public boolean includes(GPoint p, double offset) {
    if (m_isPolySegment == false) {
      return m_Point.includes(p, offset);
    }
    else {
      return m_PolySegment.includes(p, offset);
    }
  }

  public boolean contains(GPoint p) {
    if (m_isPolySegment == false) {
      return m_Point.includes(p); // a point contains only itself
    }
    else {
      return m_PolySegment.contains(p);
    }
  }

  public void move(GPoint p) {
    // Moves the stroke so that the centre of its bounding box lands on p.
    GPoint curr = getLocation().getCenter();

    double dx = p.x - curr.x; // offset from the current
    double dy = p.y - curr.y; // location center to p

    translate(dx, dy);
  }

  public void rotate(GPoint p, double angle) {
    if (m_isPolySegment == false) {
      m_Point.rotate(p, angle);
    }
    else {
      m_PolySegment.rotate(p, angle);
    }
  }

  public Location getLocation() {
    return new Location(getBounds());
  }

  public Rectangle getBounds() {
    if (m_isPolySegment == false) {
      return m_Point.getBounds();
    }
    else {
      return m_PolySegment.getBounds();
    }
  }

  public double getLength() {
    // A single point has length 0. Otherwise the polyline length is computed once and reused until
    // an edit resets m_Length.
    if (m_isPolySegment == false)
      return 0;
    if (m_Length<0) m_Length = m_PolySegment.getLength();
    return m_Length;
  }

  /**
   * Returns null until the stroke has a second point.
   */
  public GPolySegment getPolygon() {
    if (m_isPolySegment == true)
      return m_PolySegment;
    else return null;
  }
  
  public Vertex[] getVertices(){
    // Vertices come from the recorded stroke data, not the polyline, so resize, reflect, rotate
    // and clean do not change them.
    StrokeData strokeData = m_strokeDataReader.getStrokeData();
    return strokeData.getVertices();
  }

  public StrokeData getStrokeData(){
    return m_strokeDataReader.getStrokeData();
  }
}
