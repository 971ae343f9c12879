/*
 * Padded table that paints a text message over itself while it has no rows.
 */
package seo.spider.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JViewport;
import javax.swing.table.TableModel;

/**
 * JTable that shows a message to the user when it has no rows
 */
public class MessageJTable extends JPaddedTable {

	private static final long serialVersionUID = 1L;
	
    String mMessage = "";

	public MessageJTable(TableModel pModel) {
		super(pModel);
		setOpaque(false);
	}

	@Override
    public boolean getScrollableTracksViewportHeight() {
        // Inside a viewport, the table stretches to the viewport's height whenever the viewport is
        // taller than the rows need. That way the table's painting, including the message, covers
        // the whole visible area.
        if (getParent() instanceof JViewport) {
            if (((JViewport) getParent()).getHeight() > getPreferredSize().height) {
                return true;
            }
        } else {
            return super.getScrollableTracksViewportHeight();
        }
        return false;
    }
    
    @Override
    protected void paintComponent(Graphics pGraphics) {
        super.paintComponent(pGraphics);
        // Drawn after normal painting at a fixed 10,20 offset, and only while the model is empty.
        if(getRowCount() == 0) {
        	Graphics2D g2 = ((Graphics2D)pGraphics);
	        g2.setColor(Color.DARK_GRAY);
	        g2.drawString(mMessage, 10, 20);        	
        }
    }
}
