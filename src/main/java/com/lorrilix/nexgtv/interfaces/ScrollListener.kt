/*
 * Callback through which a page's scroll progress is passed on as an Int.
 */
package com.lorrilix.nexgtv.interfaces

interface ScrollListener {
    fun pageScrolled(scrollPercentage: Int)
}
