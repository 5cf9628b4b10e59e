/*
 * Replaces a piloted storm's movement with the controlled velocity from PilotingManager and, on
 * the server, aims the storm at what the pilot targets. doFlying is short-circuited to return that
 * velocity. Just before aiStep calls the superclass Monster.aiStep, the same velocity is set on
 * the entity and applied with a SELF move. After aiStep, with tracking on, the pilot rotation is
 * updated and the pilot's living target becomes the storm's target.
 */
package com.welnonex.witherstormcontrol.mixin;

import com.welnonex.witherstormcontrol.control.PilotingManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WitherStormEntity.class)
public class WitherStormMovementMixin {

    /**
     * Returning at HEAD skips the original doFlying for any piloted storm, whether or not tracking
     * is enabled.
     */
    @Inject(method = "doFlying", at = @At("HEAD"), cancellable = true, remap = false)
    private void hijackFlyingMovement(Vec3 vector, CallbackInfoReturnable<Vec3> cir) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;

        if (PilotingManager.isBeingPiloted(storm)) {
            Vec3 controlledVel = PilotingManager.getControlledVelocity(storm);
            cir.setReturnValue(controlledVel);
        }
    }

    @Inject(method = "aiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/monster/Monster;aiStep()V", shift = At.Shift.BEFORE))
    private void overrideFinalMovement(CallbackInfo ci) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;

        // This hook has no m_5776_ check, so unlike the TAIL hook it runs on both sides.
        if (PilotingManager.isBeingPiloted(storm)) {
            Vec3 controlledVel = PilotingManager.getControlledVelocity(storm);
            storm.m_20256_(controlledVel);
            // The move uses the value read back after m_20256_, so it applies the velocity that
            // was just set.
            storm.m_6478_(MoverType.SELF, storm.m_20184_());
        }
    }

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void updateHeadLookAt(CallbackInfo ci) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (storm.m_9236_().m_5776_()) return;

        if (PilotingManager.isBeingPiloted(storm)) {
            Player pilot = PilotingManager.getPilot(storm);
            if (pilot != null) {
                if (PilotingManager.isTrackingEnabled(storm)) {
                    PilotingManager.updatePilotRotation(storm);
                    // A miss or a non-living hit leaves the storm's current target unchanged;
                    // nothing here clears it.
                    Entity targetEntity = PilotingManager.getPilotTargetEntity(pilot, 150.0);
                    if (targetEntity instanceof LivingEntity living) {
                        storm.m_6710_(living);
                    }
                }
            }
        }
    }
}
