package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for Aliyun number auth's PhoneNumberAuthHelper (the SDK and the carrier gateway are not
 * served here). The SIM's phone number is the system property norrovio.simPhone. getLoginToken
 * answers as the SDK does when the user confirms one-tap login: onTokenSuccess with code "600001"
 * (login page shown), then with code "600000" and the token "onetap." + base64(phone number),
 * which the backend stand-in decodes. Without a SIM number it answers onTokenFailed with code
 * "600007". No login page is drawn, so quitLoginPage and hideLoginLoading have nothing to close.
 * Answers come on the main thread, after the call returns.
 */
public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    /**
     * timeoutMillis is ignored here and the answer never times out, unlike the SDK, which fails
     * after that time.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        final TokenResultListener l = listener;
        final String phone = System.getProperty("norrovio.simPhone", "");
        main.post(new Runnable() {
            @Override
            public void run() {
                if (phone.isEmpty()) {
                    l.onTokenFailed(JSON.toJSONString(new TokenRet("600007", "未检测到sim卡", null)));
                    return;
                }
                l.onTokenSuccess(JSON.toJSONString(new TokenRet("600001", "唤起授权页成功", null)));
                String token = "onetap." + Base64.getEncoder().encodeToString(phone.getBytes(StandardCharsets.UTF_8));
                l.onTokenSuccess(JSON.toJSONString(new TokenRet("600000", "获取token成功", token)));
            }
        });
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
