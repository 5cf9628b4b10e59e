/*
 * Runs each feature end to end against the standin Game. Each test drives it with chat-style
 * commands ("pilot <uuid> true"), key presses ("key m", "key n", "key ]"), look angles and ticks,
 * then checks entity state, PilotingManager, the static flags on WitherStormControlClientHandler
 * and captured console output. Every test builds a fresh Game. The client handler flags and
 * FMLEnvironment.dist are static, though, so tests that depend on them set or restore them
 * themselves. boundStorm and printed are shared with RulesTest.
 */
package com.welnonex.witherstormcontrol;

import static org.junit.jupiter.api.Assertions.*;

import com.welnonex.witherstormcontrol.control.PilotConfig;
import com.welnonex.witherstormcontrol.control.PilotingManager;
import com.welnonex.witherstormcontrol.mixin.WitherStormHeadAccessor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import nonamecrackers2.witherstormmod.common.entity.FlamingWitherSkullEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.AdditionalHead;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.HeadManager;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.MainHead;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.WitherStormHead;

import org.junit.jupiter.api.Test;

import standin.Fml;
import standin.Game;

/** One test a job of shared/DESIGN.md, driving the stand-in game as its console does. */
class JobsTest {
    /** What the game prints to the console (or, with err, logs) while the action runs. */
    static String printed(boolean err, Runnable action) {
        // The old stream is kept so that the finally block puts it back even when the action
        // throws. Otherwise later tests would print into a dead buffer.
        PrintStream old = err ? System.err : System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes each line reach the buffer at once, so toString sees everything the
        // action printed.
        if (err) System.setErr(new PrintStream(buf, true)); else System.setOut(new PrintStream(buf, true));
        try {
            action.run();
        } finally {
            if (err) System.setErr(old); else System.setOut(old);
        }
        return buf.toString();
    }

    static WitherStormEntity boundStorm(Game game) {
        // The storm spawns 20 blocks along z at height 64, far from the hover point, so later
        // movement checks have room to work in.
        WitherStormEntity storm = (WitherStormEntity) game.spawn("storm", 0, 64, 20);
        // A result of 1 means the bind succeeded. Failing here stops any test that needs a piloted
        // storm before it asserts anything else.
        assertEquals(1, game.command("pilot " + storm.m_20148_() + " true"));
        return storm;
    }

    static List<WitherStormHead> allHeads(WitherStormEntity storm) {
        // A new list, so that adding the segment heads never writes into the storm's own head
        // list. The order is the storm's heads first, then each segment's heads in segment order,
        // and the skull test relies on that order.
        List<WitherStormHead> heads = new java.util.ArrayList<>(storm.getHeadManager().getHeads());
        storm.getSegmentsManager().get().getSegments().forEach(s -> heads.addAll(s.getHeadManager().getHeads()));
        return heads;
    }

    @Test
    void loadSubscribesTheModAppliesItsMixinsAndRegistersKeysAndCommand() throws Exception {
        Game game = new Game();
        // The comparison is on an ordered list, so the registration order of the six keys is
        // checked as well as their names.
        assertEquals(List.of("toggle_tracking", "toggle_player_tracking", "fire_skulls", "fire_powered_skulls", "add_spread", "minus_spread"),
            Fml.KEYS.stream().map(k -> k.name.substring("key.witherstormcontrol.".length())).toList());
        assertTrue(WitherStormHeadAccessor.class.isAssignableFrom(WitherStormHead.class));
        for (Object[] hook : new Object[][] {{HeadManager.class, "stopHeadLogic"}, {AdditionalHead.class, "overrideLookPos"},
                {MainHead.class, "overrideHeadXRot"}, {WitherStormEntity.class, "hijackFlyingMovement"}}) {
            // Methods merged in by a mixin get a generated prefix, so each hook is found by the
            // "$" + name suffix on its target class.
            assertTrue(Arrays.stream(((Class<?>) hook[0]).getDeclaredMethods()).anyMatch(m -> m.getName().endsWith("$" + hook[1])), hook[1] + "");
        }
        // @s resolves to the player, who is not a storm, so the command only prints a refusal.
        assertTrue(printed(false, () -> game.command("pilot @s true")).contains("not a Wither Storm"));
    }

    @Test
    void pilotTrueBindsAStormAndTellsTheClient() throws Exception {
        Game game = new Game();
        // The flag is cleared first, so the check below proves that this bind is what set it.
        WitherStormControlClientHandler.IS_PILOTING = false;
        String out = printed(false, () -> boundStorm(game));
        assertTrue(out.contains("Wither Storm bound to you!") && out.contains("https://community.example/invite"), out);
        assertTrue(WitherStormControlClientHandler.IS_PILOTING);
        Entity zombie = game.spawn("zombie", 0, 0, 10);
        // The command returns 0 and prints the refusal for a zombie, and the test checks both.
        assertTrue(printed(false, () -> assertEquals(0, game.command("pilot " + zombie.m_20148_() + " true"))).contains("is not a Wither Storm"));
    }

    @Test
    void pilotFalseClearsTheStorm() throws Exception {
        Game game = new Game();
        WitherStormEntity storm = boundStorm(game);
        assertTrue(printed(false, () -> game.command("pilot " + storm.m_20148_() + " false")).contains("Wither Storm pilot cleared!"));
        assertFalse(PilotingManager.isBeingPiloted(storm));
        assertFalse(WitherStormControlClientHandler.IS_PILOTING);
    }

    @Test
    void pilotedStormFliesTowardTheHoverPointEvenWithTrackingOff() throws Exception {
        Game game = new Game();
        WitherStormEntity storm = boundStorm(game);
        // "key m" turns tracking off, as the check after the loop confirms. Flying still goes on
        // without it.
        game.run("key m");
        Vec3 hover = new Vec3(0, 5, 0);
        // From (0, 64, 20) the hover point (0, 5, 0) is about 62.3 away. Forty steps of 0.6 cover
        // only 24, so every tick should move exactly 0.6 and still end closer.
        for (int i = 0; i < 40; i++) {
            Vec3 before = storm.m_20182_();
            game.tick(1);
            assertEquals(0.6, storm.m_20182_().m_82554_(before), 1e-6);
            assertTrue(storm.m_20182_().m_82554_(hover) < before.m_82554_(hover));
        }
        assertFalse(PilotingManager.isTrackingEnabled(game.player));
        assertTrue(PilotingManager.isBeingPiloted(storm));
    }

    @Test
    void trackingAimsStormAndHeadsWhereThePilotLooksAndKeyMStopsIt() throws Exception {
        Game game = new Game();
        WitherStormEntity storm = boundStorm(game);
        Entity zombie = game.spawn("zombie", 0, 0, 10);
        List<WitherStormHead> heads = storm.getHeadManager().getHeads();
        game.run("look 30 10");
        game.tick(1);
        game.run("look 0 0");
        // After the first tick the storm faces the first look (yaw 30). The look 0 0 only takes
        // effect on the next tick.
        assertEquals(30, storm.m_146908_());
        assertEquals(0, heads.get(0).getHeadYRot());
        assertEquals(0, heads.get(0).getHeadXRot());
        game.tick(1);
        assertEquals(0, storm.m_146908_());
        assertEquals(0, storm.getSegmentsManager().get().getSegments().get(1).m_146908_());
        assertSame(zombie, storm.m_5448_());
        heads.forEach(h -> assertSame(zombie, h.getTarget()));
        Vec3 centre = zombie.m_20191_().m_82399_();
        // The default spread puts head 1 at +20 and head 2 at -20 on x from the zombie's box
        // centre.
        assertEquals(20, heads.get(1).getLookPos().m_82546_(centre).f_82479_, 1e-4);
        assertEquals(-20, heads.get(2).getLookPos().m_82546_(centre).f_82479_, 1e-4);

        // These rotations are recorded so the test can show that they freeze once tracking is off.
        float[] rotations = {heads.get(0).getHeadYRot(), heads.get(1).getHeadYRot(), heads.get(1).getHeadXRot()};
        Vec3 position = storm.m_20182_();
        game.run("key m");
        game.run("look 90 0");
        game.tick(5);
        assertArrayEquals(rotations, new float[] {heads.get(0).getHeadYRot(), heads.get(1).getHeadYRot(), heads.get(1).getHeadXRot()});
        assertEquals(0, storm.m_146908_());
        // With tracking off, only the turning stops: the storm still moves toward its hover point.
        assertNotEquals(position, storm.m_20182_());
        // Turning tracking back on makes the next tick apply the look of 90 that was set while
        // tracking was off.
        game.run("key m");
        game.tick(1);
        assertEquals(90, storm.m_146908_());
    }

    @Test
    void keyTFlipsOnlyTheClientsPlayerTracking() throws Exception {
        Game game = new Game();
        boolean before = WitherStormControlClientHandler.IS_PLAYER_TRACKING;
        String out = printed(false, () -> {
            game.run("key t");
            game.tick(1);
        });
        // Only the client flag flips. Server tracking stays on and nothing is printed, which shows
        // that no packet or chat message results.
        assertNotEquals(before, WitherStormControlClientHandler.IS_PLAYER_TRACKING);
        assertTrue(PilotingManager.isTrackingEnabled(game.player));
        assertEquals("", out);
    }

    @Test
    void skullKeysFireOneSkullFromEveryHeadOfTheStormAndItsSegments() throws Exception {
        Game nobody = new Game();
        nobody.spawn("storm", 0, 64, 20);
        nobody.run("key n");
        nobody.tick(1);
        // With no pilot, the key finds no storm to fire from, so no skull appears.
        assertTrue(nobody.level.entities.stream().noneMatch(e -> e instanceof WitherSkull));

        Game game = new Game();
        WitherStormEntity storm = boundStorm(game);
        game.tick(3);
        List<WitherStormHead> heads = allHeads(storm);
        List<Vec3> headPositions = heads.stream().map(WitherStormHead::getHeadPos).toList();
        List<Float> headYRots = heads.stream().map(WitherStormHead::getHeadYRot).toList();
        game.run("key n");
        String out = printed(false, () -> game.tick(1));
        List<Entity> skulls = game.level.entities.stream().filter(e -> e instanceof WitherSkull).toList();
        // allHeads yields nine heads for this storm, so nine skulls means one per head.
        assertEquals(9, skulls.size());
        // The limit of -1 keeps trailing empty pieces, so the number of pieces minus one is
        // exactly how many times the sound name was printed.
        assertEquals(9, out.split("entity.wither.shoot", -1).length - 1);
        for (int i = 0; i < 9; i++) {
            assertFalse(skulls.get(i) instanceof FlamingWitherSkullEntity);
            assertEquals(headYRots.get(i), skulls.get(i).m_146908_());
            // The heads were captured in allHeads order before firing, so skull i matches head i.
            // Each skull must start 3 blocks out from its head along its own view direction.
            assertEquals(0, skulls.get(i).m_20182_().m_82554_(headPositions.get(i).m_82549_(skulls.get(i).m_20252_(1).m_82490_(3))), 1e-3);
        }
        game.run("key b");
        out = printed(false, () -> game.tick(1));
        // The powered key makes flaming skulls and a roar for every head, again nine of each.
        assertEquals(9, game.level.entities.stream().filter(e -> e instanceof FlamingWitherSkullEntity).count());
        assertEquals(9, out.split("witherstorm.roar", -1).length - 1);
    }

    @Test
    void bracketKeysMoveTheSpreadAndTheHeadsApart() throws Exception {
        Game game = new Game();
        WitherStormEntity storm = boundStorm(game);
        game.spawn("zombie", 0, 0, 10);
        game.tick(1);
        AdditionalHead head = storm.getHeadManager().getOtherHeads().get(0);
        double before = head.getLookPos().f_82479_;
        game.run("key ]");
        game.run("key ]");
        // Both presses are queued and applied on the tick, and the action bar shows the final
        // value, 34.0.
        assertTrue(printed(false, () -> game.tick(1)).endsWith("[actionbar] Spread: 34.0" + System.lineSeparator()));
        assertTrue(head.getLookPos().f_82479_ > before);
    }

    @Test
    void logoutResetsTheClientAndClearsThePlayersPiloting() throws Exception {
        Game game = new Game();
        WitherStormEntity storm = boundStorm(game);
        // The reference is kept so the test can show, after quitting, that the old config entry
        // was dropped rather than reused.
        PilotConfig config = PilotingManager.getOrCreateConfig(game.player.m_20148_());
        // Quitting logs the disconnect on stderr, which is why printed captures err here.
        assertTrue(printed(true, game::quit).contains("DISCONNECTED - CLIENT"));
        assertFalse(WitherStormControlClientHandler.IS_PILOTING);
        assertFalse(PilotingManager.isBeingPiloted(storm));
        assertNotSame(config, PilotingManager.getOrCreateConfig(game.player.m_20148_()));
    }

    @Test
    void anOrphanSegmentLogsTheErrorAndAlertsOnlyOpsOnADedicatedServer() throws Exception {
        Game game = new Game();
        game.spawn("orphan", 0, 64, -20);
        String[] out = new String[1];
        // Output is captured at two levels: the log on stderr and the chat and console on stdout.
        // This separates the logged error from what the player sees.
        String log = printed(true, () -> out[0] = printed(false, () -> game.tick(1)));
        assertTrue(log.contains("'getLookTargetForEntity' is null") && log.contains("WitherStormControl Debug Stack Trace"), log);
        // On the client dist the error is only logged and nobody gets a message.
        assertEquals("", out[0]);
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        try {
            game.player.permissionLevel = 2;
            // On a dedicated server the player gets the chat alert at permission level 2, and none
            // at level 1 (below).
            assertTrue(printed(false, () -> game.tick(1)).contains("[chat] §cSomething went wrong!"));
            game.player.permissionLevel = 1;
            assertEquals("", printed(false, () -> game.tick(1)));
        } finally {
            // The dist is static and shared by all tests, so it is reset even if an assertion
            // fails.
            FMLEnvironment.dist = Dist.CLIENT;
        }
    }
}
