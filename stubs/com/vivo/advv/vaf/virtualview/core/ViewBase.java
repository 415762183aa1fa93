/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): a virtual view: a named node of a template with its children, visibility (1 shown, 0 invisible, 2 gone), click action and, when it draws natively, its native view.
 */
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewBase {
    public static final int VISIBLE = 1;
    public static final int INVISIBLE = 0;
    public static final int GONE = 2;
    protected final String name;
    protected final List<ViewBase> children = new ArrayList<>();
    protected ViewBase parent;
    protected View nativeView;
    private int visibility = VISIBLE;
    private String action;
    private String actionParam;
    private boolean autoDL;
    private boolean clickable;
    private Paint shaderPaint;
    private Bitmap backgroundImg;

    public ViewBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addChild(ViewBase child) {
        child.parent = this;
        children.add(child);
    }

    /** This view or the first of its descendants with the name. */
    public ViewBase findViewBaseByName(String name) {
        if (this.name != null && this.name.equals(name)) {
            return this;
        }
        for (ViewBase child : children) {
            ViewBase found = child.findViewBaseByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Binds the template's data to this view and its children. */
    public void setVData(Object data) {
        for (ViewBase child : children) {
            child.setVData(data);
        }
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (nativeView != null) {
            nativeView.setVisibility(visibility == VISIBLE ? View.VISIBLE : visibility == GONE ? View.GONE : View.INVISIBLE);
        }
    }

    /** Shown only when it and all its parents are. */
    public int decideFinalVisibility() {
        return parent == null || visibility != VISIBLE ? visibility : parent.decideFinalVisibility();
    }

    public void setAction(String action, String actionParam) {
        this.action = action;
        this.actionParam = actionParam;
    }

    public String getAction() {
        return action;
    }

    public String getActionParam() {
        return actionParam;
    }

    public boolean isAutoDL() {
        return autoDL;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isClick2() {
        return clickable && action != null;
    }

    public void setShaderPaint(Paint paint) {
        this.shaderPaint = paint;
    }

    public void setBackgroundImg(Bitmap bitmap) {
        this.backgroundImg = bitmap;
    }

    public View getNativeView() {
        return nativeView;
    }
}
