/*
 * Stand-in for the Sharp SVG library (see Sharp): the picture of a loaded document.
 */
package com.pixplicity.sharp;

public class SharpPicture {
    private final SharpDrawable drawable;

    SharpPicture(SharpDrawable drawable) {
        this.drawable = drawable;
    }

    public SharpDrawable getDrawable() {
        return drawable;
    }
}
