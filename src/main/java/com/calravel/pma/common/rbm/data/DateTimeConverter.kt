package com.calravel.pma.common.rbm.data

import org.joda.time.DateTime

/**
 * ISO-8601 date-times such as "2024-05-01T00:00:00Z".
 */
class DateTimeConverter : NodeValueConverter<DateTime>(DateTime::parse)
