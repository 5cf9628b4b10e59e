// Stand-in for the storm mod's WitherStormSegmentEntity: a storm with its own heads that keeps its place beside its parent.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WitherStormSegmentEntity extends WitherStormEntity {
    private final WitherStormEntity parent;
    private final Vec3 offset;

    /** A null parent makes an orphan segment, which stays where it is. */
    public WitherStormSegmentEntity(Level level, WitherStormEntity parent, Vec3 offset) {
        super(level, false);
        this.parent = parent;
        this.offset = offset;
    }

    public WitherStormEntity getParent() {
        return parent;
    }

    @Override
    protected Vec3 doFlying(Vec3 motion) {
        Vec3 velocity = parent == null ? Vec3.f_82478_ : parent.m_20182_().m_82549_(offset).m_82546_(m_20182_());
        m_6478_(MoverType.SELF, velocity);
        return velocity;
    }
}
