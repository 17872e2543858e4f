/*
 * Callbacks a lock fragment offers LockActivity: password input, reset, mode and action string.
 */
package com.valtador.keepsafe.ui;

public interface LockInterface<T> {

    void newPassword(T password);

    void verifyPassword(T password);

    void cleanPassword();

    boolean isPinCodeMode();

    String getLockAction();

}
