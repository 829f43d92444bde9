// Stand-in for the Kakao SDK v2 login token (not served by any registry): the code only tests it
// for null, so it carries nothing.
package com.kakao.sdk.auth.model;

public class OAuthToken {
}
