/*
 * Declares an empty DateUtils class with no members.
 */
package com.td.core.util

class DateUtils
