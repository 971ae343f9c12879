/*
 * Panel that joins a borderless JTextField and a small clear button in one TableLayout row. It
 * takes over the field's border and background, so the two look like a single field. The button
 * starts hidden, and setText shows it only when the text is not empty. ClearButtonKeyListener and
 * ClearButtonMouseListener both receive this panel. A prompt text is drawn over the field at half
 * opacity.
 */
package seo.spider.ui;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ClearableTextField extends JPanel {

	private static final long serialVersionUID = 1L;

	static final Color paleBlueColor = new Color(223, 240, 251);
	static final Color lightBlueColor = new Color(193, 226, 245);
	static final Color blueColor = new Color(115, 184, 231);
	final JButton mClearButton;
	public final JTextField mTextField;
	ActionListener mActionListener = null;

	public ClearableTextField(String promptText) {
		// Zero columns leaves the field's width to the layout's fill column.
		this(promptText, 0);
	}

	public ClearableTextField(String promptText, int size) {
		// Columns are a scaled 2-pixel margin, the field filling the width, the button at its
		// preferred width, then another margin. Rows are margin, fill, margin. So the field sits
		// in cell "1, 1" and the button in "2, 1".
		double[][] size2 = {
			{UiScale.scaleInt(2),
				TableLayout.FILL,
				TableLayout.PREFERRED,
				UiScale.scaleInt(2)
			},
			{UiScale.scaleInt(2),
				TableLayout.FILL,
				UiScale.scaleInt(2)
			},};
		setLayout(new TableLayout(size2));

		mTextField = new JTextField("", size);
		mTextField.addKeyListener(new ClearButtonKeyListener(this));

		mClearButton = new JButton("✕");
		mClearButton.setVisible(false);
		mClearButton.setBackground(mTextField.getBackground());
		mClearButton.setBorder(null);
		mClearButton.setFocusable(false);
		mClearButton.setContentAreaFilled(false);
		mClearButton.setPreferredSize(UiScale.scaledDimension(16, 16));
		mClearButton.addMouseListener(new ClearButtonMouseListener(this));

		// The border moves from the field to the panel so that it surrounds both the field and the
		// button.
		setBorder(mTextField.getBorder());
		mTextField.setBorder(null);
		setBackground(mTextField.getBackground());

		TextPrompt tp = new TextPrompt(promptText, mTextField);
		tp.setAlpha(0.5f);

		add(mTextField, "1, 1");
		add(mClearButton, "2, 1");
	}

	public final void setText(String s) {
		mTextField.setText(s);
		mClearButton.setVisible(!mTextField.getText().isEmpty());
	}

	@Override
	public void setEnabled(boolean enabled) {
		mTextField.setEnabled(enabled);
		// Enabling shows the button only when the text is not empty, and disabling hides it. The
		// background is copied again so the panel matches the field after the change.
		mClearButton.setVisible(enabled && !mTextField.getText().isEmpty());
		setBackground(mTextField.getBackground());
	}

	public final void addActionListener(ActionListener l) {
		// mActionListener keeps only the latest listener, while every listener passed in stays
		// registered on the field.
		mActionListener = l;
		mTextField.addActionListener(l);
	}
}
