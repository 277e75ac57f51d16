package com.norvador.jlbsales.wxapi;

/**
 * 微信回调入口：微信 SDK 按 包名.wxapi.WXEntryActivity 回调本应用
 */
public class WXEntryActivity extends InnerWXEntryActivity {
}
