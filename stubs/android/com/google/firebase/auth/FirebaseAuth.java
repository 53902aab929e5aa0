// Stand-in (stubs/android): the class that InitData.checkLoginTypes looks for to offer Apple login.
// The sign-in itself is stubs.signin.SignInActivity.
package com.google.firebase.auth;

public class FirebaseAuth {
}
