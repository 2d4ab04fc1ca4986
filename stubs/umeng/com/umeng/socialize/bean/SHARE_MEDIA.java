/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), because no registry serves it. Sharing to
 * WeChat/QQ and signing in with them are not rebuilt here: this names the platforms the app asks
 * for.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
