package rec.util;

import java.io.Serializable;

// class Id
//
// identifiers handed out from a running counter, starting at 1

public final class Id implements Serializable, Comparable
{
    /**
     * Create an Id.
     */
    public Id() 
    {
	m_Id = getNextId();
    }
    
    /**
     * Create an Id with the value of the given Id.
     */
    public Id( Id id )
    {
	m_Id = id.m_Id;
    }
    
    /**
     * Test whether two node Ids are equal.
     */
    public boolean equals( Id id )
    {
	return m_Id == id.m_Id;
    }
    
    /**
     * Compare nodes to provide a total order for Ids.
     */
    public int compareTo(Object o)
    {
	Assert.check( o instanceof Id );
	Id id = (Id)o;
	
	if( m_Id < id.m_Id )
	    return -1;
	else if( m_Id > id.m_Id )
	    return 1;
	else
	    return 0;
    }


    /**
     * Test whether this node Id is equal to another object.
     */
    public boolean equals( Object id )
    {
	if( id instanceof Id )
	    return equals( (Id)id );
	else
	    return false;
    }
    

    /**
     * Generate a hash code for this object.
     */
    public int hashCode()
    {
	// hashes m_Id, the same field equals compares, so equal Ids share a hash code
	return new Integer( m_Id ).hashCode();
    }


    /**
     * Provide a text representation for this object.
     */
    public String toString()
    {
	return new Integer( m_Id ).toString();
    }
    
    
    
    private int getNextId()
    {
	// post-increment, so the first Id gets 1, the next 2, and so on
	return s_NextId++;
    }

    private static int s_NextId = 1;
    private int m_Id;
}
