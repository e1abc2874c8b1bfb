// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk.modelmsg.WXMediaMessage): the message a
// share request carries (its media object, title, description and thumbnail bytes).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
