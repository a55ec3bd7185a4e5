package com.mivorio.dev687157.app735743;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable holder for a palette object.
 */
final class SerializablePalette implements Serializable {
    android.support.v7.graphics.Palette palette;

    /**
     * Keys come from keyFor. Two targets with the same key leave only the later one in the map.
     */
    private static final Map<String, android.support.v7.graphics.Target>
            targetsForKey = new HashMap<>();
    static {
        targetsForKey.put(keyFor(android.support.v7.graphics.Target.VIBRANT),
                          android.support.v7.graphics.Target.VIBRANT);
        targetsForKey.put(keyFor(android.support.v7.graphics.Target.LIGHT_VIBRANT),
                          android.support.v7.graphics.Target.LIGHT_VIBRANT);
        targetsForKey.put(keyFor(android.support.v7.graphics.Target.DARK_VIBRANT),
                          android.support.v7.graphics.Target.DARK_VIBRANT);
        targetsForKey.put(keyFor(android.support.v7.graphics.Target.MUTED),
                          android.support.v7.graphics.Target.MUTED);
        targetsForKey.put(keyFor(android.support.v7.graphics.Target.DARK_MUTED),
                          android.support.v7.graphics.Target.DARK_MUTED);
        targetsForKey.put(keyFor(android.support.v7.graphics.Target.LIGHT_MUTED),
                          android.support.v7.graphics.Target.LIGHT_MUTED);
        // The eight PaletteTargets follow the six entries above.
        targetsForKey.put(keyFor(PaletteTargets.FIRST),
                          PaletteTargets.FIRST);
        targetsForKey.put(keyFor(PaletteTargets.SECOND),
                          PaletteTargets.SECOND);
        targetsForKey.put(keyFor(PaletteTargets.THIRD),
                          PaletteTargets.THIRD);
        targetsForKey.put(keyFor(PaletteTargets.FOURTH),
                          PaletteTargets.FOURTH);
        targetsForKey.put(keyFor(PaletteTargets.FIFTH),
                          PaletteTargets.FIFTH);
        targetsForKey.put(keyFor(PaletteTargets.SIXTH),
                          PaletteTargets.SIXTH);
        targetsForKey.put(keyFor(PaletteTargets.SEVENTH),
                          PaletteTargets.SEVENTH);
        targetsForKey.put(keyFor(PaletteTargets.EIGHTH),
                          PaletteTargets.EIGHTH);
    }

    public SerializablePalette (android.support.v7.graphics.Palette palette) {
        this.palette = palette;
    }

    /**
     * Palette is not Serializable: its swatches (rgb, population) and its targets' keys are
     * written instead.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        List<android.support.v7.graphics.Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (android.support.v7.graphics.Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<android.support.v7.graphics.Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (android.support.v7.graphics.Target target : targets) {
            out.writeUTF(keyFor(target));
        }
    }

    /**
     * Rebuilds the palette from the swatches, with the targets looked up by key.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        List<android.support.v7.graphics.Palette.Swatch> swatches = new ArrayList<>();
        for (int i = in.readInt(); i > 0; i--) {
            swatches.add(new android.support.v7.graphics.Palette.Swatch(in.readInt(), in.readInt()));
        }
        android.support.v7.graphics.Palette.Builder builder =
                new android.support.v7.graphics.Palette.Builder(swatches).clearTargets();
        for (int i = in.readInt(); i > 0; i--) {
            builder.addTarget(targetsForKey.get(in.readUTF()));
        }
        palette = builder.generate();
    }

    private static String keyFor(android.support.v7.graphics.Target target) {
        StringBuilder sb = new StringBuilder();
        // Ten values are joined by underscores in this fixed order; reordering them changes every
        // key.
        sb.append(target.isExclusive());
        sb.append("_").append(target.getPopulationWeight());
        sb.append("_").append(target.getLightnessWeight());
        sb.append("_").append(target.getMinimumLightness());
        sb.append("_").append(target.getTargetLightness());
        sb.append("_").append(target.getMaximumLightness());
        sb.append("_").append(target.getSaturationWeight());
        sb.append("_").append(target.getMinimumSaturation());
        sb.append("_").append(target.getTargetSaturation());
        sb.append("_").append(target.getMaximumSaturation());
        return sb.toString();
    }
}
