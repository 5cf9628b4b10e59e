/*
 * Builds one chat message from fixed help text plus the caller's detail and sends it to each
 * online player who passes the m_20310_(2) check.
 */
package com.welnonex.witherstormcontrol.util;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ModUtils {

    public static void alertGameMasters(MinecraftServer server, String extraDetail) {
        // A null server means no players can be reached, so nothing is sent.
        if (server == null) return;

        // The § codes set chat colours, and §r resets formatting after each highlighted part.
        Component fullAlert = Component.m_237113_(
                "§cSomething went wrong!§r\n" +
                        "If you need help, join our Discord server:\n" +
                        "§bhttps://discord.example/invite§r\n\n" +
                        "§ePlease provide the developer in our discord server with the text below or a screenshot§r\n\n" +
                        "Error Details:\n" +
                        "§c[Error] §r" + extraDetail
        );

        // Only operators (permission level 2+) receive the alert
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_20310_(2)) {
                player.m_213846_(fullAlert);
            }
        }
    }
}
