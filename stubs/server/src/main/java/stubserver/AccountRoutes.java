// Stand-in for the account endpoints of the app's server (not rebuilt): SMS codes (kept in the store's "smsCodes"
// table and printed, in place of a text message), logins that issue service tickets ("sessions"), the login
// accounts of each user ("accounts"), the first profile, and the client login event ("loginEvents"). A login or
// binding by a third party's token (Alipay, Taobao, WeChat, QQ) is refused: only that party could verify it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

final class AccountRoutes implements StubServer.Routes {
    static final int SMS_CODE = 1, VISITOR = 8;
    static final int WRONG_CODE = 5001002, NOT_VERIFIABLE = 5001003, BOUND_ELSEWHERE = 5001004, NO_MOBILE = 5001005;
    /** One of the codes the app takes for an expired login. */
    static final int LOGIN_EXPIRED = 5001010;

    private final Random random = new Random();

    @Override
    public void register(final StubServer server) {
        final Store store = server.store;
        server.handle("wegame-user.account.sendSmsCode", call -> {
            String mobile = call.data.getString("mobile");
            if (mobile == null || mobile.isEmpty()) {
                throw new StubServer.Failure(NO_MOBILE, "no mobile number");
            }
            JSONObject sms = new JSONObject();
            sms.put("mobile", mobile);
            sms.put("code", String.format("%04d", random.nextInt(10000)));
            store.delete("smsCodes", "mobile", mobile);
            store.insert("smsCodes", sms);
            System.out.println("SMS to " + mobile + ": " + sms.getString("code"));
            JSONObject reply = state(StubServer.OK, "ok");
            reply.put("value", new JSONObject());
            return reply;
        });
        server.handle("wegame-user.account.loginWithThirdPartyAccountV2", call -> {
            int type = call.data.getIntValue("thirdPartyType");
            String openId = openId(store, type, call.data);
            if (openId == null) {
                throw refused(type);
            }
            JSONObject account = find(store, type, openId);
            long uid;
            if (account == null) {
                JSONObject user = new JSONObject();
                uid = store.nextId();
                user.put("uid", uid);
                user.put("nickName", "");
                user.put("avatarUrl", "");
                user.put("userType", type == VISITOR ? 4 : 1);
                store.insert("users", user);
                bind(store, uid, type, openId);
            } else {
                uid = account.getLongValue("uid");
            }
            JSONObject session = new JSONObject();
            session.put("st", "st" + UUID.randomUUID());
            session.put("uid", uid);
            store.insert("sessions", session);
            return value(user(store, session));
        });
        server.handle("wegame-user.account.getLoginUserInfoByServiceTicketV2", call -> {
            JSONObject session = store.find("sessions", "st", call.data.getString("serviceTicket"));
            if (session == null) {
                throw new StubServer.Failure(LOGIN_EXPIRED, "login expired");
            }
            return value(user(store, session));
        });
        server.handle("wegame-user.user.initUserInfo", call -> {
            JSONObject user = store.find("users", "uid", session(store, call).get("uid"));
            for (String field : new String[] {"nickName", "avatarUrl", "gender", "birthday"}) {
                if (call.data.get(field) != null) {
                    user.put(field, call.data.get(field));
                }
            }
            user.put("completed", 1);
            JSONObject dto = new JSONObject();
            for (String field : new String[] {"uid", "nickName", "avatarUrl", "gender", "birthday", "completed"}) {
                dto.put(field, user.get(field));
            }
            return value(dto);
        });
        server.handle("wegame-user.account.bind", call -> {
            long uid = session(store, call).getLongValue("uid");
            int type = call.data.getIntValue("thirdPartyType");
            String openId = type == VISITOR ? null : openId(store, type, call.data);
            if (openId == null) {
                throw refused(type);
            }
            JSONObject account = find(store, type, openId);
            if (account != null && account.getLongValue("uid") != uid) {
                throw new StubServer.Failure(BOUND_ELSEWHERE, "bound to another user");
            }
            if (account == null) {
                bind(store, uid, type, openId);
            }
            return value(true);
        });
        server.handle("wegame-user.account.checkBinded", call -> {
            long uid = session(store, call).getLongValue("uid");
            int type = call.data.getIntValue("thirdPartyType");
            for (JSONObject account : store.where("accounts", "uid", uid)) {
                if (account.getIntValue("accountType") == type) {
                    return value(true);
                }
            }
            return value(false);
        });
        server.handle("wegame-user.account.bindedList", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject account : store.where("accounts", "uid", session(store, call).get("uid"))) {
                JSONObject dto = new JSONObject();
                dto.put("accountType", account.get("accountType"));
                dto.put("bindedTime", account.get("bindedTime"));
                dto.put("sourceName", account.get("sourceName"));
                list.add(dto);
            }
            JSONObject reply = state(StubServer.OK, "ok");
            reply.put("list", list);
            return reply;
        });
        server.handle("wegame-mis.event.login", call -> {
            JSONObject event = new JSONObject();
            event.put("uid", session(store, call).get("uid"));
            JSONObject dto = call.data.getJSONObject("clientLoginEventDTO");
            event.put("datagram", dto == null ? null : dto.getString("datagram"));
            event.put("time", System.currentTimeMillis());
            store.insert("loginEvents", event);
            return value(true);
        });
    }

    /**
     * The login's own id: the mobile of a matching SMS code (used up), or the visitor's device id;
     * null when it cannot be checked here.
     */
    private static String openId(Store store, int type, JSONObject data) {
        String code = data.getString("thirdPartyAuthCode");
        if (type == VISITOR) {
            return code == null || code.isEmpty() ? null : code;
        }
        if (type != SMS_CODE || data.getString("extend") == null) {
            return null;
        }
        String extend = new String(Base64.getDecoder().decode(data.getString("extend")), StandardCharsets.UTF_8);
        String mobile = JSON.parseObject(extend).getString("mobile");
        JSONObject sms = store.find("smsCodes", "mobile", mobile);
        if (sms == null || !sms.getString("code").equals(code)) {
            return null;
        }
        store.delete("smsCodes", "mobile", mobile);
        return mobile;
    }

    private static StubServer.Failure refused(int type) {
        return type == SMS_CODE ? new StubServer.Failure(WRONG_CODE, "wrong SMS code")
                : new StubServer.Failure(NOT_VERIFIABLE, "authorization cannot be verified");
    }

    private static JSONObject find(Store store, int type, String openId) {
        for (JSONObject account : store.where("accounts", "openId", openId)) {
            if (account.getIntValue("accountType") == type) {
                return account;
            }
        }
        return null;
    }

    private static void bind(Store store, long uid, int type, String openId) {
        JSONObject account = new JSONObject();
        account.put("uid", uid);
        account.put("accountType", type);
        account.put("openId", openId);
        account.put("bindedTime", System.currentTimeMillis());
        account.put("sourceName", type == SMS_CODE ? openId : "visitor");
        store.insert("accounts", account);
    }

    /** The session named by the caller's service ticket (the "st" of x-mg-client's "ex"). */
    static JSONObject session(Store store, StubServer.Call call) throws StubServer.Failure {
        String client = call.headers.get("x-mg-client");
        JSONObject ex = client == null ? null : JSON.parseObject(client).getJSONObject("ex");
        String st = ex == null ? null : ex.getString("st");
        JSONObject session = st == null || st.isEmpty() ? null : store.find("sessions", "st", st);
        if (session == null) {
            throw new StubServer.Failure(LOGIN_EXPIRED, "login expired");
        }
        return session;
    }

    private static JSONObject user(Store store, JSONObject session) {
        JSONObject user = store.find("users", "uid", session.get("uid"));
        JSONObject dto = new JSONObject();
        dto.put("serviceTicket", session.getString("st"));
        dto.put("uid", user.getLongValue("uid"));
        dto.put("nickName", user.getString("nickName"));
        dto.put("avatarUrl", user.getString("avatarUrl"));
        dto.put("gender", user.getIntValue("gender"));
        dto.put("birthday", user.getLongValue("birthday"));
        dto.put("completed", user.getIntValue("completed"));
        dto.put("userType", user.getIntValue("userType"));
        return dto;
    }

    private static JSONObject state(int code, String msg) {
        JSONObject state = new JSONObject();
        state.put("code", code);
        state.put("msg", msg);
        JSONObject reply = new JSONObject();
        reply.put("state", state);
        return reply;
    }

    private static JSONObject value(Object value) {
        JSONObject reply = state(StubServer.OK, "ok");
        reply.put("value", value);
        return reply;
    }
}
