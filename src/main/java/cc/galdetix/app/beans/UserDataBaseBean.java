/*
 * Holds the member fields shared by the network response and the locally stored row, with getters
 * and setters only.
 */
package cc.galdetix.app.beans;

/**
 * One member's detail: the data of /queryMemberDetail and the locally stored row (DbUtils entity,
 * looked up by userLoginId). id is the member's user id; sex is "0" (male) or "1" (female);
 * position holds the server's position id until the client replaces it with the position name.
 */
public class UserDataBaseBean {

    private String id;
    /**
     * The lookup key for the stored row.
     */
    private String userLoginId;
    private String name;
    private String nickName;
    private String sex;
    /**
     * After the client replaces the id with a name, reading this value as an id no longer works.
     */
    private String position;
    private String headImg;
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
