// Stand-in for Minecraft's EntityArgument (SRG names): one entity by UUID, player name or @s.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91449_() {
        return new EntityArgument();
    }

    @Override
    public String parse(String token) {
        return token;
    }

    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        Player self = context.getSource().m_81375_();
        // Only @s, a UUID or a player name resolve. Other selectors such as @e end in "No entity
        // was found", unlike Minecraft.
        if (selector.equals("@s")) return self;
        for (Entity e : self.m_9236_().entities) {
            if (e.m_20148_().toString().equals(selector) || e instanceof Player p && p.name.equals(selector)) return e;
        }
        throw new CommandSyntaxException("No entity was found");
    }
}
