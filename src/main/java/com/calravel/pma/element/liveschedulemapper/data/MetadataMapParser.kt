/*
 * Turns a JSON object of field templates into a MetadataMap by rewriting each template's ${...}
 * placeholders as positional format specifiers. Each distinct expression is recorded once in a
 * path list shared by all fields, and its position in that list fixes its placeholder number.
 */
package com.calravel.pma.element.liveschedulemapper.data

import org.json.JSONObject

object MetadataMapParser {

    @JvmStatic
    fun parse(json: String): MetadataMap {
        val tokenizer = MappingSimpleTokenizer()

        val jsonObject = JSONObject(json)

        val keys = ArrayList<String>(jsonObject.length())
        val map = HashMap<String, String>(jsonObject.length())
        for (k in jsonObject.keys()) {
            if (!jsonObject.isNull(k)) {
                // keys is shared across fields, so the same expression in two templates reuses one
                // index.
                map[k] = evaluateTemplate(jsonObject.getString(k), keys, tokenizer)
            }
        }

        return MetadataMap(map, keys.toTypedArray())
    }

    private fun evaluateTemplate(input: String, expressions: MutableList<String>, tokenizer: MappingTokenizer): String {
        val sb = StringBuilder(input.length)

        for (token in tokenizer.parse(input)) {
            when (token) {

                is MappingToken.StringLiteral -> {
                    // Literal text ends up in a format string, so '%' must be escaped
                    sb.append(token.value.replace("%", "%%"))
                }

                is MappingToken.TemplateExpression -> {
                    val index = expressions.getIndexOrAdd(token.value)
                    // Index 0 becomes '%1$s' because format arguments are 1-based; e.g. with an
                    // empty list, 'A ${x} ${y} ${x}' yields 'A %1$s %2$s %1$s'.
                    sb.append("%").append(index + 1).append("\$s")
                }
            }
        }

        return sb.toString()
    }

    private fun <T> MutableList<T>.getIndexOrAdd(x: T): Int {
        val ind = indexOf(x)

        if (ind != -1) {
            return ind
        }

        this.add(x)
        return this.lastIndex
    }

}
