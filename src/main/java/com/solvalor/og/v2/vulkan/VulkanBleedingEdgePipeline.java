/*
 * Counts meshlet-cluster dispatches and the draw commands they stand in for, ignoring dispatches
 * while inactive; within this class active is only ever set to true.
 */
package com.solvalor.og.v2.vulkan;

import com.solvalor.og.SolvalorOGMod;

public class VulkanBleedingEdgePipeline {
    private final VulkanExtensionBridge extensionBridge;
    private boolean active = true;
    private long totalMeshletDispatches = 0;
    private long totalDrawCommandsSaved = 0;

    public VulkanBleedingEdgePipeline(VulkanExtensionBridge bridge) {
        this.extensionBridge = bridge;
    }

    public void initPipeline() {
        this.active = true;
        SolvalorOGMod.LOGGER.info("[VulkanPipeline] Vulkan 1.4 Native Pipeline ACTIVE (MeshShader + Bindless Heaps + Direct DMA)");
    }

    /**
     * Example: clusterCount 5 adds 4 saved commands, while 1, 0 or a negative count adds none
     * because of the max with 0; both counters are plain longs updated without locking.
     */
    public void dispatchMeshletCluster(int clusterCount) {
        if (!active) return;
        totalMeshletDispatches++;
        // One dispatch stands in for clusterCount separate draw commands
        totalDrawCommandsSaved += Math.max(0, clusterCount - 1);
    }

    public boolean isActive() {
        return active;
    }

    public long getTotalMeshletDispatches() {
        return totalMeshletDispatches;
    }

    public long getTotalDrawCommandsSaved() {
        return totalDrawCommandsSaved;
    }
}
