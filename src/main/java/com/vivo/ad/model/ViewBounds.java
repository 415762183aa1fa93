package com.vivo.ad.model;

/**
 * The bounds of a template view, parsed from its "[l,t,r,b]" text.
 */
public class ViewBounds {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
