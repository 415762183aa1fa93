package com.vivo.mobilead.unified;

/**
 * Marks an ad that is sold by bidding.
 */
public interface IBidding {
}
