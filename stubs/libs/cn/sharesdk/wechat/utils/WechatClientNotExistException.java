package cn.sharesdk.wechat.utils;

/**
 * A small stand-in for ShareSDK's WechatClientNotExistException, written from the app's calls
 * only (utils.ShareUtils); it is not that library's code. No WeChat client is on the device.
 */
public class WechatClientNotExistException extends Exception {
}
