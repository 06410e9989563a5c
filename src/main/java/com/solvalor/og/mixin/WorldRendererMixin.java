package com.solvalor.og.mixin;

import com.solvalor.og.SolvalorOGConfig;
import com.solvalor.og.SolvalorOGCore;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class WorldRendererMixin {

  /**
   * Per-frame hook at every return of sky rendering, the early ones too: feeds the quality
   * scaler and resets the particle culler's frame count.
   */
  @Inject(method = "renderSky", at = @At("RETURN"))
  private void solvalor$onRenderSkyReturn(CallbackInfo ci) {
    // Configuration is read every frame, so toggling a flag takes effect on the next frame.
    SolvalorOGConfig cfg = SolvalorOGConfig.get();
    SolvalorOGCore core = SolvalorOGCore.getInstance();

    if (cfg.enableDynamicQualityScaler) {
      // Null checks allow the hook to fire before the core has created these components.
      if (core.getQualityScaler() != null) {
        core.getQualityScaler().onFrameEnd();
      }
    }

    if (cfg.enableParticleCulling) {
      if (core.getParticleCuller() != null) {
        // Resetting here makes the particle limit a per-frame budget tied to sky rendering, and the
        // limit follows the config, which the quality scaler lowers.
        core.getParticleCuller().setMaxParticles(cfg.maxParticles);
        core.getParticleCuller().resetFrame();
      }
    }
  }
}
