/*
 * Mixin into AdditionalHead that lets PilotingManager override a head's look position and target.
 * Both injections run at the start of the head's method and resolve the storm through getTrueStorm
 * first. When an injection sets no return value, the head's own method runs unchanged.
 */
package com.welnonex.witherstormcontrol.mixin;

import com.welnonex.witherstormcontrol.control.PilotingManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.AdditionalHead;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AdditionalHead.class)
public class WitherStormHeadMixin {

    /**
     * Maps a segment to its parent, so both injections query PilotingManager with the parent storm
     * rather than the segment.
     */
    private WitherStormEntity getTrueStorm() {
        // The mixin class is cast to reach the accessor applied to the head
        WitherStormEntity storm = ((WitherStormHeadAccessor) this).getStorm();
        if ((Object) storm instanceof WitherStormSegmentEntity segment) {
            return segment.getParent();
        }
        return storm;
    }

    @Inject(method = "getLookPos", at = @At("HEAD"), cancellable = true, remap = false)
    private void overrideLookPos(CallbackInfoReturnable<Vec3> cir) {
        WitherStormEntity storm = getTrueStorm();
        Vec3 lookTarget = PilotingManager.getLookTargetForEntity(storm, this);
        // A null result leaves the callback untouched, so the head's own getLookPos runs.
        if (lookTarget != null) {
            cir.setReturnValue(lookTarget);
        }
    }

    @Inject(method = "getTarget", at = @At("HEAD"), cancellable = true, remap = false)
    private void overrideTarget(CallbackInfoReturnable<LivingEntity> cir) {
        WitherStormEntity targetStorm = getTrueStorm();
        // A null storm, an unpiloted storm or disabled tracking falls through to the original
        // getTarget.
        if (targetStorm != null && PilotingManager.isBeingPiloted(targetStorm) && PilotingManager.isTrackingEnabled(targetStorm)) {
            Player pilot = PilotingManager.getPilot(targetStorm);
            if (pilot != null) {
                Entity target = PilotingManager.getPilotTargetEntity(pilot, 150.0);
                // A null or non-living entity skips this branch and uses the fallback below.
                if (target instanceof LivingEntity living) {
                    cir.setReturnValue(living);
                    return;
                }
            }
            // Reached with no pilot or no living target: the storm's m_5448_ result is returned
            // and the head's original getTarget is skipped.
            cir.setReturnValue(targetStorm.m_5448_());
        }
    }
}
