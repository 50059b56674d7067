/*
 * Supplies a browser with every datum the JTRE holds, unfiltered.
 */
package rec.tms.gui;

import java.util.Collection;

import rec.tms.FactFetcher;
import rec.tms.JTRE;

/**
 * @stereotype creator
 */
class AllFactFetcher implements FactFetcher
{
    public Collection fetchFacts(JTRE jtre)
    {
        return jtre.getAllDatums();
    }
}
