// Part of the shop backend stand-in (see ShopServer): sign-up, login-password recovery, the store's
// activation form (regions, licence and place types, company record, its pictures) and its review state.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class AccountApi {
    public static void register(ShopServer server) {
        server.register("/getRegiestSmsCode", false, r -> {
            if (r.store().memberByMobile(mobile(r)) != null) {
                throw new ShopServer.Fail("该手机号已注册");
            }
            r.store().sendSms(mobile(r));
            return null;
        });
        server.register("/regiestMember", false, AccountApi::registerMember);
        server.register("/getForgetPasswordCaptcha", false, r -> {
            if (r.store().memberByMobile(mobile(r)) == null) {
                throw new ShopServer.Fail("该手机号未注册");
            }
            r.store().sendSms(mobile(r));
            return null;
        });
        server.register("/checkForgetPasswordCaptcha", false, r -> {
            checkCaptcha(r, r.param("captcha"));
            return null;
        });
        server.register("/forgetPassword", false, AccountApi::forgetPassword);
        server.register("/revokeApply", true, r -> {
            JsonObject member = r.member();
            if (!"WAITTING_RECEIVE".equals(member.get("registerStateId").getAsString())) {
                throw new ShopServer.Fail("资料已受理，不能撤销");
            }
            member.addProperty("registerStateId", "WAITTING_APPLY");
            return null;
        });
        server.register("/getProvince", false, r -> ShopServer.rows(r.store().list("provinces")));
        server.register("/getCityByProvince", false, r -> ShopServer.rows(r.store().where("cities", "provinceId", r.param("provinceId"))));
        server.register("/getDistrictByCity", false, r -> ShopServer.rows(r.store().where("districts", "cityId", r.param("cityId"))));
        server.register("/getMemberBusinessLicenceTypes", false, r -> ShopServer.rows(r.store().list("licenceTypes")));
        server.register("/getPlaceTypeListApi", false, r -> ShopServer.rows(r.store().list("placeTypes")));
        server.register("/getMemberCompany", true, r -> {
            JsonElement company = r.member().get("company");
            if (company == null || !company.isJsonObject()) {
                throw new ShopServer.Fail("尚未提交店铺资料");
            }
            return ShopServer.data(company);
        });
        server.register("/uploadCompanyRegiestPicture", true, AccountApi::uploadPicture);
        server.register("/commitCompanyRegiestInfo", true, AccountApi::commitCompany);
    }

    private static final String[] PICTURES = {"busiLicenceImg", "busiKeymanCardImg1", "busiKeymanCardImg2"};

    private static String mobile(Request r) {
        String mobile = r.param("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new ShopServer.Fail("请输入正确的手机号");
        }
        return mobile;
    }

    /** The SMS code last sent to the mobile must match. */
    private static void checkCaptcha(Request r, String captcha) {
        if (!r.store().checkSms(mobile(r), captcha)) {
            throw new ShopServer.Fail("验证码错误");
        }
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw new ShopServer.Fail("密码长度应为6-20位");
        }
    }

    /** Creates the member (not yet activated) and logs it in. */
    private static Object registerMember(Request r) {
        Store store = r.store();
        if (store.memberByMobile(mobile(r)) != null) {
            throw new ShopServer.Fail("该手机号已注册");
        }
        checkCaptcha(r, r.param("smsCode"));
        checkPassword(r.param("password"));
        store.smsCodes.remove(r.param("mobile"));
        JsonObject member = new JsonObject();
        member.addProperty("id", store.nextId("members", "id"));
        member.addProperty("userLoginId", r.param("mobile"));
        member.addProperty("mobile", r.param("mobile"));
        member.addProperty("password", r.param("password"));
        member.addProperty("payPassword", "");
        member.addProperty("name", "");
        member.addProperty("nickName", r.param("mobile").substring(0, 3) + "****" + r.param("mobile").substring(7));
        member.addProperty("sex", "0");
        member.addProperty("position", "");
        member.addProperty("headImg", "");
        member.addProperty("registerStateId", "WAITTING_APPLY");
        member.addProperty("registerMemo", "");
        member.addProperty("prepayBalance", 0.0);
        member.addProperty("returnBalance", 0.0);
        member.addProperty("bindDev", r.param("bindDev"));
        member.addProperty("createdStamp", Store.now());
        member.add("company", JsonNull.INSTANCE);
        store.list("members").add(member);
        return StartApi.loginData(store, member);
    }

    /** Sets the new password after the SMS check; the member's sessions end. */
    private static Object forgetPassword(Request r) {
        checkCaptcha(r, r.param("captcha"));
        checkPassword(r.param("newPassword"));
        if (!r.param("newPassword").equals(r.param("newPasswordConfirm"))) {
            throw new ShopServer.Fail("两次密码不一致");
        }
        JsonObject member = r.store().memberByMobile(r.param("mobile"));
        if (member == null) {
            throw new ShopServer.Fail("该手机号未注册");
        }
        member.addProperty("password", r.param("newPassword"));
        r.store().smsCodes.remove(r.param("mobile"));
        r.store().dropTokens(StartApi.id(member));
        return null;
    }

    /** One picture of the form (field busiLicenceImg, busiKeymanCardImg1 or 2); answers its URL. */
    private static Object uploadPicture(Request r) {
        JsonObject info = new JsonObject();
        for (String field : PICTURES) {
            byte[] bytes = r.file(field);
            if (bytes != null && bytes.length > 0) {
                info.addProperty(field, r.store().saveUpload(r.fileName(field), bytes));
            }
        }
        if (info.size() != 1) {
            throw new ShopServer.Fail("请上传一张图片");
        }
        JsonObject out = new JsonObject();
        out.add("pictureInfo", info);
        out.add("parameterInfo", new JsonObject());
        return out;
    }

    /** Files the company record for review: the state moves to WAITTING_RECEIVE. */
    private static Object commitCompany(Request r) {
        Store store = r.store();
        JsonObject member = r.member();
        String state = member.get("registerStateId").getAsString();
        if (!state.equals("WAITTING_APPLY") && !state.equals("REJECTED")) {
            throw new ShopServer.Fail("资料已提交，请等待审核");
        }
        for (String field : new String[]{"mobile", "keyman", "districtId", "detailAddress", "addrX", "addrY",
                "busiLicenceTypeId", "companyName", "busiKeymanName", "busiKeymanCard", "placeCode"}) {
            if (r.param(field).trim().isEmpty()) {
                throw new ShopServer.Fail("请填写完整的店铺资料");
            }
        }
        if (!r.param("busiKeymanCard").matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new ShopServer.Fail("法人身份证号格式不正确");
        }
        JsonObject district = store.find("districts", "districtId", r.param("districtId"));
        JsonObject licenceType = store.find("licenceTypes", "busiLicenceTypeId", r.param("busiLicenceTypeId"));
        JsonObject place = store.find("placeTypes", "placeCode", r.param("placeCode"));
        if (district == null || licenceType == null || place == null) {
            throw new ShopServer.Fail("所选地区、执照类型或经营场所不存在");
        }
        JsonObject city = store.find("cities", "cityId", district.get("cityId").getAsString());
        JsonObject province = store.find("provinces", "provinceId", city.get("provinceId").getAsString());
        String provinceName = province.get("provinceName").getAsString();
        String cityName = city.get("cityName").getAsString();

        JsonObject company = new JsonObject();
        company.addProperty("memberId", StartApi.id(member));
        company.addProperty("companyCode", String.format("C%04d", Integer.parseInt(StartApi.id(member))));
        for (String field : new String[]{"companyName", "keyman", "mobile", "busiKeymanName", "busiKeymanCard",
                "busiLicenceTypeId", "busiLicenceNo", "placeCode", "districtId", "detailAddress", "addrX", "addrY",
                "xyDetailAddress"}) {
            company.addProperty(field, r.param(field));
        }
        company.addProperty("busiKeymanCard", r.param("busiKeymanCard").toUpperCase());
        company.addProperty("busiLicenceName", r.param("companyName"));
        company.add("licenceTypeName", licenceType.get("name"));
        company.add("placeName", place.get("placeName"));
        company.addProperty("location", (provinceName.equals(cityName) ? "" : provinceName + " ") + cityName
                + " " + district.get("districtName").getAsString());
        for (String field : PICTURES) {
            company.addProperty(field, picturePath(r, field));
        }
        for (String field : new String[]{"accountBank", "accountName", "accountNumber", "signedStartDate", "signedEndDate"}) {
            company.addProperty(field, "");
        }
        member.add("company", company);
        member.addProperty("registerStateId", "WAITTING_RECEIVE");
        member.addProperty("registerMemo", "");
        return null;
    }

    /** The picture's server path: an upload of this server or the picture already on record; else "". */
    private static String picturePath(Request r, String field) {
        String url = r.param(field);
        String path = url.startsWith(r.baseUrl()) ? url.substring(r.baseUrl().length()) : url;
        JsonElement company = r.member().get("company");
        boolean onRecord = company != null && company.isJsonObject()
                && company.getAsJsonObject().has(field) && path.equals(company.getAsJsonObject().get(field).getAsString());
        if (!path.isEmpty() && !r.store().uploads.containsKey(path) && !onRecord) {
            throw new ShopServer.Fail("图片无效，请重新上传");
        }
        return path;
    }
}
