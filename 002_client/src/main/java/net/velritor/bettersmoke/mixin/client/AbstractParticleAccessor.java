/*
 * Declares Mixin accessors and one invoker on class_703, so other code can cast an instance to
 * this interface to read and write its fields and call method_3085. Mixin generates the
 * implementations. There are getter and setter pairs for three velocity fields, age, max age, x
 * and z position, and four color channels. field_3854 has only a getter.
 */
package net.velritor.bettersmoke.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_703.class)
public interface AbstractParticleAccessor {
	/**
	 * Each accessor reads or writes the named field directly, so a set skips any logic the target
	 * class would run when that value changes.
	 */
	@Accessor("field_3852") double bettersmoke$getVelocityX();
	@Accessor("field_3852") void bettersmoke$setVelocityX(double value);

	@Accessor("field_3869") double bettersmoke$getVelocityY();
	@Accessor("field_3869") void bettersmoke$setVelocityY(double value);

	@Accessor("field_3850") double bettersmoke$getVelocityZ();
	@Accessor("field_3850") void bettersmoke$setVelocityZ(double value);

	@Accessor("field_3866") int bettersmoke$getAge();
	@Accessor("field_3866") void bettersmoke$setAge(int value);

	@Accessor("field_3847") int bettersmoke$getMaxAge();
	@Accessor("field_3847") void bettersmoke$setMaxAge(int value);

	/**
	 * Invokes method_3085 on the target instance directly, whatever its declared visibility.
	 */
	@Invoker("method_3085")
	void bettersmoke$markDead();

	@Accessor("field_3874") double bettersmoke$getX();
	@Accessor("field_3874") void bettersmoke$setX(double value);

	@Accessor("field_3854") double bettersmoke$getY();

	@Accessor("field_3871") double bettersmoke$getZ();
	@Accessor("field_3871") void bettersmoke$setZ(double value);

	@Accessor("field_3861") float bettersmoke$getRed();
	@Accessor("field_3861") void bettersmoke$setRed(float value);

	@Accessor("field_3842") float bettersmoke$getGreen();
	@Accessor("field_3842") void bettersmoke$setGreen(float value);

	@Accessor("field_3859") float bettersmoke$getBlue();
	@Accessor("field_3859") void bettersmoke$setBlue(float value);

	@Accessor("field_3841") float bettersmoke$getAlpha();
	@Accessor("field_3841") void bettersmoke$setAlpha(float value);
}
