// Stand-in for Minecraft's CommandSourceStack (SRG names): a player running a command.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public boolean m_6761_(int level) {
        return player.m_20310_(level);
    }

    public ServerPlayer m_81375_() {
        return player;
    }

    /**
     * The broadcast flag is ignored here. In Minecraft, true also relays the message to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        player.m_213846_(message.get());
    }

    public void m_81352_(Component message) {
        player.m_213846_(message);
    }
}
