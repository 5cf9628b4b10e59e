// Stand-in for the storm mod's AdditionalHead: a head whose look position can be set for a number of ticks.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class AdditionalHead extends WitherStormHead {
    private Vec3 lookPos;
    private int lookTicks;

    public AdditionalHead(WitherStormEntity storm, int index) {
        super(storm, index);
    }

    public void setLookPos(Vec3 lookPos, int ticks) {
        this.lookPos = lookPos;
        this.lookTicks = ticks;
    }

    @Override
    public Vec3 getLookPos() {
        return lookTicks > 0 ? lookPos : super.getLookPos();
    }

    @Override
    public LivingEntity getTarget() {
        return super.getTarget();
    }

    @Override
    public void tick() {
        super.tick();
        if (lookTicks > 0) lookTicks--;
    }
}
