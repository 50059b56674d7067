package rec.tms.gui;

/**
 * This class is used to represent the categories for test facts.
 *
 * @see rec.tms.Fact#getFactType
 */
class Type
{
    /**
     * Fact type for an event.
     */
    public static String EVENT = "EVENT";

}
