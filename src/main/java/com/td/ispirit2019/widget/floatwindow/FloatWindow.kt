package com.td.ispirit2019.widget.floatwindow

/**
 * init() returns the one builder that the single FloatWindowImpl reads live, so settings made
 * through it apply.
 */
object FloatWindow {
    /**
     * build the params about FloatWindow
     */
    internal val builder: FloatBuilder by lazy {
        FloatBuilder()
    }

    /**
     * the FloatWindow's unique implement
     */
    private val floatWindow: FloatWindowImpl by lazy {
        FloatWindowImpl(builder)
    }

    fun init(): FloatBuilder {
        return builder
    }

    fun getInstance(): IFloatWindow {
        return floatWindow
    }
}
