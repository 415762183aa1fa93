package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * Hands a screen the template of its ad: the template's view (an engine container) and the engine's context.
 */
public interface TemplateViewProvider {
    View getView();

    VafContext getVafContext();

    void release();
}
