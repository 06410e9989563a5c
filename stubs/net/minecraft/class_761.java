// Stand-in for Minecraft's world renderer (intermediary class_761); a mixin target only. Like the
// game's, renderSky returns early while the sky is hidden (camera in lava or powder snow, or the
// player blinded), which the system property standin.skyHidden=true stands for.
package net.minecraft;

public class class_761 {
    /**
     * Draws nothing even when shown, unlike Minecraft's.
     */
    public void renderSky() {
        if (Boolean.getBoolean("standin.skyHidden")) return;
    }
}
