// Stand-in (stubs/android): the class that InitData.checkLoginTypes looks for to offer Play Games login.
// The sign-in itself is stubs.signin.SignInActivity.
package com.google.android.gms.games;

public class Games {
}
