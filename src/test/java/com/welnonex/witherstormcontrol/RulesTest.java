/*
 * Checks, one rule at a time, the PilotingManager helpers that JobsTest exercises end to end. Most
 * tests bind a storm through JobsTest.boundStorm and call the helpers directly instead of ticking.
 * Covered are target picking along the pilot's ray, the spread offsets for each head index, the
 * velocity cap and stop distance for each phase, body turning, clamping of the spread and the
 * permission check. Each test makes its own Game.
 */
package com.welnonex.witherstormcontrol;

import static com.welnonex.witherstormcontrol.JobsTest.boundStorm;
import static com.welnonex.witherstormcontrol.JobsTest.printed;
import static com.welnonex.witherstormcontrol.control.PilotingManager.getControlledVelocity;
import static org.junit.jupiter.api.Assertions.*;

import com.welnonex.witherstormcontrol.control.PilotingManager;
import com.welnonex.witherstormcontrol.network.StatusUpdateMessage;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.AdditionalHead;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The rules and branches that the jobs rest on. */
class RulesTest {
    @Test
    void theTargetIsTheNearestEntityOnTheRayOrOneAroundTheEye() throws Exception {
        Game game = new Game();
        game.spawn("zombie", 0, 0, 10);
        Entity near = game.spawn("zombie", 0, 0, 5);
        // Both zombies lie on the ray, and the one at z 5 wins over the one at z 10 because it is
        // nearer.
        assertSame(near, PilotingManager.getPilotTargetEntity(game.player, 150));
        Entity around = game.spawn("zombie", 0, 0, 0);
        // The zombie at the origin counts even though it is not ahead on the ray, because it sits
        // around the eye.
        assertSame(around, PilotingManager.getPilotTargetEntity(game.player, 150));
        around.m_146870_();
        game.run("look 180 0");
        // Once the nearby zombie is removed and the player looks the other way, nothing is left to
        // target, and the result is null.
        assertNull(PilotingManager.getPilotTargetEntity(game.player, 150));
    }

    @Test
    void spreadOffsetsAlternateSidesPairByIndexAndSpareTheMainHead() throws Exception {
        Game game = new Game();
        WitherStormEntity storm = boundStorm(game);
        Vec3 look = PilotingManager.getPilotLookPos(game.player, 150);
        // The main head stays on the look point. The other heads alternate sides and step out by
        // index pairs: 1 and 2 sit at ±20, 3 and 4 at ±40.
        double[] offsets = {0, 20, -20, 40, -40};
        for (int i = 0; i < offsets.length; i++) {
            // AdditionalHead objects are built here only to set an index. The result depends on
            // that index, not on whether the storm owns the head.
            Object head = i == 0 ? storm.getHeadManager().getHeads().get(0) : new AdditionalHead(storm, i);
            assertEquals(offsets[i], PilotingManager.getLookTargetForEntity(storm, head).m_82546_(look).f_82479_, 1e-4);
        }
    }

    @Test
    void controlledVelocityIsCappedAndHoversByPhaseAndStopsWithinATenth() throws Exception {
        WitherStormEntity storm = boundStorm(new Game());
        // At phase 0 and far from the hover point, the speed is capped at 0.6. Phase 3 raises the
        // cap to 0.8 and aims at (0, 15, 0).
        assertEquals(0.6, getControlledVelocity(storm).m_82553_(), 1e-9);
        storm.setPhase(3);
        Vec3 velocity = getControlledVelocity(storm);
        assertEquals(0.8, velocity.m_82553_(), 1e-9);
        assertEquals(0, velocity.m_82541_().m_82554_(new Vec3(0, 15, 0).m_82546_(storm.m_20182_()).m_82541_()), 1e-9);
        storm.m_7678_(0, 16, 0, 0, 0);
        // One block above the phase 3 point, the speed is 0.2.
        assertEquals(0.2, getControlledVelocity(storm).m_82553_(), 1e-9);
        storm.m_7678_(0, 15.05, 0, 0, 0);
        // At 0.05 from the hover point, within a tenth, the call returns the shared zero vector
        // itself, not an equal copy.
        assertSame(Vec3.f_82478_, getControlledVelocity(storm));
        storm.setPhase(0);
        storm.m_7678_(0, 5.05, 0, 0, 0);
        // Phase 0 hovers at height 5, so 5.05 is also within a tenth and stops.
        assertSame(Vec3.f_82478_, getControlledVelocity(storm));
    }

    @Test
    void theBodyTurnsOnlyPast90Degrees() throws Exception {
        Game game = new Game();
        WitherStormEntity storm = boundStorm(game);
        game.run("look 80 0");
        PilotingManager.updatePilotRotation(storm);
        // A turn of 80 moves the storm's yaw but leaves the body at 0. The body follows only once
        // the turn passes 90, and at 120 it reaches 18.
        assertEquals(80, storm.m_146908_());
        assertEquals(0, storm.f_20883_);
        game.run("look 120 0");
        PilotingManager.updatePilotRotation(storm);
        assertEquals(18, storm.f_20883_, 1e-4);
    }

    @Test
    void spreadStaysWithin0And100() throws Exception {
        Game game = new Game();
        // Sixteen presses drive the spread below 0, and it stops at 0.0.
        for (int i = 0; i < 16; i++) game.run("key [");
        assertTrue(printed(false, () -> game.tick(1)).endsWith("Spread: 0.0" + System.lineSeparator()));
        PilotingManager.getOrCreateConfig(game.player.m_20148_()).setMaxSpreadDistance(99);
        game.run("key ]");
        // 99 plus one press would pass 100, so the printed 100.0 shows the upper clamp.
        assertTrue(printed(false, () -> game.tick(1)).endsWith("Spread: 100.0" + System.lineSeparator()));
    }

    @Test
    void pilotIsRefusedBelowPermissionLevel2() throws Exception {
        Game game = new Game();
        Entity storm = game.spawn("storm", 0, 64, 20);
        game.player.permissionLevel = 1;
        // At level 1 the command returns 0 and the storm stays unbound.
        assertEquals(0, game.command("pilot " + storm.m_20148_() + " true"));
        assertFalse(PilotingManager.isBeingPiloted((WitherStormEntity) storm));
    }

    @Test
    void aStatusUpdateArrivingOnTheServerChangesNothing() {
        WitherStormControlClientHandler.IS_PILOTING = false;
        // A context marked PLAY_TO_SERVER stands for the packet arriving on the server. The
        // handler must then leave the client flag alone.
        new StatusUpdateMessage(true).handle(() -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, null));
        assertFalse(WitherStormControlClientHandler.IS_PILOTING);
    }
}
