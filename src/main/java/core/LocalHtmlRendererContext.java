package core;

import org.lobobrowser.html.UserAgentContext;
import org.lobobrowser.html.gui.HtmlPanel;
import org.lobobrowser.html.test.SimpleHtmlRendererContext;

/**
 * Contesto di rendering della pagina di aiuto del menu.
 */
public class LocalHtmlRendererContext extends SimpleHtmlRendererContext {

    public LocalHtmlRendererContext(HtmlPanel aPanel, UserAgentContext aContext) {
        // Hands the panel and user agent context to the library's simple context unchanged.
        super(aPanel, aContext);
    }
}
