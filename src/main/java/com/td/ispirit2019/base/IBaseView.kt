package com.td.ispirit2019.base

/**
 * Marker for the views (activities, fragments) a presenter is bound to.
 */
interface IBaseView
