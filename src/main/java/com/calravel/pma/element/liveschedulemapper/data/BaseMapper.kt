/*
 * Base for mappers; exposes the metadata map as a plain Java field.
 */
package com.calravel.pma.element.liveschedulemapper.data

abstract class BaseMapper<T : Any>(@JvmField val metadataMap: MetadataMap) : Mapper<T>
