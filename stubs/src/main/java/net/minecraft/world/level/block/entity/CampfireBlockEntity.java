// Stand-in for Minecraft's CampfireBlockEntity: particleTick is the game's own campfire smoke,
// called by the client every tick for every lit campfire.
package net.minecraft.world.level.block.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class CampfireBlockEntity {

    /** The plain smoke: one puff in five ticks from the middle of the fire, signal smoke over hay. */
    public static void particleTick(Level level, BlockPos pos, BlockState state, CampfireBlockEntity campfire) {
        RandomSource random = level.getRandom();
        if (random.nextInt(5) != 0) return;
        boolean signal = level.getBlockState(pos.below()).is(Blocks.HAY_BLOCK);
        Minecraft.getInstance().particleEngine.createParticle(
                signal ? ParticleTypes.CAMPFIRE_SIGNAL_SMOKE : ParticleTypes.CAMPFIRE_COSY_SMOKE,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 0.0, 0.05, 0.0);
    }
}
