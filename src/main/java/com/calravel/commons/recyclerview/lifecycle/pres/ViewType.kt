package com.calravel.commons.recyclerview.lifecycle.pres

/**
 * A kind of row that shows values of type T. A ViewCollection numbers the view types its entries
 * use; equal view types share one number.
 */
interface ViewType<in T>
