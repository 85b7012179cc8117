/*
 * Stand-in for the app's backend, which can't be had: accounts. Verification codes it issues
 * (logged, and kept in Store.codes for tests), registration and the three logins, login tokens,
 * user info and its edits, the avatar upload, the order contact, passengers (crew) CRUD and the
 * booking-time passenger checks.
 */
package stubserver;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class Accounts {
    private Accounts() {
    }

    static final String MOBILE = "^1[3-9]\\d{9}$";
    static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
    static final String PASSWORD = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,20}$";

    /** Uploaded avatars: file name -> bytes, served under files/avatar/. */
    static final Map<String, byte[]> AVATARS = new LinkedHashMap<>();

    static void register(Map<String, Handler> r) {
        r.put("sms/code", Accounts::sendCode);
        r.put("sms/phone/code", Accounts::sendPhoneCode);
        r.put("user/register", Accounts::userRegister);
        r.put("user/login", Accounts::login);
        r.put("user/bindJp", Accounts::bindJp);
        r.put("user/password/forget", Accounts::forgetPassword);
        r.put("user/info", req -> userInfo(req.user(), req));
        r.put("user/update", Accounts::updateUser);
        r.put("user/avatar/upload", Accounts::uploadAvatar);
        r.put("user/contact/save", Accounts::saveContact);
        r.put("interest/products", Accounts::interestProducts);
        r.put("alipay/auth/sign", Accounts::alipaySign);
        r.put("alipay/auth/submit", Accounts::alipaySubmit);
        r.put("crew/list", Accounts::crewList);
        r.put("crew/add", req -> saveCrew(req, true));
        r.put("crew/update", req -> saveCrew(req, false));
        r.put("crew/delete", Accounts::deleteCrew);
        r.put("passenger/check/list", Accounts::checkList);
        r.put("passenger/check", Accounts::checkPassengers);
    }

    // ------------------------------------------------------------------ codes

    private static void issue(Req req, String target, String type) {
        Map<String, Object> last = req.store.codes.get(target);
        if (last != null && (Long) last.get("expires") - 9 * 60 * 1000L > System.currentTimeMillis()) {
            throw new ApiError("10003", "验证码发送过于频繁，请稍后再试");
        }
        req.store.issueCode(target, type);
    }

    static Object sendCode(Req req) {
        String type = req.str("codeType", "mobile");
        String target = req.need("target", "mobile".equals(type) ? "手机号" : "邮箱");
        if ("mobile".equals(type) && !target.matches(MOBILE)) throw new ApiError("10004", "手机号格式不正确");
        if ("email".equals(type) && !target.matches(EMAIL)) throw new ApiError("10004", "邮箱格式不正确");
        issue(req, target, type);
        return null;
    }

    static Object sendPhoneCode(Req req) {
        String area = req.str("areaCode", "86").replace("+", "");
        String mobile = req.need("mobile", "手机号");
        boolean ok = "86".equals(area) ? mobile.matches(MOBILE) : mobile.matches("^\\d{5,15}$");
        if (!ok) throw new ApiError("10004", "手机号格式不正确");
        issue(req, mobile, req.str("smsType", "sms"));
        return null;
    }

    // ------------------------------------------------------------------ users

    static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return Base64.getEncoder().encodeToString(md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void setPassword(Map<String, Object> u, String password) {
        u.put("passwordHash", hash((String) u.get("userId"), password));
    }

    static boolean checkPassword(Map<String, Object> u, String password) {
        return u.get("passwordHash") != null && u.get("passwordHash").equals(hash((String) u.get("userId"), password));
    }

    static Map<String, Object> newUser(Store store, String mobile) {
        String id = String.valueOf(store.nextId());
        Map<String, Object> u = obj("userId", id, "mobile", mobile, "name", mobile, "profileId", "P" + id,
                "firstName", null, "lastName", null, "sex", null, "birthday", null, "email", null,
                "idType", null, "idNo", null, "userAvatar", null, "userLinkMan", null, "userLinkPhone", mobile,
                "userLinkEmail", null, "cid", null, "emailBind", false, "createdAt", System.currentTimeMillis());
        store.users.put(id, u);
        return u;
    }

    static Map<String, Object> loginData(Req req, Map<String, Object> u) {
        String token = req.store.token();
        req.store.tokens.put(token, (String) u.get("userId"));
        return obj("birthday", u.get("birthday"), "email", u.get("email"), "firstName", u.get("firstName"),
                "idNo", u.get("idNo"), "idType", u.get("idType"), "isEmailBind", u.get("emailBind"),
                "lastName", u.get("lastName"), "mobile", u.get("mobile"), "name", u.get("name"),
                "otaSessionId", "ota-" + token.substring(0, 12), "profileId", u.get("profileId"),
                "sex", u.get("sex"), "userId", u.get("userId"), "userSessionId", token);
    }

    /** Password or SMS-code authentication shared by login and bindJp. */
    private static Map<String, Object> authenticate(Req req, String loginName, String type, String password) {
        Store st = req.store;
        if ("slogin".equals(type)) {
            if (!loginName.matches(MOBILE)) throw new ApiError("10004", "手机号格式不正确");
            if (!st.useCode(loginName, password)) throw new ApiError("20002", "验证码错误或已过期");
            Map<String, Object> u = st.userByMobile(loginName);
            return u != null ? u : newUser(st, loginName);
        }
        Map<String, Object> u = st.userByMobile(loginName);
        if (u == null) throw new ApiError("20001", "用户不存在，请先注册");
        if (u.get("passwordHash") == null) throw new ApiError("20005", "该账号未设置密码，请使用验证码登录");
        if (!checkPassword(u, password)) throw new ApiError("20003", "用户名或密码错误");
        return u;
    }

    static Object login(Req req) {
        String name = req.need("loginName", "用户名");
        String type = req.str("loginType", "nlogin");
        String password = req.need("password", "slogin".equals(type) ? "验证码" : "密码");
        if ("fnlogin".equals(type)) {
            // frequent-flyer (JP card) login: the card must be bound to an account by bindJp first
            for (Map<String, Object> u : req.store.users.values()) {
                if (name.equals(u.get("cid"))) {
                    if (!hash((String) u.get("userId"), "jp:" + password).equals(u.get("cLoginPswHash"))) {
                        throw new ApiError("20003", "卡号或密码错误");
                    }
                    return loginData(req, u);
                }
            }
            throw new ApiError("60001", "该金鹏卡号尚未绑定账号，请先绑定");
        }
        if (!"slogin".equals(type) && !"nlogin".equals(type)) throw new ApiError("10005", "不支持该登录方式");
        Map<String, Object> code = req.store.codes.get(name);
        Map<String, Object> u = authenticate(req, name, type, password);
        // an account made on the JP channel (bindJp) holds data the app has not shown yet: its first
        // app login asks the user to agree to sync it (40402; the app sends "data" back as agreeSync)
        Object pending = u.get("syncToken");
        if (pending != null && !req.str("agreeSync", "").contains((String) pending)) {
            if ("slogin".equals(type)) req.store.codes.put(name, code); // the code stays good for the agreed retry
            StubServer.log("POST /user/login -> 40402 sync needed");
            return new StubServer.Raw(200, "application/json;charset=UTF-8", Json.write(obj("code", "40402",
                    "message", "该账号有其他渠道的资料，请确认同步", "sta", null, "isSuccess", false, "data", obj("syncToken", pending, "mobile", u.get("mobile")))), null);
        }
        u.remove("syncToken");
        return loginData(req, u);
    }

    static Object bindJp(Req req) {
        String name = req.need("loginName", "手机号");
        String type = req.str("loginType", "slogin");
        boolean created = req.store.userByMobile(name) == null;
        Map<String, Object> u = authenticate(req, name, "nlogin".equals(type) ? "nlogin" : "slogin",
                req.need("password", "验证码"));
        String cid = req.need("cid", "金鹏卡号");
        if (!cid.matches("^\\d{6,12}$")) throw new ApiError("10004", "金鹏卡号格式不正确");
        for (Map<String, Object> o : req.store.users.values()) {
            if (o != u && cid.equals(o.get("cid"))) throw new ApiError("60002", "该金鹏卡号已绑定其他账号");
        }
        if (created) u.put("syncToken", req.store.token()); // a new account of the JP channel
        u.put("cid", cid);
        u.put("cLoginPswHash", hash((String) u.get("userId"), "jp:" + req.need("cLoginPsw", "金鹏密码")));
        return loginData(req, u);
    }

    static Object userRegister(Req req) {
        String mobile = req.need("mobile", "手机号");
        if (!mobile.matches(MOBILE)) throw new ApiError("10004", "手机号格式不正确");
        String password = req.need("password", "密码");
        if (!password.matches(PASSWORD)) throw new ApiError("10004", "密码须为8到20位数字和字母组合");
        if (req.store.userByMobile(mobile) != null) throw new ApiError("20004", "该手机号已注册");
        if (!req.store.useCode(mobile, req.str("mobileValiCode"))) throw new ApiError("20002", "验证码错误或已过期");
        setPassword(newUser(req.store, mobile), password);
        return null;
    }

    /** Checks the code and user name, then sets a new random password and sends it by SMS (logged). */
    static Object forgetPassword(Req req) {
        String mobile = req.need("mobile", "手机号");
        Map<String, Object> u = req.store.userByMobile(mobile);
        if (u == null) throw new ApiError("20001", "用户不存在");
        String name = req.need("name", "用户名");
        if (!name.equals(u.get("name")) && !name.equals(u.get("mobile"))) throw new ApiError("20006", "用户名与手机号不匹配");
        if (!req.store.useCode(mobile, req.str("validateCode"))) throw new ApiError("20002", "验证码错误或已过期");
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz";
        StringBuilder p = new StringBuilder();
        String t = req.store.token();
        for (int i = 0; i < 6; i++) p.append(chars.charAt(Integer.parseInt(t.substring(i * 2, i * 2 + 2), 16) % chars.length()));
        p.append(Integer.parseInt(t.substring(12, 14), 16) % 90 + 10);
        setPassword(u, p.toString());
        Map<String, Object> rec = obj("target", mobile, "code", p.toString(), "type", "password",
                "expires", Long.MAX_VALUE);
        req.store.sentCodes.add(rec);
        StubServer.log("new password for " + mobile + ": " + p);
        return null;
    }

    static Map<String, Object> userInfo(Map<String, Object> u, Req req) {
        boolean auth = u.get("idNo") != null;
        Map<String, Object> interest = obj("isValid", false, "isPlus", false, "isWip", false, "isLogout", false,
                "productInfo", null, "effectiveDateStart", null, "effectiveDateEnd", null);
        List<Object> tags = new ArrayList<>();
        if (u.get("cid") != null) tags.add("PINMONEY_JP");
        return obj("token", req.any("loginToken"), "userTag", tags, "userTagPlus", new ArrayList<>(),
                "cid", u.get("cid"), "id", u.get("userId"), "name", u.get("name"), "lastName", u.get("lastName"),
                "firstName", u.get("firstName"), "sex", u.get("sex"), "birthday", u.get("birthday"),
                "email", u.get("email"), "mobile", u.get("mobile"), "idType", u.get("idType"), "idNo", u.get("idNo"),
                "userAvatar", u.get("userAvatar"), "state", "1", "interestInfo", interest, "interestStatus", 0,
                "isVip", false, "userLinkEmail", u.get("userLinkEmail"), "userLinkPhone", u.get("userLinkPhone"),
                "userLinkMan", u.get("userLinkMan"), "isEmailBind", u.get("emailBind"),
                "isEditAccount", true, "isEditId", true, "isEditName", true, "isEditSex", true,
                "isEditBirthday", true, "isEditEmail", true,
                "isEditPassword", u.get("passwordHash") == null, "isEditQuestion", u.get("question") == null,
                "isUserAuth", auth, "isJpMember", u.get("cid") != null);
    }

    static Object updateUser(Req req) {
        Map<String, Object> u = req.user();
        String mobile = req.str("mobile");
        if (mobile != null && !mobile.matches(MOBILE)) throw new ApiError("10004", "请输入正确的手机号码");
        Map<String, Object> other = mobile == null ? null : req.store.userByMobile(mobile);
        if (other != null && other != u) throw new ApiError("20004", "该手机号已被其他账号使用");
        String email = req.str("email");
        if (email != null && !email.matches(EMAIL)) throw new ApiError("10004", "邮箱格式有误");
        String idType = req.str("idType");
        String idNo = req.str("idNo");
        if ("1".equals(idType) && idNo != null && !IdCard.valid(idNo)) throw new ApiError("10004", "请正确填写证件号码");
        String password = req.str("password");
        if (password != null) {
            if (!password.equals(req.str("confirmPassword"))) throw new ApiError("10004", "前后两次输入的密码不一致");
            if (!password.matches(PASSWORD)) throw new ApiError("10004", "密码须为8到20位数字和字母组合");
            setPassword(u, password);
        }
        for (String k : new String[]{"birthday", "email", "firstName", "idNo", "idType", "lastName", "mobile", "name", "sex", "question"}) {
            String v = req.str(k);
            if (v != null) u.put(k, v);
        }
        if (req.str("answer") != null) u.put("answerHash", hash((String) u.get("userId"), req.str("answer")));
        return obj("userId", u.get("userId"), "userLinkPhone", u.get("userLinkPhone"), "userLinkNumber", "",
                "userLinkMan", u.get("userLinkMan"), "userLinkType", "", "userLinkEmail", u.get("userLinkEmail"),
                "userIcon", u.get("userAvatar"), "userMobile", u.get("mobile"));
    }

    static Object uploadAvatar(Req req) {
        Map<String, Object> u = req.user();
        StubServer.Part part = req.files.get("avatarFile");
        if (part == null && !req.files.isEmpty()) part = req.files.values().iterator().next();
        if (part == null || part.data.length == 0) throw new ApiError("10002", "请选择头像图片");
        if (part.data.length > 5 * 1024 * 1024) throw new ApiError("10004", "图片不能超过5M");
        String ext = part.filename != null && part.filename.contains(".")
                ? part.filename.substring(part.filename.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        String file = u.get("userId") + "-" + req.store.nextId() + "." + ext;
        AVATARS.put(file, part.data);
        String url = req.origin() + "/flyplus/files/avatar/" + file;
        u.put("userAvatar", url);
        return url;
    }

    static Object saveContact(Req req) {
        Map<String, Object> u = req.user();
        String man = req.need("userLinkMan", "联系人");
        String phone = req.need("userLinkPhone", "联系电话");
        String email = req.need("userLinkEmail", "邮箱");
        if (man.length() < 2) throw new ApiError("10004", "联系人姓名至少两个字");
        if (!phone.matches(MOBILE)) throw new ApiError("10004", "手机号格式不正确");
        if (!email.matches(EMAIL)) throw new ApiError("10004", "邮箱格式不正确");
        u.put("userLinkMan", man);
        u.put("userLinkPhone", phone);
        u.put("userLinkEmail", email);
        return null;
    }

    static Object interestProducts(Req req) {
        Map<String, Object> u = req.userOrNull();
        List<Map<String, Object>> products = Store.listOf(req.store.app.get("interestProducts"));
        String type = req.str("type", "1");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : products) if (type.equals(Store.s(p.get("type")))) list.add(p);
        return obj("idNo", u == null ? null : u.get("idNo"), "interestList", new ArrayList<>(),
                "authStatus", u != null && u.get("idNo") != null, "hasInterestUser", false,
                "hasInterestUser2", false, "promoteInterestList", list);
    }

    static Object alipaySign(Req req) {
        Map<String, Object> u = req.user();
        String target = req.str("target_id", "T" + u.get("userId") + "-" + req.store.nextId());
        String info = "apiname=com.alipay.account.auth&app_id=placeholder-alipay-app-id&auth_type=AUTHACCOUNT"
                + "&target_id=" + target + "&sign_type=RSA2&stand_in=unsigned";
        u.put("alipayTarget", target);
        return obj("data", obj("result", info), "errorCode", null);
    }

    static Object alipaySubmit(Req req) {
        Map<String, Object> u = req.user();
        String target = req.need("target_id", "target_id");
        if (!target.equals(u.get("alipayTarget"))) throw new ApiError("10006", "授权请求已失效，请重新授权");
        u.put("alipayAuthCode", req.need("authCode", "authCode"));
        return null;
    }

    // ------------------------------------------------------------------ passengers

    static Map<String, Object> crew(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> c : list) if (c.get("id").equals(id)) return c;
        return null;
    }

    static boolean complete(Map<String, Object> c, String countryType) {
        boolean named = c.get("firstName") != null && c.get("lastName") != null;
        if ("1".equals(countryType)) {
            LocalDate valid = Store.day(Store.s(c.get("cardValidDate")), null);
            return named && c.get("idNo") != null && valid != null && !valid.isBefore(LocalDate.now())
                    && c.get("country") != null && c.get("sex") != null;
        }
        return named && c.get("idNo") != null && c.get("idType") != null;
    }

    static Object crewList(Req req) {
        Map<String, Object> u = req.user();
        String countryType = req.str("countryType");
        int page = Math.max(1, req.integer("page", 1));
        int rows = Math.max(1, req.integer("rows", req.integer("pageSize", 20)));
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> c : req.store.crewsOf((String) u.get("userId"))) {
            if (countryType == null || countryType.equals(c.get("countryType"))) all.add(view(c, countryType));
        }
        int from = Math.min(all.size(), (page - 1) * rows);
        return obj("content", all.subList(from, Math.min(all.size(), from + rows)), "total", all.size());
    }

    static Map<String, Object> view(Map<String, Object> c, String countryType) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        v.put("infoComplete", complete(c, countryType == null ? Store.s(c.get("countryType")) : countryType));
        return v;
    }

    static Object saveCrew(Req req, boolean add) {
        Map<String, Object> u = req.user();
        List<Map<String, Object>> list = req.store.crewsOf((String) u.get("userId"));
        Map<String, Object> c;
        if (add) {
            c = obj("id", String.valueOf(req.store.nextId()), "userId", u.get("userId"), "version", "1");
        } else {
            c = crew(list, req.need("id", "乘机人"));
            if (c == null) throw new ApiError("30001", "乘机人不存在");
            if (req.str("version") != null && !req.str("version").equals(c.get("version"))) {
                throw new ApiError("30002", "乘机人信息已被修改，请刷新后重试");
            }
        }
        String passType = req.need("passType", "旅客类型");
        if (!passType.matches("ADT|CHD|CNN|INF")) throw new ApiError("10004", "旅客类型不正确");
        String idType = req.str("idType");
        String idNo = req.str("idNo");
        String birthday = req.need("birthday", "出生日期");
        String countryType = req.str("countryType", "0");
        if ("1".equals(idType)) {
            if (idNo == null || !IdCard.valid(idNo)) throw new ApiError("10004", "请正确填写证件号码");
            if (!birthday.replace("-", "").equals(idNo.substring(6, 14))) throw new ApiError("10004", "出生日期与证件号码不符");
        }
        LocalDate birth = Store.day(birthday, null);
        if (birth == null || birth.isAfter(LocalDate.now())) throw new ApiError("10004", "出生日期有误");
        int age = java.time.Period.between(birth, LocalDate.now()).getYears();
        boolean ageOk = "ADT".equals(passType) ? age >= 12 : "INF".equals(passType) ? age < 2 : age >= 2 && age < 12;
        if (!ageOk) throw new ApiError("10004", "旅客年龄与旅客类型不相符");
        String mobile = req.str("mobile");
        if (mobile != null && !mobile.matches(MOBILE)) throw new ApiError("10004", "手机号格式不正确");
        for (Map<String, Object> o : list) {
            if (o != c && idNo != null && idNo.equalsIgnoreCase(Store.s(o.get("idNo")))) {
                throw new ApiError("30003", "该证件号码的乘机人已存在");
            }
        }
        for (String k : new String[]{"birthday", "cardIssueCountry", "cardValidDate", "country", "email", "firstName",
                "idNo", "idType", "lastName", "mobile", "phone", "sex"}) {
            c.put(k, req.str(k));
        }
        c.put("passType", passType);
        c.put("countryType", countryType);
        c.put("isOneself", idNo != null && idNo.equalsIgnoreCase(Store.s(u.get("idNo"))));
        c.put("passengerTag", new ArrayList<>());
        if (add) {
            list.add(c);
        } else {
            c.put("version", String.valueOf(Integer.parseInt((String) c.get("version")) + 1));
        }
        return obj("id", c.get("id"), "version", c.get("version"));
    }

    static Object deleteCrew(Req req) {
        Map<String, Object> u = req.user();
        List<Map<String, Object>> list = req.store.crewsOf((String) u.get("userId"));
        Map<String, Object> c = crew(list, req.any("id", "crewId", "passengerId"));
        if (c == null) throw new ApiError("30001", "乘机人不存在");
        list.remove(c);
        return null;
    }

    static Object checkList(Req req) {
        Map<String, Object> u = req.user();
        String countryType = req.str("countryType", "0");
        List<Object> ok = new ArrayList<>();
        List<Object> not = new ArrayList<>();
        for (Map<String, Object> c : req.store.crewsOf((String) u.get("userId"))) {
            (complete(c, countryType) ? ok : not).add(view(c, countryType));
        }
        Map<String, Object> config = obj("idType", "1".equals(countryType) ? 2 : 1,
                "limitInfo", "每单最多9位乘机人，每位成人最多携带2名儿童或1名婴儿",
                "maxADT", 9, "maxCNN", 6, "maxINF", 3, "maxTotalCount", 9, "minADT", 0, "minCNN", 0, "minINF", 0,
                "minTotalCount", 1, "passengerTip", "1".equals(countryType) ? "国际航班请使用护照购票" : "请使用有效身份证件购票",
                "regionCode", "1".equals(countryType) ? "INTERNATIONAL" : "DOMESTIC");
        return obj("configInfo", config, "optionalPassenger", ok, "notOptionalPassenger", not);
    }

    static Object checkPassengers(Req req) {
        Map<String, Object> u = req.user();
        List<Object> passengers = req.list("optionalPassenger");
        if (passengers.isEmpty()) throw new ApiError("10002", "请选择乘机人");
        List<Map<String, Object>> mine = req.store.crewsOf((String) u.get("userId"));
        for (Object o : passengers) {
            Map<String, Object> p = Store.mapOf(o);
            Map<String, Object> c = crew(mine, Store.s(p.get("id")));
            if (c == null) throw new ApiError("30001", "乘机人不存在: " + p.get("id"));
            String name = Store.s(c.get("lastName")) + Store.s(c.get("firstName"));
            if ("1".equals(c.get("idType")) && !IdCard.valid(Store.s(c.get("idNo")))) {
                throw new ApiError("33110", name + "的证件号码未通过实名校验");
            }
        }
        return obj("checked", passengers.size());
    }

    /** Mainland ID card number check (18 digits, last one a checksum). */
    static final class IdCard {
        static boolean valid(String id) {
            if (id == null || !id.matches("^\\d{17}[\\dXx]$")) return false;
            int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            String check = "10X98765432";
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
            if (Character.toUpperCase(id.charAt(17)) != check.charAt(sum % 11)) return false;
            return Store.day(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14), null) != null;
        }
    }
}
