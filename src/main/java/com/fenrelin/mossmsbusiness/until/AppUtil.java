package com.fenrelin.mossmsbusiness.until;

/**
 * Cac giao dien dung chung
 */
public class AppUtil {

    public interface CallBackClickInterface {
        void oClickOk();

        void oClickCancel();
    }
}
