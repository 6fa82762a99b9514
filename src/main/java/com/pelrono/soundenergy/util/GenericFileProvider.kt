/*
 * Empty subclass, so all behavior comes from androidx FileProvider.
 */
package com.pelrono.soundenergy.util

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider() {
}
