package com.calravel.pma.core.vast

/**
 * Wraps an ad's HTML snippet into a page for a web view: no margins, scaled to the view's width,
 * centred.
 */
fun String.createAdHtmlDocument(): String = """
<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<style>html,body{margin:0;padding:0;height:100%;}body{display:flex;align-items:center;justify-content:center;}img{max-width:100%;height:auto;}</style>
</head>
<body>
$this
</body>
</html>
""".trimIndent()
