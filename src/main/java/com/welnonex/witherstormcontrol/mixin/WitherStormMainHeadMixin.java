/*
 * Overrides MainHead's X rotation, Y rotation and target getters while a storm is piloted with
 * tracking enabled, so the main head aims where the pilot looks. Each getter resolves its storm
 * through the accessor and getTrueStorm, then checks piloting and tracking in PilotingManager. If
 * either check fails, or the storm resolves to null, the original getter runs unchanged. Setting a
 * return value at HEAD cancels the original method for that call.
 */
package com.welnonex.witherstormcontrol.mixin;

import com.welnonex.witherstormcontrol.control.PilotingManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.MainHead;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MainHead.class)
public class WitherStormMainHeadMixin {

    // Segments are controlled through their parent storm
    private WitherStormEntity getTrueStorm() {
        // Reads the storm through WitherStormHeadAccessor; a segment's parent may be null, so
        // every caller checks the result.
        WitherStormEntity storm = ((WitherStormHeadAccessor)this).getStorm();
        if ((Object) storm instanceof WitherStormSegmentEntity segment) {
            return segment.getParent();
        }
        return storm;
    }

    @Inject(method = "getHeadXRot", at = @At("HEAD"), cancellable = true, remap = false)
    private void overrideHeadXRot(CallbackInfoReturnable<Float> cir) {
        WitherStormEntity targetStorm = getTrueStorm();
        // A segment without a parent keeps the original X rotation.
        if (targetStorm == null) return;

        if (PilotingManager.isBeingPiloted(targetStorm)) {
            if (PilotingManager.isTrackingEnabled(targetStorm)) {
                Player pilot = PilotingManager.getPilot(targetStorm);
                // With no pilot found, no return value is set, so the original getHeadXRot still
                // runs.
                if (pilot != null) {
                    // Copies the pilot's m_146909_ value directly as the head's X rotation, with
                    // no offset or smoothing.
                    cir.setReturnValue(pilot.m_146909_());
                }
            }
        }
    }

    /**
     * Same rule as overrideHeadXRot, using the pilot's m_146908_ value for getHeadYRot.
     */
    @Inject(method = "getHeadYRot", at = @At("HEAD"), cancellable = true, remap = false)
    private void overrideHeadYRot(CallbackInfoReturnable<Float> cir) {
        WitherStormEntity targetStorm = getTrueStorm();
        if (targetStorm == null) return;

        if (PilotingManager.isBeingPiloted(targetStorm)) {
            if (PilotingManager.isTrackingEnabled(targetStorm)) {
                Player pilot = PilotingManager.getPilot(targetStorm);
                if (pilot != null) {
                    cir.setReturnValue(pilot.m_146908_());
                }
            }
        }
    }

    @Inject(method = "getTarget", at = @At("HEAD"), cancellable = true, remap = false)
    private void overrideTarget(CallbackInfoReturnable<LivingEntity> cir) {
        // Picks the living entity the pilot aims at within a distance of 150.0; otherwise it falls
        // back to the storm's own m_5448_ result.
        WitherStormEntity targetStorm = getTrueStorm();
        if (targetStorm == null) return;

        if (PilotingManager.isBeingPiloted(targetStorm)) {
            if (PilotingManager.isTrackingEnabled(targetStorm)) {
                Player pilot = PilotingManager.getPilot(targetStorm);
                if (pilot != null) {
                    // The result may be null or a non-living entity; both cases fall through to
                    // the storm's own target.
                    Entity target = PilotingManager.getPilotTargetEntity(pilot, 150.0);
                    if (target instanceof LivingEntity living) {
                        cir.setReturnValue(living);
                        return;
                    }
                }
                // Unlike the rotation overrides, this also covers a null pilot, so the original
                // getTarget never runs while tracking is on.
                cir.setReturnValue(targetStorm.m_5448_());
            }
        }
    }
}
