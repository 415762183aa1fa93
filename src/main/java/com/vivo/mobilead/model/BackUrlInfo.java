package com.vivo.mobilead.model;

/**
 * The back-link the host app hands to an ad, passed through to the click and landing-page code.
 */
public class BackUrlInfo {
}
