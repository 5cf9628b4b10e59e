/*
 * Hooks both ends of HeadManager.aiStep on the server so that a piloted storm's extra heads follow
 * the pilot instead of their own logic. Both injections first map a segment to its parent storm
 * and then check piloting and tracking in PilotingManager. With tracking off, the HEAD hook
 * cancels aiStep, so the TAIL hook is never reached that tick. With tracking on, aiStep runs
 * normally and the TAIL hook then overwrites each head's look position with a target chosen for
 * that head.
 */
package com.welnonex.witherstormcontrol.mixin;

import com.welnonex.witherstormcontrol.control.PilotingManager;

import java.util.List;

import net.minecraft.world.phys.Vec3;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.AdditionalHead;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.HeadManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HeadManager.class)
public abstract class HeadManagerMixin {

    /**
     * Owner storm, which may be a segment; both hooks resolve a segment to its parent before
     * consulting PilotingManager.
     */
    @Shadow(remap = false)
    @Final
    private WitherStormEntity storm;

    @Shadow(remap = false)
    public abstract List<AdditionalHead> getOtherHeads();

    @Inject(method = "aiStep", at = @At("HEAD"), cancellable = true, remap = false)
    private void stopHeadLogic(CallbackInfo ci) {
        // When storm.m_9236_().m_5776_() is true, the original aiStep runs untouched.
        if (storm.m_9236_().m_5776_()) return;

        // Segments are controlled through their parent storm
        WitherStormEntity targetStorm = storm;
        if ((Object) storm instanceof WitherStormSegmentEntity segment) {
            targetStorm = segment.getParent();
        }

        // A segment with no parent, or a storm nobody pilots, leaves aiStep running as normal.
        if (targetStorm != null && PilotingManager.isBeingPiloted(targetStorm)) {
            if (!PilotingManager.isTrackingEnabled(targetStorm)) {
                // Cancelling at HEAD skips all of the original head AI for this tick.
                ci.cancel();
            }
        }
    }

    @Inject(method = "aiStep", at = @At("TAIL"), remap = false)
    private void injectPilotSpreadTargets(CallbackInfo ci) {
        if (storm.m_9236_().m_5776_()) return;

        WitherStormEntity targetStorm = storm;
        if ((Object) storm instanceof WitherStormSegmentEntity segment) {
            targetStorm = segment.getParent();
        }

        if (targetStorm != null && PilotingManager.isBeingPiloted(targetStorm)) {
            if (PilotingManager.isTrackingEnabled(targetStorm)) {
                // Runs after the original aiStep, so these look positions replace whatever the
                // head AI chose this tick.
                for (AdditionalHead head : this.getOtherHeads()) {
                    if (head == null) continue;
                    Vec3 pilotLookTarget = PilotingManager.getLookTargetForEntity(targetStorm, head);
                    // A null target leaves that head with the look position the original logic
                    // gave it.
                    if (pilotLookTarget != null) {
                        head.setLookPos(pilotLookTarget, 4);
                    }
                }
            }
        }
    }
}
