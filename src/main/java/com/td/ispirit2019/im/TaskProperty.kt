package com.td.ispirit2019.im

/**
 * What each IM task declares about itself. BaseTask reads these while it is being constructed, so
 * implementations must return constants.
 */
interface TaskProperty {

    fun host(): String

    fun path(): String

    fun cmdID(): Int

    fun isNeedACk(): Boolean
}
