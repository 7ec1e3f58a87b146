/*
 * Supplies random match tags, cheer lines and ready lines. A single lazily created instance fills
 * three lists when it is built, and refills them whenever the remote config key matching_template
 * changes. Match tags come from that config as a JSON array, with a built-in list used when the
 * config is absent, unparsable or empty. The cheer and ready lines are always the fixed built-in
 * sets, and the random getters pick uniformly from whatever the lists currently hold.
 */
package com.selberix.wegame.business.playstation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

import com.selberix.library.dynconfig.DynamicConfigCenter;

public class MatchTemplateManager {
    /**
     * Holds the tags in config order; loadTemplates empties and refills this same list object
     * rather than replacing it.
     */
    private List<String> matchTemplates = new ArrayList<>();
    private List<String> cheerTexts = new ArrayList<>();
    private List<String> readyTexts = new ArrayList<>();

    /**
     * The holder class is only initialised on the first getInstance call, so the instance and its
     * config load are created lazily and once, guarded by JVM class initialisation.
     */
    private static class InstanceHolder {
        private static final MatchTemplateManager INSTANCE = new MatchTemplateManager();
    }

    public static MatchTemplateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Picks a uniform index in 0..size-1, so with the config ["#a","#b"] each tag comes back half
     * the time. nextInt throws on an empty list, but loadTemplates always ends with at least the
     * fallback tags in place.
     */
    public String randomMatchTemplate() {
        Random random = new Random();
        int index = random.nextInt(matchTemplates.size());
        return matchTemplates.get(index);
    }

    public String randomReadyText() {
        Random random = new Random();
        int index = random.nextInt(readyTexts.size());
        return readyTexts.get(index);
    }

    public String randomCheerText() {
        Random random = new Random();
        int index = random.nextInt(cheerTexts.size());
        return cheerTexts.get(index);
    }

    /**
     * Returns the live list itself, so a caller sees later reloads, and any change the caller
     * makes alters the list the random getters draw from.
     */
    public List<String> getMatchTemplates() {
        return matchTemplates;
    }

    /**
     * Loads once before registering, so the lists are filled even if the listener never fires.
     */
    private MatchTemplateManager() {
        loadTemplates();
        // Reload whenever the remote config for the templates changes
        DynamicConfigCenter.getInstance().addListener("matching_template", new DynamicConfigCenter.ConfigListener() {
            @Override
            public void onConfigChanged(String key, String value) {
                loadTemplates();
            }
        });
    }

    private void loadTemplates() {
        matchTemplates.clear();
        String config = DynamicConfigCenter.getInstance().getString("matching_template");
        if (config != null && config.length() > 0) {
            JSONArray configArray = parseJsonArray(config);
            if (configArray != null && configArray.length() > 0) {
                for (int i = 0; i < configArray.length(); i++) {
                    // optString converts a non-string element to its text form, so [5] yields the
                    // tag "5".
                    String templateName = configArray.optString(i);
                    matchTemplates.add(templateName);
                }
            }
        }

        // Built-in tags used when the remote config is missing or empty
        if (matchTemplates.isEmpty()) {
            matchTemplates.add("#英俊潇洒");
            matchTemplates.add("#寂寞高手");
            matchTemplates.add("#既酷又帅");
            matchTemplates.add("#手速超人");
            matchTemplates.add("#戒烟戒酒");
            matchTemplates.add("#宠妻狂魔");
            matchTemplates.add("#暖男");
            matchTemplates.add("#小狼狗");
            matchTemplates.add("#小奶狗");
            matchTemplates.add("#大叔音");
            matchTemplates.add("#霸道总裁");
            matchTemplates.add("#腹黑入骨");
            matchTemplates.add("#技术好");
            matchTemplates.add("#铲屎官");
            matchTemplates.add("#暖男");
            matchTemplates.add("#猫奴");
            matchTemplates.add("#诚信死宅");
            matchTemplates.add("#皮得很");
            matchTemplates.add("#独秀一枝");
            matchTemplates.add("#社会人");
            matchTemplates.add("#喝了假酒");
            matchTemplates.add("#女装大佬");
            matchTemplates.add("#钢铁直男");
            matchTemplates.add("#撩妹高手");
            matchTemplates.add("#八块腹肌");
            matchTemplates.add("#国民老公");
            matchTemplates.add("#翻车达人");
            matchTemplates.add("#少女杀手");
            matchTemplates.add("#萝莉");
            matchTemplates.add("#御姐");
            matchTemplates.add("#马路杀手");
            matchTemplates.add("#剁手狂魔");
            matchTemplates.add("#猫式情人");
            matchTemplates.add("#天然");
            matchTemplates.add("#呆萌");
            matchTemplates.add("#小公主");
            matchTemplates.add("#声控福利");
            matchTemplates.add("#酥软");
            matchTemplates.add("#飞机场");
            matchTemplates.add("#文艺清新");
            matchTemplates.add("#上的厅堂下的厨房");
            matchTemplates.add("#女汉子");
            matchTemplates.add("#温柔似水");
            matchTemplates.add("#二次元");
            matchTemplates.add("#可盐可甜");
            matchTemplates.add("#国民偶像");
            matchTemplates.add("#美少女");
            matchTemplates.add("#佛系少女");
            matchTemplates.add("#双马尾");
            matchTemplates.add("#森系仙女");
            matchTemplates.add("#女王大人");
        }

        // Cheer and ready lines are rebuilt on every reload but never come from config, so they
        // always hold these 20 and 2 entries.
        cheerTexts.clear();
        cheerTexts.add("游戏要开始啦，我好激动!");
        cheerTexts.add("让你看看我的手速");
        cheerTexts.add("看你头像就知道你是旷世之才");
        cheerTexts.add("我自信，就酱紫。");
        cheerTexts.add("先去趟卫生间!");
        cheerTexts.add("等等我，马上来～");
        cheerTexts.add("开个语音聊一聊!");
        cheerTexts.add("我去买个橘子，你在此处等我不要随意走动。");
        cheerTexts.add("皮皮虾，我们走!");
        cheerTexts.add("show me your Freestyle!");
        cheerTexts.add("请开始你的表演!");
        cheerTexts.add("为你疯狂打CALL!");
        cheerTexts.add("让让我，我可是社会人!");
        cheerTexts.add("老铁，局内一较高下!");
        cheerTexts.add("听说你手速都快");
        cheerTexts.add("这个游戏我苦练了很久!");
        cheerTexts.add("秀出你的技术!");
        cheerTexts.add("来一局紧张刺激的游戏!");
        cheerTexts.add("给我个展现实力的舞台!");
        cheerTexts.add("秀，秀出天际!");

        readyTexts.clear();
        readyTexts.add("准备好了，可以随时开始!");
        readyTexts.add("我准备好了");
    }


    /**
     * Returns null for null or empty input and for text that is not a JSON array, such as an
     * object or malformed text. The parse error is only printed, and the caller then ends up with
     * the fallback tags.
     */
    private static JSONArray parseJsonArray(String jsonStr) {
        JSONArray configArray = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                configArray = new JSONArray(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                configArray = null;
            }
        }
        return configArray;
    }
}
