package com.fenrelin.mossmsbusiness.model.Inf;

/**
 * Ket qua tra ve cua cac yeu cau bat dong bo
 */
public interface MyCallBackInf {
    void onSuccess(Object data, String msg);

    void onFailure(Object data, String msg);

    /**
     * Called after onSuccess or onFailure, whatever the outcome.
     */
    void onCallBack(boolean status, Object data, String msg);
}
