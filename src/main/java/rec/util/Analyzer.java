package rec.util;

/**
 * simple statistics over arrays of measurements.
 */
public class Analyzer
{
    /**
     * @return the arithmetic mean of the values, 0 for none.
     */
    public static double mean(double[] values)
    {
        if (values.length == 0)
            return 0;
        double sum = 0;
        for (int i = 0; i < values.length; i++)
            sum += values[i];
        return sum / values.length;
    }

    /**
     * @return the (population) standard deviation of the values.
     */
    public static double standardDeviation(double[] values)
    {
        if (values.length == 0)
            return 0;
        double mean = mean(values);
        double sum = 0;
        for (int i = 0; i < values.length; i++)
            sum += (values[i] - mean) * (values[i] - mean);
        return Math.sqrt(sum / values.length);
    }
}
