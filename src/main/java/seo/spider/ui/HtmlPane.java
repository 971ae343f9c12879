/*
 * Read-only HTML pane that wraps every text it receives in a span carrying the look-and-feel label
 * font, and opens activated hyperlinks in the system browser through BrowserOpener.
 */
package seo.spider.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Simple wrapper around a JEditorPane to style the html based fonts
 * consistently with the application.
 */
public class HtmlPane extends JEditorPane implements HyperlinkListener {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public HtmlPane(String initialHtmlText, Component uiComponent) {
        // The initial text goes through the same font wrapping as setText.
        super("text/html", applyFontStyle(initialHtmlText));

        setEditable(false);

        // Re-use application theme
        setBackground(uiComponent.getBackground());

        // Support html anchors
        addHyperlinkListener(this);
    }

    @Override
    public void setText(String s) {
        // Every later setText is wrapped too, so callers pass plain HTML fragments.
        super.setText(applyFontStyle(s));
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only activation acts; entered and exited events are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
            BrowserOpener launcher = new BrowserOpener();
            launcher.openInBrowser(e.getURL().toString());
        }
    }

    /**
     * Builds the span's inline style from Label.font, falling back to Arial 12 when the look and
     * feel has none. Either size goes through UiScale.scaleInt once. Bold is written only
     * when the style is exactly Font.BOLD, so bold italic renders at normal weight.
     */
    private static String applyFontStyle(String initialHtmlText) {
        StringBuilder sb = new StringBuilder();

        // Apply the application font
        Font font = UIManager.getFont("Label.font");
        if (font == null)
            font = new Font("Arial", 0, 12);

        sb.append("<span style='"
                + "font-family: "
                + font.getFamily()
                + "; "
                + "font-size: "
                + UiScale.scaleInt(font.getSize())
                + "; "
                + "font-weight: "
                + (font.getStyle() == Font.BOLD ? "bold" : "normal")
                + " '>");

        sb.append(initialHtmlText);
        sb.append("</span>");

        return sb.toString();
    }
}
