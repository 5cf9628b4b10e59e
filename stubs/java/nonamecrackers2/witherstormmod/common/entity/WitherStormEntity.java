// Stand-in for the storm mod's WitherStormEntity: a flying core with a head manager, a phase and two segments.
package nonamecrackers2.witherstormmod.common.entity;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.HeadManager;

public class WitherStormEntity extends Monster {
    private final HeadManager headManager = new HeadManager(this);
    private final WitherStormSegmentsManager segmentsManager;
    private final boolean[] injuredHeads = new boolean[3];
    private int phase = 1;

    public WitherStormEntity(Level level) {
        this(level, true);
    }

    protected WitherStormEntity(Level level, boolean core) {
        super(level, 3.0F, 3.0F);
        this.segmentsManager = core ? new WitherStormSegmentsManager(this) : null;
    }

    public HeadManager getHeadManager() {
        return headManager;
    }

    public Optional<WitherStormSegmentsManager> getSegmentsManager() {
        return Optional.ofNullable(segmentsManager);
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public boolean isHeadInjured(int index) {
        return injuredHeads[index];
    }

    @Override
    public void aiStep() {
        headManager.aiStep();
        m_20256_(doFlying(m_20184_()));
        super.aiStep();
    }

    /** Its own flight: toward its target, else slowing down. Moves the storm and returns the motion. */
    protected Vec3 doFlying(Vec3 motion) {
        LivingEntity target = m_5448_();
        Vec3 velocity = target == null ? motion.m_82490_(0.5) : target.m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(0.3);
        m_6478_(MoverType.SELF, velocity);
        return velocity;
    }
}
