package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng share SDK, which no registry serves here: the share targets the code
 * names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
