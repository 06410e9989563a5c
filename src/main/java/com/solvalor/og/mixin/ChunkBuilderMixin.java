/*
 * Client-only mixin that injects a handler at the tail of the class_846 constructor.
 */
package com.solvalor.og.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_846;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_846.class)
public abstract class ChunkBuilderMixin {

    /**
     * The handler body is empty, so construction of class_846 proceeds as without it.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void solvalor$onInit(CallbackInfo ci) {
    }
}
