// Stand-in for the QiYu customer-service SDK's YSFUserInfo: the user id and a JSON array of user fields.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
