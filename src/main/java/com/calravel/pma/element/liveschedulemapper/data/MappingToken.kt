/*
 * Tokens of a template: literal text runs, or placeholder expression bodies.
 */
package com.calravel.pma.element.liveschedulemapper.data

sealed class MappingToken {
    data class StringLiteral(val value: String) : MappingToken()
    data class TemplateExpression(val value: String) : MappingToken()
}
