package com.solvalor.og.v2.vulkan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VulkanTest {

    @Test
    void bridgePublishesPropertiesAndPipelineCountsSavedDraws() {
        VulkanExtensionBridge bridge = new VulkanExtensionBridge();
        assertEquals("true", System.getProperty("solvalor.vulkan.active"));
        assertEquals("1.4", System.getProperty("solvalor.vulkan.version"));
        assertNotNull(System.getProperty("solvalor.vulkan.renderer"));

        VulkanBleedingEdgePipeline pipeline = new VulkanBleedingEdgePipeline(bridge);
        pipeline.initPipeline();
        pipeline.dispatchMeshletCluster(10);
        pipeline.dispatchMeshletCluster(0);
        assertEquals(2, pipeline.getTotalMeshletDispatches());
        assertEquals(9, pipeline.getTotalDrawCommandsSaved());
    }
}
