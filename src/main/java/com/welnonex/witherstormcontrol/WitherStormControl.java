/*
 * Sets up the mod's single network channel and ties the Forge server events to the piloting code.
 * The constructor puts four message types on the channel under fixed ids, then subscribes the
 * instance to the Forge event bus. From then on, command registration adds /pilot, and each logout
 * hands the leaving player to PilotingManager. As the logout test shows, after that the player's
 * storm is no longer piloted and the player's PilotConfig is created anew.
 */
package com.welnonex.witherstormcontrol;

import com.welnonex.witherstormcontrol.command.PilotCommand;
import com.welnonex.witherstormcontrol.control.PilotingManager;
import com.welnonex.witherstormcontrol.network.FireSkullsMessage;
import com.welnonex.witherstormcontrol.network.SpreadMessage;
import com.welnonex.witherstormcontrol.network.StatusUpdateMessage;
import com.welnonex.witherstormcontrol.network.ToggleTrackingMessage;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's start: registers the messages, /pilot, and the clean-up of a player who logs out.
 */
@Mod(WitherStormControl.MODID)
public class WitherStormControl {
    public static final String MODID = "witherstormcontrol";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance predicates demand the exact string "1". A peer that has another version, or
     * no such channel at all, fails the equals check and is refused.
     */
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
        new ResourceLocation(MODID, "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public WitherStormControl() {
        // The ids 0 to 3 must match on client and server. Each entry pairs an encoder, the buffer
        // constructor that decodes and the handler, so renumbering or reordering breaks the wire
        // format.
        PACKET_HANDLER.registerMessage(0, StatusUpdateMessage.class, StatusUpdateMessage::encode, StatusUpdateMessage::new, StatusUpdateMessage::handle);
        PACKET_HANDLER.registerMessage(1, ToggleTrackingMessage.class, ToggleTrackingMessage::encode, ToggleTrackingMessage::new, ToggleTrackingMessage::handle);
        PACKET_HANDLER.registerMessage(2, FireSkullsMessage.class, FireSkullsMessage::encode, FireSkullsMessage::new, FireSkullsMessage::handle);
        PACKET_HANDLER.registerMessage(3, SpreadMessage.class, SpreadMessage::encode, SpreadMessage::new, SpreadMessage::handle);
        // Without this registration neither @SubscribeEvent method runs, so /pilot would never
        // exist and logouts would leave piloting state behind.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        PilotCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        PilotingManager.clearPilot(event.getEntity());
    }
}
