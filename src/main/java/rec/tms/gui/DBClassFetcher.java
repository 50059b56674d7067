/*
 * Supplies a browser with only the datums the JTRE returns for one class name, fixed at
 * construction.
 */
package rec.tms.gui;

import java.util.Collection;

import rec.tms.FactFetcher;
import rec.tms.JTRE;

/**
 * @stereotype creator
 */
class DBClassFetcher implements FactFetcher
{
    private String m_className;

    public DBClassFetcher(String className)
    {
        m_className = className;
    }

    public Collection fetchFacts(JTRE jtre)
    {
        return jtre.fetchDatums(m_className);
    }
}
