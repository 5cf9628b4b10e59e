// Stand-in for Minecraft's WitherSkull: a projectile that speeds up along its direction each tick.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WitherSkull extends Entity {
    private final Vec3 power;

    public WitherSkull(Level level, LivingEntity shooter, double x, double y, double z) {
        super(level, 0.3125F, 0.3125F);
        this.power = new Vec3(x, y, z).m_82541_().m_82490_(0.1);
        m_7678_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), shooter.m_146908_(), shooter.m_146909_());
    }

    @Override
    public void aiStep() {
        // This stub has no drag and no impacts, while the game also slows the skull and explodes
        // it when it hits something.
        m_20256_(m_20184_().m_82549_(power));
        m_6478_(MoverType.SELF, m_20184_());
        super.aiStep();
    }
}
