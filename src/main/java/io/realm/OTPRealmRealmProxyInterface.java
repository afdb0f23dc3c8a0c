/*
 * Realm accessor pairs for an OTP record; all five fields, including dategen and success, are
 * typed as String.
 */
package io.realm;

public interface OTPRealmRealmProxyInterface {
    public String realmGet$OTP();
    public void realmSet$OTP(String value);
    public String realmGet$dategen();
    public void realmSet$dategen(String value);
    public String realmGet$parent_name();
    public void realmSet$parent_name(String value);
    public String realmGet$refNo();
    public void realmSet$refNo(String value);
    public String realmGet$success();
    public void realmSet$success(String value);
}
