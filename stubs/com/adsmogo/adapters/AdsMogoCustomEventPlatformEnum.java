/*
 * Stand-in for the AdsMogo ad SDK's platform enum (the SDK is not served). The stand-in SDK has
 * no custom ad platforms.
 */
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}
