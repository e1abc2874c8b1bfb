// Stand-in for the QQ SDK (com.tencent.tauth.UiError): an error QQ answers with.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
