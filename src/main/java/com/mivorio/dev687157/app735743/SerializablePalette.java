package com.mivorio.dev687157.app735743;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable holder for a palette object.
 */
final class SerializablePalette implements Serializable {
    android.support.v7.d.b palette;

    /**
     * Keys come from keyFor. Two swatches with the same key leave only the later one in the map.
     */
    private static final Map<String, android.support.v7.d.c>
            swatchesByKey = new HashMap<>();
    static {
        swatchesByKey.put(keyFor(android.support.v7.d.c.b),
                          android.support.v7.d.c.b);
        swatchesByKey.put(keyFor(android.support.v7.d.c.a),
                          android.support.v7.d.c.a);
        swatchesByKey.put(keyFor(android.support.v7.d.c.c),
                          android.support.v7.d.c.c);
        swatchesByKey.put(keyFor(android.support.v7.d.c.e),
                          android.support.v7.d.c.e);
        swatchesByKey.put(keyFor(android.support.v7.d.c.f),
                          android.support.v7.d.c.f);
        swatchesByKey.put(keyFor(android.support.v7.d.c.d),
                          android.support.v7.d.c.d);
        // The eight PaletteTargets follow the six entries above.
        swatchesByKey.put(keyFor(PaletteTargets.FIRST),
                          PaletteTargets.FIRST);
        swatchesByKey.put(keyFor(PaletteTargets.SECOND),
                          PaletteTargets.SECOND);
        swatchesByKey.put(keyFor(PaletteTargets.THIRD),
                          PaletteTargets.THIRD);
        swatchesByKey.put(keyFor(PaletteTargets.FOURTH),
                          PaletteTargets.FOURTH);
        swatchesByKey.put(keyFor(PaletteTargets.FIFTH),
                          PaletteTargets.FIFTH);
        swatchesByKey.put(keyFor(PaletteTargets.SIXTH),
                          PaletteTargets.SIXTH);
        swatchesByKey.put(keyFor(PaletteTargets.SEVENTH),
                          PaletteTargets.SEVENTH);
        swatchesByKey.put(keyFor(PaletteTargets.EIGHTH),
                          PaletteTargets.EIGHTH);
    }

    public SerializablePalette (android.support.v7.d.b palette) {
        this.palette = palette;
    }

    private static String keyFor(android.support.v7.d.c swatch) {
        StringBuilder sb = new StringBuilder();
        // Ten values are joined by underscores in this fixed order; reordering them changes every
        // key.
        sb.append(swatch.j);
        sb.append("_").append(swatch.i[2]);
        sb.append("_").append(swatch.i[1]);
        sb.append("_").append(swatch.h[0]);
        sb.append("_").append(swatch.h[1]);
        sb.append("_").append(swatch.h[2]);
        sb.append("_").append(swatch.i[0]);
        sb.append("_").append(swatch.g[0]);
        sb.append("_").append(swatch.g[1]);
        sb.append("_").append(swatch.g[2]);
        return sb.toString();
    }
}
