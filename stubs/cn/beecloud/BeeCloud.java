/*
 * Stand-in for the BeeCloud payment SDK (cn.beecloud, not served by any registry): billing is a
 * service that is not rebuilt here. Every payment answers unpaid; only a test's own call to
 * BCPay.setPaidForTest may make it answer paid.
 */
package cn.beecloud;

public class BeeCloud {
    public static void setAppIdAndSecret(String appId, String appSecret) {
    }
}
