// Stand-in for the QQ SDK's error type (the real QQ SDK is not served here).
package com.tencent.tauth;

public class UiError {
}
