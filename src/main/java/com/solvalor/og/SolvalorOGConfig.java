package com.solvalor.og;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Solvalor OG V1 - Master Configuration
 * All performance systems are toggleable through the config file.
 */
public class SolvalorOGConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Falls back to a relative config directory if the Fabric loader is unavailable or throws, so
     * class loading never fails here.
     */
    private static Path getConfigPath() {
        try {
            if (FabricLoader.getInstance() != null
                    && FabricLoader.getInstance().getConfigDir() != null) {
                return FabricLoader.getInstance().getConfigDir().resolve("solvalor_og.json");
            }
        } catch (Throwable ignored) { }
        return Paths.get("config", "solvalor_og.json");
    }
    /**
     * Resolved once, when the class loads, so later changes to the loader's config dir are not
     * seen.
     */
    private static final Path CONFIG_FILE = getConfigPath();

    /**
     * Holds defaults until load() runs; get() before load() returns these defaults, not the file's
     * values.
     */
    private static SolvalorOGConfig INSTANCE = new SolvalorOGConfig();

    // -------------------------------------------------------------------------
    // Rendering Systems
    // -------------------------------------------------------------------------
    public boolean enableAzdoPipeline = true;          // Solvalor AZDO Rendering Pipeline
    public boolean enableHiZCulling = true;             // Hi-Z Occlusion Culling
    public boolean enableFrustumCulling = true;         // Advanced Frustum Culling
    public boolean enableFogCulling = true;             // Fog-aware distance culling
    public boolean enableInstancedEntities = true;      // Instanced Rendering Queue for entities

    // -------------------------------------------------------------------------
    // Adaptive LOD / Dynamic Quality
    // -------------------------------------------------------------------------
    public boolean enableAdaptiveLOD = true;            // Adaptive LOD Streaming System
    public boolean enableDynamicQualityScaler = false;  // Dynamic Quality Scaler (opt-in)

    // -------------------------------------------------------------------------
    // Memory Optimization
    // -------------------------------------------------------------------------
    public boolean enableShaderCache = true;
    public boolean enableShaderCompat = true;
    public boolean enableOffHeapMemory = true;
    public long offHeapPoolSizeMB = 1024;               // Off-heap memory pool size in MB

    // -------------------------------------------------------------------------
    // Performance Tuning
    // -------------------------------------------------------------------------
    public int chunkWorkerThreads = Math.max(2, Runtime.getRuntime().availableProcessors());
    /**
     * Only passed to the Dynamic Quality Scaler, which is created only when
     * enableDynamicQualityScaler is true.
     */
    public int targetFPS = 10000;                       // Target FPS
    public int minFPS = 1000;
    public float lodBiasNear = 0.1f;
    public float lodBiasFar = 5.0f;
    public int maxParticles = 100000;
    public boolean enableParticleCulling = true;
    public int chunkCacheSize = 8192;
    public boolean enableChunkMeshCache = true;

    // -------------------------------------------------------------------------
    // Shader Compatibility
    // -------------------------------------------------------------------------
    public boolean irisCompatMode = false;              // Auto-detected: true when Iris is present
    public boolean shaderPackLoaded = false;            // Auto-detected: true when shader pack active
    public boolean disableSkyAndWeather = false;        // Toggle off sky and weather

    public boolean disableEntityShadows = true;         // Disable entity shadows
    public boolean disableEnchantmentGlint = true;      // Disable enchantment glint
    public boolean enableCullLeaves = true;             // Enable face culling for transparent blocks like leaves
    public boolean enableFastMath = true;               // Enable lookup-table based fast math
    public boolean enableAsyncLighting = true;          // Enable asynchronous lighting
    public boolean enableGraphRedstone = true;          // Enable graph-based redstone propagation

    public static SolvalorOGConfig get() {
        return INSTANCE;
    }

    /**
     * Any read or parse failure silently replaces the config with defaults and does not overwrite
     * the bad file.
     */
    public static void load() {
        try {
            if (Files.exists(CONFIG_FILE)) {
                try (Reader r = Files.newBufferedReader(CONFIG_FILE)) {
                    // Gson returns null for an empty file, hence the null check below. Fields
                    // missing from the JSON keep their initializer values.
                    INSTANCE = GSON.fromJson(r, SolvalorOGConfig.class);
                    if (INSTANCE == null) INSTANCE = new SolvalorOGConfig();
                }
            } else {
                INSTANCE = new SolvalorOGConfig();
                // Writes the defaults so a first run creates a file for the user to edit.
                save();
            }
        } catch (Exception e) {
            // Graceful fallback to defaults
            INSTANCE = new SolvalorOGConfig();
        }
    }

    /**
     * Write errors are swallowed, so a failed save leaves no trace besides the unchanged file.
     */
    public static void save() {
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            try (Writer w = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(INSTANCE, w);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
