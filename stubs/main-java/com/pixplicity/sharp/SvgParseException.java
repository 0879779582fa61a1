/*
 * Stand-in for the Sharp SVG library (see Sharp): the stream held no SVG document.
 */
package com.pixplicity.sharp;

public class SvgParseException extends RuntimeException {
    public SvgParseException(String message) {
        super(message);
    }

    public SvgParseException(Throwable cause) {
        super(cause);
    }
}
