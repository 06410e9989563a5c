/*
 * Builds the performance subsystems from the loaded config and hands them out through getters on
 * one shared instance. init does the common setup: the off-heap arena, mesh cache and LOD manager
 * only when their config flags are on, the worker pool and the frustum, fog and particle cullers
 * always, and then the V2 engine. initClient adds the Hi-Z culler, shader cache, shader compat
 * layer and, if enabled, the quality scaler. Both read the config once at entry, so
 * SolvalorOGConfig.load must run first; shutdown releases the pool, the arena and the V2 engine.
 */
package com.solvalor.og;

import com.solvalor.og.async.ChunkWorkerPool;
import com.solvalor.og.compat.ShaderCompatLayer;
import com.solvalor.og.dynamic.DynamicQualityScaler;
import com.solvalor.og.memory.ChunkMeshCache;
import com.solvalor.og.memory.OffHeapArena;
import com.solvalor.og.render.culling.FogCuller;
import com.solvalor.og.render.culling.FrustumCuller;
import com.solvalor.og.render.culling.HiZOcclusionCuller;
import com.solvalor.og.render.culling.ParticleCuller;
import com.solvalor.og.render.lod.AdaptiveLODManager;
import com.solvalor.og.shader.ShaderCache;
import com.solvalor.og.v2.SolvalorV2Engine;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Solvalor OG V1 — Core Engine
 * Initializes and coordinates all performance subsystems.
 * The Dynamic Quality Scaler is only created when enabled in the config.
 */
public class SolvalorOGCore {

    private static final SolvalorOGCore INSTANCE = new SolvalorOGCore();

    public static SolvalorOGCore getInstance() { return INSTANCE; }

    // Subsystems
    private OffHeapArena offHeapArena;
    private ChunkMeshCache chunkMeshCache;
    private ChunkWorkerPool chunkWorkerPool;
    private FrustumCuller frustumCuller;
    private FogCuller fogCuller;
    private ParticleCuller particleCuller;
    private HiZOcclusionCuller hiZCuller;
    private AdaptiveLODManager lodManager;
    private ShaderCache shaderCache;
    private ShaderCompatLayer shaderCompat;
    private DynamicQualityScaler qualityScaler;

    private boolean initialized = false;
    private boolean clientInitialized = false;

    /**
     * Called once during common mod initialization.
     */
    public void init() {
        // The flag is set only after every step succeeds, so if a constructor throws, a later call
        // rebuilds all subsystems from the start.
        if (initialized) return;
        SolvalorOGConfig cfg = SolvalorOGConfig.get();

        // Initialize off-heap memory pool
        if (cfg.enableOffHeapMemory) {
            // offHeapPoolSizeMB is a long, so the product is computed in long: the default 1024
            // gives 1,073,741,824 bytes with no int overflow.
            offHeapArena = new OffHeapArena(cfg.offHeapPoolSizeMB * 1024 * 1024);
        }

        // Initialize chunk mesh cache
        if (cfg.enableChunkMeshCache) {
            chunkMeshCache = new ChunkMeshCache(cfg.chunkCacheSize);
        }

        // Init async worker pool
        chunkWorkerPool = new ChunkWorkerPool(cfg.chunkWorkerThreads);

        // Frustum culler (always created)
        frustumCuller = new FrustumCuller();

        // Fog culler
        fogCuller = new FogCuller();

        // Particle culler
        particleCuller = new ParticleCuller(cfg.maxParticles);

        // LOD Manager
        if (cfg.enableAdaptiveLOD) {
            lodManager = new AdaptiveLODManager(cfg.lodBiasNear, cfg.lodBiasFar);
        }

        // V2 Engine Init
        SolvalorV2Engine.getInstance().init();

        initialized = true;
    }

    /**
     * Called once during client-side initialization.
     * Initializes rendering-related systems.
     */
    @Environment(EnvType.CLIENT)
    public void initClient() {
        // Guarded by its own flag, not by initialized, so client setup does not depend on init
        // having run first.
        if (clientInitialized) return;
        SolvalorOGConfig cfg = SolvalorOGConfig.get();

        hiZCuller = new HiZOcclusionCuller();   // GPU Hierarchical-Z culling
        shaderCache = new ShaderCache();         // Shader program cache
        shaderCompat = new ShaderCompatLayer();  // Iris/OptiFine detection

        // Left null when disabled, so callers of getQualityScaler must check for null.
        if (cfg.enableDynamicQualityScaler) {
            qualityScaler = new DynamicQualityScaler(cfg.targetFPS, cfg.minFPS);
        }

        clientInitialized = true;
    }

    /**
     * Null checks cover a disabled arena or a pool that init never built; the initialized flags
     * stay set, so init cannot rebuild afterwards.
     */
    public void shutdown() {
        if (chunkWorkerPool != null) chunkWorkerPool.shutdown();
        if (offHeapArena != null) offHeapArena.close();
        SolvalorV2Engine.getInstance().shutdown();
    }

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------

    public OffHeapArena getOffHeapArena() { return offHeapArena; }
    /**
     * These getters return null for a subsystem that is disabled in the config or whose init
     * method has not yet run.
     */
    public ChunkMeshCache getChunkMeshCache() { return chunkMeshCache; }
    public ChunkWorkerPool getChunkWorkerPool() { return chunkWorkerPool; }
    public FrustumCuller getFrustumCuller() { return frustumCuller; }
    public FogCuller getFogCuller() { return fogCuller; }
    public ParticleCuller getParticleCuller() { return particleCuller; }
    public HiZOcclusionCuller getHiZCuller() { return hiZCuller; }
    public AdaptiveLODManager getLodManager() { return lodManager; }
    public ShaderCache getShaderCache() { return shaderCache; }
    public ShaderCompatLayer getShaderCompat() { return shaderCompat; }
    public DynamicQualityScaler getQualityScaler() { return qualityScaler; }
    public boolean isInitialized() { return initialized; }
}
