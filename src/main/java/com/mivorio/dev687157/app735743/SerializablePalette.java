/*
 * Makes a Palette serializable by recording its swatches and targets and rebuilding it on read. A
 * static map turns each target's key back into a Target object. Only targets put in that map can
 * be restored, so PaletteTargets and the platform Target constants share one key scheme through
 * keyFor. writeObject and readObject must keep the same field order.
 */
package com.mivorio.dev687157.app735743;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the palette to be written. After deserialization it holds the palette regenerated by
 * readObject.
 */
final class SerializablePalette implements Serializable {
    Palette palette;

    /**
     * Keys come from keyFor. Two targets with the same key leave only the later one in the map.
     */
    private static final Map<String, Target>
            targetsForKey = new HashMap<>();
    static {
        // The key is built from a target's settings, not from its identity. Any Target with the
        // same settings therefore resolves to the instance stored here.
        targetsForKey.put(keyFor(Target.VIBRANT),
                          Target.VIBRANT);
        targetsForKey.put(keyFor(Target.LIGHT_VIBRANT),
                          Target.LIGHT_VIBRANT);
        targetsForKey.put(keyFor(Target.DARK_VIBRANT),
                          Target.DARK_VIBRANT);
        targetsForKey.put(keyFor(Target.MUTED),
                          Target.MUTED);
        targetsForKey.put(keyFor(Target.DARK_MUTED),
                          Target.DARK_MUTED);
        targetsForKey.put(keyFor(Target.LIGHT_MUTED),
                          Target.LIGHT_MUTED);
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

    public SerializablePalette (Palette palette) {
        this.palette = palette;
    }

    /**
     * Palette is not Serializable: its swatches (rgb, population) and its targets' keys are
     * written instead.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Data layout: swatch count, then rgb and population for each swatch, then target count,
        // then one UTF key per target. For example, 2 swatches and 8 targets give 4 + 2×8 + 4 = 24
        // bytes of ints, followed by 8 strings.
        List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(keyFor(target));
        }
    }

    /**
     * Rebuilds the palette from the swatches, with the targets looked up by key.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        List<Palette.Swatch> swatches = new ArrayList<>();
        // The count is read first, and the loop ends at 0, so an empty palette adds no swatches.
        for (int i = in.readInt(); i > 0; i--) {
            // Java evaluates arguments left to right, so rgb is read before population, matching
            // the write order.
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // The builder's default targets are cleared, so only the written targets are restored.
        Palette.Builder builder =
                new Palette.Builder(swatches).clearTargets();
        for (int i = in.readInt(); i > 0; i--) {
            // Targets are added in the order they were written.
            builder.addTarget(targetsForKey.get(in.readUTF()));
        }
        palette = builder.generate();
    }

    /**
     * Target has no name, so its key is the exclusive flag followed by its nine weight and
     * lightness/saturation bounds, joined by "_". Targets with identical settings get identical
     * keys.
     */
    private static String keyFor(Target target) {
        StringBuilder sb = new StringBuilder();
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
