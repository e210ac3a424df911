// Stand-in for the share and sign-in SDK's store of the signed-in user.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;

    public String getUserId() {
        return userId;
    }
}
