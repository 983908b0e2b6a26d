/*
 * Keyframes configuration block for an Int animation that adds no keyframes, leaving the spec's
 * defaults.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.animation.core.KeyframesSpec

internal data object DotsAnimationConfig : Function1<KeyframesSpec.KeyframesSpecConfig<Int>, Unit> {
    override fun invoke(spec: KeyframesSpec.KeyframesSpecConfig<Int>) {
        // No keyframes are configured.
    }
}
