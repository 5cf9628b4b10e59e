/*
 * Carries a single boolean from client to server. On the server, the handler passes the sending
 * player and that flag to PilotingManager, which fires the skulls from the storm that player
 * pilots.
 */
package com.welnonex.witherstormcontrol.network;

import com.welnonex.witherstormcontrol.control.PilotingManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to fire a skull volley from the sender's storm; true fires powered skulls.
 */
public class FireSkullsMessage {
    private final boolean powered;

    public FireSkullsMessage(boolean powered) {
        this.powered = powered;
    }

    public FireSkullsMessage(FriendlyByteBuf buf) {
        // The decode must read exactly what encode writes: one boolean, nothing more.
        this.powered = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.powered);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        // The handler runs off the main thread, so the world work is queued onto the server
        // thread. getSender is null when the packet did not come from a player, and such a packet
        // then does nothing.
        context.get().enqueueWork(() -> {
            ServerPlayer sender = context.get().getSender();
            if (sender == null) return;

            PilotingManager.fireSkullsFromPilotedStorm(sender, this.powered);
        });
        context.get().setPacketHandled(true);
    }
}
