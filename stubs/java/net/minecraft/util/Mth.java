// Stand-in for Minecraft's Mth (SRG names).
package net.minecraft.util;

public class Mth {
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    public static float m_14177_(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** Turns current toward target the short way round, by at most step degrees. */
    public static float m_14148_(float current, float target, float step) {
        float diff = m_14177_(target - current);
        return current + Math.max(-Math.abs(step), Math.min(Math.abs(step), diff));
    }
}
