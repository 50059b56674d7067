package rec.tms;

/**
 * This class is used to represent the categories for test facts.
 */
class TestType
{
    /**
     * Fact type for an event.
     */
    public static String EVENT = "EVENT";

}
