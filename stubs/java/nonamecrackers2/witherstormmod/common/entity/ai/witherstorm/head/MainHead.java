// Stand-in for the storm mod's MainHead (index 0): the storm's own head, whose rotation is the storm's head yaw and
// pitch. It declares the methods that the mod's mixin hooks.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class MainHead extends WitherStormHead {
    public MainHead(WitherStormEntity storm, int index) {
        super(storm, index);
    }

    @Override
    public float getHeadXRot() {
        return storm.m_146909_();
    }

    @Override
    public float getHeadYRot() {
        return storm.f_20885_;
    }

    @Override
    protected void turn(float yaw, float pitch) {
        storm.f_20885_ = Mth.m_14148_(storm.f_20885_, yaw, 10.0F);
        storm.m_146926_(Mth.m_14148_(storm.m_146909_(), pitch, 10.0F));
    }

    @Override
    public LivingEntity getTarget() {
        return super.getTarget();
    }
}
