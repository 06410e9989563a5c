package com.solvalor.og.v2.gui;

/**
 * SignedDistanceFieldFont is the V2 font module handed out by SolvalorV2Engine.
 */
public class SignedDistanceFieldFont {
}
