// Stand-in (stubs/android): the class that InitData.checkLoginTypes looks for to offer QooApp login.
// The sign-in itself is stubs.signin.SignInActivity.
package com.qooapp.opensdk;

public class QooAppOpenSDK {
}
