/*
 * Runnable queued on the AWT event queue that passes a clicked chart item's overview title and bar
 * label to the ChartManager's listener.
 */
package seo.spider.ui;

final class ChartClickRunnable implements Runnable
{
	private String name;
	private String value;
	private ChartDataClickHandler handler;

	ChartClickRunnable(ChartDataClickHandler handler, String name, 
		String value)
	{
		this.handler = handler;
		this.name = name;
		this.value = value;
	}
	
	@Override
	public final void run()
	{
		// Runs on the AWT thread, so the listener may update Swing components directly.
		this.handler.owner.listener.selectItem(this.name, this.value);
	}
}
