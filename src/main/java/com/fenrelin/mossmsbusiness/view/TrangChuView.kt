/*
 * Screen callbacks for handling back presses and switching tab titles.
 */
package com.fenrelin.mossmsbusiness.view

interface TrangChuView{
    fun pressKeyback()
    fun loadGuiTinNhanPage()
    fun loadCaiDatPage()

}
