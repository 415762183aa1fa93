package com.vivo.mobilead.config.constant;

/**
 * The ad types that reports name.
 */
public class AdTypeConstants {
    public static final int REWARD_VIDEO = 4;
}
