/*
 * Redirects a lookup by mapping the id's full resource name to another name and resolving that
 * name back to an id. The new id is then read as the original resource type. With no mapping
 * function, or a name that doesn't resolve, it returns null, so ResourceReader reads the original
 * id.
 */
package com.calravel.pma.common.resource

import android.content.Context
import com.calravel.pma.common.android.content.getColorCompat

/**
 * A [ResourceReader] that can redirect most simple
 * resources (e.g. strings, etc.) to the same resource of a different name.
 */
abstract class ResourceReaderOverrideName(
    context: Context,
    private val overrideName: ((String) -> String)? = null
) : ResourceReader(context) {

    @Suppress("UNCHECKED_CAST")
    override fun <T> overrideResource(id: Int): T? {
        if (overrideName == null)
            return null

        // The type comes from the original id, so the mapped resource is read as the same kind the
        // caller asked for.
        val typeName = resources.getResourceTypeName(id)

        val resourceName = resources.getResourceName(id)
        val overrideName = overrideName(resourceName)

        // getResourceName gives the package:type/entry form, and getIdentifier with null type and
        // package needs that full form, so the mapping must keep it.
        val mappedId = resources.getIdentifier(overrideName, null, null)
        if (mappedId == 0)  // presumably not found
            return null

        return getAnyResource(mappedId, typeName) as T
    }

    /**
     * Any type other than color, array or string throws instead of falling back.
     */
    private fun getAnyResource(id: Int, type: String): Any {
        return when (type) {
            RES_TYPE_COLOR -> this.resources.getColorCompat(id)
            RES_TYPE_ARRAY -> this.resources.getStringArray(id)
            RES_TYPE_STRING -> this.resources.getString(id)
            else -> throw IllegalArgumentException("Unsupported resource type: $type")
        }
    }

    companion object {
        private const val RES_TYPE_COLOR = "color"
        private const val RES_TYPE_ARRAY = "array"
        private const val RES_TYPE_STRING = "string"
    }

}
