/*
 * Holds one scale factor for sizes in the Swing UI and applies it to ints, arrays, dimensions,
 * tree row heights and preferred sizes. The factor is fixed once when the class loads. The look
 * and feel therefore has to be installed before UiScale is first used.
 */
package seo.spider.ui;

import java.awt.Dimension;

import javafx.scene.text.Font;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;

import org.apache.commons.lang.SystemUtils;

/**
 * Utility class that owns the user interface scaling factor.
 */
public final class UiScale {
	/** Scaling factor for all coordinates. */
	private static double scale = 1.0;
	/** Whether the Windows Look and Feel is in effect. */
	private static Boolean windowsLookAndFeel = false;

	static {
		// Scaling applies only on Windows with the Windows look and feel and JavaFX available.
		// Otherwise scale stays 1.0 and every method returns its input sizes unchanged.
		if (SystemUtils.IS_OS_WINDOWS) {
			windowsLookAndFeel = UIManager.getLookAndFeel().getID().equals(
			        "Windows");
		}
		if (windowsLookAndFeel && JavaFxLoader.isJavaFxAvailable()) {
			Font f = Font.getDefault();
			double def = f.getSize();
			// Example: a JavaFX default font size of 15 gives 15 / 12 = 1.25, while a size of 12
			// keeps 1.0.
			scale = def / 12.0;
		}
	}

	/**
	 * Scale an integer.
	 * 
	 * @param pValue
	 *            The value to scale
	 * @return The given value scaled
	 */
	public static int scaleInt(final int pValue) {
		// Rounds to the nearest integer: 10 at scale 1.25 is 12.5, which rounds to 13.
		return (int) Math.round(pValue * scale);
	}

	/**
	 * Scale an array of coordinates.
	 * 
	 * @param pValue
	 *            The array to scale
	 * @return The array with scaling applied
	 */
	public static int[] scaleArray(final int[] pValue) {
		// Returns a new array and leaves the input unchanged.
		int[] ret = new int[pValue.length];
		for (int i = 0; i < pValue.length; i++) {
			ret[i] = scaleInt(pValue[i]);
		}
		return ret;
	}

	/**
	 * Scale dimensions.
	 * 
	 * @param pWidth
	 *            Width dimension to scale
	 * @param pHeight
	 *            Height dimension to scale
	 * @return The given dimension with scaling applied
	 */
	public static Dimension scaledDimension(final int pWidth, final int pHeight) {
		return new Dimension(scaleInt(pWidth), scaleInt(pHeight));
	}

	/**
	 * Modify row height for JTree if Windows Look and Feel is in effect.
	 * 
	 * @param pTree
	 *            the tree to modify
	 */
	public static void applyRowHeight(final JTree pTree) {
		if (windowsLookAndFeel) {
			// Example: at scale 1.25 the row height is 16 * 1.25 = 20 pixels.
			pTree.setRowHeight((int) Math.round(16.0 * scale));
		}
	}

    /**
     * Scale component.
     * 
     * @param pComponent The component to scale
     */
    public static void scaleComponent(final JComponent pComponent) {
        Dimension d = pComponent.getPreferredSize();
        // Compound assignment casts back to int, so this truncates rather than rounds: 75 * 1.25 =
        // 93.75 becomes 93.
        d.width *= scale;
        d.height *= scale;
        pComponent.setPreferredSize(d);
    }
}
