// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a share target identified by its name.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;
    private final String name;

    public Platform(String name) { this.name = name; }

    /** Platform name, e.g. "Wechat" or "WechatMoments". */
    public String getName() { return name; }

    @Override
    public String toString() { return "Platform{" + name + "}"; }
}
