/*
 * Turns a failed request's Throwable into a ResponseData message, so callers get one error shape.
 */
package top.sydedor.footbath.model.http;

import java.io.IOException;
import java.net.ProtocolException;

import retrofit2.adapter.rxjava.HttpException;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.ResponseData;

public class HttpErrorHelper {
    /**
     * Returns null for any other Throwable type, and when the error body cannot be read.
     */
    public static ResponseData parseMessage(Throwable throwable){
        ResponseData msg = null;
        if(throwable instanceof HttpException){
            HttpException httpException = (HttpException) throwable;
            try {
                // Parses the server's JSON error body. If reading it throws an IOException, msg
                // stays null.
                msg = AppService.getGson().fromJson(httpException.response().errorBody().string(), ResponseData.class);
            } catch (IOException e) {

            }
        } else if(throwable instanceof ProtocolException) {
            // 账号在其他终端登录，清除本地登录状态
            msg = new ResponseData();
            msg.setCode(401);
            // Side effect: saving -1 as the uid ends the local login.
            AppService.getPreferencesHelper().saveConfig(Constants.UID, -1);
            msg.setMsg("您的账号在另外的终端登录");
        }
        return msg;
    }
}
