package com.solvalor.og.v2.gui;

/**
 * FastHudBatcher is the V2 HUD batching module handed out by SolvalorV2Engine.
 */
public class FastHudBatcher {
}
