// Stand-in (stubs/android): the class that InitData.checkLoginTypes looks for to offer TapTap login.
// The sign-in itself is stubs.signin.SignInActivity.
package com.taptap.sdk;

public class TapLoginHelper {
}
