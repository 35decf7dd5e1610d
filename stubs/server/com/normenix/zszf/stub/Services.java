/*
 * Stand-in for the app server's services, for runs and tests only. Accounts and dictionaries are
 * kept in memory, seeded from stubs/server/data.json, and every answer is worked out from the
 * call: a JSON text is the app's success, any other text is its error message.
 */
package com.normenix.zszf.stub;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Services {

    /** Persons (zfry false, LoginZszfService) and law-enforcement users (zfry true, LoginService). */
    private final List<JSONObject> accounts = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<String, JSONObject>();
    /** The last SMS code sent to each account: what the person's phone would show. */
    public final Map<String, String> sms = new ConcurrentHashMap<String, String>();
    private final JSONObject data;
    private final Exams exams;
    /** Files that came over the websocket: the FileMedia fields, the stored path and bytes. */
    public final List<JSONObject> files = new ArrayList<JSONObject>();
    /** Uploaded images: imgid, the upload's parameters (_table_name, pid, ...) and bytes. */
    private final List<JSONObject> images = new ArrayList<JSONObject>();

    public Services(File seed) {
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data missing: " + seed, e);
        }
        exams = new Exams(data);
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject account = (JSONObject) o;
            account.put("password", md5(account.getString("password")));
            accounts.add(account);
        }
    }

    public synchronized String call(String service, String method, JSONArray args, Map<String, String> session) {
        switch (service + "." + method) {
            case "LoginZszfService.loginZszf":
                return login(args, false, session);
            case "LoginService.loginAppZfry":
                return login(args, true, session);
            case "LoginZszfService.findAccountid":
                return person(args.getString(0)) == null ? "{}" : new JSONObject().fluentPut("accountid", args.getString(0)).toJSONString();
            case "LoginZszfService.savePhoneMessage":
                if (person(args.getString(0)) == null) {
                    return "账号不存在";
                }
                sms.put(args.getString(0), args.getString(1));
                return "{}";
            case "LoginZszfService.savemodifyPsw":
                JSONObject person = person(args.getString(0));
                if (person == null) {
                    return "账号不存在";
                }
                // the code sent to the account's phone is the proof; it is used up by the reset
                String sent = sms.get(args.getString(0));
                if (sent == null || args.size() < 3 || !sent.equalsIgnoreCase(args.getString(2))) {
                    return "验证码不正确";
                }
                sms.remove(args.getString(0));
                person.put("password", md5(args.getString(1)));
                return "{}";
            case "LawPersonManageService.findOne":
            case "ZsxxRyxxRegeditService.findOne":
                return record(args.getString(0)).toJSONString();
            case "ZsxxRyxxRegeditService.find":
                JSONArray regions = new JSONArray();
                for (Object o : data.getJSONArray("regions")) {
                    JSONObject region = (JSONObject) o;
                    if (region.getIntValue("lvl") == args.getIntValue(0) && region.getString("parentid").equals(args.getString(1))) {
                        regions.add(region);
                    }
                }
                return regions.toJSONString();
            case "ZsxxRyxxRegeditService.findAllDeptzt":
                return depts(args.getString(0), args.getString(1), args.getJSONObject(2));
            case "ZsxxRyxxRegeditService.findDeptzt":
                JSONObject dept = dept(args.getString(0));
                return dept == null ? "[]" : dept.getJSONArray("zt").toJSONString();
            case "ZsxxRyxxRegeditService.findZjhm":
                for (JSONObject a : accounts) {
                    if (args.getString(0).equals(a.getString("sfzh"))) {
                        return new JSONObject().fluentPut("aid", a.getString("aid")).toJSONString();
                    }
                }
                return "{}";
            case "ZsxxRyxxRegeditService.saveAppData":
                JSONObject edit = args.getJSONObject(0);
                JSONObject edited = withAid(edit.getString("pid"));
                if (edited == null) {
                    return "人员不存在";
                }
                for (String field : new String[]{"zj", "sffxzy", "zgxlzy"}) {
                    edited.put(field, edit.getString(field));
                }
                return "{}";
            case "ZsxxRyxxRegeditService.saveData":
                return register(args.getJSONObject(0));
            case "ZsxxRyxxRegeditService.findImgPid":
                JSONArray photos = images("LAW_PERSON_PHOTO", args.getString(0));
                return photos.isEmpty() ? "{}" : photos.getJSONObject(photos.size() - 1).toJSONString();
            case "ZsxxRyxxRegeditService.findImgInfo":
                JSONArray paths = new JSONArray();
                for (JSONObject file : files) {
                    if (args.getString(0).equals(file.getString("ywid")) && args.getString(1).equals(file.getString("ywlx"))) {
                        paths.add(new JSONObject().fluentPut("path", file.getString("path")));
                    }
                }
                return paths.toJSONString();
            case "ZsxxRyxxRegeditService.findZfryZfz":
                JSONObject holder = withAid(args.getString(0));
                return new JSONObject().fluentPut("zfzh", holder == null ? null : holder.getString("zfzh")).toJSONString();
            case "ZsxxRyxxRegeditService.findImg":
                return images("LAW_PERSON_SIGN", args.getString(0)).toJSONString();
            case "SSOService.getUser":
                JSONObject user = sessions.get(String.valueOf(session.get("token")));
                return user == null ? "-9000" : user.toJSONString();
            case "DictionaryService.findDictTyps":
                return data.getJSONArray("dictTypes").toJSONString();
            case "DictionaryService.findDictionarys":
                JSONArray found = new JSONArray();
                for (Object o : data.getJSONArray("dictionarys")) {
                    String type = args.getString(0);
                    if (type == null || type.isEmpty() || type.equalsIgnoreCase(((JSONObject) o).getString("typecode"))) {
                        found.add(o);
                    }
                }
                return found.toJSONString();
            default:
                String reply = exams.call(service, method, args);
                return reply != null ? reply : "服务不存在：" + service + "." + method;
        }
    }

    /**
     * Checks the account and md5 password. A person who is not found answers "{}", so the app
     * tries the law-enforcement login next; a user gets a session token.
     */
    private String login(JSONArray args, boolean zfry, Map<String, String> session) {
        JSONObject account = account(args.getString(0), zfry);
        if (account == null) {
            return zfry ? "账号不存在" : "{}";
        }
        if (!account.getString("password").equalsIgnoreCase(args.getString(1))) {
            return "密码错误";
        }
        JSONObject reply = (JSONObject) account.clone();
        reply.remove("password");
        if (zfry) {
            String token = UUID.randomUUID().toString();
            reply.put("token", token);
            sessions.put(token, reply);
            session.put("token", token);
        }
        return reply.toJSONString();
    }

    /** A person's record without the password, with the last photo's bytes as "data". */
    private JSONObject record(String aid) {
        JSONObject a = withAid(aid);
        if (a == null) {
            return new JSONObject();
        }
        JSONObject record = (JSONObject) a.clone();
        record.remove("password");
        JSONArray photos = images("LAW_PERSON_PHOTO", aid);
        if (!photos.isEmpty()) {
            record.put("data", photos.getJSONObject(photos.size() - 1).get("data"));
        }
        return record;
    }

    /** Registers a person from the form: the id number is the account and pid becomes the aid. */
    private String register(JSONObject form) {
        JSONObject person = (JSONObject) form.clone();
        JSONObject dept = dept(form.getString("deptid"));
        person.put("account", form.getString("sfzh"));
        person.put("aid", form.getString("pid"));
        person.put("zfry", false);
        person.put("name", form.getString("xm"));
        person.put("nickname", form.getString("xm"));
        person.put("orgid", form.getString("deptid"));
        if (dept != null) {
            person.put("orgname", dept.getString("bmqc"));
            person.put("ssbmmc", dept.getString("bmqc"));
            for (Object zt : dept.getJSONArray("zt")) {
                if (((JSONObject) zt).getString("value").equals(form.getString("mbid"))) {
                    person.put("ssztmc", ((JSONObject) zt).getString("label"));
                }
            }
        }
        accounts.add(person);
        return new JSONObject().fluentPut("aid", person.getString("aid")).toJSONString();
    }

    private JSONObject dept(String deptid) {
        for (Object o : data.getJSONArray("depts")) {
            if (((JSONObject) o).getString("deptid").equals(deptid)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** One page of the departments under a region whose name holds the keyword. */
    private String depts(String keyword, String regionid, JSONObject paginate) {
        JSONArray found = new JSONArray();
        for (Object o : data.getJSONArray("depts")) {
            JSONObject dept = (JSONObject) o;
            if (dept.getString("regionid").startsWith(regionid) && dept.getString("bmqc").contains(keyword)) {
                found.add(dept);
            }
        }
        return Exams.page(found, paginate);
    }

    /**
     * Keeps an uploaded image. A pid that names an image already kept replaces that image's
     * bytes; any other pid adds a new image for that record.
     */
    public synchronized String upload(Map<String, String> params, byte[] bytes) {
        JSONObject image = null;
        for (JSONObject kept : images) {
            if (kept.getString("imgid").equals(params.get("pid"))) {
                image = kept;
            }
        }
        if (image == null) {
            image = new JSONObject(new HashMap<String, Object>(params));
            image.put("imgid", UUID.randomUUID().toString());
            images.add(image);
        }
        image.put("bytes", bytes);
        return new JSONObject().fluentPut("imgid", image.getString("imgid")).toJSONString();
    }

    /** Keeps a file under its FileMedia path and id, and returns where it is kept. */
    public synchronized String saveFile(JSONObject fileMedia, byte[] bytes) {
        JSONObject file = (JSONObject) fileMedia.clone();
        file.put("path", fileMedia.getString("path") + "/" + fileMedia.getString("id") + "." + fileMedia.getString("mimetype"));
        file.put("bytes", bytes);
        files.add(file);
        return file.getString("path");
    }

    /** The bytes of a kept image of a table, by its imgid or the record's pid (the last one). */
    public synchronized byte[] image(String table, String imgid, String pid) {
        byte[] found = null;
        for (JSONObject image : images) {
            if (table.equals(image.getString("_table_name"))
                    && (image.getString("imgid").equals(imgid) || image.getString("pid").equals(pid))) {
                found = (byte[]) image.get("bytes");
            }
        }
        return found;
    }

    /** The images of a table kept for a record, each with its bytes as "data". */
    public synchronized JSONArray images(String table, String pid) {
        JSONArray found = new JSONArray();
        for (JSONObject image : images) {
            if (table.equals(image.getString("_table_name")) && pid.equals(image.getString("pid"))) {
                JSONObject item = new JSONObject();
                item.put("imgid", image.getString("imgid"));
                JSONArray data = new JSONArray();
                for (byte b : (byte[]) image.get("bytes")) {
                    data.add(b);
                }
                item.put("data", data);
                found.add(item);
            }
        }
        return found;
    }

    private JSONObject person(String account) {
        return account(account, false);
    }

    /** A person (zfry false) or a law-enforcement user (zfry true) by account. */
    private JSONObject account(String account, boolean zfry) {
        for (JSONObject a : accounts) {
            if (a.getBooleanValue("zfry") == zfry && a.getString("account").equals(account)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject withAid(String aid) {
        for (JSONObject a : accounts) {
            if (a.getString("aid").equals(aid)) {
                return a;
            }
        }
        return null;
    }

    /** Answers a newer version only when the version sent is older than the one in data.json. */
    public String checkVersion(String versionCode) {
        JSONObject latest = data.getJSONObject("version");
        JSONObject reply = new JSONObject();
        reply.put("data", Integer.parseInt(versionCode) < latest.getIntValue("versionCode") ? latest : new JSONObject());
        return reply.toJSONString();
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
