/*
 * Starts WeChat or QQ sign-in through ShareSDK and relays the result to the game script. Each
 * login method registers this object as the platform listener and calls SSOSetting(false). It
 * toasts when the client app is missing, then calls authorize, which drops any saved authorization
 * and asks for user info. The three listener callbacks become loginComplete, loginError or
 * loginCancel script calls.
 */
package demo;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

import layaair.game.browser.ConchJNI;

import org.json.JSONObject;

public class LoginByMob implements PlatformActionListener
{
    /**
     * Used only as the Context for the missing-client toasts.
     */
    public Activity activity;

    public LoginByMob(Activity activity)
    {
        this.activity = activity;
    }

    //登录Weixin授权
    public void loginByWeixin()
    {
        //获取微信信息类
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //设置事件回调
        plat.setPlatformActionListener(this);
        //不关闭客户端授权
        plat.SSOSetting(false);
        //判断是否存在微信客户端,true是有客户端，false是无客户端
        if (!plat.isClientValid())
        {
            Toast.makeText(activity, "微信未安装,请先安装微信", Toast.LENGTH_SHORT).show();
        }
        //获取用户资料
        authorize(plat);
    }

    public void loginByQQ()
    {
        //获取QQ信息类
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        //设置事件回调
        plat.setPlatformActionListener(this);
        //不关闭客户端授权
        plat.SSOSetting(false);
        //判断是否存在QQ客户端,true是有客户端，false是无客户端
        if (!plat.isClientValid())
        {
            Toast.makeText(activity, "QQ未安装,请先安装QQ", Toast.LENGTH_SHORT).show();
        }
        //获取用户资料
        authorize(plat);
    }

    /**
     * 清除已有授权后重新授权
     *
     * @param plat
     */
    private void authorize(Platform plat)
    {
        if (plat == null)
        {
            return;
        }

        if (plat.isAuthValid())
        {
            // removeAccount(true) clears the stored authorization, so showUser runs a fresh
            // authorization instead of reusing the old one.
            plat.removeAccount(true);
        }
        plat.showUser(null);//授权并获取用户信息
    }

    //登录授权成功的回调
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
    {
        Log.d("MainActivity", "login onComplete platform: " + platform.getName() + "  hashMap: " + hashMap.toString());
        if (platform.getName().equals(QQ.NAME))
        {
            // For QQ only, the platform database's user id is added to the returned map under
            // openid before it is serialized.
            hashMap.put("openid", platform.getDb().getUserId());
        }
        JSONObject jsonObject = new JSONObject(hashMap);
        //转义后放入单引号的JS字符串
        String jsonText = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
        // Example: a profile {"nickname":"a'b"} becomes loginComplete('{"nickname":"a\'b"}'), so
        // the quote cannot end the script string early.
        String script = String.format("loginComplete('%s')", jsonText);
        Log.d("MainActivity", "login onComplete script: " + script);
        ConchJNI.RunJS(script);
    }

    //登录授权错误的回调
    @Override
    public void onError(Platform platform, int i, Throwable throwable)
    {
        Log.d("MainActivity", "login onError: platform: " + platform + "i: " + i + "throwable: " + throwable);
        // Error details stay in the log; the script receives an empty string argument.
        ConchJNI.RunJS("loginError('')");
    }

    //登录授权取消的回调
    @Override
    public void onCancel(Platform platform, int i)
    {
        Log.d("MainActivity", "login onCancel: platform: " + platform + "i: " + i);
        // A cancelled login sends its own script callback, so the script can tell it apart from an
        // error.
        ConchJNI.RunJS("loginCancel('')");
    }
}
