package tv.cylenor.x.util;

/**
 * Logical codes of the server's reply envelope that the screens tell apart. Handlers hand the code
 * to onLogicFail as text, so getCode() gives it as a String.
 */
public enum ErrorCode {

    USERNAME_PASSWORD_NOT_MATCH("-201");

    private final String code;

    ErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
