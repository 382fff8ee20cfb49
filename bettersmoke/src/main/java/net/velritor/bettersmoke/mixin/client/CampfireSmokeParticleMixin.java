/*
 * Reshapes vanilla campfire smoke on the client: a constructor hook, a tick-head hook and a
 * tick-tail hook share the per-particle fields below and all do nothing while the config is
 * disabled. The constructor hook captures the particle's starting alpha, scale and red channel,
 * flags soul campfires and may hide the particle until its first tick. On its first tick, the head
 * hook finds the campfire below, marks beehive or sky-blocked smoke to be left alone, or
 * flood-fills the adjacent lit campfires into a cluster. After that, the head hook adds wind, gust
 * and turbulence to the velocity, and the tail hook rewrites scale, alpha and colour from the age
 * fraction.
 */
package net.velritor.bettersmoke.mixin.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.velritor.bettersmoke.client.BettersmokeConfig;
import net.velritor.bettersmoke.client.WindManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.CampfireSmokeParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.HayBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Modifies vanilla CampfireSmokeParticle.
 *
 * <p>Single (unclustered) campfires:
 * <ul>
 *   <li>Ramped turbulence: gentle early, increasing as the particle ages</li>
 *   <li>Hold-then-fade alpha: particles stay visible until late in their life</li>
 * </ul>
 *
 * <p>Clusters (two or more adjacent lit campfires with open sky, found by BFS):
 * <ul>
 *   <li>Extended lifetime, age-based expansion and alpha fade</li>
 *   <li>Per-particle size variance, vertical seed velocity, wind and turbulence</li>
 * </ul>
 *
 * <p>Smoke from campfires with a beehive above them, or without open sky,
 * is left unmodified.
 */
@Mixin(CampfireSmokeParticle.class)
public abstract class CampfireSmokeParticleMixin {

    /**
     * Sentinel -1 means the first-tick setup has not run yet; afterwards it holds how many other
     * campfires share the cluster, so 0 selects the single-campfire path and anything above 0
     * selects the cluster path.
     */
    @Unique private int   bettersmoke$adjacentCount = -1;
    /**
     * Starting values are captured once in the constructor hook; every later scale, alpha and
     * colour value is computed from them rather than from the current values, so no change
     * compounds from tick to tick.
     */
    @Unique private float bettersmoke$initScale;
    @Unique private float bettersmoke$initAlpha;
    @Unique private float bettersmoke$initRed;
    /**
     * Set when any campfire in the cluster has a hay block directly below it; it widens the scale
     * caps and, in clusters, the wind strength.
     */
    @Unique private boolean bettersmoke$hasHaybale;
    /**
     * The three seeds are random phases in [0, 2π) drawn on the first tick; seedX also sets the
     * cluster size variance and seedPhase sets the vertical seed velocity.
     */
    @Unique private float bettersmoke$seedX;
    @Unique private float bettersmoke$seedZ;
    @Unique private float bettersmoke$seedPhase;
    /**
     * Set only by the tick-head setup; once true, both tick hooks return at once for the rest of
     * the particle's life.
     */
    @Unique private boolean bettersmoke$isBeehive;
    @Unique private boolean bettersmoke$isSoulCampfire;

    /**
     * Runs after the constructor, so the alpha, scale, colour and lifetime read here are the
     * particle's own starting values.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void bettersmoke$onInit(CallbackInfo ci) {
        if (!BettersmokeConfig.INSTANCE.enabled) return;
        AbstractParticleAccessor self = (AbstractParticleAccessor) this;
        BillboardParticleAccessor billboard = (BillboardParticleAccessor) this;
        bettersmoke$initAlpha = billboard.bettersmoke$getAlpha();
        bettersmoke$initScale = billboard.bettersmoke$getScale();
        bettersmoke$initRed   = billboard.bettersmoke$getRed();
        int maxAge = self.bettersmoke$getMaxAge();

        // Find the nearest lit campfire below the particle (up to 4 blocks down)
        // and check whether it has a beehive above it or no open sky.
        double px = self.bettersmoke$getX(), py = self.bettersmoke$getY(), pz = self.bettersmoke$getZ();
        ClientLevel world = Minecraft.getInstance().level;
        boolean isBeehiveSmoke = false;
        if (world != null) {
            // The search goes up to 4 blocks down in ascending dy and, on each layer, through a
            // 3x3 column, so the lowest dy wins, with ties broken by dx then dz.
            outer:
            for (int dy = 0; dy <= 4; dy++) {
                int baseY = (int) Math.floor(py) - dy;
                for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos check = new BlockPos(
                        (int) Math.floor(px) + dx, baseY, (int) Math.floor(pz) + dz);
                    BlockState state = world.getBlockState(check);
                    if (state.getBlock() instanceof CampfireBlock
                            && state.hasProperty(BlockStateProperties.LIT)
                            && state.getValue(BlockStateProperties.LIT)) {
                        // This result is kept in a local only; the field that makes the tick hooks
                        // skip the particle is set in the tick-head setup.
                        if (hasBeehiveAbove(world, check) || !world.canSeeSky(check.above())) {
                            isBeehiveSmoke = true;
                        }
                        // Flag soul campfires for colour shift during rendering.
                        bettersmoke$isSoulCampfire = state.is(Blocks.SOUL_CAMPFIRE);
                        break outer;
                    }
                }
            }
        }
        if (!isBeehiveSmoke) {
            // Apply soul tint before the zero-alpha suppression path.
            if (bettersmoke$isSoulCampfire) {
                // With ageFactor 0 the tint uses only the dark base, so at tint 1 all three
                // channels start at 0.45 times the initial red.
                bettersmoke$applySoulTint(billboard, 0f);
            }
            // A lifetime of 200 or more is also what the tick setup requires for cluster
            // treatment; zeroing alpha and scale hides the particle until the tail hook first
            // writes them.
            if (maxAge >= 200) {
                billboard.bettersmoke$setAlpha(0.0f);
                billboard.bettersmoke$setScale(0.0f);
            }
        }
    }

    /**
     * Runs before the particle's own tick, so the velocity changes made here are already in place
     * when that tick runs.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void bettersmoke$onTickHead(CallbackInfo ci) {
        if (!BettersmokeConfig.INSTANCE.enabled) return;
        if (bettersmoke$isBeehive) return; // beehive smoke is left unmodified
        AbstractParticleAccessor self = (AbstractParticleAccessor) this;
        BillboardParticleAccessor billboard = (BillboardParticleAccessor) this;
        // The one-time setup is lazy and runs on the first tick; assigning adjacentCount at the
        // end, or at the beehive return, keeps it from running again.
        if (bettersmoke$adjacentCount == -1) {
            Random rng = new Random();
            bettersmoke$seedX     = rng.nextFloat() * (float)(2 * Math.PI);
            bettersmoke$seedZ     = rng.nextFloat() * (float)(2 * Math.PI);
            bettersmoke$seedPhase = rng.nextFloat() * (float)(2 * Math.PI);

            // Find the nearest lit campfire below the particle.
            double px = self.bettersmoke$getX();
            double py = self.bettersmoke$getY();
            double pz = self.bettersmoke$getZ();
            ClientLevel world = Minecraft.getInstance().level;
            int count = 0;
            boolean haybale = false;
            if (world != null) {
                BlockPos campfirePos = null;
                outer:
                for (int dy = 0; dy <= 4; dy++) {
                    int baseY = (int) Math.floor(py) - dy;
                    for (int dx = -1; dx <= 1; dx++)
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos check = new BlockPos(
                            (int) Math.floor(px) + dx, baseY, (int) Math.floor(pz) + dz);
                        BlockState state = world.getBlockState(check);
                        if (state.getBlock() instanceof CampfireBlock
                                && state.hasProperty(BlockStateProperties.LIT)
                                && state.getValue(BlockStateProperties.LIT)) {
                            campfirePos = check;
                            break outer;
                        }
                    }
                }

                // Treat as beehive smoke if the fire has a beehive above it or no open sky.
                if (campfirePos != null && (hasBeehiveAbove(world, campfirePos) || !world.canSeeSky(campfirePos.above()))) {
                    // Mark as beehive so later ticks leave this particle alone.
                    bettersmoke$isBeehive = true;
                    bettersmoke$adjacentCount = 0;
                    return;
                } else {
                    if (campfirePos != null) {
                        // Flag soul campfires for colour shift during rendering.
                        bettersmoke$isSoulCampfire = world.getBlockState(campfirePos).is(Blocks.SOUL_CAMPFIRE);
                        // BFS flood-fill across horizontally adjacent lit campfires with open sky.
                        List<BlockPos> cluster = new ArrayList<>();
                        Set<BlockPos> visitedBFS = new HashSet<>();
                        Deque<BlockPos> bfsQueue = new ArrayDeque<>();
                        bfsQueue.add(campfirePos);
                        visitedBFS.add(campfirePos);
                        // The flood-fill covers only the four horizontal neighbours on the same Y
                        // level and stops once 64 campfires are collected, so count tops out at
                        // 63.
                        while (!bfsQueue.isEmpty() && cluster.size() < 64) {
                            BlockPos cur = bfsQueue.poll();
                            cluster.add(cur);
                            if (world.getBlockState(cur.below()).getBlock() instanceof HayBlock) haybale = true;
                            for (Direction dir : Direction.Plane.HORIZONTAL) {
                                BlockPos nb = cur.relative(dir);
                                if (!visitedBFS.contains(nb)) {
                                    BlockState state = world.getBlockState(nb);
                                    if (state.getBlock() instanceof CampfireBlock
                                            && state.hasProperty(BlockStateProperties.LIT)
                                            && state.getValue(BlockStateProperties.LIT)
                                            && !hasBeehiveAbove(world, nb)
                                            && world.canSeeSky(nb.above())) {
                                        visitedBFS.add(nb);
                                        bfsQueue.add(nb);
                                    }
                                }
                            }
                        }
                        // The starting campfire itself is not counted, so a lone campfire gives 0
                        // and a pair gives 1.
                        count = cluster.size() - 1;
                        if (count > 0) {
                            int maxAge = self.bettersmoke$getMaxAge();
                            if (maxAge >= 200) {
                                // Clusters over haybales get a longer lifetime extension.
                                float mult = haybale ? 1.8f : 1.3f;
                                mult *= BettersmokeConfig.INSTANCE.particleLifetimeMultiplier;
                                // Truncating cast; for example, maxAge 240 with no hay and a
                                // config multiplier of 1.0 gives 240 × 1.3 = 312 ticks.
                                self.bettersmoke$setMaxAge((int) (maxAge * mult));
                            }
                        }
                    }
                }
            }

            int maxAgeFinal = self.bettersmoke$getMaxAge();
            // A cluster whose lifetime is still below 200 is treated as a single campfire, but the
            // haybale flag stored below still applies to its end scale.
            if (maxAgeFinal < 200) count = 0;

            bettersmoke$adjacentCount = count;
            bettersmoke$hasHaybale    = haybale;

            if (count > 0) {
                // seedPhase/2π lies in [0, 1), so the vertical nudge spans -0.015 to just under
                // +0.015; a phase of π gives 0.
                float yVar = bettersmoke$seedPhase / (2f * (float) Math.PI);
                self.bettersmoke$setVelocityY(self.bettersmoke$getVelocityY() + (-0.015f + yVar * 0.030f));
            }
        }

        int age    = self.bettersmoke$getAge();
        int maxAge = self.bettersmoke$getMaxAge();
        // The age fraction drives every ramp below; Math.max avoids dividing by zero for a zero
        // lifetime.
        float ageFactor = (float) age / Math.max(maxAge, 1);

        if (bettersmoke$adjacentCount > 0) {
            double windScale = bettersmoke$hasHaybale ? 1.6 : 1.0;
            // Wind grows with age; at ageFactor 0.5 with no hay this is 0.0012 × 1.1 = 0.00132 per
            // tick per unit of wind.
            double windInfluence = 0.0012 * (0.1 + ageFactor * 2.0) * windScale;
            self.bettersmoke$setVelocityX(self.bettersmoke$getVelocityX() + WindManager.getWindX() * windInfluence);
            self.bettersmoke$setVelocityZ(self.bettersmoke$getVelocityZ() + WindManager.getWindZ() * windInfluence);

            if (ageFactor > 0.05f) {
                // Turbulence starts at 5% of the lifetime and reaches full strength when turbRamp
                // is 0.5, which is at ageFactor 0.525.
                float turbRamp = (ageFactor - 0.05f) / 0.95f;
                float turbStrength = (float)(0.0015 * Math.min(1.0f, turbRamp * 2.0f));
                float t = ageFactor * 18.0f;
                // Two sine terms at different frequencies, offset by this particle's seeds, keep
                // neighbouring particles from swaying in step.
                double turbX = Math.sin(t + bettersmoke$seedX) * turbStrength
                             + Math.sin(t * 1.7f + bettersmoke$seedPhase) * turbStrength * 0.5;
                double turbZ = Math.cos(t + bettersmoke$seedZ) * turbStrength
                             + Math.cos(t * 2.1f + bettersmoke$seedPhase * 1.3f) * turbStrength * 0.5;
                self.bettersmoke$setVelocityX(self.bettersmoke$getVelocityX() + turbX);
                self.bettersmoke$setVelocityZ(self.bettersmoke$getVelocityZ() + turbZ);
            }

            double gustInfluence = windScale * 0.001 * (0.3 + ageFactor);
            self.bettersmoke$setVelocityX(self.bettersmoke$getVelocityX() + WindManager.getGustX() * gustInfluence);
            self.bettersmoke$setVelocityZ(self.bettersmoke$getVelocityZ() + WindManager.getGustZ() * gustInfluence);
        } else {
            // Single-campfire path: its phases come from the current position instead of the
            // stored seeds, so they change as the particle moves.
            double px = self.bettersmoke$getX();
            double py = self.bettersmoke$getY();
            double pz = self.bettersmoke$getZ();
            float turbPhaseX = (float)(px * 127.3 + py * 311.7);
            float turbPhaseZ = (float)(pz * 191.1 + py * 59.3 + px * 17.7);
            float turbPhaseY = (float)(pz * 89.7 + px * 233.1);
            float turbMult = BettersmokeConfig.INSTANCE.turbulenceStrength;
            float turbRamp = Math.max(0f, ageFactor - 0.20f) / 0.80f;
            // Horizontal turbulence grows quadratically after 20% of the lifetime; at ageFactor
            // 0.6 the ramp is 0.5 and the strength is 0.25 × 0.005 = 0.00125 times the config
            // multiplier.
            float turbStrength = turbRamp * turbRamp * 0.005f * turbMult;
            float turbT = ageFactor * 20.0f;
            double turbX = Math.sin(turbT + turbPhaseX) * turbStrength
                         + Math.sin(turbT * 2.3f + turbPhaseX * 1.5f) * turbStrength * 0.4;
            double turbZ = Math.cos(turbT + turbPhaseZ) * turbStrength
                         + Math.cos(turbT * 2.7f + turbPhaseZ * 1.7f) * turbStrength * 0.4;
            float turbRampY = Math.max(0f, ageFactor - 0.10f) / 0.90f;
            float turbStrengthY = turbRampY * 0.011f * turbMult;
            // The four octave weights add up to 1.0, so the size of turbY never exceeds
            // turbStrengthY, which grows linearly after 10% of the lifetime.
            double turbY = Math.sin(turbT * 1.0f + turbPhaseY) * turbStrengthY * 0.42
                         + Math.sin(turbT * 2.8f + turbPhaseY * 1.3f) * turbStrengthY * 0.38
                         + Math.sin(turbT * 7.1f + turbPhaseY * 0.6f) * turbStrengthY * 0.14
                         + Math.sin(turbT * 14.3f + turbPhaseY * 0.9f) * turbStrengthY * 0.06;
            double windInfluence = 0.001 * (0.3 + ageFactor * 1.5);
            double gustInfluence = 0.0008 * (0.2 + ageFactor);
            // Sums the absolute gust components; the vertical update uses it to press smoke down
            // harder while gusts are strong.
            double gustMag = Math.abs(WindManager.getGustX()) + Math.abs(WindManager.getGustZ());
            self.bettersmoke$setVelocityX(self.bettersmoke$getVelocityX()
                                          + WindManager.getWindX() * windInfluence
                                          + WindManager.getGustX() * gustInfluence + turbX);
            self.bettersmoke$setVelocityZ(self.bettersmoke$getVelocityZ()
                                          + WindManager.getWindZ() * windInfluence
                                          + WindManager.getGustZ() * gustInfluence + turbZ);
            self.bettersmoke$setVelocityY(self.bettersmoke$getVelocityY()
                                          + turbY
                                          - gustMag * 0.0003 * (0.2 + ageFactor));
        }
    }

    /**
     * Runs after the particle's own tick and replaces whatever alpha and scale that tick left.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void bettersmoke$onTickTail(CallbackInfo ci) {
        if (!BettersmokeConfig.INSTANCE.enabled) return;
        if (bettersmoke$isBeehive) return;
        AbstractParticleAccessor self = (AbstractParticleAccessor) this;
        BillboardParticleAccessor billboard = (BillboardParticleAccessor) this;
        int age    = self.bettersmoke$getAge();
        int maxAge = self.bettersmoke$getMaxAge();
        float ageFactor = (float) age / Math.max(maxAge, 1);

        if (bettersmoke$adjacentCount > 0) {
            // Scale grows with age^1.5 towards a capped end size;
            // haybale clusters get a higher cap.
            float scaleCfg = BettersmokeConfig.INSTANCE.clusterScaleMultiplier;
            // The end multiplier grows by 0.5 per extra campfire up to a cap of 11, or 14 over
            // hay; for example, a pair without hay gives min(7.5, 11) = 7.5 before the config
            // factor.
            float endMult = Math.min(bettersmoke$hasHaybale ? 9.0f + bettersmoke$adjacentCount * 0.5f
                                                            : 7.0f + bettersmoke$adjacentCount * 0.5f,
                                     bettersmoke$hasHaybale ? 14.0f : 11.0f) * scaleCfg;
            float tSize = bettersmoke$seedX / (2f * (float) Math.PI);
            // tSize lies in [0, 1), so the size variance spans 0.6 to just under 1.4.
            float sizeVar = 0.6f + (float) Math.sqrt(tSize) * 0.8f;
            float minScale = bettersmoke$initScale;
            float maxScale = bettersmoke$initScale * (bettersmoke$hasHaybale ? 12.0f : 8.0f);
            float endScale = Math.min(bettersmoke$initScale * endMult * sizeVar, maxScale);
            // Growth follows age^1.5; for example, at ageFactor 0.25 the factor is 0.125, so with
            // initial scale 1 and end scale 8 the scale is 1 + 7 × 0.125 = 1.875.
            float scaleFactor = ageFactor * (float) Math.sqrt(ageFactor);
            float rawScale = minScale + (endScale - minScale) * scaleFactor;
            // The clamp keeps the scale at or above its starting size even when a small config
            // factor makes endScale smaller than initScale.
            billboard.bettersmoke$setScale(Math.max(minScale, Math.min(maxScale, rawScale)));

            // Alpha: hold, then quadratic fade; guaranteed non-negative.
            float alphaFade;
            if (ageFactor < 0.6f) {
                alphaFade = 1.0f;
            } else {
                // The fade starts at 60% of the lifetime; at ageFactor 0.8, t is 0.5 and alpha is
                // 75% of the starting alpha, reaching zero at the end.
                float t = (ageFactor - 0.6f) / 0.4f;
                alphaFade = 1.0f - t * t;
            }
            billboard.bettersmoke$setAlpha(bettersmoke$initAlpha * Math.max(0.0f, alphaFade));

            if (bettersmoke$isSoulCampfire) {
                // Re-apply the tint every tick.
                bettersmoke$applySoulTint(billboard, ageFactor);
            } else {
                // Start darker and brighten to slightly above the initial grey over the first 30 % of lifetime.
                float targetC = Math.min(bettersmoke$initRed * 1.1f, 1.0f);
                // All three channels get the same value, so the smoke stays grey; with an initial
                // red of 0.5 it starts at 0.325 and reaches 0.55 by 30% of the lifetime.
                float c = bettersmoke$initRed * 0.65f
                        + (targetC - bettersmoke$initRed * 0.65f) * Math.min(1.0f, ageFactor / 0.3f);
                billboard.bettersmoke$setRed(c);
                billboard.bettersmoke$setGreen(c);
                billboard.bettersmoke$setBlue(c);
            }
        } else {
            float holdUntil = 0.65f;
            // Linear fade after 65% of the lifetime; at ageFactor 0.825 alpha is half the starting
            // alpha.
            float alphaFade = (ageFactor < holdUntil) ? 1.0f : 1.0f - (ageFactor - holdUntil) / (1.0f - holdUntil);
            billboard.bettersmoke$setAlpha(bettersmoke$initAlpha * Math.max(0.0f, alphaFade));
            float endScale = bettersmoke$initScale * (bettersmoke$hasHaybale ? 4.0f : 2.0f);
            // Scale grows linearly to twice the starting size, or four times when the haybale flag
            // was set during setup.
            billboard.bettersmoke$setScale(bettersmoke$initScale + (endScale - bettersmoke$initScale) * ageFactor);
            // Non-soul single smoke keeps whatever colour the particle's own code sets.
            if (bettersmoke$isSoulCampfire) {
                bettersmoke$applySoulTint(billboard, ageFactor);
            }
        }
    }

    /**
     * Every channel is derived from the stored initial red, so the tinted colour depends only on
     * that channel and the config tint.
     */
    @Unique
    private void bettersmoke$applySoulTint(BillboardParticleAccessor billboard, float ageFactor) {
        float tint = BettersmokeConfig.INSTANCE.soulCampfireTint;
        // Quick lerp to cool tone during the first 40 % of lifetime, then sustain.
        float ageLerp = Math.min(1.0f, ageFactor / 0.4f);
        float darkBase = bettersmoke$initRed * 0.45f;
        // Blue moves towards a higher target than red and green, which gives the cool cast; with
        // an initial red of 0.6 and tint 1, at ageFactor 0.4 or later red and green are 0.42 and
        // blue is 0.54.
        float tintedRG = darkBase + (bettersmoke$initRed * 0.70f - darkBase) * ageLerp;
        float tintedB  = darkBase + (bettersmoke$initRed * 0.90f - darkBase) * ageLerp;
        // The config tint blends between the original grey (0) and the full tinted colour (1).
        billboard.bettersmoke$setRed(   bettersmoke$initRed + (tintedRG - bettersmoke$initRed) * tint);
        billboard.bettersmoke$setGreen( bettersmoke$initRed + (tintedRG - bettersmoke$initRed) * tint);
        billboard.bettersmoke$setBlue(  bettersmoke$initRed + (tintedB  - bettersmoke$initRed) * tint);
    }

    /** Returns true if a beehive (or bee nest) block is within 5 blocks above {@code pos}. */
    @Unique
    private static boolean hasBeehiveAbove(Level world, BlockPos pos) {
        // Checks the five blocks directly above only, not diagonally; the constructor hook, the
        // first-tick campfire check and every flood-fill neighbour all use this test.
        for (int dy = 1; dy <= 5; dy++) {
            BlockState above = world.getBlockState(pos.above(dy));
            if (above.is(Blocks.BEEHIVE) || above.is(Blocks.BEE_NEST)) return true;
        }
        return false;
    }
}
