package rec.core.recognizers;

import rec.core.widgets.WLine;
import rec.geo.GPoint;

// Keeps the actual state of a poliline
class PolyFrame {

	int currIndex; // Number of pieces in the polyline
	GPoint [] points; // Points of the polyline
	WLine [] lines; // Pieces of the polyline
	GPoint firstPoint; // Initial point of the figure
	GPoint prevPoint; // Last point of the polyline
	WLine lastLine; // Last piece of the polyline
	GPoint lastPoint; // Tail of the last piece of the polyline

	public PolyFrame(int curIndex,
					 GPoint [] points,
					 WLine [] lines,
					 GPoint firstPoint,
					 GPoint prevPoint,
					 WLine lastLine,
					 GPoint lastPoint) {
		this.currIndex = curIndex;
		this.points = points;
		this.lines = lines;
		this.firstPoint = firstPoint;
		this.prevPoint = prevPoint;
		this.lastLine = lastLine;
		this.lastPoint = lastPoint;
	}

	/**
	 * Builds the next frame from an earlier one, with one more piece. Both arrays are cloned, so
	 * frames branching from the same parent never share them.
	 */
	public PolyFrame(PolyFrame from, WLine line, boolean head) {
		this.currIndex = from.currIndex + 1;
		this.points = (GPoint[])from.points.clone();
		this.lines = (WLine[])from.lines.clone();
		this.firstPoint = from.firstPoint;
		// Connecting by the head of the line
		if(head) {
			// The joined end becomes prevPoint and the free end becomes lastPoint.
			prevPoint = line.getHead();
			lastPoint = line.getTail();
		} else {
			prevPoint = line.getTail();
			lastPoint = line.getHead();
		}
		lastLine = line;
	}

	/**
	 * Membership is decided by PolygonParser from the piece count, the pieces and the last piece.
	 */
	boolean contains(WLine l) {
		return PolygonParser.alreadyInPolygon(currIndex,
											  lines,
											  lastLine,
											  l);
	}	
}
