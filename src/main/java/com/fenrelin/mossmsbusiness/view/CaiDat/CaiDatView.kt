/*
 * Contract whose binView fills the settings widgets and attaches their listeners.
 */
package com.fenrelin.mossmsbusiness.view.CaiDat

interface CaiDatView {
    fun binView()
}
