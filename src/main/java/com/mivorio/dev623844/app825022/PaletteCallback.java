package com.mivorio.dev623844.app825022;

import android.support.v7.d.b;

public interface PaletteCallback {
    void onPaletteReady(b palette);
}
