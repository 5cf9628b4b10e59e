// Stand-in for the storm mod's WitherStormHead: a head above its storm that turns toward its look position.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public abstract class WitherStormHead {
    public static final SoundEvent ROAR = new SoundEvent("witherstormmod.entity.witherstorm.roar");
    public static final SoundEvent INJURED_ROAR = new SoundEvent("witherstormmod.entity.witherstorm.injured_roar");
    protected final WitherStormEntity storm;
    private final int index;
    private float xRot, yRot;

    protected WitherStormHead(WitherStormEntity storm, int index) {
        this.storm = storm;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** The main head sits on top of the storm; the others to its left and right. */
    public Vec3 getHeadPos() {
        return storm.m_20182_().m_82549_(new Vec3(index == 0 ? 0 : index == 1 ? -3 : 3, 3, 0));
    }

    public float getHeadXRot() {
        return xRot;
    }

    public float getHeadYRot() {
        return yRot;
    }

    public LivingEntity getTarget() {
        return storm.m_5448_();
    }

    /** The centre of the target, or null with no target. */
    public Vec3 getLookPos() {
        LivingEntity target = getTarget();
        return target == null ? null : target.m_20191_().m_82399_();
    }

    /** Turns toward the look position. */
    public void tick() {
        Vec3 look = getLookPos();
        if (look == null) return;
        Vec3 d = look.m_82546_(getHeadPos());
        turn((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)), (float) Math.toDegrees(-Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_))));
    }

    /** By at most 10 degrees a tick on each axis. */
    protected void turn(float yaw, float pitch) {
        this.yRot = Mth.m_14148_(yRot, yaw, 10.0F);
        this.xRot = Mth.m_14148_(xRot, pitch, 10.0F);
    }

    public void doRoar(boolean injured) {
        Vec3 pos = getHeadPos();
        storm.m_9236_().m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, injured ? INJURED_ROAR : ROAR, SoundSource.HOSTILE, 5.0F, 1.0F);
    }
}
