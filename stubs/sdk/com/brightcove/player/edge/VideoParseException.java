/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.edge;

public class VideoParseException extends Exception {
    public VideoParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
