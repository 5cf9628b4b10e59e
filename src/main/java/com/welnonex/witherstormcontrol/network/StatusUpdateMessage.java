/*
 * Carries the server's piloting on/off state to the client. There, handle stores it in
 * WitherStormControlClientHandler.IS_PILOTING for client-side code to read. The single boolean is
 * written by encode and read by the buffer constructor in the same order.
 */
package com.welnonex.witherstormcontrol.network;

import com.welnonex.witherstormcontrol.WitherStormControl;
import com.welnonex.witherstormcontrol.WitherStormControlClientHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class StatusUpdateMessage {
    private final boolean piloting;

    public StatusUpdateMessage(boolean piloting) {
        this.piloting = piloting;
    }

    public StatusUpdateMessage(FriendlyByteBuf buf) {
        this.piloting = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.piloting);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            // Drops the message if it arrives on the server, so only the client-side flag is
            // changed.
            if(context.get().getDirection().getReceptionSide().isServer()) return;

            WitherStormControl.LOGGER.info("STATUS UPDATE MESSAGE: {}", this.piloting);

            WitherStormControlClientHandler.IS_PILOTING = this.piloting;
        });
        context.get().setPacketHandled(true);
    }
}
