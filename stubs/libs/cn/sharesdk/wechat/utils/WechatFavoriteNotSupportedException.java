package cn.sharesdk.wechat.utils;

/**
 * A small stand-in for ShareSDK's WechatFavoriteNotSupportedException, written from the app's
 * calls only (utils.ShareUtils); it is not that library's code. The WeChat client can't keep
 * favourites.
 */
public class WechatFavoriteNotSupportedException extends Exception {
}
