/*
 * Holds one player's stacker state: an on/off flag, a column height, and a cooldown kept as a
 * wall-clock end time so it runs down by itself.
 */
package org.syneto.stacker;

/**
 * A player's stacker profile. A new one is disabled, with height 0 and no cooldown.
 */
public class User {

    private boolean enabled;
    private int height;
    private long cooldownEnd;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Starts a cooldown of the given milliseconds.
     */
    public void setCooldown(long cooldown) {
        this.cooldownEnd = System.currentTimeMillis() + cooldown;
    }

    /**
     * The milliseconds still remaining.
     */
    public long getCooldown() {
        // Clamped at 0 once the end has passed, so setCooldown(0) ends a cooldown at once.
        return Math.max(0, cooldownEnd - System.currentTimeMillis());
    }

    public boolean hasCooldown() {
        return getCooldown() > 0;
    }
}
