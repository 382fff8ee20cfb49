/*
 * Replaces vanilla campfire smoke on the client by hooking the start of
 * CampfireBlockEntity.particleTick. Vanilla emission is cancelled only when the config is enabled,
 * the campfire is lit, it sees the sky, and no hive sits within five blocks above. A breadth-first
 * search then gathers horizontally adjacent lit campfires that pass the same sky and hive checks.
 * A lone campfire emits cosy or signal smoke itself; in a cluster, only the lowest-X, then
 * lowest-Z member emits signal smoke around the cluster's centroid.
 */
package net.velritor.bettersmoke.mixin.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.velritor.bettersmoke.client.BettersmokeConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CampfireBlockEntity.class)
public class CampfireBlockEntityMixin {

    @Inject(method = "particleTick", at = @At("HEAD"), cancellable = true)
    private static void bettersmoke$replaceSmoke(Level world, BlockPos pos, BlockState state, CampfireBlockEntity blockEntity, CallbackInfo ci) {
        // Each return before ci.cancel leaves the vanilla particleTick body to run, so default
        // smoke appears instead.
        if (!BettersmokeConfig.INSTANCE.enabled) return;
        if (!world.isClientSide()) return;
        if (!state.getValue(CampfireBlock.LIT)) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.particleEngine == null) return;

        if (hasBeehiveAbove(world, pos) || !world.canSeeSky(pos.above())) return;

        // Hay bale under campfire -> signal smoke, and more of it.
        boolean haybale = world.getBlockState(pos.below()).is(Blocks.HAY_BLOCK);
        // From here vanilla smoke is suppressed, even on ticks where the random rolls below spawn
        // nothing.
        ci.cancel();
        RandomSource random = world.getRandom();

        // BFS over contiguous lit campfires.

        List<BlockPos> cluster = new ArrayList<>();
        // Positions are marked visited when queued, not when polled, so one reached from two
        // neighbours is queued once.
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        BlockPos start = pos.immutable();
        queue.add(start);
        visited.add(start);

        // Growth stops at 64 members, so in a very large group the cluster found depends on which
        // campfire starts the search.
        while (!queue.isEmpty() && cluster.size() < 64) {
            BlockPos cur = queue.poll();
            cluster.add(cur);
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos nb = cur.relative(dir).immutable();
                if (!visited.contains(nb) && isLitCampfire(world, nb)
                        && !hasBeehiveAbove(world, nb) && world.canSeeSky(nb.above())) {
                    visited.add(nb);
                    queue.add(nb);
                }
            }
        }

        // ── Single campfire behavior ─────────────────────────
        if (cluster.size() == 1) {
            BettersmokeConfig cfg = BettersmokeConfig.INSTANCE;
            // Example: with riseSpeed and smokeSpread both 1.0, plain smoke gets vertical speed
            // 0.07 and lands within ±0.3 of the block centre.
            double velY   = (haybale ? 0.10 : 0.07) * cfg.riseSpeed;
            double spread = 0.6 * cfg.smokeSpread;

            SimpleParticleType smokeType = haybale
                    ? ParticleTypes.CAMPFIRE_SIGNAL_SMOKE
                    : ParticleTypes.CAMPFIRE_COSY_SMOKE;

            int attempts = haybale ? 5 : 3;
            for (int i = 0; i < attempts; i++) {
                // Each attempt succeeds with a 1 in 10 chance, giving on average 0.3 particles per
                // tick for a plain campfire and 0.5 with hay.
                if (random.nextInt(10) != 0) continue;
                double x  = pos.getX() + 0.5 + (random.nextDouble() - 0.5) * spread;
                double y  = pos.getY() + 0.8 + random.nextDouble() * 0.2;
                double z  = pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * spread;
                double vx = (random.nextDouble() - 0.5) * 0.012;
                double vz = (random.nextDouble() - 0.5) * 0.012;
                mc.particleEngine.createParticle(smokeType, x, y, z, vx, velY, vz);
            }
            return;
        }

        // ── Cluster: only the lowest-X/Z campfire emits the smoke ──────
        BlockPos leader = cluster.stream()
                .min(Comparator.comparing((BlockPos bp) -> bp.getX())
                        .thenComparing(bp -> bp.getZ()))
                .orElse(start);
        if (!start.equals(leader)) return;

        // Compute centroid X/Z and whether any member has a hay bale below.
        int clusterSize = cluster.size();
        double centroidX = 0, centroidZ = 0;
        boolean clusterHaybale = false;
        for (BlockPos cp : cluster) {
            centroidX += cp.getX() + 0.5;
            centroidZ += cp.getZ() + 0.5;
            // One member on a hay bale is enough to switch the whole cluster to the larger hay
            // figures.
            if (world.getBlockState(cp.below()).is(Blocks.HAY_BLOCK)) clusterHaybale = true;
        }
        centroidX /= clusterSize;
        centroidZ /= clusterSize;

        // Spread scales up with cluster size, clamped to 4.0.
        double spread = Math.min(clusterHaybale ? 0.6 + (clusterSize - 1) * 0.35 : 0.5 + (clusterSize - 1) * 0.30, 4.0);

        // Unlike the single-campfire case, cluster speed and spread ignore the riseSpeed and
        // smokeSpread settings.
        double clusterVelY = clusterHaybale ? 0.12 : 0.08;

        // Always use CAMPFIRE_SIGNAL_SMOKE for clusters.
        int attempts = Math.min(clusterHaybale ? 12 * clusterSize : 8 * clusterSize, 80);
        for (int i = 0; i < attempts; i++) {
            if (random.nextInt(10) != 0) continue;
            double x  = centroidX + (random.nextDouble() - 0.5) * spread;
            // The leader's Y serves for all members, since the search only steps horizontally and
            // every member shares it.
            double y  = start.getY() + 0.8 + random.nextDouble() * 0.1;
            double z  = centroidZ + (random.nextDouble() - 0.5) * spread;
            double vx = (random.nextDouble() - 0.5) * 0.02;
            double vz = (random.nextDouble() - 0.5) * 0.02;
            mc.particleEngine.createParticle(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE, x, y, z, vx, clusterVelY, vz);
        }
    }

    /**
     * The block type is checked first because getValue throws for a state lacking the LIT
     * property.
     */
    private static boolean isLitCampfire(Level world, BlockPos pos) {
        BlockState s = world.getBlockState(pos);
        return s.getBlock() instanceof CampfireBlock && s.getValue(CampfireBlock.LIT);
    }

    /**
     * Scans the five blocks straight above pos; a beehive or bee nest anywhere in that column
     * returns true.
     */
    private static boolean hasBeehiveAbove(Level world, BlockPos pos) {
        for (int dy = 1; dy <= 5; dy++) {
            BlockState above = world.getBlockState(pos.above(dy));
            if (above.is(Blocks.BEEHIVE) || above.is(Blocks.BEE_NEST)) return true;
        }
        return false;
    }
}
