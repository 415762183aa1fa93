/*
 * Stand-in for the template engine's native-view contract (outside code, not in this repo): a view that the
 * engine measures and lays out.
 */
package com.vivo.advv.vaf.virtualview.core;

public interface IView {
    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    int getComMeasuredWidth();

    int getComMeasuredHeight();

    void comLayout(int left, int top, int right, int bottom);

    void onComLayout(boolean changed, int left, int top, int right, int bottom);
}
