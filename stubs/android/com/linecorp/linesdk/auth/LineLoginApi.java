// Stand-in (stubs/android): the class that InitData.checkLoginTypes looks for to offer LINE login.
// The sign-in itself is stubs.signin.SignInActivity.
package com.linecorp.linesdk.auth;

public class LineLoginApi {
}
