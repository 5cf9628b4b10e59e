/*
 * Registers the /pilot <target> <active> command, which is gated by source.m_6761_(2). If the
 * target entity is a WitherStormEntity, the command binds the storm to the source's UUID through
 * PilotingManager.setPilot or unbinds it, then sends feedback. Any other entity gets an error
 * message and a result of 0.
 */
package com.welnonex.witherstormcontrol.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.welnonex.witherstormcontrol.control.PilotingManager;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.world.entity.Entity;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class PilotCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("pilot")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                .then(Commands.m_82129_("active", BoolArgumentType.bool())
                    .executes(context -> {
                        CommandSourceStack source = context.getSource();
                        Entity target = EntityArgument.m_91452_(context, "target");
                        boolean active = BoolArgumentType.getBool(context, "active");
                        if (target instanceof WitherStormEntity witherStorm) {
                            if (active) {
                                // setPilot returns without storing anything if the level is
                                // client-side or no online player has this UUID, but the feedback
                                // below is still sent.
                                PilotingManager.setPilot(witherStorm, source.m_81375_().m_20148_(), true);
                                source.m_288197_(() -> Component.m_237113_("Wither Storm bound to you!\nI'd appreciate if you joined my discord server if you have any suggestions or bug reports: ").m_7220_(Component.m_237113_("https://community.example/invite")
                                    .m_130938_(style -> style.m_131140_(ChatFormatting.BLUE).m_131162_(true).m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://community.example/invite")).m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("Click to join!")))))
                                .m_7220_(Component.m_237113_("\nThis message was only sent to you")), false);
                            } else {
                                // With false, setPilot removes the storm's entry whoever holds it,
                                // so any operator can clear another player's binding.
                                PilotingManager.setPilot(witherStorm, source.m_81375_().m_20148_(), false);
                                source.m_288197_(() -> Component.m_237113_("Wither Storm pilot cleared!"), false);
                            }
                            // Returning 1 reports one successful execution to Brigadier.
                            return 1;
                        }
                        source.m_81352_(Component.m_237113_("The selected entity is not a Wither Storm! Hint: You can use the @w selector to select the nearest wither storm."));
                        // Returning 0 marks the command as having affected nothing.
                        return 0;
                    })
                )
            )
        );
    }
}
