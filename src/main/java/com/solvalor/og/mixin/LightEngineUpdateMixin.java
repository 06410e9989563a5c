/*
 * Mixin on class_3568 that declares no members or injections.
 */
package com.solvalor.og.mixin;

import net.minecraft.class_3568;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_3568.class)
public abstract class LightEngineUpdateMixin {
}
