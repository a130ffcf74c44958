package com.calravel.pma.feature.main.view

/**
 * Some attributes of an HTML tag's attribute text [input]: a value set replaces the attribute's
 * old value in place when compiled; the rest of the text stays as written.
 */
internal class HtmlAttrSet private constructor(val input: String, private val matches: Map<String, AttrValueMatch>) {

    private val newValues = LinkedHashMap<String, String>()

    /** The attribute's value without its quotes; null when the text has no such attribute. */
    operator fun get(name: String): String? = newValues[name] ?: matches[name]?.attrValue

    operator fun set(name: String, value: Any) {
        newValues[name] = value.toString()
    }

    /** [input] with the values set, quoted; values of attributes it does not have are dropped. */
    fun compile(): String {
        val out = StringBuilder(input)
        newValues.mapNotNull { (name, value) -> matches[name]?.let { it.valueGroupRange() to value } }
            .sortedByDescending { (range, _) -> range.first }
            .forEach { (range, value) -> out.replace(range.first, range.last + 1, "\"$value\"") }
        return out.toString()
    }

    companion object {
        /** The first occurrence of each of [names] in [input]. */
        fun create(input: String, vararg names: String): HtmlAttrSet {
            val matches = AttrValueMatch.attrRegex(names.joinToString("|"))
                .findAll(input)
                .map(::AttrValueMatch)
                .distinctBy { it.attrName }
                .associateBy { it.attrName }
            return HtmlAttrSet(input, matches)
        }
    }
}
