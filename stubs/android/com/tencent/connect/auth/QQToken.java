// Stand-in for the QQ SDK: the signed-in account's token (there is one local account, so it carries nothing).
package com.tencent.connect.auth;

public class QQToken {
}
