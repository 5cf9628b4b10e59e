// Stand-in for Minecraft's Level: its entities in a world without blocks; sounds are printed.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public class Level {
    public final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public Player m_46003_(UUID id) {
        for (Entity e : entities) {
            if (e instanceof Player player && e.m_20148_().equals(id)) return player;
        }
        return null;
    }

    public List<Entity> m_45933_(Entity except, AABB box) {
        return entities.stream().filter(e -> e != except && e.m_20191_().intersects(box)).toList();
    }

    /** No blocks: every clip misses at its end point. */
    public BlockHitResult m_45547_(ClipContext context) {
        return new BlockHitResult(context.to());
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    /**
     * This stub only prints the sound and ignores except, volume and pitch.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf("[sound] %s at %.2f %.2f %.2f%n", sound.location(), x, y, z);
    }
}
