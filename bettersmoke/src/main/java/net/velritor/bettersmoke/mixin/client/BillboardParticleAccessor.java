/*
 * Exposes SingleQuadParticle's tint channels (rCol, gCol, bCol), alpha and quadSize through Mixin
 * accessors. Casting a particle to this interface lets code read or change its colour,
 * transparency and drawn size. All values are floats, matching the stored fields.
 */
package net.velritor.bettersmoke.mixin.client;

import net.minecraft.client.particle.SingleQuadParticle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SingleQuadParticle.class)
public interface BillboardParticleAccessor {

    @Accessor("rCol")
    float bettersmoke$getRed();

    @Accessor("rCol")
    void bettersmoke$setRed(float red);

    @Accessor("gCol")
    float bettersmoke$getGreen();

    @Accessor("gCol")
    void bettersmoke$setGreen(float green);

    @Accessor("bCol")
    float bettersmoke$getBlue();

    @Accessor("bCol")
    void bettersmoke$setBlue(float blue);

    @Accessor("quadSize")
    float bettersmoke$getScale();

    @Accessor("quadSize")
    void bettersmoke$setScale(float scale);

    @Accessor("alpha")
    float bettersmoke$getAlpha();

    @Accessor("alpha")
    void bettersmoke$setAlpha(float alpha);
}
