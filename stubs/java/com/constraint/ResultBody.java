package com.constraint;

/**
 * Stand-in for the speech-evaluation SDK's end-of-evaluation report: a code (0 for success), its
 * message, and the id of the request it ends.
 */
public class ResultBody {
    private int code;
    private String message;
    private String tokenId;
    private String requestId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "ResultBody{code=" + code + ", message=" + message + ", tokenId=" + tokenId + "}";
    }
}
