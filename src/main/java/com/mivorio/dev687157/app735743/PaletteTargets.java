/*
 * Builds eight extra palette targets on a two-by-four grid: saturation 0.25 or 0.75 against
 * lightness 0.2, 0.4, 0.6 and 0.8. PaletteTest counts fourteen targets on a decoded palette and
 * finds EIGHTH among them.
 */
package com.mivorio.dev687157.app735743;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets beside the six defaults, spread over saturation and lightness. They keep
 * Target.Builder's default weights, which sum to 1, so a palette's normalizing leaves them as
 * they are.
 */
final class PaletteTargets {
    static final Target FIRST = target(0.25f, 0.2f);
    static final Target SECOND = target(0.25f, 0.4f);
    static final Target THIRD = target(0.25f, 0.6f);
    static final Target FOURTH = target(0.25f, 0.8f);
    static final Target FIFTH = target(0.75f, 0.2f);
    static final Target SIXTH = target(0.75f, 0.4f);
    static final Target SEVENTH = target(0.75f, 0.6f);
    static final Target EIGHTH = target(0.75f, 0.8f);

    /**
     * Only the target values are set; minimum and maximum bounds stay at the builder's defaults.
     */
    private static Target target(float saturation, float lightness) {
        return new Target.Builder().setTargetSaturation(saturation).setTargetLightness(lightness).build();
    }
}
