/*
 * A single process-wide instance that builds the V2 pipeline, culling, animation, lighting,
 * scheduling, HUD, font and tuning modules on the first init call and hands them out through
 * getters. The initialized flag makes repeat init calls do nothing, and the getters return null
 * until init has run. shutdown stops only the fiber scheduler and clears the flag while keeping
 * the module references, so a later init builds every module again from scratch.
 */
package com.solvalor.og.v2;

import com.solvalor.og.SolvalorOGMod;
import com.solvalor.og.v2.ai.AIPredictiveAutoTuner;
import com.solvalor.og.v2.animation.GpuSkeletalAnimationEngine;
import com.solvalor.og.v2.gui.FastHudBatcher;
import com.solvalor.og.v2.gui.SignedDistanceFieldFont;
import com.solvalor.og.v2.light.FastParallelLightEngine;
import com.solvalor.og.v2.meshlet.MeshletClusterCuller;
import com.solvalor.og.v2.scheduler.FiberJobScheduler;
import com.solvalor.og.v2.vulkan.VulkanBleedingEdgePipeline;
import com.solvalor.og.v2.vulkan.VulkanExtensionBridge;

/**
 * SolvalorV2Engine coordinates initialization and shutdown of the V2 modules.
 */
public class SolvalorV2Engine {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SolvalorV2Engine INSTANCE = new SolvalorV2Engine();
    
    private VulkanExtensionBridge vulkanBridge;
    private VulkanBleedingEdgePipeline vulkanPipeline;
    private MeshletClusterCuller meshletCuller;
    private GpuSkeletalAnimationEngine skeletalEngine;
    private FastParallelLightEngine lightEngine;
    private FiberJobScheduler fiberScheduler;
    private FastHudBatcher hudBatcher;
    private SignedDistanceFieldFont sdfFont;
    private AIPredictiveAutoTuner autoTuner;

    private boolean initialized = false;

    public static SolvalorV2Engine getInstance() {
        return INSTANCE;
    }

    /**
     * Initializes the V2 modules once.
     */
    public void init() {
        if (initialized) return;

        // The bridge is built first because the pipeline's constructor takes it, and initPipeline
        // runs before any other module is created.
        vulkanBridge = new VulkanExtensionBridge();
        vulkanPipeline = new VulkanBleedingEdgePipeline(vulkanBridge);
        vulkanPipeline.initPipeline();

        meshletCuller = new MeshletClusterCuller();
        skeletalEngine = new GpuSkeletalAnimationEngine();
        lightEngine = new FastParallelLightEngine();
        // Leaves one core free but never uses fewer than two workers: 8 cores give 7 workers, and
        // 2 cores give 2.
        fiberScheduler = new FiberJobScheduler(Math.max(2, Runtime.getRuntime().availableProcessors() - 1));
        hudBatcher = new FastHudBatcher();
        sdfFont = new SignedDistanceFieldFont();
        // 120 is the target frame rate, so the tuner aims for 1000 / 120, about 8.33 ms per frame.
        autoTuner = new AIPredictiveAutoTuner(120);

        initialized = true;
        SolvalorOGMod.LOGGER.info("[SolvalorV2Engine] All 10 Bleeding-Edge V2 modules initialized successfully.");
    }

    public void shutdown() {
        // The null check covers shutdown being called before any init, when no scheduler exists
        // yet.
        if (fiberScheduler != null) fiberScheduler.shutdown();
        initialized = false;
        SolvalorOGMod.LOGGER.info("[SolvalorV2Engine] Shutdown complete.");
    }

    public VulkanExtensionBridge getVulkanBridge() { return vulkanBridge; }
    public VulkanBleedingEdgePipeline getVulkanPipeline() { return vulkanPipeline; }
    public MeshletClusterCuller getMeshletCuller() { return meshletCuller; }
    public GpuSkeletalAnimationEngine getSkeletalEngine() { return skeletalEngine; }
    public FastParallelLightEngine getLightEngine() { return lightEngine; }
    public FiberJobScheduler getFiberScheduler() { return fiberScheduler; }
    public FastHudBatcher getHudBatcher() { return hudBatcher; }
    public SignedDistanceFieldFont getSdfFont() { return sdfFont; }
    public AIPredictiveAutoTuner getAutoTuner() { return autoTuner; }
    public boolean isInitialized() { return initialized; }
}
