// Stand-in (stubs/android): the class that InitData.checkLoginTypes looks for to offer Naver login.
// The sign-in itself is stubs.signin.SignInActivity.
package com.nhn.android.naverlogin;

public class OAuthLogin {
}
