package rec.simulate.recognizers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import rec.core.widgets.WCircle;
import rec.geo.GCircle;
import rec.geo.GPoint;
import rec.geo.Geometry;
import rec.simulate.SimulateSurface;
import rec.simulate.widgets.WSimGear;
import rec.simulate.widgets.WSimGearTrain;
import rec.sys.GeometryCalculator;
import rec.sys.Recognizer;
import rec.sys.Surface;
import rec.sys.VisibleWidget;
import rec.sys.Widget;

/**
 * Recognizes Gear
 */

public class SimGearRecognizer extends Recognizer {

	/**
	 * Turns a circle into a gear when it touches other circles or existing gear trains. Those
	 * circles become gears too, and all touched trains merge into one new train.
	 */
	public boolean recognize(Surface s, Widget w) {
		Vector circles = new Vector();
		Vector trains = new Vector();
		WCircle inputCircle;

		// if widget w is a WCircle
		if (w instanceof WCircle) {

			inputCircle = (WCircle) w;

			// Calculate a list of all the visible widgets
			rec.sys.GeometryCalculator gc = new rec.sys.GeometryCalculator(s);
			Iterator it = gc.getVisibleWidgets().iterator();

			// look for circles it's tangent to
			while (it.hasNext()) {
				VisibleWidget vw = (VisibleWidget) it.next();
				// The input circle itself is excluded here.
				if (vw instanceof WCircle && vw != inputCircle) {
					WCircle circle = (WCircle) vw;
					if (circlesTangent(circle.getCircle(), inputCircle.getCircle())) {
						circles.add(circle);
					}
				}
			}

			it = gc.getSurfaceWidgets().iterator();

			// look for gear trains it's tangent to
			while (it.hasNext()) {
				VisibleWidget vw = (VisibleWidget) it.next();
				if (vw instanceof WSimGearTrain) {
					WSimGearTrain train = (WSimGearTrain) vw;
					WSimGear[] trainGears = train.getGears();
					for (int i = 0; i < train.numGears(); i++) {
						if (circlesTangent((GCircle) trainGears[i].getShape(),
								inputCircle.getCircle())) {
							// A train touching the circle at several gears is still added only
							// once.
							if (!trains.contains(train)) {
								trains.add(train);
							}
						}
					}
				}
			}

			// add the gear to the gear train
			if (!(trains.size() == 0 && circles.size() == 0)) {

				// declare variables to be initialized
				SimulateSurface SimS = (SimulateSurface) s;
				Vector gears = new Vector();
				WSimGear gearToAdd;
				WCircle circle;
				WSimGearTrain train;
				WSimGearTrain[] trainArray = new WSimGearTrain[trains.size()];
				HashSet oldSet = new HashSet();
				HashSet newSet = new HashSet();
				WSimGear[] gearArray;
				WSimGearTrain newTrain;

				// make new simGear and replace in surface
				WSimGear newGear = SimS.makeSimGear(inputCircle);

				// The input circle is replaced before the trains and neighbouring circles are
				// handled.
				s.replaceWidget(inputCircle, newGear);
				// put trains in trainArray[] and oldSet
				for (int i = 0; i < trains.size(); i++) {
					train = (WSimGearTrain) trains.get(i);
					trainArray[i] = train;
					oldSet.add(train);
				}

				// The count starts at the number of tangent circles and drops by one for each
				// circle already in a train, so gears holds exactly numGearsToAdd entries.
				int numGearsToAdd = circles.size();

				// check for circles in circles Vector and
				// convert to useable array
				for (int i = 0; i < circles.size(); i++) {

					// don't use a "gear" which is already a part of a train
					boolean alreadyAGear = false;
					circle = (WCircle) circles.get(i);
					for (int j = 0; j < trains.size(); j++) {
						if (trainArray[j].isMyGear(circle)) {
							alreadyAGear = true;
						}
					}
					if (!alreadyAGear) {
						gearToAdd = SimS.makeSimGear((WCircle) circles.get(i));
						gears.add(gearToAdd);
						s.replaceWidget(circle, gearToAdd);
					} else {
						numGearsToAdd--;
					}
				}

				// make gearArray the appropriate size
				gearArray = new WSimGear[numGearsToAdd];

				// put all new gears in gearArray
				for (int i = 0; i < numGearsToAdd; i++) {
					gearArray[i] = (WSimGear) gears.get(i);
				}

				// Create WSimGearTrain
				newTrain = SimS.makeSimGearTrain(gearArray, trainArray, newGear, true);
				newGear.setTrain(newTrain);

				for (int i = 0; i < numGearsToAdd; i++) {
					gearArray[i].setTrain(newTrain);
				}

				// Every touched train is replaced by the one merged train.
				newSet.add(newTrain);

				// Replace old surface trains with a new gear train.
				s.replaceWidget(oldSet, newSet);

				return true;
			}
		}

		return false;
	}
	
	/**
	 * Circles count as tangent when the distance between their centres is within 10 of the sum of
	 * their radii. For radii 30 and 20, that is any distance strictly between 40 and 60.
	 */
	private boolean circlesTangent(GCircle circle1, GCircle circle2 ){
		GPoint center1 = circle1.getCenter();
		GPoint center2 = circle2.getCenter();
				
		double distance = Geometry.distance(center1, center2);
		
		double radius1 = circle1.getRadius();
		double radius2 = circle2.getRadius();
		
		if(Math.abs(distance - (radius1 + radius2)) < 10){
			return true;
		}
		else return false;
	}

	public Iterator getInputTypes() {
		Vector v = new Vector();
		v.addElement("rec.core.widgets.WCircle");
		return v.iterator();
	}

	public Iterator getOutputTypes() {
		Vector v = new Vector();
		return v.iterator();
	}
}
