package com.fenrelin.mossmsbusiness.model;

import com.fenrelin.mossmsbusiness.MyApplication;

/**
 * Token OAuth tra ve khi dang nhap; Gson doc theo ten truong access_token, token_type, error.
 */
public class TokenInfor {
    private String access_token;
    private String token_type;
    private String error;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    /**
     * The reply as JSON, so a caller can find an error such as "invalid_grant" in it.
     */
    @Override
    public String toString() {
        return MyApplication.getBuilder().toJson(this);
    }
}
