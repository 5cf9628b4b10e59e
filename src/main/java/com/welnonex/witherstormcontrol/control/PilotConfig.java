/*
 * Holds one player's mutable settings, kept by PilotingManager under that player's UUID: head
 * tracking is on by default, and the maximum head spread distance defaults to 30.
 */
package com.welnonex.witherstormcontrol.control;

public class PilotConfig {
    private boolean trackingEnabled = true;
    private double maxSpreadDistance = 30.0;

    public boolean isTrackingEnabled() {
        return this.trackingEnabled;
    }

    public void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
    }

    public double getMaxSpreadDistance() {
        return this.maxSpreadDistance;
    }

    public void setMaxSpreadDistance(double distance) {
        this.maxSpreadDistance = distance;
    }
}
