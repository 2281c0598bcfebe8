/*
 * Pair of an int result type and a description, set only by the constructor and read through
 * getters.
 */
package top.sydedor.footbath.model.pojo;

/** 微信支付结果; type 为 errCode, 0 表示成功 */
public class WxPayCallBack {
    private int type;
    private String desc;

    public WxPayCallBack(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
