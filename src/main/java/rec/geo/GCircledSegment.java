/*
 * Draws a segment as a row of circles of radius m_Radius, starting with one centred on the head
 * and stepping along the head-to-tail direction; every constructor runs a GSegment constructor,
 * then sets the radius.
 */
package rec.geo;

import java.awt.Graphics;

public class GCircledSegment extends GSegment
{
private double m_Radius;

public GCircledSegment(GPoint head, GPoint tail, double radius)
	{super(head, tail);
	m_Radius = radius;
	}

public GCircledSegment(GPoint gp, double intercept, double radius)
	{super(gp,intercept);
	m_Radius = radius;
	}

public GCircledSegment(GSegment gs, double radius)
	{super(gs);
	m_Radius = radius;
	}

public GCircledSegment(GCircledSegment gs)
	{super(gs);
	m_Radius = gs.m_Radius;
	}

public GShape copy()
	{GShape gs = new GCircledSegment(this);
	return(gs);
	}

public void display(Graphics g)
	{int counts = (int)Math.floor((getLength()/m_Radius)/2.0);
	int circum = (int)Math.floor(2.0*m_Radius);
	GPoint head = getHeadPoint();
	GPoint tail = getTailPoint();
	double angle = Geometry.angle(head,tail);
	g.drawOval(head.getIntX()-circum/2,head.getIntY()-circum/2,circum,circum);
	for (int i=1; i<counts+1;i++)
		{head = head.locatePoint(2.0*m_Radius,angle);
		g.drawOval(head.getIntX()-circum/2,head.getIntY()-circum/2,circum,circum);
		}
	}

}
