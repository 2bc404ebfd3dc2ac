package cn.sharesdk.wechat.utils;

/**
 * A small stand-in for ShareSDK's WechatTimelineNotSupportedException, written from the app's
 * calls only (utils.ShareUtils); it is not that library's code. The WeChat client can't share to
 * the timeline.
 */
public class WechatTimelineNotSupportedException extends Exception {
}
