// Stand-in for the QQ SDK's UiError.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
