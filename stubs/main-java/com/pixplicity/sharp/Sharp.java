/*
 * Stand-in for the Sharp SVG library (com.pixplicity.sharp), which no registry serves. It has only
 * what the app calls (AvatarManager): the stream must hold an <svg> document, and the picture's
 * drawable is a plain grey circle, not a rendering of the SVG.
 */
package com.pixplicity.sharp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Sharp {
    private final SharpPicture picture;

    private Sharp(SharpPicture picture) {
        this.picture = picture;
    }

    /** Reads the whole stream; throws SvgParseException unless it is an SVG document. */
    public static Sharp loadInputStream(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = stream.read(buffer)) != -1) out.write(buffer, 0, n);
        } catch (IOException e) {
            throw new SvgParseException(e);
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        if (!text.contains("<svg")) throw new SvgParseException("not an SVG document");
        return new Sharp(new SharpPicture(new SharpDrawable()));
    }

    public SharpPicture getSharpPicture() {
        return picture;
    }
}
