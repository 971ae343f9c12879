/*
 * Holds two JSpinner references together in package-private fields, set once by the constructor.
 */
package seo.spider.configwindows;

import javax.swing.JSpinner;

/**
 Simple class to combine two JSpinner objects.
 */
public final class SpinnerPair
{
    JSpinner  firstSpinner;
    JSpinner  secondSpinner;

    public SpinnerPair(JSpinner first, JSpinner second)
    {
        firstSpinner = first;
        secondSpinner = second;
    }
}
