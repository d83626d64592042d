package com.mivorio.dev623845.app673217;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // ARGB_8888 takes four bytes per pixel, so a 1080x1920 image needs about 8.3 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
