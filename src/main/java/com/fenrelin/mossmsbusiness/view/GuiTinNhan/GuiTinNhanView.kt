/*
 * Declares an empty view contract for this screen, with no members.
 */
package com.fenrelin.mossmsbusiness.view.GuiTinNhan

interface GuiTinNhanView
