package core;

import org.lobobrowser.html.test.SimpleUserAgentContext;

/**
 * Contesto dello user agent della pagina di aiuto del menu.
 */
public class LocalUserAgentContext extends SimpleUserAgentContext {
}
