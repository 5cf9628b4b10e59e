/*
 * Declares six client-only key mappings, all in one key category, and registers them with Forge
 * when the mod event bus fires RegisterKeyMappingsEvent. The mappings are public static fields so
 * that WitherStormControlClientHandler can poll them every client tick and turn presses into
 * actions.
 */
package com.welnonex.witherstormcontrol;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Subscribes to the MOD bus, not the game bus, because RegisterKeyMappingsEvent is posted there.
 * Dist.CLIENT keeps this class from loading on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "witherstormcontrol", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class WitherStormControlClientEventHandler {
    
    public static final KeyMapping TOGGLE_TRACKING_KEY = new KeyMapping(
        "key.witherstormcontrol.toggle_tracking",
        GLFW.GLFW_KEY_M,
        "key.categories.witherstormcontrol"
    );
    
    // Key for toggling player tracking
    public static final KeyMapping TOGGLE_PLAYER_TRACKING_KEY = new KeyMapping(
        "key.witherstormcontrol.toggle_player_tracking",
        GLFW.GLFW_KEY_T, // Default to T
        "key.categories.witherstormcontrol"
    );
    
    /**
     * N sends a FireSkullsMessage with false, and B below sends one with true.
     */
    public static final KeyMapping FIRE_SKULLS_KEY = new KeyMapping(
            "key.witherstormcontrol.fire_skulls",
            GLFW.GLFW_KEY_N,
            "key.categories.witherstormcontrol"
    );
    public static final KeyMapping FIRE_POWERED_SKULLS_KEY = new KeyMapping(
            "key.witherstormcontrol.fire_powered_skulls",
            GLFW.GLFW_KEY_B,
            "key.categories.witherstormcontrol"
    );
    
    /**
     * The right bracket key sends SpreadMessage(true) and the left bracket key below sends
     * SpreadMessage(false).
     */
    public static final KeyMapping ADD_SPREAD_KEY = new KeyMapping(
            "key.witherstormcontrol.add_spread",
            GLFW.GLFW_KEY_RIGHT_BRACKET,
            "key.categories.witherstormcontrol"
    );

    public static final KeyMapping MINUS_SPREAD_KEY = new KeyMapping(
            "key.witherstormcontrol.minus_spread",
            GLFW.GLFW_KEY_LEFT_BRACKET,
            "key.categories.witherstormcontrol"
    );

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Register all keys
        event.register(TOGGLE_TRACKING_KEY);
        // Any new mapping that the tick handler polls must also be passed to register here, so
        // keep this list in step with the fields.
        event.register(TOGGLE_PLAYER_TRACKING_KEY);
        event.register(FIRE_SKULLS_KEY);
        event.register(FIRE_POWERED_SKULLS_KEY);
        event.register(ADD_SPREAD_KEY);
        event.register(MINUS_SPREAD_KEY);
    }
}
