/*
 * Declares the app's Glide module; returning false stops Glide from scanning the manifest for
 * older modules.
 */
package com.renrora.art.base

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Makes Glide generate GlideApp in this package.
 */
@GlideModule
class AppGlide : AppGlideModule() {
    override fun isManifestParsingEnabled() = false
}
