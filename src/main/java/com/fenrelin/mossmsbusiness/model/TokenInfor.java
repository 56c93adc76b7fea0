package com.fenrelin.mossmsbusiness.model;

/**
 * Token OAuth tra ve khi dang nhap; Gson doc theo ten truong access_token, token_type.
 */
public class TokenInfor {
    private String access_token;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
