// Stand-in for Minecraft's Monster; its aiStep() (named so, as the mod's mixin names it) is Entity's.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Monster extends Mob {
    public Monster(Level level, float width, float height) {
        super(level, width, height);
    }
}
