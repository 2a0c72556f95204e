/*
 * A callback that receives a Palette once it has been produced.
 */
package com.mivorio.dev623844.app825022;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPaletteReady(Palette palette);
}
