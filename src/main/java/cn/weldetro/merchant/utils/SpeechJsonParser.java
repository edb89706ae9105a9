/*
 * Turns a dictation result JSON into plain text by walking the ws array in order and appending one
 * word per entry.
 */
package cn.weldetro.merchant.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写结果 {"ws":[{"cw":[{"w":"..."}]}]}
 */
public class SpeechJsonParser {

    /**
     * 取每个词的第一个候选，依次拼接
     */
    public static String parseIatResult(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray cw = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate in cw is used; an empty cw array throws JSONException
                // and ends the loop.
                sb.append(cw.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // On malformed input the text gathered so far is returned, so callers get a partial or
            // empty string, not null.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
