// Stand-in for Minecraft's BlockHitResult (getLocation, m_82450_, comes from HitResult in the game).
package net.minecraft.world.phys;

public class BlockHitResult {
    private final Vec3 location;

    public BlockHitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 m_82450_() {
        return location;
    }
}
