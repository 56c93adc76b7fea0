/*
 * Declares the login steps: session check, user fetch and push-token update.
 */
package com.fenrelin.mossmsbusiness.presenter.DangNhapPresenter

interface DangNhapPresenterInf {

    fun dangNhap(uid: Long, pin: Int) {}

    fun getInforUser(uid: Long, pin: Int)

    fun updateTokenFirebase(uid: Long)

}
