/*
 * Turns the key mappings into actions once per client tick. Most keys send a packet to the server
 * through WitherStormControl.PACKET_HANDLER. The player-tracking key only flips a static flag on
 * this client and sends no packet. IS_PILOTING is cleared when the client logs out.
 */
package com.welnonex.witherstormcontrol;

import com.welnonex.witherstormcontrol.network.FireSkullsMessage;
import com.welnonex.witherstormcontrol.network.SpreadMessage;
import com.welnonex.witherstormcontrol.network.ToggleTrackingMessage;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "witherstormcontrol", value = Dist.CLIENT)
public class WitherStormControlClientHandler {
    
    public static boolean IS_PILOTING = false;
    /**
     * This flag lives only on the client, and nothing here sends its value to the server.
     */
    public static boolean IS_PLAYER_TRACKING = false; // Field for player tracking
    
    public static boolean lastTrackingState = false;
    
    /**
     * Client-side tick event to handle key presses.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Tick events fire in both START and END phases, so this check makes each key get handled
        // once per tick.
        if (event.phase == TickEvent.Phase.END) {
            // The loop runs for as long as m_90859_ returns true and sends one message each time,
            // so it can send more than one message in a single tick.
            while (WitherStormControlClientEventHandler.TOGGLE_TRACKING_KEY.m_90859_()) {
                WitherStormControl.PACKET_HANDLER
                    .sendToServer(new ToggleTrackingMessage());
            }
            
            // Key for toggling player tracking
            while (WitherStormControlClientEventHandler.TOGGLE_PLAYER_TRACKING_KEY.m_90859_()) {
                // Each true result flips the flag, so two results in one tick leave it where it
                // started.
                IS_PLAYER_TRACKING = !IS_PLAYER_TRACKING;
            }
            
            while (WitherStormControlClientEventHandler.FIRE_SKULLS_KEY.m_90859_()) {
                WitherStormControl.PACKET_HANDLER
                        .sendToServer(new FireSkullsMessage(false));
            }
            while (WitherStormControlClientEventHandler.FIRE_POWERED_SKULLS_KEY.m_90859_()) {
                WitherStormControl.PACKET_HANDLER
                        .sendToServer(new FireSkullsMessage(true));
            }

            while (WitherStormControlClientEventHandler.ADD_SPREAD_KEY.m_90859_()) {
                WitherStormControl.PACKET_HANDLER
                        .sendToServer(new SpreadMessage(true));
            }
            while (WitherStormControlClientEventHandler.MINUS_SPREAD_KEY.m_90859_()) {
                WitherStormControl.PACKET_HANDLER
                        .sendToServer(new SpreadMessage(false));
            }
        }
    }
    
    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        WitherStormControl.LOGGER.info("DISCONNECTED - CLIENT");
        // The flag is reset here so a stale value does not carry over into the next connection.
        IS_PILOTING = false;
    }
}
