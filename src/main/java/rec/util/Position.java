package rec.util;

import java.io.Serializable;

// Position is an object that specifies a position within an object,
// such as an index into a string (where you are)
// or a particular index into a set of objects (the 2nd one)
// 

public abstract class Position implements Serializable
{
  // getAt() gets whatever is at this position
  //
  abstract public Object getAt();
}
