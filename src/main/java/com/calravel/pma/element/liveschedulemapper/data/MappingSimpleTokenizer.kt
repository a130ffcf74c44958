package com.calravel.pma.element.liveschedulemapper.data

class MappingSimpleTokenizer : MappingTokenizer {
    // Matches either a ${expression} placeholder (group 1) or a run of literal text (group 2)
    private val pattern = "\\$\\{\\s*([^}]*?)\\s*\\}|([^$]+|\\$)".toRegex(RegexOption.DOT_MATCHES_ALL)

    /**
     * An empty placeholder such as ${ } yields no token. Whitespace around an expression is
     * trimmed by the pattern.
     */
    override fun parse(input: String): List<MappingToken> = pattern.findAll(input).mapNotNull { m ->
            m.groups[1]?.value?.takeIf { it.isNotEmpty() }?.let { MappingToken.TemplateExpression(it) }
                ?: m.groups[2]?.value?.let { MappingToken.StringLiteral(it) }
        }.toList()

}
