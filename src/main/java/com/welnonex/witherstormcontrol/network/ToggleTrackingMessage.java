/*
 * A packet with an empty body. The server, not the client, decides the new state: it reads the
 * sender's current tracking flag and stores its negation.
 */
package com.welnonex.witherstormcontrol.network;

import com.welnonex.witherstormcontrol.control.PilotingManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to flip the sender's head tracking. It carries no payload.
 */
public class ToggleTrackingMessage {
    public ToggleTrackingMessage() {
    }

    public ToggleTrackingMessage(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer sender = context.get().getSender();
            if (sender == null) return;

            // The flip is computed from the server's flag, so two packets that arrive close
            // together cancel out. The client never sends the value it expects.
            PilotingManager.setHeadTracking(sender, !PilotingManager.isTrackingEnabled(sender));
        });
        context.get().setPacketHandled(true);
    }
}
