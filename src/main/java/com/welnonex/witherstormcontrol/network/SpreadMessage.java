/*
 * Carries one boolean from client to server asking to widen or narrow the sender's spread
 * distance. The buffer constructor and encode read and write that single boolean in the same
 * order. handle queues its work, adjusts the sender's PilotConfig by 2 and sends the new value
 * back to the sender with m_5661_.
 */
package com.welnonex.witherstormcontrol.network;

import com.welnonex.witherstormcontrol.control.PilotConfig;
import com.welnonex.witherstormcontrol.control.PilotingManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SpreadMessage {
    private final boolean increaseSpread;

    public SpreadMessage(boolean increaseSpread) {
        this.increaseSpread = increaseSpread;
    }

    public SpreadMessage(FriendlyByteBuf buf) {
        this.increaseSpread = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.increaseSpread);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer sender = context.get().getSender();
            // A null sender means no player sent the packet, so the request is dropped.
            if (sender == null) return;

            PilotConfig config = PilotingManager.getOrCreateConfig(sender.m_20148_());

            double currentSpread = config.getMaxSpreadDistance();
            double change = this.increaseSpread ? 2.0 : -2.0;

            double newSpread = currentSpread + change;

            // Clamped to the range 0 to 100. For example, from 99 an increase gives 101, which
            // becomes 100; from 1 a decrease gives -1, which becomes 0.
            newSpread = Math.max(0.0, Math.min(100.0, newSpread));

            config.setMaxSpreadDistance(newSpread);

            sender.m_5661_(Component.m_237113_("Spread: " + newSpread), true);
        });
        // The packet is marked handled right away, while the queued work runs later.
        context.get().setPacketHandled(true);
    }
}
