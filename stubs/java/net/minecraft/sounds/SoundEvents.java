// Stand-in for Minecraft's SoundEvents (SRG names).
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12558_ = new SoundEvent("entity.wither.shoot");
}
