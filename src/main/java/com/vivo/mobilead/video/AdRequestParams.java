package com.vivo.mobilead.video;

/**
 * The request an ad dialog was loaded for, handed on to its reports.
 */
public class AdRequestParams {
}
