// Stand-in for the QiYu customer-service SDK's UICustomization.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
}
