/*
 * Talks to a help-desk REST API over HTTPS to collect form data and submit a user's support
 * request. The constructor picks the base URL once. Every call appends a fixed path to that URL,
 * sends it through ZendeskApiHttpsPost, and leaves the raw reply in the shared messageReturn
 * field. The expected order is: fetch dynamic content, pass it to getTicketFields to build
 * translated choice lists and prefilled text fields, upload files with uploadAttachments to get
 * tokens, then call createTicket. createTicket reads those tokens and stores the new id in
 * ticketId. Most results go into public fields instead of being returned.
 */
package com.ellelor.myvitals.customers.EU;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.CountrySet;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ZendeskApiComm {
    private Context context;

    private final String TAG = "ZendeskApiComm";

    //test
    public static final String TestUrl = "https://support-test.example";
    public static final String USAUrl = "https://support-us.example";
    public static final String EURUrl = "https://support-eu.example";


    private static final String createTicketURL = "/api/v2/tickets.json";
    private static final String getLocalesURL = "/api/v2/locales.json";
    private static final String getLocalesAgentURL = "/api/v2/locales/agent.json";
    private static final String getTagsURL = "/api/v2/tags.json";

    private static final String getTicketFieldsURL = "/api/v2/ticket_fields.json";
    public static final String createAttachment = "/api/v2/uploads.json";


    public static final String getdynamic_contentURL = "/api/v2/dynamic_content/items.json?page=1&per_page=100";


    /**
     * Raw body of the latest reply. Each request method overwrites it and treats a non-empty value
     * as success, so it only ever holds the most recent call's body.
     */
    public String messageReturn = "";
    /**
     * Set only by a successful createTicket, from the "id" inside the reply's "ticket" object.
     */
    public int ticketId;
    public ArrayList<ZendeskApiDataLocales> localesAgentReturn;

    public ArrayList<ZendeskApiDataTag> tagArrReturn;
    public ArrayList<ZendeskApiDataCustomFields> custom_fields;
    private String subdomain = "";
    public ArrayList<ZendeskApiDataLocales> dynamicContentreturn;

    public String getDominUrl() {
        return subdomain;
    }


    /**
     * 创建附件对应的 token
     */
    public String attachmentToken;

    public String getAttachmentToken() {
        return attachmentToken;
    }

    public void setAttachmentToken(String attachmentToken) {
        this.attachmentToken = attachmentToken;
    }

    /**
     * 多附件
     */
    public String[] attachmentTokenArray;

    public String[] getAttachmentTokenArray() {
        return attachmentTokenArray;
    }

    public void setAttachmentTokenArray(String[] attachmentTokenArray) {
        this.attachmentTokenArray = attachmentTokenArray;
    }

    private String locale = "";
    private String language = "";
    private String phoneInfo = "";
    CountrySet mCountrySetOld;


    public ZendeskApiComm(Context context) {
        this.context = context;

        // The debug flag selects the test base URL. Otherwise CountrySet is consulted, and the URL
        // is then chosen once for the lifetime of this object.
        if (AppsDeviceParameters.isDebugZendesk) {
            subdomain = TestUrl;
        } else {
            mCountrySetOld = new CountrySet();

            if (mCountrySetOld.isEurope()) {
                subdomain = EURUrl;
            } else {
                subdomain = EURUrl;
            }
        }
        // A setting (system property zendesk.host) points support at another desk, e.g. one on
        // this machine.
        String host = System.getProperty("zendesk.host");
        // The property is read after the branch above, so a non-empty value replaces whichever
        // base URL was chosen there.
        if (!TextUtils.isEmpty(host)) {
            subdomain = host;
        }
        language = Locale.getDefault().getLanguage();
        locale = Locale.getDefault().getCountry();
    }


    /**
     * 时区
     *
     * @return 时区
     */
    public static float getTimeZone() {
        // Works in fractional hours. For a zone at raw offset 3600000 ms with a 3600000 ms
        // daylight shift, the result is 1.0 + 1.0 = 2.0 while daylight time is in effect and 1.0
        // otherwise. A +5:30 zone gives 5.5.
        float dstSavings = TimeZone.getDefault().getDSTSavings() / 3600000F;
        boolean inDaylightTime = TimeZone.getDefault().inDaylightTime(new Date());
        if (!inDaylightTime)
            dstSavings = 0;
        return TimeZone.getDefault().getRawOffset() / 3600000F
                + dstSavings;
    }


    /**
     * @return 是否获取成功
     */
    public boolean getTags() {
        String urlToCall = subdomain + getTagsURL;
        try {
            ZendeskApiHttpsPost zApi = new ZendeskApiHttpsPost();
            messageReturn = zApi.getData(urlToCall);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body is not parsed here. Callers read it from messageReturn.
        if (messageReturn.length() != 0) {
            return true;

        } else {
            return false;
        }
    }


    /**
     * @return 是否获取成功
     */
    public boolean getLocales() {
        String urlToCall = subdomain + getLocalesURL;
        try {
            ZendeskApiHttpsPost zApi = new ZendeskApiHttpsPost();
            messageReturn = zApi.getData(urlToCall);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageReturn.length() != 0) {
            return true;

        } else {
            return false;
        }
    }


    /**
     * @return 是否获取成功
     */
    public boolean getLocalesAgent() {
        // A fresh list is made on every call, so a failed fetch leaves localesAgentReturn empty,
        // not holding the previous results.
        localesAgentReturn = new ArrayList<ZendeskApiDataLocales>();

        String urlToCall = subdomain + getLocalesAgentURL;
        try {
            ZendeskApiHttpsPost zApi = new ZendeskApiHttpsPost();
            messageReturn = zApi.getData(urlToCall);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageReturn.length() != 0) {
            try {
                JSONObject jObject = (JSONObject) new JSONTokener(messageReturn)
                        .nextValue();

                // If "locales" is absent, optJSONArray gives null. The loop then throws, and the
                // catch below turns that into false.
                JSONArray jsonArrayResult = jObject.optJSONArray("locales");
                for (int i = 0; i < jsonArrayResult.length(); i++) {
                    JSONObject jsonObject = jsonArrayResult.optJSONObject(i);
                    ZendeskApiDataLocales zApiData = new ZendeskApiDataLocales();
                    zApiData.setLocaleId(jsonObject.getInt("id"));
                    zApiData.setLocaleCode(jsonObject.getString("locale"));

                    localesAgentReturn.add(zApiData);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }

    }

    /*
    动态的
     */
    public ArrayList<ZendeskApiDataLocales> getdynamic_content(String url) {
        ArrayList<ZendeskApiDataLocales> dynamicParam = new ArrayList<ZendeskApiDataLocales>();
        // Cleared first so a failed request is seen as empty, not as the previous call's body. The
        // url argument is a full address and is not prefixed with the base URL.
        messageReturn = "";

        try {
            ZendeskApiHttpsPost zApi = new ZendeskApiHttpsPost();
            messageReturn = zApi.getData(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageReturn.length() == 0) {
            return dynamicParam;
        }

        try {
            JSONObject jObject = (JSONObject) new JSONTokener(messageReturn)
                    .nextValue();

            JSONArray jsonArrayResult = jObject.optJSONArray("items");
            for (int i = 0; i < jsonArrayResult.length(); i++) {
                JSONObject jsonObject = jsonArrayResult.optJSONObject(i);
                JSONArray jsonArrayVariants = jsonObject.optJSONArray("variants");
                // Makes one entry per item and variant pair, each carrying the item's name and
                // placeholder. For example, 2 items with 3 variants each give 6 entries.
                for (int j = 0; j < jsonArrayVariants.length(); j++) {
                    ZendeskApiDataLocales zApiData = new ZendeskApiDataLocales();
                    zApiData.setName(jsonObject.getString("name"));
                    zApiData.setPlaceHolder(jsonObject.getString("placeholder"));
                    zApiData.setDynamicContent(jsonArrayVariants.optJSONObject(j).getString("content"));
                    zApiData.setLocaleId(jsonArrayVariants.optJSONObject(j).getInt("locale_id"));
                    dynamicParam.add(zApiData);
                }
            }
            try { //下一页的 url

                String next_page = jObject.getString("next_page");
                // On a last page, getString returns the text "null" for a JSON null, so that text
                // is checked along with the empty string before the next page is followed.
                if (!TextUtils.isEmpty(next_page) && !next_page.equals("null")) {
                    // Pages are fetched by recursion, one level per page, with each page's entries
                    // appended after the current one's.
                    ArrayList<ZendeskApiDataLocales> zApiData = getdynamic_content(next_page);
                    if (zApiData.size() > 0) {
                        dynamicParam.addAll(zApiData);
                    } else {
                        // If a following page yields nothing, all entries gathered so far are
                        // dropped and an empty list is returned.
                        return new ArrayList<ZendeskApiDataLocales>();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jObject.getString("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try { //上一页的 url 地址
                jObject.getString("previous_page");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return dynamicParam;
        }

        return dynamicParam;
    }


    /**
     * @param locationId   本地化id
     * @param dynamicParam 动态内容列表
     * @return 是否获取成功
     */
    public boolean getTicketFields(int locationId, ArrayList<ZendeskApiDataLocales> dynamicParam) {
        // Both result lists are rebuilt on every call, so on failure they stay empty, not stale.
        tagArrReturn = new ArrayList<ZendeskApiDataTag>();
        custom_fields = new ArrayList<ZendeskApiDataCustomFields>();


        String urlToCall = subdomain + getTicketFieldsURL;

        try {
            ZendeskApiHttpsPost zApi = new ZendeskApiHttpsPost();
            messageReturn = zApi.getData(urlToCall);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageReturn.length() == 0) {
            return false;
        }

        try {
            JSONObject jObject = (JSONObject) new JSONTokener(messageReturn)
                    .nextValue();
            JSONArray jsonArrayResult = jObject.optJSONArray("ticket_fields");
            for (int i = 0; i < jsonArrayResult.length(); i++) {
                JSONObject jsonObject = jsonArrayResult.optJSONObject(i);
                // Only "tagger" and "text" fields are used. Fields of any other type are skipped.
                if ((jsonObject.getString("type")).equals("tagger")) {
                    JSONArray jsonObjectTAG = jsonObject.optJSONArray("custom_field_options");
                    if (jsonObjectTAG != null) {
                        ZendeskApiDataTag zApiData = new ZendeskApiDataTag();
                        zApiData.setCustomTitle(jsonObject.getString("title"));
                        String names[] = new String[jsonObjectTAG.length()];
                        String values[] = new String[jsonObjectTAG.length()];
                        HashMap<String, String> item = new HashMap<String, String>();
                        for (int j = 0; j < jsonObjectTAG.length(); j++) {

                            // Each option's raw_name is matched to a placeholder in dynamicParam,
                            // which turns the option into text for the requested locale.
                            names[j] = getTagName(locationId, dynamicParam, jsonObjectTAG.optJSONObject(j).getString("raw_name"));

                            values[j] = jsonObjectTAG.optJSONObject(j).getString("value");
                            // Two options that resolve to the same name, for example two
                            // untranslated ones that both give "", share one map key. The later
                            // value wins there, while the arrays keep both.
                            item.put(names[j], values[j]);
                        }
                        zApiData.setCustomContentName(names);
                        zApiData.setCustomContentValue(values);
                        zApiData.setName_value(item);

                        // These two choice fields are kept out of the list; createTicket writes
                        // matching lines into the comment body itself.
                        if (!zApiData.getCustomTitle().equals("Operator System") && !zApiData.getCustomTitle().equals("App concerned")) {
                            tagArrReturn.add(zApiData);
                        }
                    }
                } else if ((jsonObject.getString("type")).equals("text")) {
                    ZendeskApiDataCustomFields zCustomField = new ZendeskApiDataCustomFields();
                    zCustomField.setId(jsonObject.getInt("id"));
                    zCustomField.setTitle(jsonObject.getString("title"));

                    // Text fields are prefilled from the device or current user by their exact
                    // title. A field with any other title is added with no value set here.
                    if (zCustomField.getTitle().equals("Smartphone model")) {
                        zCustomField.setValue(Build.BRAND + " " + Build.MODEL);
                    } else if (zCustomField.getTitle().equals("App version")) {
                        zCustomField.setValue("AVT3.13.0");
                    } else if (zCustomField.getTitle().equals("iHealth account")) {
                        zCustomField.setValue(AppsDeviceParameters.CurrentUser_Name);
                    } else if (zCustomField.getTitle().equals("OS version")) {
                        zCustomField.setValue(Build.VERSION.RELEASE);
                    } else if (zCustomField.getTitle().equals("iHealth ID")) {
                        zCustomField.setValue(AppsDeviceParameters.CurrentUser_Name);
                    }
                    custom_fields.add(zCustomField);
                }

            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;

    }


    /**
     * Keeps the variants whose placeholder equals the given one, then returns the content for
     * locationId. If none matches, it falls back to the variant with locale id 1, and otherwise
     * returns "". For example, with variants {1:"A", 8:"B"}, locationId 8 gives "B" and locationId
     * 5 gives "A".
     */
    private String getTagName(int locationId, ArrayList<ZendeskApiDataLocales> dynamicParam, String placeHolder) {

        ArrayList<ZendeskApiDataLocales> dynamicParamTemp = new ArrayList<ZendeskApiDataLocales>();
        for (int i = 0; i < dynamicParam.size(); i++) {
            if (dynamicParam.get(i).getPlaceHolder().equals(placeHolder)) {
                dynamicParamTemp.add(dynamicParam.get(i));
            }
        }
        String name = "";

        for (int i = 0; i < dynamicParamTemp.size(); i++) {//从他们的读取他们的id
            if (dynamicParamTemp.get(i).getLocaleId() == locationId) {

                name = dynamicParamTemp.get(i).getDynamicContent();
                break;
            }
        }

        // An empty string counts as not found, so a variant whose content is really empty also
        // falls through to locale id 1.
        if (name.equals("")) {

            for (int i = 0; i < dynamicParamTemp.size(); i++) {//把他们的英文取出来

                if (dynamicParamTemp.get(i).getLocaleId() == 1) {

                    return dynamicParamTemp.get(i).getDynamicContent();

                }
            }

        } else {
            return name;
        }
        return name;
    }


    /**
     * 创建请求
     *
     * @param td 请求数据结构
     * @return 提交是否成功
     */
    public boolean createTicket(ZendeskApiData td) {
        JSONObject object = new JSONObject();
        JSONObject ticketObj = new JSONObject();
        JSONObject requesterObj = new JSONObject();
        JSONObject commentObj = new JSONObject();
        JSONArray tagsArray = new JSONArray();
        JSONArray ticket_fields = new JSONArray();


        try {


            // Each custom field becomes an {id, value} pair, and its value is also added as a tag.
            // The caller's own tags follow after all of these.
            for (int i = 0; i < td.getCustom_fields().size(); i++) {
                JSONObject jSONObject_ticket_fields = new JSONObject();

                jSONObject_ticket_fields.put("id", td.getCustom_fields().get(i).getId());
                jSONObject_ticket_fields.put("value", td.getCustom_fields().get(i).getValue());

                ticket_fields.put(jSONObject_ticket_fields);
                tagsArray.put(td.getCustom_fields().get(i).getValue());
            }


            for (int i = 0; i < td.getTags().size(); i++) {
                tagsArray.put(td.getTags().get(i));
            }


            String UserName = "iHealth account:" + AppsDeviceParameters.CurrentUser_Name;
            /**
             * 手机型号
             */
            String phoneInfo = "Smartphone model:" + Build.BRAND + " " + Build.MODEL;
            String mobile = "OS version:" + Build.VERSION.RELEASE;
            String SN = "SN:" + td.getSN();
            String country = "country:" + Locale.getDefault().getCountry();
            String languageInfo = "language:" + Locale.getDefault().getLanguage();
            String timezone = "TimeZone:" + getTimeZone();
            // Appends the user, app, device, locale and time-zone details under the user's text,
            // then the tag array as JSON text.
            commentObj.put("body", td.getDescription() //请求内容
                    + "\n\n" + UserName //用户账号
                    + "\nApp concerned: ihmv" // 设备模块
                    + "\nApp version:" + "AVT3.13.0"//app版本号
                    + "\n" + phoneInfo //电话型号
                    + "\nOperator System: Android" //系统版本
                    + "\n" + mobile
                    + "\n" + SN
                    + "\n" + country  //国家
                    + "\n" + languageInfo //语言
                    + "\n" + timezone //时区
                    + "\n" + tagsArray.toString()

            );

            /**
             * 多附件
             */
            JSONArray jsonArray = new JSONArray();
            // getAttachmentTokenArray must not be null here, so uploadAttachments or
            // setAttachmentTokenArray has to run first. An empty array sends no uploads. A null
            // array throws a NullPointerException, which the JSONException catch does not handle.
            for (String string : getAttachmentTokenArray()) {
                jsonArray.put(string);
            }
            commentObj.put("uploads", jsonArray);


            requesterObj.put("name", td.getUserName());
            requesterObj.put("email", td.getUserEmail());
            ticketObj.put("requester", requesterObj);
            ticketObj.put("subject", td.getSubject());
            ticketObj.put("tags", tagsArray);
            ticketObj.put("comment", commentObj);
            ticketObj.put("custom_fields", ticket_fields);

            object.put("ticket", ticketObj);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        String urlToCall = subdomain + createTicketURL;
        messageReturn = "";
        try {
            ZendeskApiHttpsPost zApi = new ZendeskApiHttpsPost();
            // If building the JSON failed, whatever had been put into object so far is still sent.
            messageReturn = zApi.createTicket(urlToCall, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (messageReturn.length() == 0) {
            return false;
        }
        try {
            JSONObject jObject = (JSONObject) new JSONTokener(messageReturn).nextValue();

            // Success needs both a non-empty reply and a "ticket" object with an integer "id". A
            // reply missing either returns false.
            ticketId = jObject.optJSONObject("ticket").getInt("id");
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 上传附件
     **/
    public boolean uploadAttachment(File file) {

        String urlToCall = subdomain + createAttachment;

        // A single upload stores its token through setAttachmentToken. createTicket reads only the
        // token array, which uploadAttachments fills.
        if (file == null) {
            return false;
        }
        try {
            ZendeskApiHttpsPost zApi = new ZendeskApiHttpsPost();
            messageReturn = zApi.uploadAttachment(urlToCall, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (messageReturn.length() == 0) {
            return false;
        }

        try {
            JSONObject jObject = (JSONObject) new JSONTokener(messageReturn)
                    .nextValue();

            JSONObject otobj = jObject.optJSONObject("upload");

            String token = otobj.getString("token");
            setAttachmentToken(token);

            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 多附件上传
     *
     * @param files 附件文件
     * @return 是否上传成功
     */
    public boolean uploadAttachments(List<File> files) {

        String urlToCall = subdomain + createAttachment;

        if (files == null) {
            return false;
        }
        // Tokens are stored in the same order as the files. An empty list gives a zero-length
        // array and returns true without any request.
        attachmentTokenArray = new String[files.size()];
        try {
            ZendeskApiHttpsPost zApi = new ZendeskApiHttpsPost();

            for (int i = 0; i < files.size(); i++) {
                String response = zApi.uploadAttachment(urlToCall, files.get(i));

                // Stops at the first empty reply or the first reply without an upload token.
                // Entries from earlier files stay in the array, later ones stay null, and the
                // method returns false.
                if (response.length() == 0) {
                    return false;
                }
                JSONObject jObject = (JSONObject) new JSONTokener(response)
                        .nextValue();
                JSONObject otobj = jObject.optJSONObject("upload");
                String token = otobj.getString("token");
                attachmentTokenArray[i] = token;
            }
            setAttachmentTokenArray(attachmentTokenArray);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Holds a percent string. It starts as "80%" until the first battery broadcast arrives.
     */
    private String batterylevel = "80%";

    public void registerReceiver() {
        IntentFilter mReceived = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        // Must be paired with unRegisterReceiver on the same context. Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        context.registerReceiver(batteryLevelRcvr, mReceived);
    }

    public void unRegisterReceiver() {
        context.unregisterReceiver(batteryLevelRcvr);
    }

    BroadcastReceiver batteryLevelRcvr = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int rawlevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int level = -1;
            if (rawlevel >= 0 && scale > 0) {
                // Scales the raw level to a percentage with integer division, so raw 45 of scale
                // 50 gives "90%". A missing or invalid extra gives "-1%".
                level = rawlevel * 100 / scale;
            }
            batterylevel = level + "%";
        }
    };


}
