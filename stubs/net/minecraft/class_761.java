// Stand-in for Minecraft's world renderer (intermediary class_761); a mixin target only.
package net.minecraft;

public class class_761 {
    public void renderSky() {
    }
}
