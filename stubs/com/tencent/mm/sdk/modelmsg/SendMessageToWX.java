// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk.modelmsg.SendMessageToWX): the share request;
// scene says where it goes (a chat or Moments).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
