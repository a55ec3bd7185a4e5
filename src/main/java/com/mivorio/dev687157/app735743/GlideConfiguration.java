package com.mivorio.dev687157.app735743;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Asks Glide to prefer ARGB_8888 decoding, 32 bits per pixel.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {

	@Override
	public final void a(GlideBuilder builder) {
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
