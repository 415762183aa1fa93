package com.vivo.mobilead.unified.base.view.adlabel;

/**
 * The JavaScript bridge of an interactive H5 ad; its subclass carries the page's methods.
 */
public class AdJsBridge {
}
