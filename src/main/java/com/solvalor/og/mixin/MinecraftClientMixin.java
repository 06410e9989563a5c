/*
 * Ties mod shutdown to the closing of class_310.
 */
package com.solvalor.og.mixin;

import com.solvalor.og.SolvalorOGCore;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin {
    /**
     * Injecting at HEAD makes SolvalorOGCore's shutdown run before any of the close method's own
     * body.
     */
    @Inject(method = "close", at = @At("HEAD"))
    private void solvalor$onClose(CallbackInfo ci) {
        SolvalorOGCore.getInstance().shutdown();
    }
}
