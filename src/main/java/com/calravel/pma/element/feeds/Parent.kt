/*
 * Plain holder for a type, id, required title and two optional links.
 */
package com.calravel.pma.element.feeds

class Parent(val type: String?, val id: String?, val title: String, val apiLink: String?, val htmlLink: String?)
