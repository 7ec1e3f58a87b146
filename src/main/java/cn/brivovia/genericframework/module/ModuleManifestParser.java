/*
 * Turns a JSON module manifest into ModuleInfo objects. The bytes are read fully, decoded as UTF-8
 * into a per-thread reusable char buffer, and parsed with org.json into Module objects.
 * parseManifestBytes then maps each Module onto an ApkModuleDescriptor that carries a ModuleInfo2.
 * Failures are logged through ServiceManager and reported as null rather than thrown.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.basic.ControllerData;
import cn.brivovia.genericframework.basic.ErrorInfo;
import cn.brivovia.genericframework.basic.NameValuePair;
import cn.brivovia.genericframework.basic.ResultInfo;
import cn.brivovia.genericframework.basic.ServiceManager;
import cn.brivovia.genericframework.tools.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleManifestParser implements ManifestParser {
    /**
     * A per-thread decode buffer, so concurrent parses never share one; the only buffer ever
     * stored here is a 65536-char one.
     */
    private static final ThreadLocal<char[]> charBuffer = new ThreadLocal<char[]>();

    @Override
    public ModuleInfo[] parseManifest(InputStream ips) {
        ModuleInfo[] moduleInfos = null;
        try {
            ByteArrayOutputStream datas = new ByteArrayOutputStream();
            IoUtils.copy(ips, datas);
            moduleInfos = parseManifestBytes(datas.toByteArray());
        } catch (IOException ex) {
            ServiceManager.logError("ModuleLoader", "parserModuleManifest", ex);
            ex.printStackTrace();
        }
        return moduleInfos;
    }

    public ModuleInfo[] parseManifestBytes(byte[] bts) {
        ModuleInfo[] moduleInfos = null;
        try {
            ModuleConfig moduleConfig = loadModuleConfig(bts);
            // loadModuleConfig returns null only when the text fails to parse as a JSON object,
            // and that error is already logged.
            if (moduleConfig == null) {
                return moduleInfos;
            }
            ArrayList<Module> modules = moduleConfig.getModules();
            // One slot per parsed module; any exception in the loop discards the partly filled
            // array and returns null.
            moduleInfos = new ApkModuleDescriptor[modules.size()];

            for (int i = 0 ; i < modules.size(); i++) {
                // Field mapping: fragments become components, and
                // notifications become dependencies. The manifest id becomes the ModuleInfo2 name
                // that ModuleManager uses as its map key.
                ApkModuleDescriptor info = new ApkModuleDescriptor();
                info.setControllers(modules.get(i).getControllers());
                info.setComponents(modules.get(i).getFragments());
                info.setApplication(modules.get(i).getApplication());
                info.setDependencies(modules.get(i).getNotifications());
                ModuleInfo2 module = new ModuleInfo2();
                module.setName(modules.get(i).getId());
                module.setVersion(modules.get(i).getVersion());
                module.setSignature(modules.get(i).getSignature());
                // The manifest's androidLibrary flag decides whether BaseModuleLoader uses the
                // host application's directories.
                module.setInternal(modules.get(i).isAndroidLibrary());
                info.setModule(module);
                moduleInfos[i] = info;
            }
        } catch (Exception ex) {
            ServiceManager.logError("ModuleLoader", "parserModuleManifest", ex);
            ex.printStackTrace();
            moduleInfos = null;
        }
        return moduleInfos;
    }

    /**
     * 解析模块输入流
     *
     * @return 所有模块的描述信息
     */
    public ArrayList<Module> parseModules(InputStream ips) {
        // Stays null when copying or parsing fails or no config could be built.
        ArrayList<Module> modules = null;
        try {
            ByteArrayOutputStream datas = new ByteArrayOutputStream();
            IoUtils.copy(ips, datas);
            ModuleConfig moduleConfig = loadModuleConfig(datas.toByteArray());
            if (moduleConfig != null) {
                modules = moduleConfig.getModules();
            }
        } catch (Exception ex) {
            ServiceManager.logError("ModuleLoader", "parserForModule", ex);
            ex.printStackTrace();
        }

        return modules;
    }

    public ModuleConfig loadModuleConfig(byte[] bArray) {
        // The buffer needs at least as many chars as there are bytes: each byte yields at most one
        // char, and a four-byte sequence yields only two.
        char[] cArray = allocBuffer(bArray.length);
        int byteLength = decodeUtf8(bArray, 0, bArray.length, cArray);
        // Only the decoded count is read, so leftovers from an earlier, longer decode in the
        // reused buffer are ignored; the String copies these chars, which leaves the buffer free
        // for the next call.
        String moduleManifest = new String(cArray, 0, byteLength);
        ModuleConfig moduleConfig = null;
        try {
            JSONObject moduleObj = new JSONObject(moduleManifest);
            // Created before the module list is read, so an exception partway through still
            // returns this object, without its modules having been set.
            moduleConfig = new ModuleConfig();
            ArrayList<Module> modules = new ArrayList<Module>();
            JSONArray moduleArray = moduleObj.getJSONArray("modules");
            for (int i = 0; i < moduleArray.length(); i++) {
                JSONObject module = moduleArray.getJSONObject(i);
                Module m = new Module();
                // application, id, version and androidLibrary are required, because the get
                // methods throw when a key is missing; signature falls back to an empty string.
                m.setApplication(module.getString("application"));
                m.setId(module.getString("id"));
                m.setSignature(module.optString("signature"));
                m.setVersion(module.getString("version"));
                m.setAndroidLibrary(module.getBoolean("androidLibrary"));
                if (module.has("controllers")) {
                    JSONArray controllerArray = module.getJSONArray("controllers");
                    ControllerData[] controllers = new ControllerData[controllerArray.length()];
                    for (int j = 0; j < controllerArray.length(); j++) {
                        ControllerData controller = new ControllerData();
                        controller.setId(controllerArray.getJSONObject(j).getString("id"));
                        // Each controller must have a messages array; each message maps id to
                        // code, name to title and threadMode to message, plus bindMethod to detail
                        // when present.
                        JSONArray messageArray = controllerArray.getJSONObject(j).getJSONArray("messages");
                        ResultInfo[] messages = new ResultInfo[messageArray.length()];
                        for (int k = 0; k < messageArray.length(); k++) {
                            JSONObject messageObj = messageArray.getJSONObject(k);
                            ResultInfo resultInfo = new ResultInfo();
                            resultInfo.code = messageObj.getInt("id");
                            resultInfo.title = messageObj.getString("name");
                            resultInfo.message = messageObj.getString("threadMode");
                            if (messageObj.has("bindMethod")) {
                                resultInfo.detail = messageObj.getString("bindMethod");
                            }
                            messages[k] = resultInfo;
                        }
                        controller.setMessages(messages);
                        controllers[j] = controller;
                    }
                    m.setControllers(controllers);
                }
                if (module.has("fragments")) {
                    JSONArray fragmentArray = module.getJSONArray("fragments");
                    NameValuePair[] fragments = new NameValuePair[fragmentArray.length()];
                    for (int j = 0; j < fragmentArray.length(); j++) {
                        NameValuePair fragment = new NameValuePair();
                        fragment.key = fragmentArray.getJSONObject(j).getString("name");
                        fragment.value = fragmentArray.getJSONObject(j).getString("className");
                        fragments[j] = fragment;
                    }
                    m.setFragments(fragments);
                }
                if (module.has("notifications")) {
                    JSONArray depArray = module.getJSONArray("notifications");
                    ErrorInfo[] deps = new ErrorInfo[depArray.length()];
                    for (int j = 0; j < depArray.length(); j++) {
                        JSONObject jo = depArray.getJSONObject(j);
                        ErrorInfo errInfo = new ErrorInfo();
                        // Notifications use the same field mapping as controller messages, but
                        // into ErrorInfo.
                        errInfo.code = jo.getInt("id");
                        errInfo.title = jo.getString("name");
                        errInfo.message = jo.getString("threadMode");
                        if (jo.has("bindMethod")) {
                            errInfo.detail = jo.getString("bindMethod");
                        }
                        deps[j] = errInfo;
                    }
                    m.setNotifications(deps);
                }
                modules.add(m);
            }
            moduleConfig.setModules(modules);
        } catch (Exception ex) {
            ServiceManager.logError("ModuleLoader", "loadModuleConfig", ex);
            ex.printStackTrace();
        }
        return moduleConfig;
    }

    /**
     * Reuses this thread's buffer when it is large enough. Otherwise a 65536-char buffer is
     * created and kept when none exists and len fits in it; larger requests get a one-off array
     * that is not stored, so for example len 100000 allocates a fresh array on every call.
     */
    private static char[] allocBuffer(int len) {
        char[] cbuf = charBuffer.get();
        if (cbuf == null) {
            if (len <= 65536) {
                cbuf = new char[65536];
                charBuffer.set(cbuf);
            } else {
                cbuf = new char[len];
            }
        } else if (cbuf.length < len) {
            cbuf = new char[len];
        }
        return cbuf;
    }

    /**
     * 将UTF-8字节解码到字符数组中
     *
     * @return 解码出的字符数，字节不合法时返回-1
     */
    public static int decodeUtf8(byte[] bytes, int byteOffset, int byteLength, char[] out) {
        // Stays -1 unless the whole input decodes.
        int lengthActual = -1;
        int byteLimit = byteOffset + byteLength;
        int shortCount = 0;
        // Bounds only the ASCII fast path; the general loop below relies on out holding at least
        // byteLength chars.
        int length = Math.min(byteLength, out.length);

        // The fast path copies leading ASCII bytes, which are non-negative as signed bytes,
        // straight across.
        while (shortCount < length && bytes[byteOffset] >= 0) {
            out[(shortCount++)] = (char) bytes[(byteOffset++)];
        }

        while (byteOffset < byteLimit) {
            byte b0 = bytes[byteOffset++];
            if (b0 >= 0) {
                out[(shortCount++)] = (char) b0;
                continue;
            }
            // b0 >> 5 == -2 matches lead bytes of the form 110xxxxx; the 0x1E test rejects C0 and
            // C1, whose two-byte forms would be overlong.
            if (b0 >> 5 == -2 && (b0 & 0x1E) != 0) {
                // 两字节序列
                if (byteOffset < byteLimit) {
                    byte b1 = bytes[byteOffset++];
                    if ((b1 & 0xC0) == 128) {
                        // XOR with 0xF80 cancels the sign-extension and marker bits: C3 A9 gives
                        // 0xF69 ^ 0xF80 = 0xE9.
                        out[(shortCount++)] = (char) (b1 ^ b0 << 6 ^ 0xF80);
                        continue;
                    }
                }
            } else if (b0 >> 4 == -2) {
                // 三字节序列
                if (byteOffset + 1 < byteLimit) {
                    byte b1 = bytes[byteOffset++];
                    byte b2 = bytes[byteOffset++];
                    // A lead byte E0 followed by a second byte below A0 would be overlong and is
                    // refused; every continuation byte must match 10xxxxxx.
                    if ((b0 != -32 || (b1 & 0xE0) != 128) && (b1 & 0xC0) == 128 && (b2 & 0xC0) == 128) {
                        // Example: E4 B8 AD decodes to U+4E2D; encoded surrogates are refused just
                        // below.
                        char c1 = (char) (b2 ^ 0xFFFE1F80 ^ (b1 << 6 ^ b0 << 12));
                        if (!Character.isSurrogate(c1)) {
                            out[(shortCount++)] = c1;
                            continue;
                        }
                    }
                }
            } else if (b0 >> 3 == -2 && byteOffset + 2 < byteLimit) {
                // 四字节序列，输出代理对
                byte b1 = bytes[byteOffset++];
                byte b2 = bytes[byteOffset++];
                byte b3 = bytes[byteOffset++];
                // Four-byte leads match 11110xxx and need three bytes after them, otherwise
                // decoding fails. Example: F0 9F 98 80 gives 0x1F600; isSupplementaryCodePoint
                // rejects overlong results and anything past U+10FFFF.
                int codePoint = b0 << 18 ^ b1 << 12 ^ b2 << 6 ^ (0x381F80 ^ b3);
                if ((b1 & 0xC0) == 128 && (b2 & 0xC0) == 128 && (b3 & 0xC0) == 128
                        && Character.isSupplementaryCodePoint(codePoint)) {
                    // Stored as a surrogate pair, for example 0xD83D then 0xDE00 for U+1F600.
                    out[(shortCount++)] = Character.highSurrogate(codePoint);
                    out[(shortCount++)] = Character.lowSurrogate(codePoint);
                    continue;
                }
            }
            // Reached for stray continuation bytes, unrecognised lead bytes, bad continuation
            // bytes or a sequence cut off at the end, and returns -1.
            return lengthActual;
        }

        lengthActual = shortCount;
        return lengthActual;
    }
}
