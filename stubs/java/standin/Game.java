// Stand-in for Minecraft itself: a singleplayer game with one local player ("Dev", op level 4, at 0 0 0 looking
// toward +Z), one server level, and a console that spawns, moves, presses keys, types commands, ticks and lists.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.WitherStormHead;

public class Game {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);
    public final ServerPlayer player = new ServerPlayer(level, "Dev", 4);
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public Game() throws Exception {
        Fml.load();
        ServerLifecycleHooks.currentServer = server;
        level.m_7967_(player);
        server.m_6846_().m_11314_().add(player);
        // Commands are registered once, here, whereas Minecraft posts RegisterCommandsEvent again
        // each time it rebuilds its commands, as on a data reload.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game();
        Map<String, String> lang = new HashMap<>();
        String file = new String(ClassLoader.getSystemResourceAsStream("assets/" + Fml.modId + "/lang/en_us.json").readAllBytes(), StandardCharsets.UTF_8);
        for (Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"").matcher(file); m.find(); ) lang.put(m.group(1), m.group(2));
        for (KeyMapping key : Fml.KEYS) {
            System.out.printf("key %s [%s]: %c%n", lang.get(key.name), lang.get(key.category), (char) key.key);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                game.run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        game.quit();
    }

    public void run(String line) {
        String[] w = line.split(" +");
        switch (w[0]) {
            case "spawn" -> spawn(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "tp" -> player.m_7678_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), player.m_146908_(), player.m_146909_());
            case "look" -> player.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), Float.parseFloat(w[1]), Float.parseFloat(w[2]));
            case "key" -> Fml.KEYS.stream().filter(k -> k.key == Character.toUpperCase(w[1].charAt(0))).forEach(KeyMapping::click);
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "list" -> list();
            default -> {
                if (line.startsWith("/")) command(line.substring(1));
                else if (!line.isEmpty()) System.out.println("unknown input: " + line);
            }
        }
    }

    public Entity spawn(String type, double x, double y, double z) {
        Entity entity = switch (type) {
            case "storm" -> new WitherStormEntity(level);
            case "zombie" -> new Zombie(level);
            case "orphan" -> new WitherStormSegmentEntity(level, null, Vec3.f_82478_);
            default -> throw new IllegalArgumentException("no such type: " + type);
        };
        List<Entity> spawned = new ArrayList<>(List.of(entity));
        if (entity instanceof WitherStormEntity storm) storm.getSegmentsManager().ifPresent(m -> spawned.addAll(m.getSegments()));
        for (Entity e : spawned) {
            e.m_7678_(x, y, z, 0, 0);
            level.m_7967_(e);
            System.out.println(name(e));
        }
        return entity;
    }

    /** A client tick (START and END, when the keys are read), then the aiStep of every entity there at its start. */
    public void tick(int ticks) {
        // Only client tick events are posted, with no server, level or player tick events, and
        // each live entity has aiStep called directly where Minecraft calls its tick.
        for (int i = 0; i < ticks; i++) {
            List<Entity> entities = List.copyOf(level.entities);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            for (Entity e : entities) {
                if (e.m_6084_()) e.aiStep();
            }
        }
    }

    public int command(String input) {
        CommandSourceStack source = new CommandSourceStack(player);
        // Only syntax errors are caught and echoed as one plain failure message; any other
        // exception reaches the caller, where Minecraft would report a failed command.
        try {
            return commands.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    public void list() {
        for (Entity e : level.entities) {
            System.out.printf("%s at %s yaw %.1f pitch %.1f target %s%n", name(e), e.m_20182_(), e.m_146908_(), e.m_146909_(), name(e instanceof Mob mob ? mob.m_5448_() : null));
            if (!(e instanceof WitherStormEntity storm)) continue;
            for (WitherStormHead head : storm.getHeadManager().getHeads()) {
                System.out.printf("  head %d xRot %.1f yRot %.1f look %s target %s%n", head.getIndex(), head.getHeadXRot(), head.getHeadYRot(), head.getLookPos(), name(head.getTarget()));
            }
        }
    }

    /** The client leaves first; then the server logs the player out. */
    public void quit() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().m_11314_().remove(player);
        player.m_146870_();
    }

    private static String name(Entity e) {
        return e == null ? "-" : e.getClass().getSimpleName() + " " + e.m_20148_();
    }
}
