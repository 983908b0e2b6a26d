/*
 * Declares an open class with no members, so it can be subclassed.
 */
package com.td.ispirit2019.proxy

open class DaoProxy
