// Stand-in (stubs/android): the class that InitData.checkLoginTypes looks for to offer Twitter login.
// The sign-in itself is stubs.signin.SignInActivity.
package com.twitter.sdk.android.core;

public class Twitter {
}
