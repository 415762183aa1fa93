/*
 * An immutable pair of screen coordinates; AdDialog fills it from the raw touch position of the
 * button that was pressed.
 */
package com.vivo.mobilead.unified.base.view.dialog.model;

/**
 * Where a dialog was clicked.
 */
public class ClickPosition {
    private final int x;
    private final int y;

    public ClickPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
