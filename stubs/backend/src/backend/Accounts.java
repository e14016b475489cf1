// Part of the stand-in for the app's server (see Backend.java).
package backend;

import static backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Accounts: login, register, passwords, SMS and image codes, WeChat/QQ binding, profile, family members, addresses, face check. */
final class Accounts {

    private static final String[] ADDRESS_FIELDS = {"provinceId", "provinceName", "cityId", "cityName", "areaId", "areaName",
            "townId", "townName", "address", "houseNumber", "longitude", "latitude"};
    private final State st;

    Accounts(State st, Map<String, Api> r) {
        this.st = st;
        r.put("login.do:login", this::login);
        r.put("login.do:quickLogin", q -> must(st.userByPhone(q.s("userName")), "该手机号未注册"));
        r.put("login.do:newQuickLogin", this::newQuickLogin);
        r.put("login.do:getResidentBindingMobile", this::bindingMobile);
        r.put("login.do:getResidentBindingNick", this::bindingNick);
        r.put("login.do:bingingResidentUuid", q -> bind(q, false));
        r.put("login.do:newBingingResidentUuid", q -> bind(q, true));
        r.put("login.do:getUserPhoto", this::userPhoto);
        r.put("homeDoctorLogin.do:getWalletCode", q -> sendSms(q.s("mobileTel"), 6));
        r.put("homeDoctorLogin.do:verifyWalletCode", q -> captchaThenSms(q, q.s("type"), false));
        r.put("registerAction.do:kaptcha", this::kaptcha);
        r.put("registerAction.do:getRegisterCode", this::registerCode);
        r.put("registerAction.do:regisgerApp", this::register);
        r.put("registerAction.do:varifyEmail", this::verifyEmail);
        r.put("changePWAction.do:findBackPW", q -> {
            must(st.userByPhone(q.s("phone")), "该手机号未注册");
            return sendSms(q.s("phone"), 6);
        });
        r.put("changePWAction.do:verfityFindBackPW", q -> captchaThenSms(q, "1", true));
        r.put("changePWAction.do:resetPW", this::resetPassword);
        r.put("changePWAction.do:modifyPW", this::modifyPassword);
        r.put("baseFunctionAction.do:updateUserInfo", this::updateUserInfo);
        r.put("commonPatient.do:getCommonPatient", this::patients);
        r.put("commonPatient.do:saveCommonPatient", this::savePatient);
        r.put("commonPatient.do:modifyCommonPatient", this::modifyPatient);
        r.put("commonPatient.do:deleteCommonPatient", this::deletePatient);
        r.put("commonPatient.do:getAddCode", q -> Rec.of("varificationCode", sendSms(q.s("mobelPhone"), 6)));
        r.put("commonPatient.do:findRelation", q -> st.cat("relations"));
        r.put("serviceAddress.do:findLocationDict", this::locationDict);
        r.put("serviceAddress.do:findServiceAddressList", this::addressList);
        r.put("serviceAddress.do:saveServiceAddress", this::saveAddress);
        r.put("serviceAddress.do:modifyServiceAddress", this::modifyAddress);
        r.put("serviceAddress.do:deleteServiceAddress", q -> {
            st.addresses.remove(must(State.find(st.addresses, "id", q.s("id")), "地址不存在"));
            return null;
        });
        r.put("myHomeService.do:getDefaultServiceInfo", this::defaultServiceInfo);
        r.put("faceAuth.do:getAccessToken", q -> {
            String token = UUID.randomUUID().toString().replace("-", "") + "." + digits(10);
            st.tokens.add(token);
            return Rec.of("access_token", token, "expires_in", "2592000");
        });
        r.put("faceAuth.do:policeVerify", this::policeVerify);
    }

    // ---------------------------------------------------------------- login and codes

    private Object login(Req q) throws Fail {
        String name = q.s("userName").trim();
        Rec u = null;
        for (Rec x : st.users) {
            if (!name.isEmpty() && (name.equals(x.s("mobileTel")) || name.equalsIgnoreCase(x.s("email")) || name.equalsIgnoreCase(x.s("idNo")))) {
                u = x;
            }
        }
        must(u, "该账号未注册");
        if (u.s("password").isEmpty() || !u.s("password").equals(md5(q.s("password")))) throw new Fail("用户名或密码错误");
        return u;
    }

    private Object newQuickLogin(Req q) throws Fail {
        String phone = q.s("userName");
        checkSms(phone, q.s("smsVerifyCode"));
        Rec u = st.userByPhone(phone);
        return u != null ? u : st.createUser(phone, "");
    }

    /** "Sends" an SMS code of this many digits to the phone (the outbox keeps it) and answers it. */
    private String sendSms(String phone, int length) throws Fail {
        if (phone.trim().isEmpty()) throw new Fail("手机号不能为空");
        String code = digits(length);
        st.sms.put(phone, code);
        return code;
    }

    private void checkSms(String phone, String code) throws Fail {
        String sent = st.sms.get(phone);
        if (sent == null || !sent.equals(code.trim())) throw new Fail("短信验证码错误或已失效");
        st.sms.remove(phone);
    }

    private Object kaptcha(Req q) {
        String code = captchaCode();
        st.captchas.put(q.s("deviceId") + "|" + q.s("type"), code);
        return new Raw(200, "image/png", captchaPng(code));
    }

    /** Checks the image code of (deviceId, type), then sends the SMS code (not answered: the user reads the phone). */
    private Object captchaThenSms(Req q, String type, boolean mustExist) throws Fail {
        String key = q.s("deviceId") + "|" + type, code = st.captchas.get(key);
        if (code == null || !code.equalsIgnoreCase(q.s("graphicVerifyCode").trim())) throw new Fail("图形验证码错误");
        if (mustExist) must(st.userByPhone(q.s("mobileTel")), "该手机号未注册");
        st.captchas.remove(key);
        sendSms(q.s("mobileTel"), 6);
        return "验证码已发送";
    }

    // ---------------------------------------------------------------- register and passwords

    private Object registerCode(Req q) throws Fail {
        if (st.userByPhone(q.s("mobileTel")) != null) throw new Fail("该手机号已注册");
        // 4 digits: RegistrationActivity reads a 4-digit code out of the SMS
        return Rec.of("phone", q.s("mobileTel"), "varificationCode", sendSms(q.s("mobileTel"), 4));
    }

    private Object register(Req q) throws Fail {
        String phone = q.s("mobileTel").trim();
        if (phone.isEmpty()) throw new Fail("手机号不能为空");
        if (q.s("password").isEmpty()) throw new Fail("密码不能为空");
        if (st.userByPhone(phone) != null) throw new Fail("该手机号已注册，请直接登录");
        if (!q.s("email").isEmpty() && emailUsed(q.s("email"))) throw new Fail("该邮箱已被注册");
        Rec u = st.createUser(phone, q.s("password"));
        for (String k : new String[]{"name", "idNo", "email", "birthday", "commConfigSexId", "commConfigSexName"}) {
            if (!q.s(k).isEmpty()) u.put(k, q.s(k));
        }
        fillFromIdNo(u);
        return Rec.of("id", u.s("userId"), "EMail", u.s("email"));
    }

    private boolean emailUsed(String email) {
        for (Rec u : st.users) if (u.s("email").equalsIgnoreCase(email.trim())) return true;
        return false;
    }

    private Object verifyEmail(Req q) throws Fail {
        if (emailUsed(q.s("email"))) throw new Fail("该邮箱已被注册");
        return null;
    }

    private Object resetPassword(Req q) throws Fail {
        Rec u = must(st.userByPhone(q.s("mobileTel")), "该手机号未注册");
        if (q.s("passwd").isEmpty()) throw new Fail("密码不能为空");
        if (q.has("smsVerifyCode")) checkSms(q.s("mobileTel"), q.s("smsVerifyCode"));
        u.put("password", md5(q.s("passwd")));
        return null;
    }

    private Object modifyPassword(Req q) throws Fail {
        Rec u = must(st.user(q.s("userId")), "用户不存在");
        if (!q.s("oldPassword").isEmpty() && !md5(q.s("oldPassword")).equals(u.s("password"))) throw new Fail("旧密码错误");
        if (q.s("newPassword").isEmpty()) throw new Fail("新密码不能为空");
        u.put("password", md5(q.s("newPassword")));
        return null;
    }

    // ---------------------------------------------------------------- WeChat / QQ

    private Object bindingMobile(Req q) {
        for (Rec b : st.binds) {
            if (b.s("type").equals(q.s("type")) && b.s("uuid").equals(q.s("uuid"))) return st.user(b.s("userId")).s("mobileTel");
        }
        return "";
    }

    private Object bindingNick(Req q) {
        Rec u = st.userByPhone(q.s("mobileTel"));
        for (Rec b : st.binds) {
            if (u != null && b.s("type").equals(q.s("type")) && b.s("userId").equals(u.s("userId"))) {
                return Rec.of("bindingFlag", "true", "nickName", b.s("nickName"));
            }
        }
        return Rec.of("bindingFlag", "false", "nickName", "");
    }

    /** Binds the WeChat/QQ uuid to the phone (creating the account when the phone is new); with the code, it replaces the phone's binding. */
    private Object bind(Req q, boolean withCode) throws Fail {
        String phone = q.s("mobileTel"), type = q.s("type");
        if (q.s("uuid").isEmpty()) throw new Fail("第三方账号标识为空");
        if (withCode) checkSms(phone, q.s("smsVerifyCode"));
        Rec u = st.userByPhone(phone);
        if (u == null) u = st.createUser(phone, "");
        for (Iterator<Rec> it = st.binds.iterator(); it.hasNext(); ) {
            Rec b = it.next();
            if (!b.s("type").equals(type)) continue;
            if (b.s("userId").equals(u.s("userId")) && !b.s("uuid").equals(q.s("uuid")) && !withCode) {
                throw new Fail("该手机号已绑定其他" + ("1".equals(type) ? "QQ" : "微信") + "账号");
            }
            if (b.s("uuid").equals(q.s("uuid")) || b.s("userId").equals(u.s("userId"))) it.remove();
        }
        st.binds.add(Rec.of("type", type, "uuid", q.s("uuid"), "userId", u.s("userId"), "nickName", q.s("nickName")));
        return phone;
    }

    // ---------------------------------------------------------------- profile

    private Object updateUserInfo(Req q) throws Fail {
        Rec u = must(st.user(q.s("userId")), "用户不存在");
        String phone = q.s("mobileTel");
        if (!phone.isEmpty() && !phone.equals(u.s("mobileTel")) && st.userByPhone(phone) != null) throw new Fail("该手机号已被其他账号使用");
        for (String k : new String[]{"mobileTel", "idNo", "name", "rnsbFlag"}) {
            if (!q.s(k).isEmpty()) u.put(k, q.s(k));
        }
        fillFromIdNo(u);
        for (Part p : q.files) {
            String path = "files/photo/" + u.s("userId") + "-" + System.currentTimeMillis() + ".jpg";
            st.files.remove(u.s("photo"));
            st.files.put(path, p.data);
            u.set("photo", path).set("photoFlag", "1");
        }
        return q.files.isEmpty() ? "" : u.s("photo");
    }

    private Object userPhoto(Req q) {
        Rec u = st.user(q.s("userId"));
        byte[] b = u == null ? null : st.files.get(u.s("photo"));
        if (b == null) return new Raw(404, "text/plain", "no photo".getBytes());
        return new Raw(200, q.s("contentType").isEmpty() ? "image/jpeg" : q.s("contentType"), b);
    }

    /** Birthday and sex from an 18-digit ID number. */
    static void fillFromIdNo(Rec u) {
        String id = u.s("idNo");
        if (id.length() != 18) return;
        u.put("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
        boolean male = (id.charAt(16) - '0') % 2 == 1;
        u.set("commConfigSexId", male ? "1" : "2").set("commConfigSexName", male ? "男" : "女");
    }

    static String sexName(String idNo) {
        return idNo.length() != 18 ? "" : (idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    static String age(String idNo) {
        if (idNo.length() != 18) return "";
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - num(idNo.substring(6, 10), 0);
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < num(idNo.substring(10, 14), 0)) age--;
        return String.valueOf(age);
    }

    /** The PRC 18-digit check: a real date and the ISO 7064 mod 11-2 check character. */
    static boolean idValid(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return false;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            f.parse(id.substring(6, 14));
        } catch (Exception e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private Object policeVerify(Req q) throws Fail {
        if (!st.tokens.contains(q.s("access_token"))) throw new Fail("Invalid access token");
        if (q.s("image").isEmpty()) throw new Fail("image is empty");
        String name = q.s("name"), id = q.s("id_card_number");
        boolean match = false;
        for (Rec r : st.cat("residents")) match |= !name.isEmpty() && r.s("name").equals(name) && r.s("idNo").equalsIgnoreCase(id);
        return Rec.of("score", match && idValid(id) ? "96.5" : "12.0");
    }

    // ---------------------------------------------------------------- family members / common patients

    private Rec patientView(Rec m, boolean self) {
        Rec v = self ? Rec.of("id", m.s("userId"), "name", m.s("name"), "idNo", m.s("idNo"), "mobelPhone", m.s("mobileTel"),
                "defaultFlag", "0", "selfFlag", "1", "relationShip", "", "relationshipName", "本人")
                : m.pick("id", "name", "idNo", "mobelPhone", "defaultFlag", "relationShip").set("selfFlag", "0");
        if (!self) {
            Rec rel = st.find("relations", "itemCode", m.s("relationShip"));
            v.put("relationshipName", rel == null ? "" : rel.s("itemName"));
        }
        return v.set("sexName", sexName(v.s("idNo"))).set("age", age(v.s("idNo")));
    }

    private List<Rec> membersOf(String userId) {
        List<Rec> l = new ArrayList<Rec>();
        for (Rec m : st.members) if (m.s("phoneUserId").equals(userId)) l.add(m);
        return l;
    }

    private Object patients(Req q) throws Fail {
        Rec u = must(st.user(q.s("phoneUserId")), "用户不存在");
        List<Rec> l = new ArrayList<Rec>();
        if (!"0".equals(q.s("self"))) l.add(patientView(u, true));
        for (Rec m : membersOf(u.s("userId"))) l.add(patientView(m, false));
        return l;
    }

    private Object savePatient(Req q) throws Fail {
        Rec u = must(st.user(q.s("phoneUserId")), "用户不存在");
        String idNo = q.s("idNO");
        if (q.s("name").trim().isEmpty()) throw new Fail("姓名不能为空");
        if (!idNo.isEmpty()) {
            boolean dup = idNo.equalsIgnoreCase(u.s("idNo"));
            for (Rec m : membersOf(u.s("userId"))) dup |= m.s("idNo").equalsIgnoreCase(idNo);
            if (dup) throw new Fail("该就诊人已存在");
        }
        Rec m = Rec.of("id", st.next(), "phoneUserId", u.s("userId"), "name", q.s("name").trim(), "idNo", idNo,
                "mobelPhone", q.s("mobelPhone"), "defaultFlag", "1".equals(q.s("defaultFlag")) ? "1" : "0",
                "relationShip", q.s("relationShip"));
        if ("1".equals(m.s("defaultFlag"))) for (Rec x : membersOf(u.s("userId"))) x.put("defaultFlag", "0");
        st.members.add(m);
        return m.s("id");
    }

    private Object modifyPatient(Req q) throws Fail {
        if (st.user(q.s("id")) != null) throw new Fail("本人信息请在个人资料中修改");
        Rec m = must(State.find(st.members, "id", q.s("id")), "就诊人不存在");
        String idNo = q.s("idNo");
        if (!q.s("name").isEmpty() && !q.s("name").contains("*")) m.put("name", q.s("name"));
        if (!idNo.isEmpty() && !idNo.contains("*")) m.put("idNo", idNo);
        if (!q.s("mobelPhone").isEmpty() && !q.s("mobelPhone").contains("*")) m.put("mobelPhone", q.s("mobelPhone"));
        if (!q.s("defaultFlag").isEmpty()) {
            if ("1".equals(q.s("defaultFlag"))) for (Rec x : membersOf(m.s("phoneUserId"))) x.put("defaultFlag", "0");
            m.put("defaultFlag", "1".equals(q.s("defaultFlag")) ? "1" : "0");
        }
        return null;
    }

    private Object deletePatient(Req q) throws Fail {
        if (st.user(q.s("id")) != null) throw new Fail("不能删除本人");
        st.members.remove(must(State.find(st.members, "id", q.s("id")), "就诊人不存在"));
        return null;
    }

    // ---------------------------------------------------------------- service addresses

    private Object locationDict(Req q) {
        List<Rec> tree = new ArrayList<Rec>();
        for (Rec p : st.cat("provinces")) {
            List<Rec> cities = new ArrayList<Rec>();
            for (Rec c : st.cat("cities")) {
                if (c.s("provinceId").equals(p.s("itemCode"))) cities.add(c.pick("itemCode", "itemName").set("level2", c.list("areas")));
            }
            tree.add(p.pick("itemCode", "itemName").set("level1", cities));
        }
        return tree;
    }

    private List<Rec> addressesOf(String userId) {
        List<Rec> l = new ArrayList<Rec>();
        for (Rec a : st.addresses) {
            if (a.s("securityId").equals(userId)) {
                if ("1".equals(a.s("defaultFlag"))) l.add(0, a);
                else l.add(a);
            }
        }
        return l;
    }

    private Object addressList(Req q) throws Fail {
        must(st.user(q.s("securityId")), "用户不存在");
        return page(addressesOf(q.s("securityId")), q);
    }

    private void fillAddress(Rec a, Req q) {
        for (String k : ADDRESS_FIELDS) if (q.p.containsKey(k)) a.put(k, q.s(k));
        if ("1".equals(q.s("defaultFlag"))) for (Rec x : addressesOf(a.s("securityId"))) x.put("defaultFlag", "0");
        if (!q.s("defaultFlag").isEmpty()) a.put("defaultFlag", "1".equals(q.s("defaultFlag")) ? "1" : "0");
        a.put("newFlag", a.s("latitude").isEmpty() || a.s("longitude").isEmpty() ? "0" : "1");
    }

    private Object saveAddress(Req q) throws Fail {
        Rec u = must(st.user(q.s("securityId")), "用户不存在");
        if (q.s("address").trim().isEmpty()) throw new Fail("详细地址不能为空");
        Rec a = Rec.of("id", st.next(), "securityId", u.s("userId"), "defaultFlag", "0");
        for (String k : ADDRESS_FIELDS) a.put(k, "");
        fillAddress(a, q);
        st.addresses.add(a);
        return a.s("id");
    }

    private Object modifyAddress(Req q) throws Fail {
        Rec a = must(State.find(st.addresses, "id", q.s("id")), "地址不存在");
        fillAddress(a, q);
        return a.s("id");
    }

    private Object defaultServiceInfo(Req q) throws Fail {
        Rec u = must(st.user(q.s("userId")), "用户不存在");
        Rec rel = null;
        for (Rec m : membersOf(u.s("userId"))) {
            if ("1".equals(m.s("defaultFlag"))) rel = Rec.of("name", m.s("name"), "mobilePhone", m.s("mobelPhone"), "idNo", m.s("idNo"));
        }
        if (rel == null && !u.s("name").isEmpty()) rel = Rec.of("name", u.s("name"), "mobilePhone", u.s("mobileTel"), "idNo", u.s("idNo"));
        Rec addr = null;
        for (Rec a : addressesOf(u.s("userId"))) if ("1".equals(a.s("defaultFlag"))) addr = a;
        return Rec.of("relationBean", rel, "address", addr);
    }
}
