package com.solvalor.og.v2.light;

/**
 * FastParallelLightEngine is the V2 lighting module handed out by SolvalorV2Engine.
 */
public class FastParallelLightEngine {
}
