/*
 * Sets Glide's preferred bitmap decode format to ARGB_8888, four bytes per pixel with full colour
 * and alpha; registerComponents adds nothing, so Glide's standard loaders stay in place.
 */
package com.mivorio.dev623845.app673217;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
