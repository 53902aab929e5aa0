// Stand-in (stubs/android): the class that InitData.checkLoginTypes looks for to offer VK login.
// The sign-in itself is stubs.signin.SignInActivity.
package com.vk.id;

public class VKID {
}
