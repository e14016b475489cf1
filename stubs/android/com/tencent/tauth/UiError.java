// Stand-in for the QQ SDK: a failed QQ request (never produced here).
package com.tencent.tauth;

public class UiError {
}
