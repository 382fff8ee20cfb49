/*
 * Exposes protected state of Minecraft's Particle through Mixin-generated accessors: the xd/yd/zd
 * velocity, age and lifetime, position, and the remove method. Casting a Particle to this
 * interface lets client code read or rewrite its motion and lifespan from outside the class.
 */
package net.velritor.bettersmoke.mixin.client;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Particle.class)
public interface AbstractParticleAccessor {

    @Accessor("xd")
    double bettersmoke$getVelocityX();

    @Accessor("xd")
    void bettersmoke$setVelocityX(double velocityX);

    @Accessor("yd")
    double bettersmoke$getVelocityY();

    @Accessor("yd")
    void bettersmoke$setVelocityY(double velocityY);

    @Accessor("zd")
    double bettersmoke$getVelocityZ();

    @Accessor("zd")
    void bettersmoke$setVelocityZ(double velocityZ);

    @Accessor("age")
    int bettersmoke$getAge();

    @Accessor("age")
    void bettersmoke$setAge(int age);

    @Accessor("lifetime")
    int bettersmoke$getMaxAge();

    @Accessor("lifetime")
    void bettersmoke$setMaxAge(int maxAge);

    /**
     * Calls the particle's own remove method, which ends it early instead of waiting for age to
     * reach lifetime.
     */
    @Invoker("remove")
    void bettersmoke$markDead();

    @Accessor("x")
    double bettersmoke$getX();

    @Accessor("x")
    void bettersmoke$setX(double x);

    /**
     * Only y is read-only here; x and z also have setters.
     */
    @Accessor("y")
    double bettersmoke$getY();

    @Accessor("z")
    double bettersmoke$getZ();

    @Accessor("z")
    void bettersmoke$setZ(double z);
}
