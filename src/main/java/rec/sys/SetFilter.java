/*
 * Combines up to two GeoFunction checks with AND, skipping null arguments. check passes only when
 * every stored function accepts the widget, and passes when none are stored.
 */
package rec.sys;

import java.util.HashSet;
import java.util.Iterator;

public class SetFilter implements GeoFunction {
    HashSet set = new HashSet();

    public SetFilter()
	{
	this(null,null);
	}

    public SetFilter(GeoFunction f)
	{
	this(f,null);
	}

    public SetFilter(GeoFunction f1, GeoFunction f2)
	{
	if (f1!=null)
	    {
	    set.add(f1);
	    }
	if (f2!=null)
	    {
	    set.add(f2);
	    }
	}

    public boolean check(VisibleWidget w)
	{
	Iterator it = set.iterator();
	while (it.hasNext())
	    {
	    if (!((GeoFunction)it.next()).check(w))
		{
		return false;
		}
	    }
	return true;
	}

}
