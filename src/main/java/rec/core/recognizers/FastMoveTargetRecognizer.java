/*
 * Drags the movable widgets of a selection across the surface while a stroke is drawn. setModeArg
 * supplies the WSelection; the first want after reset finds a selected widget under the stroke's
 * first point (movie) and records the grab offset. Each recognize call shifts every movable widget
 * by how far the movie's centre must move to follow the stroke's last point, recording a
 * MoveTransition for each. On the ending call four transitions are added to the stroke's suitcase:
 * one kills the broken widgets and expunges the surface, one severs them, one removes litters, and
 * one kills the stroke.
 */
package rec.core.recognizers;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.MoveTransition;
import rec.core.widgets.WSelection;
import rec.geo.GPoint;
import rec.sys.DieTransition;
import rec.sys.DoTransition;
import rec.sys.EditModeRecognizer;
import rec.sys.FastRecognizer;
import rec.sys.GeoFunction;
import rec.sys.GeometryCalculator;
import rec.sys.RemoveLitterTransition;
import rec.sys.SeverTransition;
import rec.sys.Squiggle;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;
import rec.util.Assert;
import rec.util.Console;

/**
 * This class moves a group around the canvas.
 */
public class FastMoveTargetRecognizer extends FastRecognizer implements EditModeRecognizer {

    /**
     * movie and the offsets persist across calls for one stroke until reset clears movie.
     */
    protected WSelection m_Selection;
    protected VisibleWidget movie;

    protected double m_Offset_X;
    protected double m_Offset_Y;

    /**
     * {@inheritDoc}
     */
    public void setModeArg(Object arg) {
        Assert.check(arg instanceof WSelection,
                     "Fast Move Target Recognizer can only be used with selections as targets");
        m_Selection = (WSelection)arg;
    }

    /**
     * Retrieve the selection object we are currently operating on.
     * @return the selection object we are currently operating on
     */
    public WSelection getSelection() {
        return m_Selection;
    }
    
    /**
     * The movie won't run until the user draw's a long enough squiggle,
     * and it will only run if the squiggle is starting inside one of
     * of the move widgets.
     */
    public int want(Surface s, Squiggle st, boolean ending) {
	// The lookup runs once per stroke; later calls reuse movie.
	if (movie == null) {
	    GPoint p = st.getFirstPoint();
            GeometryCalculator calc = new GeometryCalculator(s);

            GeoFunction gf = new GeoFunction() {
                    public boolean check(VisibleWidget vw) {
                        return m_Selection.isInSelection(vw);
                    }
                };
	    // Only widgets in the selection pass the check.
	    movie = calc.findSelectedWithCheck(p, gf);
	    
	    // A stroke not starting on a selected widget is refused with -1.
	    if (movie == null) return -1;
	  
	    Console.writeln(movie + " is starting centered at " + 
			    movie.getLocation().getCenter());
	    
	    // Pressing at (105,52) on a widget centred at (100,50) gives offset (5,2), keeping the
	    // grab point under the pen.
	    m_Offset_X = st.getFirstPoint().x - movie.getLocation().getCenter().x;
	    m_Offset_Y = st.getFirstPoint().y - movie.getLocation().getCenter().y;
	  
	    
	}	

	// Returns 0 until the stroke has more than five points, then 1.
	if (st.getNumberOfPoints() > 5) {
	  
	    return 1;
	} else {
	  
	    return 0;
	}
    }

    public void reset() {
	movie = null;
    }

    public boolean recognize(Surface s, Squiggle st, boolean ending) {
	// movie must have been set by want.
	GPoint prevLocation = movie.getLocation().getCenter();
	
	// Last point (125,62) with offset (5,2) gives target centre (120,60); with movie at (100,50)
	// every movable widget moves by (20,10).
	GPoint actual_move =  new GPoint(st.getLastPoint().x - m_Offset_X,
					 st.getLastPoint().y - m_Offset_Y);

	double x_dif = actual_move.x - prevLocation.x;
	double y_dif = actual_move.y - prevLocation.y;
	
	Iterator it = m_Selection.getMovables().iterator();
	while (it.hasNext()) {
	    Object o = it.next();
	    if (o instanceof VisibleWidget) {

		GPoint old_pos = ((VisibleWidget)o).getLocation().getCenter();

		GPoint new_pos = 
		    new GPoint(old_pos.x + x_dif, old_pos.y + y_dif);

		// Each move is applied at once and also registered with the surface.
		DoTransition t = new MoveTransition(s,(VisibleWidget)o, new_pos);
		t.doDo();
		s.addTransition(t);

	    }

	}
      
	if (ending) {  
	    // The sever transition receives this collection now; the kill transition asks the
	    // selection again when it runs.
	    final Collection broken = m_Selection.getBroken();

	    DoTransition dt_kill = new DoTransition(s) {
		    DoTransition exp_trans;

		    public void doDo() {
			Iterator dead_it = 
			    m_Selection.getBroken().iterator();
			while (dead_it.hasNext()) {
			    ((Widget)dead_it.next()).die();
			}
			
			// The expunge transition is kept so undo can reverse it before reviving.
			exp_trans = m_Surface.expunge();
		    }
		    public void doUndo() {
			// Undo runs in reverse of doDo: restore the expunged widgets first, then revive them.
			exp_trans.doUndo();
			Iterator alive_it = 
			    m_Selection.getBroken().iterator();
			while (alive_it.hasNext()) {
			    ((Widget)alive_it.next()).revive();
			}
		    }

		    public String getAction() {
			return "gets the dead ones out of the widget pool";
		    }
		};

	    DoTransition dt_sever = new SeverTransition(s,broken);

	    DoTransition dt_break = new DoTransition(s) {
		    Collection trans = new HashSet();
		    public void doDo() {
		
			// A set holds each widget to break plus its litter, so each gets one
			// RemoveLitterTransition.
			Collection brokenLitters = new HashSet();
			

			Iterator it_lit = 
			    m_Selection.getLittersToBreak().iterator();
			while (it_lit.hasNext()) {
			    Widget w = (Widget)it_lit.next();
			    brokenLitters.add(w);
			    brokenLitters.addAll(w.getLitter());
			}

			it_lit = brokenLitters.iterator();
			while (it_lit.hasNext()) {
			    DoTransition donext = 
				new RemoveLitterTransition(m_Surface, (Widget)it_lit.next());
			    donext.doDo();
			    trans.add(donext);
			}
		    }
		    
		    public void doUndo() {
			Iterator it_lit = trans.iterator(); 
			
			while (it_lit.hasNext()) {
			    ((DoTransition) it_lit.next()).doUndo();
			}
		    }

		    public String getAction() {
			return "kills the litters of transitions";
		    }



		};

	    DoTransition dt = new DieTransition(s,st);

	    // All four transitions are packed into the stroke's suitcase in this order.
	    st.addToSuitcase(dt_kill); 
	    st.addToSuitcase(dt_sever); 
	    st.addToSuitcase(dt_break); 
	    st.addToSuitcase(dt); 
	}
	
	return true;
    }

    
    /**
     * Nothing new is produced; widgets are only moved.
     */
    public Iterator getOutputTypes() {
        return (new Vector()).iterator();
    }

}
