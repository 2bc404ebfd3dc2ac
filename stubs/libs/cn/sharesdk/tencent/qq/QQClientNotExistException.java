package cn.sharesdk.tencent.qq;

/**
 * A small stand-in for ShareSDK's QQClientNotExistException, written from the app's calls only
 * (utils.ShareUtils); it is not that library's code. No QQ client is on the device.
 */
public class QQClientNotExistException extends Exception {
}
