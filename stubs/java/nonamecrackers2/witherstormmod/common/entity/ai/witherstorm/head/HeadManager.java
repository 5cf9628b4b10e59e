// Stand-in for the storm mod's HeadManager: the main head (index 0) and two additional heads, ticked each aiStep.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head;

import java.util.List;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class HeadManager {
    private final WitherStormEntity storm;
    private final List<AdditionalHead> otherHeads;
    private final List<WitherStormHead> heads;

    public HeadManager(WitherStormEntity storm) {
        this.storm = storm;
        this.otherHeads = List.of(new AdditionalHead(storm, 1), new AdditionalHead(storm, 2));
        this.heads = List.of(new MainHead(storm, 0), otherHeads.get(0), otherHeads.get(1));
    }

    public List<WitherStormHead> getHeads() {
        return heads;
    }

    public List<AdditionalHead> getOtherHeads() {
        return otherHeads;
    }

    public void aiStep() {
        heads.forEach(WitherStormHead::tick);
    }
}
