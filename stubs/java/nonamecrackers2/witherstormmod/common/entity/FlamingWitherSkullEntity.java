// Stand-in for the storm mod's FlamingWitherSkullEntity: the powered skull.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;

public class FlamingWitherSkullEntity extends WitherSkull {
    public FlamingWitherSkullEntity(Level level, LivingEntity shooter, double x, double y, double z) {
        super(level, shooter, x, y, z);
    }
}
