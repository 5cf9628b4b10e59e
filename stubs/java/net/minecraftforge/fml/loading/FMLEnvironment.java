// Stand-in for Forge's FMLEnvironment: a singleplayer game is CLIENT; a test may set DEDICATED_SERVER.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
