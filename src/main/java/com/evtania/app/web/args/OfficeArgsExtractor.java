/*
 * Reads the named fields of a web call's JSON arguments into strings, maps and parameter objects.
 * extract must run first; until then every getter works on an empty object and returns its
 * default. Each getter reads args on every call and builds a new result, so the results share no
 * state with each other.
 */
package com.evtania.app.web.args;

import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.Params;
import com.evtania.app.wps.params.WPSExcelParameters;
import com.evtania.app.wps.params.WPSPresentationParameters;
import com.evtania.app.wps.params.WPSWordParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 取出网页调用的参数（JSON 对象）。各项的名称与取值方法一致：
 * <pre>
 * invoke                 命令，如 openWordFromURLInternal
 * fileName, localFilePath, downloadURL, uploadURL, username
 * httpHeaders, formFields, userDefinedProperties   字符串到字符串的对象
 * officeVersion          COMPATIBLE 或 LATEST
 * wordParameters, excelParameters, presentationParameters
 *                        对象：username, openInView, watermark, watermarkColor, screenshotAllowed,
 *                        以及文字文档的 revisionMode, showReviewPanel，表格的 showReviewMarkup
 * pdfSettings            对象：readOnly, nightMode, viewPage
 * fileUploadFieldName, dataProviderClass（字符串数组）
 * license1, license2, licenseServer, wpsAppCheckVersion, acceptAllRevisions, enableRevision
 * </pre>
 * 缺少的项为 null（布尔值为 false）。
 */
public class OfficeArgsExtractor {

    /**
     * Starting with an empty object lets getters return defaults instead of failing if extract was
     * never called.
     */
    private JSONObject args = new JSONObject();

    public void extract(JSONObject argsJSON) throws JSONException {
        if (argsJSON == null) {
            throw new JSONException("没有参数");
        }
        // The caller's object is kept as it is, not copied, so later changes to it show up in the
        // getters; each call to extract replaces the previous arguments.
        this.args = argsJSON;
    }

    private String string(String key) {
        // isNull is true both for a missing key and for JSON null, and either gives null.
        // Non-string values come back as text, so 5 becomes "5".
        return args.isNull(key) ? null : args.optString(key, null);
    }

    private Map<String, String> map(String key) {
        // A missing key, or a value that is not an object, gives an empty map rather than null.
        JSONObject object = args.optJSONObject(key);
        Map<String, String> map = new LinkedHashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // Non-string values are stored as text, and the map keeps the order that keys()
                // yields.
                map.put(k, object.optString(k, ""));
            }
        }
        return map;
    }

    private CustomFields fields(String key) {
        return new CustomFields().merge(map(key));
    }

    public String getInvoke() {
        String invoke = string("invoke");
        // A missing command becomes "" so callers can compare it without a null check.
        return invoke == null ? "" : invoke;
    }

    public String getFileName() {
        return string("fileName");
    }

    public String getLocalFilePath() {
        return string("localFilePath");
    }

    public String getDownloadURL() {
        return string("downloadURL");
    }

    public String getUploadURL() {
        return string("uploadURL");
    }

    public String getUsername() {
        return string("username");
    }

    public CustomFields getHttpHeaders() {
        return fields("httpHeaders");
    }

    public CustomFields getFormFields() {
        return fields("formFields");
    }

    public Map<String, String> getUserDefinedProperties() {
        return map("userDefinedProperties");
    }

    public Params.OfficeVersion getOfficeVersion() {
        String version = string("officeVersion");
        if (version != null) {
            for (Params.OfficeVersion v : Params.OfficeVersion.values()) {
                // Names match regardless of case, so "compatible" selects COMPATIBLE.
                if (v.name().equalsIgnoreCase(version)) {
                    return v;
                }
            }
        }
        // Both a missing value and an unrecognised value fall back to LATEST.
        return Params.OfficeVersion.LATEST;
    }

    public WPSWordParameters getWordParameters() {
        WPSWordParameters parameters = new WPSWordParameters();
        JSONObject o = args.optJSONObject("wordParameters");
        if (o != null) {
            // The has checks leave unspecified options at whatever a new parameters object holds.
            // A present value of the wrong type becomes the opt default: 0 for watermarkColor,
            // false for booleans.
            if (o.has("username")) parameters.setUsername(o.optString("username"));
            if (o.has("openInView")) parameters.setOpenInView(o.optString("openInView"));
            if (o.has("watermark")) parameters.setWatermark(o.optString("watermark"));
            if (o.has("watermarkColor")) parameters.setWatermarkColor(o.optInt("watermarkColor"));
            if (o.has("screenshotAllowed")) parameters.setScreenshotAllowed(o.optBoolean("screenshotAllowed"));
            if (o.has("revisionMode")) parameters.setRevisionMode(o.optBoolean("revisionMode"));
            if (o.has("showReviewPanel")) parameters.setShowReviewPanel(o.optBoolean("showReviewPanel"));
        }
        return parameters;
    }

    public WPSExcelParameters getExcelParameters() {
        WPSExcelParameters parameters = new WPSExcelParameters();
        JSONObject o = args.optJSONObject("excelParameters");
        if (o != null) {
            // Same pattern as for Word documents, but the review option here is showReviewMarkup;
            // revisionMode and showReviewPanel are not read.
            if (o.has("username")) parameters.setUsername(o.optString("username"));
            if (o.has("openInView")) parameters.setOpenInView(o.optString("openInView"));
            if (o.has("watermark")) parameters.setWatermark(o.optString("watermark"));
            if (o.has("watermarkColor")) parameters.setWatermarkColor(o.optInt("watermarkColor"));
            if (o.has("screenshotAllowed")) parameters.setScreenshotAllowed(o.optBoolean("screenshotAllowed"));
            if (o.has("showReviewMarkup")) parameters.setShowReviewMarkup(o.optBoolean("showReviewMarkup"));
        }
        return parameters;
    }

    public WPSPresentationParameters getPresentationParameters() {
        WPSPresentationParameters parameters = new WPSPresentationParameters();
        JSONObject o = args.optJSONObject("presentationParameters");
        if (o != null) {
            // Only the five common options are read for presentations.
            if (o.has("username")) parameters.setUsername(o.optString("username"));
            if (o.has("openInView")) parameters.setOpenInView(o.optString("openInView"));
            if (o.has("watermark")) parameters.setWatermark(o.optString("watermark"));
            if (o.has("watermarkColor")) parameters.setWatermarkColor(o.optInt("watermarkColor"));
            if (o.has("screenshotAllowed")) parameters.setScreenshotAllowed(o.optBoolean("screenshotAllowed"));
        }
        return parameters;
    }

    public PDFSettings getPdfSettings() {
        PDFSettings settings = new PDFSettings();
        JSONObject o = args.optJSONObject("pdfSettings");
        if (o != null) {
            // Absent keys leave the new PDFSettings at its own defaults; a present non-numeric
            // viewPage becomes 0.
            if (o.has("readOnly")) settings.setReadOnly(o.optBoolean("readOnly"));
            if (o.has("nightMode")) settings.setNightMode(o.optBoolean("nightMode"));
            if (o.has("viewPage")) settings.setViewPage(o.optInt("viewPage"));
        }
        return settings;
    }

    public String getFileUploadFieldName() {
        return string("fileUploadFieldName");
    }

    public List<String> getDataProviderClass() {
        List<String> classes = new ArrayList<>();
        JSONArray array = args.optJSONArray("dataProviderClass");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Empty entries are dropped, so ["a", ""] gives ["a"].
                String name = array.optString(i, null);
                if (name != null && !name.isEmpty()) {
                    classes.add(name);
                }
            }
        } else {
            // When the value is not an array, a single string is accepted as a one-element list;
            // absent or empty gives an empty list.
            String single = string("dataProviderClass");
            if (single != null && !single.isEmpty()) {
                classes.add(single);
            }
        }
        return classes;
    }

    public String getLicense1() {
        return string("license1");
    }

    public String getLicense2() {
        return string("license2");
    }

    public String getLicenseServer() {
        return string("licenseServer");
    }

    public String getWpsAppCheckVersion() {
        return string("wpsAppCheckVersion");
    }

    public boolean isAcceptAllRevisions() {
        // A missing key or a value that org.json cannot read as a boolean gives false.
        return args.optBoolean("acceptAllRevisions", false);
    }

    public boolean isEnableRevision() {
        return args.optBoolean("enableRevision", false);
    }
}
