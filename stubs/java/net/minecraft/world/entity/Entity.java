// Stand-in for Minecraft's Entity (SRG names): position, motion, rotation and box in a level without blocks.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final float width, height;
    private Vec3 position = Vec3.f_82478_, deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean removed;
    public float f_19859_, f_19860_;

    public Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** Nothing blocks a move in a world without blocks. */
    public void m_6478_(MoverType type, Vec3 by) {
        this.position = position.m_82549_(by);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.position = new Vec3(x, y, z);
        this.yRot = this.f_19859_ = yRot;
        this.xRot = this.f_19860_ = xRot;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    protected float eyeHeight() {
        return height * 0.85F;
    }

    /**
     * This stub ignores partialTick and uses the current position, while the game blends the old
     * and current positions.
     */
    public Vec3 m_20299_(float partialTick) {
        return position.m_82549_(new Vec3(0, eyeHeight(), 0));
    }

    /** Yaw 0 looks toward +Z and yaw 90 toward -X; a positive pitch looks down. */
    public Vec3 m_20252_(float partialTick) {
        // This stub ignores partialTick and uses the current angles, while the game blends the old
        // and new rotation.
        float x = xRot * 0.017453292F, y = -yRot * 0.017453292F;
        return new Vec3(Mth.m_14031_(y) * Mth.m_14089_(x), -Mth.m_14031_(x), Mth.m_14089_(y) * Mth.m_14089_(x));
    }

    public AABB m_20191_() {
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_5833_() {
        return false;
    }

    public float m_6143_() {
        return 0.0F;
    }

    public boolean m_6084_() {
        return !removed;
    }

    /** discard: the entity leaves its level. */
    public void m_146870_() {
        // This stub drops the entity from the level's list at once, while the game removes
        // discarded entities later.
        this.removed = true;
        level.entities.remove(this);
    }

    public void aiStep() {
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }
}
