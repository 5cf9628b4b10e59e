// Stand-in for the storm mod's manager of a core's segments: two, to its left and right.
package nonamecrackers2.witherstormmod.common.entity;

import java.util.List;

import net.minecraft.world.phys.Vec3;

public class WitherStormSegmentsManager {
    private final List<WitherStormSegmentEntity> segments;

    public WitherStormSegmentsManager(WitherStormEntity core) {
        this.segments = List.of(new WitherStormSegmentEntity(core.m_9236_(), core, new Vec3(-10, 0, 0)),
            new WitherStormSegmentEntity(core.m_9236_(), core, new Vec3(10, 0, 0)));
    }

    public List<WitherStormSegmentEntity> getSegments() {
        return segments;
    }
}
