/*
 * Filled by fastjson from each reply through the no-argument constructor and setters. Only
 * isSuccess interprets it: a reply without a code leaves code at 0, which counts as failure. data
 * stays an untyped Object, and callers convert it to their own type.
 */
package tv.cylenor.x.http;

/**
 * The server's reply envelope: {"code":200,"msg":"success","data":...}.
 */
public class DataJsonResult {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private Object data;

    public DataJsonResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Compares with 200 and nothing else; for example, 201 counts as a failure.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
