/*
 * Shows a ProgressWindow in a dialog titled "Reading File" whose only buttons are the window's OK
 * and Cancel buttons. A press of either hides the dialog first and then makes one ProgressListener
 * call; any source other than OK counts as Cancel.
 */
package seo.spider.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public final class ProgressDialogListener implements ActionListener
{
	private final ProgressWindow	window;
	private final Component			parent;
	private ProgressListener		listener;
	private final JDialog			dialog;
	
	public ProgressDialogListener(ProgressWindow progressWindow, Component parentComponent, ProgressListener progressListener)
	{
		window = progressWindow;
		parent = parentComponent;
		listener = progressListener;
		window.mOKButton.addActionListener(this);
		window.mCancelButton.addActionListener(this);
		// Passing the buttons as options puts them in place of JOptionPane's own buttons, which is
		// why this class listens on them itself.
		dialog = new JOptionPane(	progressWindow, 
									JOptionPane.INFORMATION_MESSAGE, 
									JOptionPane.YES_NO_OPTION, 
									null, new JButton[] {window.mOKButton, window.mCancelButton}).createDialog(parent, "Reading File");
		dialog.setResizable(true);
	}
	public final void show()
	{
		dialog.setVisible(true);
	}
	public final void actionPerformed(ActionEvent event)
	{
		dialog.setVisible(false);
		if (event.getSource().equals(window.mOKButton))
		{
			listener.onOk();
		} // if
		else
		{
			listener.onCancel();
		} // else
	}
}
