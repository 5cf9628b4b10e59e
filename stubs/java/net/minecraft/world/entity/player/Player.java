// Stand-in for Minecraft's Player: a named living entity whose messages are printed.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final String name;

    public Player(Level level, String name) {
        super(level, 0.6F, 1.8F);
        this.name = name;
    }

    @Override
    protected float eyeHeight() {
        return 1.62F;
    }

    /**
     * This stub prints the message, while the game shows it in chat or on the action bar.
     */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
