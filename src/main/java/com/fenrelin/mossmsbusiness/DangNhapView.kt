/*
 * Callbacks that the login presenter uses to report back to its screen.
 */
package com.fenrelin.mossmsbusiness

interface DangNhapView {
    fun dangNhapThanhCong()
    fun dangNhapThatBai()
    fun pressKeyback()
}
