// Stand-in for Minecraft's LivingEntity: head and body rotations; living entities can be picked by a ray.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float f_20885_, f_20886_, f_20883_, f_20884_;

    public LivingEntity(Level level, float width, float height) {
        super(level, width, height);
    }

    @Override
    public boolean m_6087_() {
        return m_6084_();
    }
}
