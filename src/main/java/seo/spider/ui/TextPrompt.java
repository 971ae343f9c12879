/*
 * Label laid over an empty text component that shows a prompt such as "Enter Title here..." until
 * the user types; it hides as soon as the document holds text. setAlpha fades its colour.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class TextPrompt extends JLabel implements DocumentListener {

	private static final long serialVersionUID = 1L;

	private final JTextComponent mComponent;

	public TextPrompt(String text, JTextComponent component) {
		super(text);
		mComponent = component;
		setFont(component.getFont());
		setForeground(component.getForeground());
		setBorder(new EmptyBorder(component.getInsets()));
		component.setLayout(new BorderLayout());
		component.add(this);
		component.getDocument().addDocumentListener(this);
		updateVisibility();
	}

	/**
	 * Sets the prompt colour to the component's foreground at the given opacity, 0 to 1.
	 */
	public void setAlpha(float alpha) {
		Color foreground = mComponent.getForeground();
		setForeground(new Color(foreground.getRed(), foreground.getGreen(), foreground.getBlue(), (int) (alpha * 255)));
	}

	private void updateVisibility() {
		setVisible(mComponent.getDocument().getLength() == 0);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		updateVisibility();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateVisibility();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}
}
