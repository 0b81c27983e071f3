/*
 * Keeps a static registry of model file entries parsed from a bundled XML resource, picks a model
 * data path for a speaker, and rewrites text through a JSON replacement map. parseModelXml appends
 * each entry both to the modelFileEntities list and to the per-person map. dataPath first narrows
 * that list to the entries named by the remote seatBeltTimeList parameter. It then returns the
 * speaker's own path if that entry is still listed and in its date window, else a weighted random
 * pick. Both collections are shared mutable statics, and of the methods that touch them only
 * dataPath is synchronized.
 */
package com.didi.speechsynthesizer;

import android.text.TextUtils;

import com.didi.speechsynthesizer.android.OmegaUtil;
import com.didi.speechsynthesizer.config.ApolloConfigTag;
import com.didi.speechsynthesizer.data.model.ModelFileEntity;
import com.didi.speechsynthesizer.download.util.ListUtils;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.google.gson.Gson;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParseConfig {
    public static final ArrayList<ModelFileEntity> modelFileEntities = new ArrayList<>();
    public static final HashMap<String, ModelFileEntity> entitiesByPerson = new HashMap<>();

    /**
     * Parses a yyyy-MM-dd date to its midnight in the device's default time zone; empty or
     * unparsable input gives -1.
     */
    public static long parseDateToMillis(String s) {
        if (TextUtils.isEmpty(s)) {
            return -1;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.parse(s.trim()).getTime();
        } catch (ParseException e) {
            return -1;

        }
    }


    /**
     * Returns the node value of the first child of the first descendant with that tag, or null
     * when no such tag exists.
     */
    public static String getFirstChildText(Element e, String tagName) {
        NodeList list = e.getElementsByTagName(tagName);
        if (list.getLength() > 0) {
            return list.item(0).getFirstChild().getNodeValue();
        }
        return null;
    }

    /**
     * Both bounds are inclusive here, while isContains excludes the start: at currentTime ==
     * startTime isAvailable is true but isContains is false.
     */
    public static boolean isAvailable(long startTime, long endTime, long currentTime) {
        return startTime <= currentTime && currentTime <= endTime;
    }

    public static boolean isContains(long startTime, long currentTime, long endTime) {
        return startTime < currentTime && currentTime <= endTime;
    }

    /**
     * Each available entry is added weight times, so a uniform index below totalWeight picks it
     * with probability weight/total. Example: weights A=2, B=1 give temp [A, A, B], and nextInt(3)
     * yields A for 0 or 1 and B for 2. The pick is then rechecked with the start-exclusive test,
     * so an entry exactly at its start time yields "". An empty or all-expired registry also
     * returns "".
     */
    public static String pickWeightedDataPath() {
        ArrayList<ModelFileEntity> temp = new ArrayList<>();
        int totalWeight = 0;
        for (int i = 0; i < modelFileEntities.size(); i++) {
            if (isAvailable(modelFileEntities.get(i).startTime, modelFileEntities.get(i).endTime,
                    System.currentTimeMillis())) {
                for (int j = 0; j < modelFileEntities.get(i).weight; j++) {
                    temp.add(modelFileEntities.get(i));
                }
                totalWeight += modelFileEntities.get(i).weight;
            }
        }
        if (totalWeight <= 0) {
            return "";
        }
        int threshold = (new Random()).nextInt(totalWeight);
        ModelFileEntity selectModeFile = temp.get(threshold);
        long currentTime = System.currentTimeMillis();
        if (isContains(selectModeFile.startTime, currentTime, selectModeFile.endTime)) {
            return selectModeFile.dataPath;
        }
        return "";
    }

    /**
     * Every key found in the text is replaced at all its occurrences, one key at a time in map
     * order, so an earlier replacement can create or remove matches for a later key. Each
     * replacement logs an event. Unparsable JSON, or JSON that parses to null, returns the text
     * unchanged.
     */
    public static String convertBadCase(String json, String text) {
        Gson g = new Gson();
        HashMap<String, String> map;
        try {
            map = g.fromJson(json, HashMap.class);
        } catch (Exception e) {
            SpeechLogger.logE(e.getMessage());
            return text;
        }
        if (map != null) {
            SpeechLogger.logD("text = " + text);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (text.contains(key)) {

                    text = text.replace(key, value);
                    SpeechLogger.logD(" replace  ---  text = " + text);
                    OmegaUtil.trackEvent("event_tts_badcase");
                }
            }
            return text;
        }
        return text;
    }

    /**
     * Drops every registry entry not equal, by ModelFileEntity.equals, to one in the remote list.
     * This permanently shrinks the shared list, though entitiesByPerson is not pruned. A missing,
     * malformed or empty parameter leaves the list untouched.
     */
    public static void filterBySeatBeltList() {
        ArrayList<ModelFileEntity> apolloSeatBeltList = staticInitFromString(ApolloConfigTag.getToggleSeatBelt()
                .getExperiment().getParam("seatBeltTimeList", ""));
        SpeechLogger.logD("  apolloSeatBeltList = " + apolloSeatBeltList);

        if (ListUtils.isNotEmpty(apolloSeatBeltList)) {
            modelFileEntities.retainAll(apolloSeatBeltList);
        }

        SpeechLogger.logD(" retainAll  ---  M_SUPPORTED_MODEL_FILE_ENTITY = " + modelFileEntities);
    }

    /**
     * Because entitiesByPerson keeps entries the filter removed, the contains check stops a
     * filtered-out speaker from being chosen. A person's own path wins only inside its
     * start-exclusive window; otherwise, or for an empty or unknown person, the weighted pick
     * decides.
     */
    public synchronized static String dataPath(String person) {
        //根据apollo 是适配哪些模型进行代码删除
        filterBySeatBeltList();

        if (TextUtils.isEmpty(person)) {
            return pickWeightedDataPath();
        }
        ModelFileEntity selectModelFile = entitiesByPerson.get(person);
        if (selectModelFile == null || !modelFileEntities.contains(selectModelFile)) {
            return pickWeightedDataPath();
        }
        long currentTime = System.currentTimeMillis();
        if (isContains(selectModelFile.startTime, currentTime, selectModelFile.endTime)) {
            return selectModelFile.dataPath;
        }
        return pickWeightedDataPath();
    }

    /**
     * Appends to the static collections and returns the shared list itself, so parsing twice
     * duplicates entries. A repeated person overwrites its map entry while both stay in the list.
     */
    public static ArrayList<ModelFileEntity> parseModelXml(InputStream ins) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(ins);

        Element root = doc.getDocumentElement();

        NodeList groupNodes = root.getElementsByTagName("group");
        for (int i = 0; i < groupNodes.getLength(); i++) {
            Element groupNode = (Element) groupNodes.item(i);
            String person = groupNode.getAttribute("person");

            String startDate = getFirstChildText(groupNode, "startDate");
            String endDate = getFirstChildText(groupNode, "endDate");
            String path = getFirstChildText(groupNode, "file");
            String md5code = getFirstChildText(groupNode, "md5");
            // Default weight used when the weight tag is missing or not an integer.
            int weight = 1;

            try {
                String weightStr = getFirstChildText(groupNode, "weight");
                weight = Integer.parseInt(weightStr);
            } catch (Exception e) {

            }

            // Adding 86400000 ms, one day, makes the end date inclusive through its whole day. A
            // missing endDate gives -1 + 86400000 = 86399999, which is in the past, so that entry
            // is never available. A missing startDate gives -1, which leaves the start open.
            ModelFileEntity entity = new ModelFileEntity(person, parseDateToMillis(startDate), parseDateToMillis(endDate) + 86400000L, path, md5code, weight);
            entitiesByPerson.put(person, entity);
            modelFileEntities.add(entity);
        }
        return modelFileEntities;
    }

    /**
     * Loads the XML from the classpath relative to this class. Any failure while parsing yields
     * null, and the stream is closed when it was opened.
     */
    public static ArrayList<ModelFileEntity> staticInit(String modelXmlName) {
        InputStream ins = null;
        try {
            ins = ParseConfig.class.getResourceAsStream(modelXmlName);
            return parseModelXml(ins);
        } catch (Exception ex) {
            return null;
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception ex) {
                }
            }
        }
    }


    /**
     * Builds a standalone list that is not added to the registry. An array of 100 or more items
     * gives null, and a single missing or mistyped field in any item throws JSONException, which
     * turns the whole result into null.
     */
    public static ArrayList<ModelFileEntity> staticInitFromString(String jsonString) {
        try {
            JSONArray slideJsonArray = new JSONArray(jsonString);
            if (slideJsonArray.length() >= 100) {
                return null;
            }
            ArrayList<ModelFileEntity> list = new ArrayList<>();
            for (int i = 0; i < slideJsonArray.length(); i++) {

                JSONObject subObject = slideJsonArray.getJSONObject(i);
                String person = subObject.getString("person");
                String startDate = subObject.getString("startDate");
                String endDate = subObject.getString("endDate");
                String path = subObject.getString("file");
                String md5code = subObject.getString("md5");
                String url = subObject.getString("url");
                long fileSize = subObject.getLong("fileSize");
                int weight = subObject.getInt("weight");

                ModelFileEntity entity = new ModelFileEntity(person, parseDateToMillis(startDate),
                        parseDateToMillis(endDate) + 86400000L, path, md5code, weight);
                entity.setFileSize(fileSize);
                entity.setUrl(url);
                list.add(entity);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

}
