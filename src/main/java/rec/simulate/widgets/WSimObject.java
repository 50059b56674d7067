package rec.simulate.widgets;

import java.util.Collection;
import java.util.HashSet;

import rec.simulate.WMSimulatorRegistryBase;
import rec.sys.VisibleWidget;
import rec.util.Assert;

/**
* base class for physics-based rec widgets
*/
abstract public class WSimObject extends VisibleWidget
{
	/**
	* Simply calls setDefaultColor()
	*/
	public WSimObject() 
	{
		setDefaultColor("sim");
	}
	
	/**
	* Returns all classes that WSimObject derives from
	* @return All classes that WSimObject derives from
	*/	
	@Override
	public Collection isa() {
		Class c = null;
		try
		{
			 // The string must match this class's full name. If it does not, Assert.error is
			 // raised and c stays null.
			 c = Class.forName("rec.simulate.widgets.WSimObject");
		}
		catch(ClassNotFoundException e)
		{
			Assert.error("bad/unrecognized widget class name");
		}
		// A new set is built, so the collection returned by super.isa() is not modified.
		Collection isa_c = new HashSet(super.isa());
		isa_c.add(c);
		return isa_c;
	}

	/**
	* descriptive name of the widget
	*/
	protected String m_Name;
	
	/**
	* get the name
	* @return the name of the Widget
	*/
	public String getName() 
	{
		return m_Name;
	}

	/**
	* load from Loader. 
	* @param registry the WM Simulator Registry to be loaded into
	* @return the descriptive tag for this widget type
	*/
	abstract public String load(WMSimulatorRegistryBase registry);
}
