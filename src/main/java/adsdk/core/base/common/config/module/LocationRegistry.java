package adsdk.core.base.common.config.module;

// Blocks ad styles by the player's location.
public interface LocationRegistry {
    void reset();

    boolean isEnabled();

    boolean isBlocked(String style);
}
