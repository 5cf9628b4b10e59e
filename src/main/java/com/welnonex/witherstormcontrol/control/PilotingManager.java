package com.welnonex.witherstormcontrol.control;

import com.welnonex.witherstormcontrol.WitherStormControl;
import com.welnonex.witherstormcontrol.network.StatusUpdateMessage;
import com.welnonex.witherstormcontrol.util.ModUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import nonamecrackers2.witherstormmod.common.entity.FlamingWitherSkullEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.WitherStormHead;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * The Piloting Manager is responsible for keeping track of players who are currently controlling Wither Storms via the
 * /pilot command. Storms are held through weak references.
 * 
 * @see PilotConfig
 */
public class PilotingManager {
    /**
     * Map of Wither Storm to Player UUID who is piloting it.
     */
    private static final Map<WitherStormEntity, UUID> PILOT_DATA = new WeakHashMap<>();
    
    /**
     * Map of Player UUID to their pilot configuration.
     */
    private static final Map<UUID, PilotConfig> PILOT_CONFIGS = new ConcurrentHashMap<>();

    /**
     * Gets or creates a new pilot config for the given player.
     * 
     * @param playerId The UUID of the player
     * @return The player's pilot configuration
     */
    public static PilotConfig getOrCreateConfig(UUID playerId) {
        // Readers create a default config as a side effect, so even plain getters add map entries.
        return PILOT_CONFIGS.computeIfAbsent(playerId, id -> new PilotConfig());
    }

    /**
     * Sets the pilot of the provided Wither Storm.
     * 
     * @param witherStorm The Wither Storm to modify
     * @param pilot The UUID of the player piloting the Wither Storm
     * @param onOff {@code true} to give control to the player, otherwise the player will lose control
     */
    public static void setPilot(WitherStormEntity witherStorm, UUID pilot, boolean onOff) {
        // This returns on the client side, which is what makes the ServerLevel cast below hold.
        if (witherStorm.m_9236_().m_5776_()) return;
        ServerLevel level = (ServerLevel) witherStorm.m_9236_();
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(pilot);
        // An offline pilot UUID changes nothing and sends no message.
        if (player == null) return;
        if (!onOff) {
            PILOT_DATA.remove(witherStorm);
        } else {
            PILOT_DATA.put(witherStorm, pilot);
        }
        // The player is told the new state on both bind and clear.
        WitherStormControl.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new StatusUpdateMessage(onOff));
    }
    
    /**
     * Clears the pilot for this Wither Storm
     * 
     * @param pilot The player that is currently piloting the Wither Storm
     */
    public static void clearPilot(Player pilot) {
        if (pilot == null) return;
        
        // Remove from pilot data
        PILOT_DATA.entrySet().removeIf(entry -> pilot.m_20148_().equals(entry.getValue()));
        
        // Clean up their config
        PILOT_CONFIGS.remove(pilot.m_20148_());
        
        // Data is cleared on both sides, but the ServerPlayer cast and packet happen only on the
        // server.
        if (pilot.m_9236_().m_5776_()) return;
        WitherStormControl.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) pilot), new StatusUpdateMessage(false));
    }
    
    /**
     * Sets the head tracking for a player.
     */
    public static void setHeadTracking(Player player, boolean enabled) {
        getOrCreateConfig(player.m_20148_()).setTrackingEnabled(enabled);
    }

    /**
     * Checks if head tracking is enabled for a player.
     */
    public static boolean isTrackingEnabled(Player player) {
        return getOrCreateConfig(player.m_20148_()).isTrackingEnabled();
    }

    /**
     * Checks if head tracking is enabled for a Wither Storm.
     */
    public static boolean isTrackingEnabled(WitherStormEntity witherStorm) {
        Player pilot = getPilot(witherStorm);
        // A storm with no reachable pilot counts as tracking enabled.
        return pilot == null || getOrCreateConfig(pilot.m_20148_()).isTrackingEnabled();
    }
    
    /**
     * Checks if the provided Wither Storm is being controlled by a player.
     * 
     * @param witherStorm The Wither Storm to check if it's controlled or not
     */
    public static boolean isBeingPiloted(WitherStormEntity witherStorm) {
        return PILOT_DATA.containsKey(witherStorm);
    }
    
    /**
     * Gets the pilot of the provided Wither Storm.
     * 
     * @param witherStorm The Wither Storm to check the pilot of
     */
    public static Player getPilot(WitherStormEntity witherStorm) {
        // Lookup is limited to the storm's own level. A pilot who is offline or in another level
        // yields null, even while isBeingPiloted is still true.
        UUID uuid = PILOT_DATA.get(witherStorm);
        if (uuid == null) return null;
        return witherStorm.m_9236_().m_46003_(uuid);
    }
    
    /**
     * Gets the entity that the player is currently looking at (raytrace). This is also used indirectly by other parts
     * of this class, like {@link #getLookTargetForEntity(Entity, Object)}.
     * 
     * @param player Player that is piloting this Wither Storm
     */
    public static Entity getPilotTargetEntity(Player player, double rayTraceRange) {
        Vec3 eyePos = player.m_20299_(1.0F);
        Vec3 viewVec = player.m_20252_(1.0F);
        Vec3 endPos = eyePos.m_82549_(viewVec.m_82490_(rayTraceRange));

        Entity pointedEntity = null;
        double nearestDist = rayTraceRange;
        
        // Get entities within bounding box
        List<Entity> entities = player.m_9236_().m_45933_(player, player.m_20191_().m_82369_(viewVec.m_82490_(rayTraceRange)).m_82400_(1.0D));
        
        for (Entity entity : entities) {
            if (!entity.m_6087_() || entity.m_5833_()) continue;
            
            AABB aabb = entity.m_20191_().m_82400_(entity.m_6143_());
            Optional<Vec3> hit = aabb.m_82371_(eyePos, endPos);
            
            // If the eye is inside an entity's box, that entity is taken at distance 0.
            if (aabb.m_82390_(eyePos)) {
                if (nearestDist >= 0.0D) {
                    pointedEntity = entity;
                    nearestDist = 0.0D;
                }
            } else if (hit.isPresent()) {
                double dist = eyePos.m_82554_(hit.get());
                // A later ray hit also replaces an entity picked at distance 0.
                if (dist < nearestDist || nearestDist == 0.0D) {
                    pointedEntity = entity;
                    nearestDist = dist;
                }
            }
        }
        
        // Returns null when nothing is hit within rayTraceRange.
        return pointedEntity;
    }
    
    /**
     * Gets the position the player is looking at.
     */
    public static Vec3 getPilotLookPos(Player player, double rayTraceRange) {
        Vec3 eyePos = player.m_20299_(1.0F);
        Vec3 viewVec = player.m_20252_(1.0F);
        Vec3 endPos = eyePos.m_82549_(viewVec.m_82490_(rayTraceRange));
        
        // Get block hit result
        BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(eyePos, endPos, 
            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        
        // This is the block hit point, or the ray's end when no block is hit.
        Vec3 result = blockHit.m_82450_();
        
        // Check for entity hits
        Entity entity = getPilotTargetEntity(player, rayTraceRange);
        if (entity != null) {
            Vec3 entityCenter = entity.m_20191_().m_82399_();
            // Squared distances are compared. The entity's box centre wins only when it is nearer
            // than the block hit.
            if (eyePos.m_82557_(entityCenter) < eyePos.m_82557_(result)) {
                result = entityCenter;
            }
        }
        
        return result;
    }
    
    /**
     * Fires skulls from the piloted Wither Storm.
     */
    public static void fireSkullsFromPilotedStorm(Player player, boolean isFlaming) {
        // This only runs on the server.
        if (player == null || player.m_9236_().m_5776_()) return;
        
        // Find the Wither Storm being piloted by this player
        WitherStormEntity witherStorm = PILOT_DATA.entrySet().stream()
            .filter(entry -> entry.getValue().equals(player.m_20148_()))
            .findFirst()
            .map(Map.Entry::getKey)
            .orElse(null);
            
        if (witherStorm == null) return;
        
        // Fire from core
        fireSkullsFromBaseEntity(witherStorm, witherStorm, isFlaming);
        
        // Fire from segments
        witherStorm.getSegmentsManager().ifPresent(manager -> {
            // Each live segment fires too. For example, a core with 3 heads plus 2 segments of 3
            // heads each fires 9 skulls per press.
            for (WitherStormSegmentEntity segment : manager.getSegments()) {
                if (segment != null && segment.m_6084_()) {
                    fireSkullsFromBaseEntity(witherStorm, segment, isFlaming);
                }
            }
        });
    }
    
    private static void fireSkullsFromBaseEntity(WitherStormEntity witherStorm, 
                                               LivingEntity baseEntity, 
                                               boolean isFlaming) {
        
        List<WitherStormHead> heads = null;
        if (baseEntity instanceof WitherStormEntity) {
            heads = ((WitherStormEntity) baseEntity).getHeadManager().getHeads();
        } else if (baseEntity instanceof WitherStormSegmentEntity) {
            heads = ((WitherStormSegmentEntity) baseEntity).getHeadManager().getHeads();
        }
        
        // Entities other than the core or a segment have no heads and fire nothing.
        if (heads == null) return;
        
        for (WitherStormHead head : heads) {
            // Get head position and rotation
            Vec3 headPos = head.getHeadPos();
            float headXRot = head.getHeadXRot();
            float headYRot = head.getHeadYRot();
            
            // Convert rotation (degrees to radians) to look direction
            float xRad = headXRot * 0.017453292F;
            // The yaw is negated so that yRot 0 gives (0,0,1) and yRot 90 gives (-1,0,0). A
            // positive xRot tilts y downward.
            float yRad = -headYRot * 0.017453292F;
            float cosY = Mth.m_14089_(yRad);
            float sinY = Mth.m_14031_(yRad);
            float cosX = Mth.m_14089_(xRad);
            float sinX = Mth.m_14031_(xRad);
            
            // Calculate look direction
            Vec3 lookDir = new Vec3(
                sinY * cosX,
                -sinX,
                cosY * cosX
            ).m_82541_();
            
            // Spawn position slightly in front of head
            Vec3 spawnPos = headPos.m_82549_(lookDir.m_82490_(3.0));
            
            // Create and configure skull
            Entity skull;
            if (isFlaming) {
                skull = new FlamingWitherSkullEntity(
                    baseEntity.m_9236_(), baseEntity, lookDir.f_82479_, lookDir.f_82480_, lookDir.f_82481_);
                // Only flaming skulls make the head roar, passing whether that head is injured.
                head.doRoar(witherStorm.isHeadInjured(head.getIndex()));
            } else {
                skull = new WitherSkull(
                    baseEntity.m_9236_(), baseEntity, lookDir.f_82479_, lookDir.f_82480_, lookDir.f_82481_);
            }
            
            // Set position and rotation
            skull.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, headYRot, headXRot);
            
            // Spawn in world
            baseEntity.m_9236_().m_7967_(skull);
            
            // Play sound
            baseEntity.m_9236_().m_6263_(null, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 
                SoundEvents.f_12558_, SoundSource.HOSTILE, 2.0F, 1.0F);
        }
    }
    
    /**
     * Updates the piloted storm's rotation to match the pilot's rotation.
     */
    public static void updatePilotRotation(WitherStormEntity witherStorm) {
        Player pilot = getPilot(witherStorm);
        // With no pilot or tracking off, the storm's rotation is left alone.
        if (pilot == null || !isTrackingEnabled(pilot)) return;

        float yRot = pilot.m_146908_();
        float xRot = pilot.m_146909_();
        
        // Update core rotation
        witherStorm.m_146922_(yRot);
        witherStorm.m_146926_(xRot);
        witherStorm.f_19859_ = yRot;
        witherStorm.f_19860_ = xRot;
        witherStorm.f_20885_ = yRot;
        witherStorm.f_20886_ = yRot;
        
        // Turn the body only once it is more than 90 degrees off the target rotation
        float yBodyRotDiff = Mth.m_14177_(yRot - witherStorm.f_20883_);
        // For example, a difference of 120 gives a step of 18 this tick. At 90 or less the step is
        // 0.
        float yBodyRotSpeed = Math.abs(yBodyRotDiff) > 90.0F ? Math.abs(yBodyRotDiff) * 0.15F : 0.0F;
        // The previous body value is stored before the new one is written.
        witherStorm.f_20884_ = witherStorm.f_20883_;
        witherStorm.f_20883_ = Mth.m_14148_(witherStorm.f_20883_, yRot, yBodyRotSpeed);
        
        // Update segments
        witherStorm.getSegmentsManager().ifPresent(manager -> {
            for (WitherStormSegmentEntity segment : manager.getSegments()) {
                if (segment != null && segment.m_6084_()) {
                    // Every segment gets the same angles as the pilot, with no per-segment offset.
                    segment.m_146922_(yRot);
                    segment.m_146926_(xRot);
                    segment.f_19859_ = yRot;
                    segment.f_19860_ = xRot;
                    segment.f_20885_ = yRot;
                    segment.f_20886_ = yRot;
                    
                    float segYBodyDiff = Mth.m_14177_(yRot - segment.f_20883_);
                    float segYBodySpeed = Math.abs(segYBodyDiff) > 90.0F ? Math.abs(segYBodyDiff) * 0.15F : 0.0F;
                    segment.f_20884_ = segment.f_20883_;
                    segment.f_20883_ = Mth.m_14148_(segment.f_20883_, yRot, segYBodySpeed);
                }
            }
        });
    }
    
    /**
     * Gets the velocity needed to move the Wither Storm towards a point hovering above the pilot.
     * @param witherStorm The Wither Storm being piloted
     * @return The velocity vector to apply
     */
    public static Vec3 getControlledVelocity(WitherStormEntity witherStorm) {
        Player pilot = getPilot(witherStorm);
        if (pilot == null) return Vec3.f_82478_;

        // Calculate hover height above player based on phase
        double hoverHeight = 5.0 * (witherStorm.getPhase() > 0 ? witherStorm.getPhase() : 1);
        
        // Get target position above player
        Vec3 targetPos = new Vec3(
            pilot.m_20185_(),
            pilot.m_20186_() + hoverHeight,
            pilot.m_20189_()
        );

        // Calculate direction and distance to target
        Vec3 diff = targetPos.m_82546_(witherStorm.m_20182_());
        double distance = diff.m_82553_();
        
        // Only move if we're not close enough to target
        if (distance > 0.1) {
            // Calculate speed based on phase (increases with phase)
            double speed = 0.5 + (witherStorm.getPhase() * 0.1);
            
            // Calculate velocity with distance-based scaling
            return diff.m_82541_().m_82490_(Math.min(distance * 0.2, speed));
        }
        
        // Within 0.1 of the target, zero velocity is returned.
        return Vec3.f_82478_;
    }
    
    public static Vec3 getLookTargetForEntity(Entity entity, Object objHead) {
        if (entity == null) {
            String errorMessage = "The provided entity for the function 'getLookTargetForEntity' is null\n";
            WitherStormControl.LOGGER.error("§cSomething went wrong!§r\n" +
                "If you need help, join our Discord server:\n" +
                "§bhttps://community.example/invite§r\n\n" +
                "§ePlease provide the developer in our discord server with the text below or a screenshot§r\n\n" +
                "Error Details:\n" + errorMessage, new Throwable("WitherStormControl Debug Stack Trace"));
            
            // A physical client returns before alerting, including when it hosts a singleplayer
            // server. Callers get the zero vector either way.
            if (FMLEnvironment.dist.isClient()) return Vec3.f_82478_;
            
            // Alert the staff in the server
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                String fullStaffMessage = errorMessage + "\n§7Stack Trace:\n§8" + ExceptionUtils.getStackTrace(new Throwable());
                ModUtils.alertGameMasters(server, fullStaffMessage);
            }
            return Vec3.f_82478_;
        }
        
        WitherStormEntity storm = getStormFromEntity(entity);
        // Falls back to the entity's own gaze when the storm is unpiloted or tracking is off.
        if (storm == null || !isBeingPiloted(storm) || !isTrackingEnabled(storm)) {
            return getDefaultLookTarget(entity);
        }

        Player pilot = getPilot(storm);
        // isBeingPiloted can be true while the pilot is absent from the storm's level.
        if (pilot == null) {
            return getDefaultLookTarget(entity);
        }

        Vec3 lookPos = getPilotLookPos(pilot, 150.0);
        int headIndex = getHeadIndex(objHead);
        // Only WitherStormHead objects get a spread offset. Anything else aims at the exact look
        // point.
        if (headIndex != -1) {
            lookPos = lookPos.m_82549_(getSpreadVector(entity, storm, headIndex));
        }

        return lookPos;
    }

    private static int getHeadIndex(Object objHead) {
        if (objHead == null) return -1;
        
        if (objHead instanceof WitherStormHead) {
            return ((WitherStormHead) objHead).getIndex();
        }
        return -1;
    }

    private static WitherStormEntity getStormFromEntity(Entity entity) {
        if (entity instanceof WitherStormSegmentEntity) {
            return ((WitherStormSegmentEntity) entity).getParent();
        }
        if (entity instanceof WitherStormEntity) {
            return (WitherStormEntity) entity;
        }
        return null;
    }

    private static Vec3 getDefaultLookTarget(Entity entity) {        
        Vec3 eyePos = entity.m_20299_(1.0F);
        Vec3 viewVec = entity.m_20252_(1.0F);
        // The default look is a 40-block block-only ray that ignores entities.
        Vec3 endPos = eyePos.m_82549_(viewVec.m_82490_(40.0));

        // Get block hit result
        BlockHitResult blockHit = entity.m_9236_().m_45547_(new ClipContext(eyePos, endPos, 
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));

        return blockHit.m_82450_();
    }

    private static Vec3 getSpreadVector(Entity entity, WitherStormEntity storm, int index) {
        // Sideways offset from the entity's facing, alternating left and right per head index
        int headCount = storm.getHeadManager().getHeads().size();
        // Head index 0, or a storm with one head, aims without offset.
        if (headCount <= 1 || index == 0) return Vec3.f_82478_;
        
        // This matches PilotConfig's default and applies when the pilot is unreachable.
        double maxSpread = 30.0;
        
        Player pilot = getPilot(storm);
        if (pilot != null) {
            // Get pilot's config for max spread distance
            PilotConfig config = getOrCreateConfig(pilot.m_20148_());
            maxSpread = config.getMaxSpreadDistance();
        }
        
        // Odd indexes go negative and even indexes go positive.
        double side = index % 2 == 1 ? -1 : 1;
        // Integer division pairs the heads: 1,2 give 1 and 3,4 give 2. Example: with 3 heads and
        // spread 30 the step is 20, so index 1 gives -20 and index 2 gives +20.
        double factor = (index + 1) / 2;
        double distance = factor * side * (maxSpread / ((double) headCount / 2.0F));
        
        // Calculate spread vector
        float yRot = (entity.m_146908_() + 90.0F) * 0.017453292F;
        return new Vec3(-Mth.m_14031_(yRot) * distance, 0, Mth.m_14089_(yRot) * distance);
    }
}
