package com.calravel.pma.common.rbm.entity

/**
 * The display method a feed item asks for on TV devices (radiobookmark:selectdisplaymethodott).
 */
enum class DisplayMethodOtt {
    InAppDescription,
    InAppLink;

    companion object {
        @JvmStatic
        fun valueOfOrNull(value: String?): DisplayMethodOtt? = entries.firstOrNull { it.name == value?.trim() }
    }
}
