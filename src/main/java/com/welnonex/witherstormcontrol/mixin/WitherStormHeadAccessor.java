/*
 * Exposes WitherStormHead's private storm field so that other mixins, such as the main-head mixin,
 * can find the storm a head belongs to.
 */
package com.welnonex.witherstormcontrol.mixin;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.WitherStormHead;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WitherStormHead.class)
public interface WitherStormHeadAccessor {
    @Accessor(value = "storm", remap = false)
    WitherStormEntity getStorm();
}
