/*
 * Receives a player's real name and age, or a failure result code.
 */
package com.garvirex.callback;

public interface GetAntiAddictionInfoCallback {
    void onSuccess(String realName, int age);

    void onFailure(int resultCode);
}
