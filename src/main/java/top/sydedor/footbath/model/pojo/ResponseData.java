/*
 * Holder of an int code and a string message, both filled through setters.
 */
package top.sydedor.footbath.model.pojo;

public class ResponseData {
    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
